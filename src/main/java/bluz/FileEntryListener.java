package bluz;

import java.util.List;

/** Receives the file list. */
public interface FileEntryListener
{
    /**
     * Each element is a 32-byte FileEntry.
     */
    void onFiles(List<FileEntry> files);
}
