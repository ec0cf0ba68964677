package bluz;

/** A mode request: its payload as it is sent. */
public class ModeRequest
{
    private final byte[] payload;

    public ModeRequest(byte[] payload)
    {
        // Stores the array itself; later changes to it show here.
        this.payload = payload;
    }

    public byte[] getPayload()
    {
        return payload;
    }
}
