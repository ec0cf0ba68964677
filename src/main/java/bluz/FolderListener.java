package bluz;

import java.util.List;

/** Receives the folder list. */
public interface FolderListener
{
    /**
     * Each element is a 32-byte FolderEntry.
     */
    void onFolders(List<FolderEntry> folders);
}
