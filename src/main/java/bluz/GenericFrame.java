package bluz;

import java.util.Arrays;

/** The body of a frame of any other type: the rest of the frame. */
public class GenericFrame
{
    private final byte[] bytes;

    public GenericFrame(byte[] data, int offset)
    {
        // Takes everything from offset to the end, so its length varies by frame.
        bytes = Arrays.copyOfRange(data, offset, data.length);
    }
}
