package ble;

/**
 * A scanner for devices: startScan starts a scan and stopScan stops it.
 */
public abstract class BaseScanner {

    /** True while a scan runs. */
    protected boolean scanning;

    /**
     * Each subclass decides how a scan starts and how results reach it.
     */
    public abstract void startScan();

    public abstract void stopScan();
}
