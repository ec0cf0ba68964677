package bluz;

/** A counter the device reports: its number and its data. */
public class CounterValue
{
    private final int counter;
    private final byte[] data;

    public CounterValue(int counter, byte[] data)
    {
        this.counter = counter;
        // The array is kept as given, not copied.
        this.data = data;
    }
}
