package bluz;

/** Receives the device information. */
public interface InfoListener
{
    /**
     * info wraps a 16-byte record.
     */
    void onInfo(InfoResponse info);
}
