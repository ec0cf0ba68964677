package util;

import firmware.FilePart;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The packets of a firmware update, big-endian: the part table, the shake that opens a part (0xFF
 * for all) and the packet carrying one sector.
 */
public class PacketBuilder {

    /**
     * 1 + 4 + 4 + 4 + 2 bytes per part, in the order pack writes them.
     */
    private static final int PART_ENTRY = 15;

    /** Each part as id (1), size (4), max size (4), offset (4) and CRC (2). */
    public static byte[] pack(List<FilePart> parts) {
        // Sized exactly. An empty list gives an empty table, and two parts give 30 bytes.
        ByteBuffer table = ByteBuffer.allocate(parts.size() * PART_ENTRY);
        for (FilePart part : parts) {
            table.put(part.getPartId()).putInt(part.getSize()).putInt(part.getMaxSize()).putInt(part.getOffset())
                    .putShort(part.getChecksum());
        }
        return table.array();
    }

    /** Vendor (2), product (2), version length (1) and text, salt (4), part id (1), then the table. */
    public static byte[] buildShake(short vendorId, short productId, String version, int randomSalt, byte partId,
            byte[] packedPartTable) {
        byte[] versionBytes = version.getBytes(StandardCharsets.US_ASCII);
        // 10 = vendor 2 + product 2 + length 1 + salt 4 + part id 1. For version "1.2" and a
        // 30-byte table this is 10 + 3 + 30 = 43. The length fits one byte, 0 to 255. Non-ASCII
        // characters encode as '?'.
        return ByteBuffer.allocate(10 + versionBytes.length + packedPartTable.length).putShort(vendorId)
                .putShort(productId).put((byte) versionBytes.length).put(versionBytes).putInt(randomSalt).put(partId)
                .put(packedPartTable).array();
    }

    /** The sector's index (2), then its data. */
    public static byte[] buildPart(short sector, byte[] sectorData) {
        // 2 bytes for the index, then the data as given. A 512-byte sector makes 514 bytes.
        return ByteBuffer.allocate(2 + sectorData.length).putShort(sector).put(sectorData).array();
    }
}
