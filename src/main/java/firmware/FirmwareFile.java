/*
 * Reads a packed OTA firmware image and serves its parts sector by sector. The constructor opens
 * the file read-only and parses the header at once, so the other methods work on the part table
 * filled there; the file stays open until close. Callers read part data as 512-byte sectors,
 * located through each part's offset in that table.
 */
package firmware;

import android.util.Log;

import com.actions.ibluz.ota.updater.UpdatePartConfig;

import util.convert.Numbers;
import util.convert.Strings;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FirmwareFile implements PartSource {

    private final String tag = FirmwareFile.class.getSimpleName();
    public RandomAccessFile file;
    public long fileSize;
    private HashMap<Byte, FilePart> partsById = new HashMap<>();
    private List<FilePart> parts = new ArrayList<>();
    private String magic;
    private String sdkVersion;
    private String caseVersion;
    private String date;
    private String moduleNumber;
    
    /**
     * Supplies each part's maximum size by id while the table is parsed.
     */
    private final UpdatePartConfig config;

    public FirmwareFile(String filePath, UpdatePartConfig config) throws IOException {
        this.config = config;
        try {
            file = new RandomAccessFile(filePath, "r");
            fileSize = file.length();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        // Header parsing runs before construction finishes, so a file without the OTA magic fails
        // construction with IllegalStateException.
        parseHeader();
    }

    /**
     * Scans the whole list, so the last entry with a matching id wins; an unknown id yields offset
     * 0, the start of the file.
     */
    private int getPartOffset(byte partId) {
        int offset = 0;
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).getPartId() == partId) {
                offset = parts.get(i).getOffset();
            }
        }
        return offset;
    }

    /**
     * Header layout: four 4-byte text fields at 0, 4, 8 and 12, a part count byte at 16, an 8-byte
     * module number at 24, then one 16-byte entry per part from offset 32.
     */
    private void parseHeader() throws IOException {
        byte[] bytes = new byte[4];
        file.seek(0);
        file.read(bytes);
        magic = new String(bytes, "GB2312").trim();
        Log.i(tag, "initFirmwarePart:magic " + magic);
        // Only the first three characters are checked; a magic that trims to fewer than three
        // characters makes substring throw instead.
        if (!magic.substring(0, 3).equals("OTA")) {
            Log.i(tag, "OTA:magic !mMagic.equals(\"OTA\") " + magic);
            throw new IllegalStateException("Invalid firmware file");
        }

        file.seek(4);
        file.read(bytes);
        sdkVersion = new String(bytes, "GB2312").trim();
        Log.i(tag, "initFirmwarePart: sdkVersion" + sdkVersion);

        file.seek(8);
        file.read(bytes);
        caseVersion = new String(bytes, "GB2312").trim();
        Log.i(tag, "initFirmwarePart: caseVersion" + caseVersion);
        
        file.seek(12);
        file.read(bytes);
        date = Strings.readAscii(bytes, 0, bytes.length);
        Log.i(tag, "initFirmwarePart:date " + date);

        file.seek(16);
        // Read as a signed byte, so a count above 127 is negative and no part entries are read.
        byte totalPart = file.readByte();
        Log.i(tag, "initFirmwarePart:totalPart " + totalPart);


        // 获取模组号
        byte[] modBytes = new byte[8];
        file.seek(24);
        file.read(modBytes);
        moduleNumber = new String(modBytes, "GB2312").trim();
        Log.i(tag, "initFirmwarePart: moduleNum" + moduleNumber);

        // 获取每个分区的信息
        int cursor = 32;
        for (int i = 0; i < totalPart; i++) {
            byte[] intBytes = new byte[4];
            file.seek(cursor);
            file.read(intBytes);
            int partId = Numbers.readInt(intBytes);
            cursor += 4;
            Log.i(tag, "initFirmwarePart:partId " + (byte)partId);

            file.seek(cursor);
            file.read(intBytes);
            int partSize = Numbers.readInt(intBytes);
            cursor += 4;
            Log.i(tag, "initFirmwarePart:partSize " + partSize);

            file.seek(cursor);
            file.read(intBytes);
            int partOffset = Numbers.readInt(intBytes);
            cursor += 4;
            Log.i(tag, "initFirmwarePart:partOffset " + partOffset);

            byte[] crcBytes = new byte[2];
            file.seek(cursor);
            file.read(crcBytes);
            short partCheckSum = Numbers.readShort(crcBytes);
            cursor += 2;
            Log.i(tag, "initFirmwarePart:partCheckSum " + partCheckSum);

            cursor += 2;

            // The id is narrowed to a byte, so ids that differ only above the low byte collide;
            // partsById keeps the later one while parts keeps both.
            FilePart part = new FilePart((byte)partId, partSize, config.getPartMaxSize(partId), partOffset, partCheckSum);
            partsById.put((byte)partId, part);
            parts.add(part);
        }
    }

    @Override public int getSectorCount(byte partId) {
        int count = 0;

        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).getPartId() == partId) {
                // Sectors are 512 bytes, rounded up: a 1300-byte part needs 3.
                count = (int) Math.ceil(parts.get(i).getSize() * 1.0 / 512);
            }
        }
        return count;
    }

    @Override public List<FilePart> getParts() {
        return parts;
    }

    @Override public byte[] getPartData(byte partId, short sector) {
        byte[] sectorData = new byte[512];
        try {
            int offset = getPartOffset(partId);
            // Example: sector 2 of a part at offset 4096 is read from byte 5120.
            file.seek(offset + sector * 512);
            file.read(sectorData);
        } catch (IOException e) {
            // A read error is no sector: zeros would be sent as firmware data.
            throw new RuntimeException(e);
        }
        // Always 512 bytes. The end of the file leaves the remaining bytes zero.
        return sectorData;
    }

    @Override
    public void close() {
        try {
            if (file != null) {
                file.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Linear search of the parsed table, stopping at the first match.
     */
    @Override public boolean hasPart(byte partId) {
        boolean result = false;
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).getPartId() == partId) {
                result = true;
                break;
            }
        }
        return result;
    }

    public String getCaseVersion() {
        return caseVersion;
    }

    public String getModuleNumber() {
        return moduleNumber;
    }
    
}
