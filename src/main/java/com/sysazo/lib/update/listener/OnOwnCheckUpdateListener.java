package com.sysazo.lib.update.listener;

import com.sysazo.lib.update.adapter.IVersionAdapter;

/**
 * Reads the server's answer to an update check.
 */
public interface OnOwnCheckUpdateListener {

    /**
     * Takes the raw response text.
     */
    IVersionAdapter onJsonResult(String json);
}
