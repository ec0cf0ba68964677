package bluz;

/** Receives the device information. */
public interface InfoListener
{
    void a(InfoResponse info);
}
