package bluz;

/** Receives every command the transport decodes, on its reader thread. */
public interface ClientListener
{
    /**
     * Absent arguments arrive as Integer.MIN_VALUE and absent data as null; blocking here stalls
     * all further reads.
     */
    void onCommand(int command, int arg1, int arg2, byte[] data);
}
