/*
 * Base for update-check results: subclasses must supply the description, download URL and numeric
 * version, while the title defaults to empty.
 */
package com.sysazo.lib.update.adapter;

/**
 * 将接口返回的json数据按格式修改为 类IVersionAdapter格式, 便于 UpdateAgent 调用
 *
 */
public abstract class IVersionAdapter {
    public abstract String getVersionDescription();

    public abstract String getDownloadUrl();

    public abstract float getVersionnumber();

	public String getTitle() {
		return "";
	}
}
