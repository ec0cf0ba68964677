package bluz;

import android.util.Log;

import com.actions.ibluz.factory.IBluzIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Carries commands over the device's channel. A command travels as one frame: its length (4 bytes),
 * the command (4), a byte telling which of arg1, arg2 and data follow (bits 0, 1, 2), the
 * arguments present (4 each) and the data. Integer.MIN_VALUE arguments and null data are left out.
 */
public class CommandTransport
{
    private final IoChannel channel;
    private ClientListener listener;
    /**
     * Volatile because it is set from any thread but read on the reader thread.
     */
    private volatile boolean notifyEnabled = true;

    public CommandTransport(IBluzIO io)
    {
        channel = new IoChannel(io);
    }

    /** Starts the reader thread, which hands each command it receives to the listener. */
    public void start()
    {
        // Loops until a read fails; each frame is decoded and delivered before the next is read.
        Thread reader = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Only an IOException ends the loop, such as the EOFException IoChannel throws
                    // when the channel ends.
                    while (true)
                    {
                        receive();
                    }
                }
                catch (IOException e)
                {
                    Log.i("CommandTransport", "channel closed");
                }
            }
        }, "CommandTransport");
        // Daemon, so a reader blocked on the channel does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    public void setListener(ClientListener listener)
    {
        this.listener = listener;
    }

    public void send(int command, int arg1, int arg2, byte[] data)
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Example: arg1 = 5, arg2 absent, data present gives 1 | 4 = 5.
            int present = (arg1 != Integer.MIN_VALUE ? 1 : 0) | (arg2 != Integer.MIN_VALUE ? 2 : 0) | (data != null ? 4 : 0);
            out.writeInt(command);
            out.writeByte(present);
            // Integer.MIN_VALUE can never be sent as a value; it always means absent.
            if (arg1 != Integer.MIN_VALUE)
            {
                out.writeInt(arg1);
            }
            if (arg2 != Integer.MIN_VALUE)
            {
                out.writeInt(arg2);
            }
            if (data != null)
            {
                out.write(data);
            }
            byte[] body = bytes.toByteArray();
            // The length counts the body only. Example: arg1 only gives a 9-byte body (4 + 1 + 4)
            // and a 13-byte frame, big-endian.
            channel.write(ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array());
        }
        catch (IOException e)
        {
            // Channel write failures never get here; IoChannel.write logs and drops them.
            e.printStackTrace();
        }
    }

    /** While notifications are off, received commands are dropped. */
    public void setNotifyEnabled(boolean enable)
    {
        notifyEnabled = enable;
    }

    /** Sends bytes as they are, outside any frame. */
    public void sendRaw(byte[] raw)
    {
        channel.write(raw);
    }

    private void receive() throws IOException
    {
        byte[] length = new byte[4];
        // Blocks until all 4 length bytes arrive.
        channel.read(length, 4);
        byte[] body = new byte[ByteBuffer.wrap(length).getInt()];
        channel.read(body, body.length);
        ByteBuffer frame = ByteBuffer.wrap(body);
        int command = frame.getInt();
        // Read as a signed byte, but only bits 0 to 2 are tested.
        int present = frame.get();
        int arg1 = (present & 1) != 0 ? frame.getInt() : Integer.MIN_VALUE;
        int arg2 = (present & 2) != 0 ? frame.getInt() : Integer.MIN_VALUE;
        byte[] data = null;
        if ((present & 4) != 0)
        {
            // Data is everything after the arguments, so nothing may follow it in a frame.
            data = new byte[frame.remaining()];
            frame.get(data);
        }
        // A dropped frame has still been read in full, so the next read starts on a frame
        // boundary.
        if (notifyEnabled && listener != null)
        {
            listener.onCommand(command, arg1, arg2, data);
        }
    }
}
