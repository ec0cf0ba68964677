package bluz;

import java.util.List;

/** Receives the name list. */
public interface NameListener
{
    void a(List<DeviceRecord> records);
}
