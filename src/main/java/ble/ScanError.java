package ble;

/**
 * Why a scan could not run.
 */
public enum ScanError {
    /**
     * The only value, so onError can report nothing else.
     */
    BLUETOOTH_OFF
}
