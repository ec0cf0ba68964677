package bluz;

/** Receives the device status. */
public interface CallLogListener
{
    void a(DeviceStatus status);
}
