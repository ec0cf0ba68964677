package com.sysazo.lib.update.listener;

import com.sysazo.lib.update.bean.VersionEntity;

/**
 * The result of an update check: status 101 a new version, 102 none, 103 an error. Returning true
 * starts the download when the update dialog is off.
 */
public interface OnCheckUpdateListener {

    /**
     * isForceUpdate follows compeltype "1".
     */
    boolean onCheckResult(int status, boolean isForceUpdate, VersionEntity info);
}
