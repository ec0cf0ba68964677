/*
 * Gives one part file's size, 512-byte sector count and 16-bit checksum, all computed once at
 * construction by reading the whole file. It then reads single sectors by reopening the file for
 * each call.
 */
package firmware;

import android.util.Log;

import util.Checksums;

import java.io.IOException;
import java.io.RandomAccessFile;

public class SectorFile {

	public RandomAccessFile file;
	public long fileSize;
	private int sectorCount;
	private short checksum;
	private String path;

	public SectorFile(String path) {
		this.path = path;
		try {
			file = new RandomAccessFile(path, "r");
			fileSize = file.length();
			// sectors
			sectorCount = (int) Math.ceil(fileSize * 1.0 / 512);
			Log.i(tag, "" + sectorCount);
			// The buffer is sized to the whole file, so the file must fit an int-sized array.
			byte[] fileBytes = new byte[(int) fileSize];
			file.read(fileBytes);
			this.checksum = Checksums.crc16(fileBytes, 0, fileBytes.length);
		} catch (IOException e) {
			// A file that can't be read is no part: it would report checksum 0 and no sectors.
			throw new RuntimeException(e);
		} finally {
			try {
				// The handle is closed after construction; readSector opens its own each time.
				file.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public short getChecksum() {
		return checksum;
	}

	// readsectors
	public byte[] readSector(short sectorIndex) {
		byte[] sectorData = new byte[512];
		try {
			file = new RandomAccessFile(path, "r");
			// Sector n starts at byte n*512; bytes past the end of the file stay zero.
			file.seek(sectorIndex * 512);
			file.read(sectorData);
		} catch (IOException e) {
			// A read error is no sector: zeros would be sent as firmware data.
			throw new RuntimeException(e);
		} finally {
			try {
				file.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sectorData;
	}
	
	public int getFileSize() {
		return (int) fileSize;
	}

	public void close() {
		try {
			if (file != null) {
				file.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getSectorCount() {
		return sectorCount;
	}

	private static final String tag = SectorFile.class.getSimpleName();
}
