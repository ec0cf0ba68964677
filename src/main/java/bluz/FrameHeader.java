package bluz;

/** The header of a frame: its first byte is the frame type, a record of 4 bytes. */
public class FrameHeader
{
    /** The frame type: 3 time, 4 play, 5 status, 13 and 21 media, others generic. */
    public final int type;

    public FrameHeader(byte[] data, int offset)
    {
        // Masked to 0 to 255, so types above 127 stay positive; the other header bytes are not
        // read.
        type = data[offset] & 0xFF;
    }

    public static int size()
    {
        return 4;
    }
}
