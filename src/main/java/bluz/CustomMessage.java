/*
 * Holds one unclaimed answer exactly as received; instances come only from of, the fields are
 * final, and data keeps the caller's array rather than a copy.
 */
package bluz;

/** An answer no other listener takes, as it came. */
public class CustomMessage
{
    public final int what;
    public final int arg1;
    public final int arg2;
    public final byte[] data;

    private CustomMessage(int what, int arg1, int arg2, byte[] data)
    {
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.data = data;
    }

    public static CustomMessage of(int what, int arg1, int arg2, byte[] data)
    {
        return new CustomMessage(what, arg1, arg2, data);
    }
}
