package ble;

/**
 * A scanner for devices: getAllPartId starts a scan and closeParts stops it.
 */
public abstract class BaseScanner {

    /** True while a scan runs. */
    protected boolean scanning;

    public abstract void getAllPartId();

    public abstract void closeParts();
}
