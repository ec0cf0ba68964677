/*
 * Combines several part sources into one update sequence and builds the packets sent for it. The
 * constructor fixes a random salt and packs the table of every part, in source order, once. Each
 * shake packet reuses that packed table and salt, while part data is fetched from the first source
 * that reports the id and wrapped per sector.
 */
package firmware;

import android.util.Log;

import util.PacketBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PartManager {
    private final String tag = PartManager.class.getSimpleName();
    private short vendorId;
    private short productId;
    private String version = "00.0";
    private List<FilePart> partList = new ArrayList<>();
    private List<PartSource> partSources = new ArrayList<>();
    private byte[] packedData;
    private int randomSalt;

    /** {@code partSources}决定了升级分区的顺序 */
    public PartManager(List<PartSource> partSources) {
        Random random = new Random();
        // One salt per manager, shared by every shake packet it builds.
        randomSalt = random.nextInt();
        addParts(partSources);
        init();
    }

    private void addParts(List<PartSource> partSources) {
        if (partSources != null && partSources.size() > 0) {
            this.partSources.addAll(partSources);
        }
    }

    private void init() {
        for (PartSource source : partSources) {
            partList.addAll(source.getParts());
        }
        packedData = PacketBuilder.pack(partList);
    }

    public byte getAllPartId() {
        return (byte) 0xFF;
    }

    /** 根据分区Id获取"shake"的数据 */
    public byte[] getShakeData(byte partId) {
        Log.d(tag, "getShakeData() called with: partId = [" + partId + "]");
        // 0xFF, the id from getAllPartId, asks for all parts and skips the lookup.
        if (partId == (byte) 0xFF) {
            return PacketBuilder.buildShake(vendorId, productId, version, randomSalt, partId, packedData);
        }
        for (PartSource partSource : partSources) {
            if (partSource.hasPart(partId)) {
                return PacketBuilder.buildShake(vendorId, productId, version, randomSalt, partId, packedData);
            }
        }
        throw new IllegalArgumentException("No such part with partId " + partId);
    }

    /**  按需获取分区数据 */
    public byte[] getPartData(byte partId, short sector) {
        // Sources are asked in list order; the first one holding the id supplies the sector.
        for (PartSource source : partSources) {
            if (source.hasPart(partId)) {
                byte[] partData = source.getPartData(partId, sector);
                return PacketBuilder.buildPart(sector, partData);
            }
        }
        throw new IllegalArgumentException("No such part data with partId: " + partId + " and packageId: " + sector);
    }

    public void closeParts() {
        for (PartSource source : partSources) {
            source.close();
        }
    }
    
    public boolean isLastPart(byte partId) {
        // Compares with the last entry of the combined list; an empty list throws
        // IndexOutOfBoundsException.
        byte id = partList.get(partList.size() - 1).getPartId();
        return partId == id;
    }

    public int getSectorCount(byte partId) {
        for (PartSource source : partSources) {
            if (source.hasPart(partId)) {
                return source.getSectorCount(partId);
            }
        }
        throw new IllegalArgumentException("No such part with partId " + partId);
    }

    public byte getNextPartId(byte currentPartId) {
        for (int i = 0; i < partList.size(); i++) {
            // The index bound stops at the last part, so asking for the part after it, or for an
            // unknown id, throws. With ids 1, 2, 5 in order, 2 gives 5.
            if (currentPartId == partList.get(i).getPartId() && i < partList.size() - 1) {
                return partList.get(i + 1).getPartId();
            }
        }
        throw new IllegalArgumentException("No more next part with this current partId " + currentPartId);
    }
}
