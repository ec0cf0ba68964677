package bluz;

import java.util.List;

/** Receives the name list. */
public interface NameListener
{
    /**
     * Each element is a 16-byte DeviceRecord.
     */
    void onNames(List<DeviceRecord> records);
}
