package bluz;

/** A volume request: its payload as it is sent. */
public class VolumeRequest
{
    private final byte[] payload;

    public VolumeRequest(byte[] payload)
    {
        // Stores the array itself; later changes to it show here.
        this.payload = payload;
    }

    public byte[] getPayload()
    {
        return payload;
    }
}
