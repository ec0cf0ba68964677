package bluz;

/** A configuration request: its payload as it is sent. */
public class ConfigRequest
{
    private final byte[] payload;

    public ConfigRequest(byte[] payload)
    {
        // Stores the array itself; later changes to it show here.
        this.payload = payload;
    }

    public byte[] getPayload()
    {
        return payload;
    }
}
