package bluz;

import com.actions.ibluz.factory.IBluzIO;

import java.io.EOFException;
import java.io.IOException;

/** A blocking byte pipe over the device's channel. */
public class IoChannel
{
    private final IBluzIO io;

    public IoChannel(IBluzIO io)
    {
        this.io = io;
    }

    /** Fills exactly the first len bytes of buffer, waiting as long as that takes. */
    public void read(byte[] buffer, int len) throws IOException
    {
        for (int done = 0; done < len; )
        {
            // A read may return fewer bytes than asked, so reading resumes at the next offset.
            int count = io.read(buffer, done, len - done);
            // A negative count means the channel ended; a half-filled buffer is never returned.
            if (count < 0)
            {
                throw new EOFException("channel closed");
            }
            // A count of 0 simply asks again.
            done += count;
        }
    }

    /** A write that fails is dropped, as on a link that has gone. */
    public void write(byte[] data)
    {
        try
        {
            io.write(data);
        }
        catch (IOException e)
        {
            // Failures end here; callers never learn of them.
            e.printStackTrace();
        }
    }
}
