package bluz;

import java.util.List;

/** Receives the contact list. */
public interface ContactListener
{
    /**
     * Each element is a 32-byte ContactRecord.
     */
    void onContacts(List<ContactRecord> contacts);
}
