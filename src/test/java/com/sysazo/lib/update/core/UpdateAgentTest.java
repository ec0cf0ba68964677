/*
 * Runs UpdateAgent against a local HTTP server that answers the version query with JSON and serves
 * a 3000-byte file, playing the host's part by creating each UpdateService the agent starts. The
 * tests check the status handed to the check listener. It is 101 when the served version is newer,
 * and the dialog's positive button then leads to an install intent for the downloaded file. It is
 * 102 when the version is older or the JSON lacks its status object.
 */
package com.sysazo.lib.update.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateAgentTest
{
    private final List<Integer> results = new ArrayList<>();
    private Application app;
    private HttpServer server;
    /**
     * The version number the served JSON offers; each test sets it before checking.
     */
    private String versionnumber;
    /**
     * When false, the served JSON leaves out the content's status object.
     */
    private boolean withStatus = true;

    @Before
    public void serveTheNewestVersion() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 lets the system pick a free port, which is read back to build the host URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // The path is the name each test passes to checkUpdate.
        server.createContext("/BTSoundBox_Royqueen_Blank", exchange -> {
            byte[] json = ("{\"content\":{" + (withStatus ? "\"status\":{\"ret\":1,\"msg\":\"ok\"}," : "") + "\"info\":{\"id\":\"9\",\"type\":\"android\","
                    + "\"title\":\"New\",\"description\":\"Faster\",\"url\":\"" + host + "/app.apk\",\"versionnumber\":\""
                    + versionnumber + "\",\"compeltype\":\"0\"}}}").getBytes(StandardCharsets.UTF_8);
            // The length is known here, so the reply goes out with a fixed Content-Length, unlike
            // the file below.
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream body = exchange.getResponseBody())
            {
                body.write(json);
            }
        });
        server.createContext("/app.apk", exchange -> {
            // No Content-Length: the body is sent in chunks.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream body = exchange.getResponseBody())
            {
                body.write(new byte[3000]);
            }
        });
        server.start();
        // Points the agent at the local server before any check runs.
        UpdateAgent.setHost(host);
        // Collects every status; the comparison with false makes the listener itself return false.
        UpdateAgent.setOnCheckUpdateListener((status, force, info) -> results.add(status) == false);
    }

    @After
    public void stopServing()
    {
        server.stop(0);
    }

    /** The host's part: the service the agent starts is created and given its intent. */
    private void runStartedService()
    {
        Intent intent = shadowOf(app).getNextStartedService();
        // Skips services of other classes the app started until it reaches the UpdateService
        // intent.
        while (!UpdateService.class.getName().equals(intent.getComponent().getClassName()))
        {
            intent = shadowOf(app).getNextStartedService();
        }
        // Creates the service with that intent and delivers it with flags 0 and start id 1, as the
        // system would.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
    }

    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException
    {
        // Tries for about five seconds (500 rounds of 10 ms), idling the main looper each round so
        // posted results arrive.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception
    {
        versionnumber = "5";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateAgent.checkUpdate("BTSoundBox_Royqueen_Blank", activity);
        runStartedService();
        idleUntil(() -> !results.isEmpty());
        // Exactly one status is expected: 101, since version "5" is newer.
        assertEquals(List.of(101), results);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button starts a second UpdateService for the download, hence the second
        // runStartedService.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runStartedService();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file's name is expected to end in "-5.0.apk" for the served version "5".
        assertTrue(install.getData().getPath().endsWith("-5.0.apk"));
    }

    @Test
    public void anOlderVersionIsNotOffered() throws Exception
    {
        versionnumber = "0";
        UpdateAgent.checkUpdate("BTSoundBox_Royqueen_Blank", Robolectric.buildActivity(Activity.class).setup().get());
        runStartedService();
        idleUntil(() -> !results.isEmpty());

        assertEquals(List.of(102), results);
        // Nothing offered means no dialog was ever shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anAnswerWithoutStatusOffersNothing() throws Exception
    {
        versionnumber = "5";
        withStatus = false;
        UpdateAgent.checkUpdate("BTSoundBox_Royqueen_Blank", Robolectric.buildActivity(Activity.class).setup().get());
        runStartedService();
        idleUntil(() -> !results.isEmpty());

        // Even with the newer version "5", a reply without its status object yields 102.
        assertEquals(List.of(102), results);
    }
}
