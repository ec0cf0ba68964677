/*
 * Serves update parts from one file per part id. Construction builds the part list by opening each
 * path once for its size and checksum, with every part at offset 0. Reads then go through a single
 * current SectorFile, which is closed and replaced whenever a different part id is requested.
 */
package firmware;

import android.util.Log;

import com.actions.ibluz.ota.updater.UpdatePartConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartFileSource implements PartSource {
    private static final String tag = PartFileSource.class.getSimpleName();
    private SectorFile currentFile;
    private byte currentPartId;
    private HashMap<Byte, String> pathsById;
    private UpdatePartConfig config;
    private List<FilePart> parts = new ArrayList<>();

    public PartFileSource(HashMap<Byte, String> pathsById, UpdatePartConfig config) {
        this.pathsById = pathsById;
        this.config = config;
        initParts();
    }

    /**
     * The first part is opened before the list is built, so currentPartId matches an open file
     * from the start.
     */
    private void initParts() {
        openPart(getFirstPartId());
        for (Map.Entry<Byte, String> entry : pathsById.entrySet()) {
            SectorFile sectorFile = new SectorFile(entry.getValue());
            // Offset 0 because each part is a file of its own.
            FilePart part = new FilePart(entry.getKey(), sectorFile.getFileSize(),
                    config.getPartMaxSize(entry.getKey()), 0, sectorFile.getChecksum());
            parts.add(part);
            sectorFile.close();
        }
    }

    private byte getFirstPartId() {
        // Takes the first key in the HashMap's iteration order, not a sorted one; an empty map
        // throws NoSuchElementException.
        return pathsById.keySet().iterator().next();
    }

    @Override
    public int getSectorCount(byte partId) {
        if (partId != currentPartId) {
            openPart(partId);
        }
        return currentFile.getSectorCount();
    }

    @Override public List<FilePart> getParts() {
        return parts;
    }

    @Override public byte[] getPartData(byte partId, short sector) {
        if (partId != currentPartId) {
            openPart(partId);
        }
        return currentFile.readSector(sector);
    }

    @Override public void close() {
        if (currentFile != null) {
            currentFile.close();
        }
    }

    @Override public boolean hasPart(byte partId) {
        for (byte id : pathsById.keySet()) {
            if (id == partId) {
               return true;
            }
        }
        return false;
    }

    /**
     * Closes any previous file first, so this source holds at most one part file.
     */
    public void openPart(byte partId) {
        Log.d(tag, "initFileByPartId() called with: partId = [" + partId + "]");
        if (currentFile != null) {
            currentFile.close();
        }
        currentFile = new SectorFile(pathsById.get(partId));
        currentPartId = partId;
    }
}
