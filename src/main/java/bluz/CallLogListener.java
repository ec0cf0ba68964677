package bluz;

/** Receives the device status. */
public interface CallLogListener
{
    /**
     * The status comes as an 8-byte DeviceStatus record.
     */
    void onDeviceStatus(DeviceStatus status);
}
