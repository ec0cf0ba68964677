package bluz;

/** Receives the handshake answer. */
public interface HandshakeListener
{
    void a(int arg1, byte[] data);
}
