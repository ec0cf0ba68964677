package util.convert;

import java.nio.charset.StandardCharsets;

/**
 * Text fields of the firmware image.
 */
public class Strings {

    public static String readAscii(byte[] b, int offset, int length) {
        // Bytes above 0x7F decode to the replacement character. Trailing zero bytes stay as NUL
        // characters.
        return new String(b, offset, length, StandardCharsets.US_ASCII);
    }
}
