package bluz;

/** Receives a frame; the bodies its type does not carry are null. */
public interface FrameListener
{
    /**
     * Example: type 4 gives play set and the other four bodies null.
     */
    void onFrame(FrameHeader header, GenericFrame generic, PlayFrame play, TimeFrame time, MediaFrame media, StatusFrame status);
}
