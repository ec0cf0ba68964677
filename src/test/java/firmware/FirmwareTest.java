/*
 * Robolectric tests of the firmware readers: setup writes a small OTA image with a boot part (id
 * 1, 700 bytes) and an app part (id 2, 1100 bytes). Tests read it through FirmwareFile, compare
 * PartFileSource fed the same parts as separate files, check failures on missing, deleted or
 * closed files, and check the handshake and numbered sectors from PartManager. The assertions fix
 * 512-byte sectors, zero-padded at the end.
 */
package firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.actions.ibluz.ota.updater.UpdatePartConfig;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.Checksums;

@RunWith(RobolectricTestRunner.class)
public class FirmwareTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] boot = part(700, 1);
    private final byte[] app = part(1100, 2);
    private final UpdatePartConfig config = new UpdatePartConfig();
    private File image;

    private static byte[] part(int size, int seed)
    {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++)
        {
            // Byte i is i*seed+1 cut to 8 bits, so the two parts differ: byte 3 is 4 in boot and 7
            // in app.
            data[i] = (byte) (i * seed + 1);
        }
        return data;
    }

    /** An OTA image: the header, a table of two parts, then the parts at their offsets. */
    @Before
    public void makeAnImage() throws Exception
    {
        // Maximum sizes by part id; the first test reads 8192 back for part 2.
        config.setPartMaxSize(1, 4096);
        config.setPartMaxSize(2, 8192);
        // 2188 bytes: 64 of header and table, boot at 64 inside a 1024-byte slot, app at 1088.
        ByteBuffer ota = ByteBuffer.allocate(64 + 1024 + app.length);
        // These 17 bytes leave positions 17 to 23 zero before the module number at 24.
        ota.put("OTA1".getBytes()).put("1.00".getBytes()).put("2.00".getBytes()).put("2401".getBytes()).put((byte) 2);
        ota.position(24);
        ota.put("MOD-0001".getBytes());
        // Each table entry is 16 big-endian bytes: id, length, offset, Checksums.crc16 of the
        // part, two zero bytes; the two entries fill 32 to 63, up to the first part.
        ota.putInt(1).putInt(boot.length).putInt(64).putShort(Checksums.crc16(boot, 0, boot.length)).putShort((short) 0);
        ota.putInt(2).putInt(app.length).putInt(64 + 1024).putShort(Checksums.crc16(app, 0, app.length)).putShort((short) 0);
        ota.position(64);
        ota.put(boot);
        ota.position(64 + 1024);
        ota.put(app);
        image = folder.newFile("update.ota");
        Files.write(image.toPath(), ota.array());
    }

    @Test
    public void anImageGivesItsPartsSectorsAndZeroPaddedLastSector() throws Exception
    {
        FirmwareFile firmware = new FirmwareFile(image.getPath(), config);

        List<FilePart> parts = firmware.getParts();
        assertEquals(2, parts.size());
        assertEquals(8192, parts.get(1).getMaxSize());
        // Sizes over 512, rounded up: 700 gives 2 sectors, 1100 gives 3.
        assertEquals(2, firmware.getSectorCount((byte) 1));
        assertEquals(3, firmware.getSectorCount((byte) 2));
        // Sector 2 of the app holds its bytes 1024 to 1099, 76 bytes, and the rest of the 512 must
        // be zero.
        byte[] last = firmware.getPartData((byte) 2, (short) 2);
        assertArrayEquals(Arrays.copyOfRange(app, 1024, 1100), Arrays.copyOf(last, 76));
        assertEquals(0, last[100]);
        assertEquals("MOD-0001", firmware.getModuleNumber());
    }

    @Test
    public void partFilesGiveTheSamePartsAsTheImage() throws Exception
    {
        File bootFile = folder.newFile("boot.bin");
        File appFile = folder.newFile("app.bin");
        Files.write(bootFile.toPath(), boot);
        Files.write(appFile.toPath(), app);
        HashMap<Byte, String> paths = new HashMap<>();
        paths.put((byte) 1, bootFile.getPath());
        paths.put((byte) 2, appFile.getPath());
        PartFileSource files = new PartFileSource(paths, config);
        FirmwareFile firmware = new FirmwareFile(image.getPath(), config);

        for (int i = 0; i < 2; i++)
        {
            FilePart fromFile = files.getParts().get(i);
            // Indexing by id minus one relies on the image listing its parts as ids 1 and 2 in
            // that order.
            FilePart fromImage = firmware.getParts().get(fromFile.getPartId() - 1);
            assertEquals(fromImage.getSize(), fromFile.getSize());
            assertEquals(fromImage.getChecksum(), fromFile.getChecksum());
        }
        assertEquals(3, files.getSectorCount((byte) 2));
        assertArrayEquals(firmware.getPartData((byte) 1, (short) 1), files.getPartData((byte) 1, (short) 1));
    }

    @Test
    public void twoImagesEachReadTheirOwnFile() throws Exception
    {
        FirmwareFile first = new FirmwareFile(image.getPath(), config);
        File other = folder.newFile("other.ota");
        byte[] copy = Files.readAllBytes(image.toPath());
        // Overwrites only the second file's boot data (64 to 763), so if the two shared a source
        // the first would read 9s.
        Arrays.fill(copy, 64, 64 + 700, (byte) 9);
        Files.write(other.toPath(), copy);
        FirmwareFile second = new FirmwareFile(other.getPath(), config);
        second.close();

        assertArrayEquals(Arrays.copyOf(boot, 512), first.getPartData((byte) 1, (short) 0));
    }

    @Test
    public void aFileThatCannotBeReadIsAnErrorAndNotZeroes() throws Exception
    {
        String gone = new File(folder.getRoot(), "gone.bin").getPath();
        assertThrows(IOException.class, () -> new FirmwareFile(gone, config));
        assertThrows(RuntimeException.class, () -> new SectorFile(gone));

        FirmwareFile firmware = new FirmwareFile(image.getPath(), config);
        firmware.close();
        assertThrows(RuntimeException.class, () -> firmware.getPartData((byte) 1, (short) 0));
        SectorFile part = new SectorFile(image.getPath());
        // The SectorFile is built before the delete, so the test expects the later read, not the
        // constructor, to fail.
        image.delete();
        assertThrows(RuntimeException.class, () -> part.readSector((short) 0));
    }

    @Test
    public void thePartManagerShakesWithTheTableAndSendsNumberedSectors() throws Exception
    {
        PartManager manager = new PartManager(List.of(new FirmwareFile(image.getPath(), config)));

        byte[] shake = manager.getShakeData(manager.getAllPartId());
        byte[] sector = manager.getPartData((byte) 2, (short) 1);

        // 44 bytes: 14, then 15 for each of the two parts; shake[29] is the first byte of the
        // second entry, which holds part id 2.
        assertEquals(10 + 4 + 2 * 15, shake.length);
        assertEquals((byte) 0xFF, shake[13]);
        assertEquals(2, shake[14 + 15]);
        // A manager sector is a big-endian short sector number followed by the 512 data bytes,
        // here app bytes 512 to 1023.
        assertEquals(1, ByteBuffer.wrap(sector).getShort());
        assertArrayEquals(Arrays.copyOfRange(app, 512, 1024), Arrays.copyOfRange(sector, 2, 514));
        assertEquals(2, manager.getNextPartId((byte) 1));
    }
}
