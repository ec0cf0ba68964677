package bluz;

import java.util.List;

/** Receives the file list. */
public interface FileEntryListener
{
    void a(List<FileEntry> files);
}
