package firmware;

import java.util.List;

/**
 * One source of firmware parts: an OTA image or a file per part.
 */
public interface PartSource {

    List<FilePart> getParts();

    /**
     * A 1025-byte part has 3 sectors. The third holds 1 byte, then 511 zeros.
     */
    boolean hasPart(byte partId);

    /** The part's size in 512-byte sectors, rounded up. */
    int getSectorCount(byte partId);

    /** One 512-byte sector of the part, zero-padded past its end. */
    byte[] getPartData(byte partId, short sector);

    void close();
}
