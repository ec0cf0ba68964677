/*
 * Runs DownloadManager against a local HTTP server that serves a 3000-byte song and checks the
 * finished file byte for byte. Before each test, the DAO and manager classes are passed with their
 * static field names to FreshProcess.clear, storage is marked as mounted, and the server starts on
 * a free port. download() adds a task for row "7", then polls that row until it reaches FINISH,
 * idling the main looper between polls. The server keeps each request's Range header so a resume
 * test can check what was asked for.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.FreshProcess;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db.DBDao;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db.DownloadDao;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest
{
    /**
     * Byte i holds (byte) i, which wraps every 256 bytes: byte 300 holds 44. A shifted or
     * duplicated chunk therefore shows up as a mismatch.
     */
    private final byte[] song = new byte[3000];
    /**
     * Holds one entry per request to /song.mp3. String.valueOf turns a missing header into the
     * text "null".
     */
    private final List<String> ranges = new ArrayList<>();
    /**
     * Set by a test before download() starts, and read by the handler on each request.
     */
    private boolean plainServer;
    private Application app;
    private HttpServer server;

    @Before
    public void serveASong() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.clear(DownloadDao.class, "dao");
        FreshProcess.clear(DBDao.class, "instance");
        FreshProcess.clear(DownloadManager.class, "downloadManager");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int i = 0; i < song.length; i++)
        {
            song[i] = (byte) i;
        }
        // Port 0 lets the system choose a free port. download() reads it back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/song.mp3", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // For "bytes=1000-" the regex keeps "1000", so from is 1000, the reply is 206 with
            // length 2000, and bytes 1000..2999 are written. A missing header or a plain server
            // gives 0 and a full 200 reply.
            int from = range == null || plainServer ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            // A plain server ignores the range and sends no length (its body comes in chunks).
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, plainServer ? 0 : song.length - from);
            try (OutputStream body = exchange.getResponseBody())
            {
                body.write(song, from, song.length - from);
            }
        });
        server.start();
    }

    @After
    public void stopServing()
    {
        // A delay of 0 stops the server at once, so the next test gets a fresh server.
        server.stop(0);
    }

    private DownloadInfo download() throws InterruptedException
    {
        DownloadInfo info = new DownloadInfo();
        info.id = "7";
        info.name = "Song";
        info.final_name = "song";
        info.path = "http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3";
        DownloadManager.getIntance(app).addTask(info, null, ".mp3");
        DownloadDao dao = DownloadDao.getDao(app);
        // Tries up to 500 times at 10 ms each, about 5 s. Idling the main looper runs the work the
        // manager posts there. If the row never finishes, the row is still returned and the status
        // assertion then fails.
        for (int i = 0; i < 500 && dao.select("7").status != DownloadStatus.FINISH; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dao.select("7");
    }

    @Test
    public void downloadsTheSongToItsFileAndFinishesItsRow() throws Exception
    {
        DownloadInfo row = download();

        assertEquals(DownloadStatus.FINISH, row.status);
        assertEquals(DownloadPath.getPath(app, "song"), row.getLocal_path());
        assertArrayEquals(song, Files.readAllBytes(new File(DownloadPath.getPath(app, "song")).toPath()));
    }

    @Test
    public void aCutDownloadResumesWithARangeRequest() throws Exception
    {
        // Leaves the first 1000 bytes in the temp file, as a cut download would.
        Files.write(new File(DownloadPath.getTempPath(app, "song")).toPath(), Arrays.copyOf(song, 1000));

        DownloadInfo row = download();

        // Exactly one request is made, and it asks only for the missing 2000 bytes. The total of
        // 3000 is the 1000 kept bytes plus the 2000 received.
        assertEquals(Arrays.asList("bytes=1000-"), ranges);
        assertEquals(DownloadStatus.FINISH, row.status);
        assertEquals(3000, row.total);
        assertArrayEquals(song, Files.readAllBytes(new File(DownloadPath.getPath(app, "song")).toPath()));
    }

    @Test
    public void aServerThatIgnoresTheRangeAndSendsNoLengthStillGivesTheWholeSong() throws Exception
    {
        plainServer = true;
        // The server answers with all 3000 bytes and a 200, so the result must equal the song and
        // not the 1000 kept bytes followed by 3000 more.
        Files.write(new File(DownloadPath.getTempPath(app, "song")).toPath(), Arrays.copyOf(song, 1000));

        DownloadInfo row = download();

        assertEquals(DownloadStatus.FINISH, row.status);
        assertArrayEquals(song, Files.readAllBytes(new File(DownloadPath.getPath(app, "song")).toPath()));
    }
}
