package bluz;

/** Receives a counter. */
public interface CounterListener
{
    /**
     * Gets one CounterValue, whose data array is kept as given.
     */
    void onCounter(CounterValue value);
}
