package bluz;

import java.util.List;

/** Receives a page of tracks. */
public interface TrackListener
{
    /**
     * Each element is a 32-byte TrackEntry.
     */
    void onTracks(List<TrackEntry> tracks);
}
