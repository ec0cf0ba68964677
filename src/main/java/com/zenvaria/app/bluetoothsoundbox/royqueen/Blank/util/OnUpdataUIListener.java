/*
 * Callback for telling a listener to refresh its user interface.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

public interface OnUpdataUIListener {
    void updataUi();
}
