package bluz;

import java.util.List;

/** Receives the folder list. */
public interface FolderListener
{
    void a(List<FolderEntry> folders);
}
