/*
 * Adapts a parsed VersionEntity to the IVersionAdapter getters that UpdateAgent reads. The
 * constructor keeps the Version info only when the entity, its content and its status are all
 * present and the status ret is non-zero. In every other case the getters fall back to defaults:
 * empty text, or 0 for the version number.
 */
package com.sysazo.lib.update.adapter;

import android.text.TextUtils;

import com.sysazo.lib.update.bean.Status;
import com.sysazo.lib.update.bean.Version;
import com.sysazo.lib.update.bean.VersionBoby;
import com.sysazo.lib.update.bean.VersionEntity;
import com.sysazo.lib.update.util.Log;

/**
 * 默认解析数据
 *
 */
public class DefaultSampleAdapter extends IVersionAdapter {
    private static final String TAG = "DefaultSampleAdapter";
    private Version version;

    public DefaultSampleAdapter(VersionEntity versionEntity) {
        if (versionEntity == null) {
            Log.e(TAG, "json解析错误！");
            return;
        }
        VersionBoby versionContent = versionEntity.getContent();
        if (versionContent != null && versionContent.getStatus() != null) {
            Status status = versionContent.getStatus();
            int ret = status.getRet();
            // Info is read only for a non-zero ret. A ret of 0 leaves version null, which
            // UpdateAgent then sees as version number 0.
            if (ret != 0) {
                version = versionContent.getInfo();
            }
        }
    }

    @Override
    public String getVersionDescription() {
        return version == null ? "" : version.getDescription();
    }

    @Override
    public String getDownloadUrl() {
        String downlodUrl = "";
        if (version == null || TextUtils.isEmpty(version.getUrl()) ) {
            Log.e(TAG, "获取下载链接失败");
            return downlodUrl;
        }
        return version.getUrl();
    }

    @Override
    public float getVersionnumber() {
       float versionNumber = 0;
        // There are three outcomes: no version info gives 0, text such as "1.5" gives 1.5f, and
        // unparsable or null text leaves -1, which UpdateAgent treats as an error status.
        if (version == null) return versionNumber;
        versionNumber = -1;
        try {
            versionNumber = Float.parseFloat(version.getVersionnumber());
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return versionNumber;
    }

	@Override
	public String getTitle() {
		return version == null ? "" : version.getTitle();
	}
}
