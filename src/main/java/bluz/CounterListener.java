package bluz;

/** Receives a counter. */
public interface CounterListener
{
    void a(CounterValue value);
}
