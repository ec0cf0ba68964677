/*
 * Connects a CommandDispatcher to a CommandTransport playing the device through two in-memory byte
 * queues, so each request the dispatcher writes reaches the device's listener and each answer the
 * device sends comes back to the dispatcher. The tests check the command codes and arguments on
 * the way out and that each answer reaches the listener registered for it. They also check that
 * absent arguments go out as Integer.MIN_VALUE and absent data as none.
 */
package bluz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.actions.ibluz.factory.IBluzIO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandDispatcherTest
{
    /** One direction of a link: bytes written at one end are read at the other. */
    private static class Wire
    {
        final BlockingQueue<Byte> bytes = new LinkedBlockingQueue<>();
    }

    /**
     * Makes one end of the link: read blocks on the incoming queue and hands over exactly one byte
     * per call, whatever length is asked, and write appends every byte to the outgoing queue.
     */
    private static IBluzIO end(Wire in, Wire out)
    {
        return new IBluzIO()
        {
            public int read(byte[] buffer, int offset, int length) throws IOException
            {
                try
                {
                    buffer[offset] = in.bytes.take();
                }
                catch (InterruptedException e)
                {
                    // An interrupted wait surfaces as the IOException that read declares.
                    throw new IOException(e);
                }
                return 1;
            }

            public void write(byte[] data)
            {
                for (byte b : data)
                {
                    out.bytes.add(b);
                }
            }
        };
    }

    /**
     * Each request the device receives, as command, first argument, second argument and data
     * length, with -1 when the data is null.
     */
    private final BlockingQueue<int[]> requests = new LinkedBlockingQueue<>();
    private final List<String> answers = new ArrayList<>();
    private CommandDispatcher dispatcher;
    private CommandTransport device;

    @Before
    public void connect()
    {
        Wire up = new Wire();
        Wire down = new Wire();
        // The ends are crossed: the dispatcher reads down and writes up, the device reads up and
        // writes down.
        dispatcher = new CommandDispatcher(end(down, up));
        device = new CommandTransport(end(up, down));
        device.start();
        device.setListener((command, arg1, arg2, data) -> requests.add(new int[] {command, arg1, arg2, data == null ? -1 : data.length}));
    }

    private int[] nextRequest() throws InterruptedException
    {
        // Waits up to five seconds for the next request; null means none arrived in time and fails
        // the test.
        int[] request = requests.poll(5, TimeUnit.SECONDS);
        assertTrue(request != null);
        return request;
    }

    private void waitForAnswers(int count) throws InterruptedException
    {
        // Tries for about five seconds (500 rounds of 10 ms), idling the main looper each round so
        // answers posted to it are delivered to the listeners.
        for (int i = 0; i < 500 && answers.size() < count; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, answers.size());
    }

    @Test
    public void requestsReachTheDeviceAndItsAnswersReachTheListeners() throws Exception
    {
        dispatcher.requestFolderList(folders -> answers.add("folders " + folders.size()));
        assertEquals(20739, nextRequest()[0]);
        // The answer carries two folder entries' worth of bytes, which is why the listener is
        // expected to report "folders 2".
        device.send(16643, 2, Integer.MIN_VALUE, new byte[2 * FolderEntry.size()]);

        dispatcher.requestTrackList(1, 3, tracks -> answers.add("tracks " + tracks.size()));
        int[] request = nextRequest();
        assertEquals(20756, request[0]);
        assertEquals(1, request[1]);
        assertEquals(3, request[2]);
        device.send(16660, 1, 3, new byte[3 * TrackEntry.size()]);

        dispatcher.setInfoListener(info -> answers.add("info"));
        // Setting the info listener is itself what sends this request; no separate request call is
        // made.
        assertEquals(20752, nextRequest()[0]);
        device.send(16656, Integer.MIN_VALUE, Integer.MIN_VALUE, new byte[InfoResponse.size()]);

        dispatcher.setCustomInfoListener((command, arg1, arg2, data) -> answers.add("custom " + command + " " + data.length));
        // An answer no built-in request asked for; 0x4199 is 16793, the command the custom
        // listener is expected to report with its five bytes.
        device.send(0x4199, 0, 0, new byte[5]);

        waitForAnswers(4);
        assertEquals("folders 2", answers.get(0));
        // Only the folder answer's position is fixed; the other three are checked without regard
        // to order.
        assertTrue(answers.containsAll(List.of("tracks 3", "info", "custom 16793 5")));
    }

    @Test
    public void absentArgumentsAndDataAreLeftOut() throws Exception
    {
        dispatcher.sendPayload(new byte[] {1, 2, 3});
        int[] request = nextRequest();

        // With no arguments given, both go out as Integer.MIN_VALUE while the three payload bytes
        // are sent.
        assertEquals(21266, request[0]);
        assertEquals(Integer.MIN_VALUE, request[1]);
        assertEquals(Integer.MIN_VALUE, request[2]);
        assertEquals(3, request[3]);
        dispatcher.requestPause();
        // A pause request carries no data, so the listener sees null, recorded as -1.
        assertEquals(-1, nextRequest()[3]);
    }
}
