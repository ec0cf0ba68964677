/*
 * Points HttpConfig at a local server and checks the version request and the update download. The
 * server logs each request's method and URI. It answers paths ending in .apk with 2048 zero bytes
 * and everything else with a small JSON body. Both tests poll with idleUntil, because the answers
 * are delivered through the main looper.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.sysazo.lib.update.bean.Version;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.UpdateUtil;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpFactoryTest
{
    /**
     * Entries look like "GET /get_version?...", with the query string left in.
     */
    private final List<String> seen = new ArrayList<>();
    private HttpServer server;
    private String host;

    @Before
    public void serve() throws Exception
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // The .apk check uses only the path, so a query string does not change which body is
            // sent.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".apk") ? new byte[2048] : "{\"content\":{}}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before any request, so the client builds its URLs on this server's random port.
        HttpConfig.setHost(host);
    }

    @After
    public void stopServing()
    {
        server.stop(0);
    }

    private void idleUntil(BooleanSupplier done) throws InterruptedException
    {
        // Waits at most 500 × 10 ms. It returns quietly on timeout and leaves the failure to the
        // assertions that follow.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getVersionAsksWithThePhoneAndAppAndAnswersOnTheMainThread() throws Exception
    {
        List<String> callbacks = new ArrayList<>();
        HttpFactory.getVersion(RuntimeEnvironment.getApplication(), new HttpCallback()
        {
            public void onStart(String tag) { callbacks.add("start"); }
            public void onCancel(String tag) { callbacks.add("cancel"); }
            public void onFinish(boolean success, String result, HttpType type, String tag)
            {
                // Records the success flag, the raw body, the request type, and whether the
                // callback ran on the main looper.
                callbacks.add(success + " " + result + " " + type + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        // Two entries are expected: onStart and onFinish.
        idleUntil(() -> callbacks.size() == 2);

        // The list must match exactly, so onCancel must not fire and onStart must come first.
        assertEquals(List.of("start", "true {\"content\":{}} GET_VERSION true"), callbacks);
        String request = seen.get(0);
        assertTrue(request, request.startsWith("GET /get_version?"));
        // Each parameter is found by substring, so the order of the query parameters does not
        // matter.
        for (String param : new String[] {"type=android", "equtype=phone", "softwaretype=SoundBoxRqstyle",
                "onlysign=000000000000000", "versionnumber=1"})
        {
            assertTrue(request, request.contains(param));
        }
    }

    @Test
    public void updateUtilDownloadsTheVersionAndSendsItsPath() throws Exception
    {
        // Storage is mounted so the downloaded apk can be written to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Message.obtain(msg) copies the message, because the looper recycles the original
                // after handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        Version version = new Version();
        version.setUrl(host + "/new.apk");
        version.setVersionnumber("2");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new UpdateUtil(activity, handler, version).showUpdataDialog(activity);
        idleUntil(() -> !messages.isEmpty());

        // The first message must have what 5 and carry a path to a file of 2048 bytes, the whole
        // apk body.
        assertEquals(5, messages.get(0).what);
        assertEquals(2048, new File(messages.get(0).getData().getString("path")).length());
    }
}
