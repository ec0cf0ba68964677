/*
 * Receives start, cancel and finish events for a tagged HTTP request.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.net;

public interface HttpCallback {
    void onStart(String tag);
    void onCancel(String tag);
	void onFinish(boolean success, String result, HttpType type, String tag);
}
