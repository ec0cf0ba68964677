package util;

/**
 * Checksums of firmware data.
 */
public class Checksums {

    /**
     * CRC-16/CCITT: polynomial 0x1021, starting from 0xFFFF.
     */
    public static short crc16(byte[] data, int offset, int length) {
        // An empty range returns 0xFFFF, that is (short) -1.
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // crc grows past 16 bits without a mask. Those high bits never reach the low 16, and the
        // cast keeps only those.
        return (short) crc;
    }
}
