package firmware;

/**
 * One firmware part: its id, size in bytes, the most the device takes, its offset inside its
 * source and its CRC16.
 */
public class FilePart {

    private final byte partId;
    private final int size;
    private final int maxSize;
    private final int offset;
    /**
     * A signed short that holds the 16-bit CRC. Mask it with 0xFFFF to read it as unsigned.
     */
    private final short checksum;

    /**
     * Values are stored unchecked. pack writes them in order: id, size, max size, offset, CRC.
     */
    public FilePart(byte partId, int size, int maxSize, int offset, short checksum) {
        this.partId = partId;
        this.size = size;
        this.maxSize = maxSize;
        this.offset = offset;
        this.checksum = checksum;
    }

    public byte getPartId() {
        return partId;
    }

    public int getSize() {
        return size;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getOffset() {
        return offset;
    }

    public short getChecksum() {
        return checksum;
    }
}
