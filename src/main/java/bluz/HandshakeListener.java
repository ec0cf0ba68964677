package bluz;

/** Receives the handshake answer. */
public interface HandshakeListener
{
    /**
     * Only arg1 and data of the answer are passed on.
     */
    void onHandshake(int arg1, byte[] data);
}
