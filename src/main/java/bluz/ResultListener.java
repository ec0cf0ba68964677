package bluz;

/** Receives an answer as it came. */
public interface ResultListener
{
    /**
     * Command, arguments and data are passed with no record parsing.
     */
    void onResult(int command, int arg1, int arg2, byte[] data);
}
