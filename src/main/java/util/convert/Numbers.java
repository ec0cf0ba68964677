package util.convert;

import java.nio.ByteBuffer;

/**
 * Numbers of the firmware image, big-endian.
 */
public class Numbers {

    public static int readInt(byte[] four) {
        // Reads the first four bytes big-endian. Fewer than four throws BufferUnderflowException.
        return ByteBuffer.wrap(four).getInt();
    }

    public static short readShort(byte[] two) {
        // Reads the first two bytes big-endian.
        return ByteBuffer.wrap(two).getShort();
    }
}
