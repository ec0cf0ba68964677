package bluz;

import java.util.List;

/** Receives the index list. */
public interface IndexListener
{
    /**
     * Each entry's size depends on the feature count it was read with.
     */
    void onIndexList(List<IndexEntry> entries);
}
