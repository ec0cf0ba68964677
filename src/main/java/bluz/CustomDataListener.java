package bluz;

/** Receives every answer no other listener takes. */
public interface CustomDataListener
{
    /**
     * Gets the command, arguments and data unparsed.
     */
    void onCustomData(CustomMessage message);
}
