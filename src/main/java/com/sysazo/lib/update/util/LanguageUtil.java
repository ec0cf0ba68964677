/*
 * Holds the update UI texts as mutable static strings that other classes, such as UpdateDialog,
 * read directly. init first replaces the Chinese defaults with English ones unless isZh is true.
 * It then looks up each text by field name in the host package's R.string class through
 * ReflectUtil and uses the app's resource when one is found. Texts read before init keep the
 * Chinese defaults.
 */
package com.sysazo.lib.update.util;

import android.content.Context;
import android.content.res.Resources;

public class LanguageUtil {

    /**
     * These Chinese literals stay in effect only when init is called with isZh true, or not called
     * at all.
     */
    public static String TEXT_DIALOG_TITLE = "发现新版本";
    public static String TEXT_DIALOG_MESSAGE = "更新内容：\n%1$s";
    public static String TEXT_DIALOG_POSITIVE_BTN = "立即更新";
    public static String TEXT_DIALOG_NEGATIVE_BTN = "以后再说";

    public static String TEXT_DOWNLOAD_FINISHED = "下载完成";
    public static String TEXT_DOWNLOAD_FAILED = "下载失败";

    public static String TEXT_DOWNLOAD_START = "开始下载";
    public static String TEXT_VERSION_UPDATE = "版本更新";
    /**
     * No field name below maps to TEXT_DOWNLOADING, so init never overrides it from resources;
     * only initDef changes it.
     */
    public static String TEXT_DOWNLOADING = "正在下载……";

    // field name str in R.java
    private static final String FIELD_STRING_UPDATE_TITLE = "UpdateTitle";
    private static final String FIELD_STRING_UPDATE_MESSAGE = "UpdateMessage";
    private static final String FIELD_STRING_UPDATE_NOW = "UpdateNow";
    private static final String FIELD_STRING_NOT_NOW = "NotNow";
    private static final String FIELD_STRING_DOWNLOAD_FINISHED = "DownloadFinished";
    private static final String FIELD_STRING_DOWNLOAD_FAILED = "DownloadFailed";
    private static final String FIELD_STRING_APP_UPDATE = "AppUpdate";
    private static final String FIELD_STRING_DOWNLOAD_START = "DownloadStart";

    private static final String TAG = "LanguageUtil";

    public static void init(String pkgName, Context ctx, boolean isZh) {

        initDef(isZh);

        Class<?> clsStins = ReflectUtil.findClassInR(pkgName, "string");

        try {
            // The assignments share one try block and run in order, so an exception on any lookup
            // leaves that text and every later one at its default.
            TEXT_DIALOG_TITLE = getString(ctx, clsStins, FIELD_STRING_UPDATE_TITLE, TEXT_DIALOG_TITLE);
            TEXT_DIALOG_MESSAGE = getString(ctx, clsStins, FIELD_STRING_UPDATE_MESSAGE, TEXT_DIALOG_MESSAGE);
            TEXT_DIALOG_POSITIVE_BTN = getString(ctx, clsStins, FIELD_STRING_UPDATE_NOW, TEXT_DIALOG_POSITIVE_BTN);
            TEXT_DIALOG_NEGATIVE_BTN = getString(ctx, clsStins, FIELD_STRING_NOT_NOW, TEXT_DIALOG_NEGATIVE_BTN);

            TEXT_DOWNLOAD_FINISHED = getString(ctx, clsStins, FIELD_STRING_DOWNLOAD_FINISHED, TEXT_DOWNLOAD_FINISHED);
            TEXT_DOWNLOAD_FAILED = getString(ctx, clsStins, FIELD_STRING_DOWNLOAD_FAILED, TEXT_DOWNLOAD_FAILED);

            TEXT_VERSION_UPDATE = getString(ctx, clsStins, FIELD_STRING_APP_UPDATE, TEXT_VERSION_UPDATE);
            TEXT_DOWNLOAD_START = getString(ctx, clsStins, FIELD_STRING_DOWNLOAD_START, TEXT_DOWNLOAD_START);
        } catch (NoSuchFieldException ex) {
            Log.d(TAG, ex.getMessage());
        } catch (IllegalAccessException ex) {
            Log.d(TAG, ex.getMessage());
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, ex.getMessage());
        } catch (Resources.NotFoundException ex) {
            Log.d(TAG, ex.getMessage());
        } catch (Exception e) {
        }

    }

    /**
     * Returns early for Chinese instead of restoring the Chinese literals. So after init(false)
     * followed by init(true), texts without a resource stay in English.
     */
    private static void initDef(boolean isZh) {
        if (isZh)
            return;

        TEXT_DIALOG_TITLE = "New Version";
        TEXT_DIALOG_MESSAGE = "New version found, Update now?";
        TEXT_DIALOG_POSITIVE_BTN = "Update now";
        TEXT_DIALOG_NEGATIVE_BTN = "Not now";

        TEXT_DOWNLOAD_FINISHED = "Download Finished";
        TEXT_DOWNLOAD_FAILED = "Download Failed";
        TEXT_DOWNLOAD_START = "Download start";
        TEXT_VERSION_UPDATE = "Version update";
        TEXT_DOWNLOADING = "Downloading……";
    }

    private static String getString(Context ctx, Class<?> stins, String filedName,
            String def) throws NoSuchFieldException, IllegalAccessException,
            IllegalArgumentException, Resources.NotFoundException {
        int id = ReflectUtil.getIntInClassR(ctx, stins, filedName);
        // Any id of zero or below counts as absent and keeps def; only a positive id is resolved
        // through Resources.
        if (id > 0)
            return ctx.getResources().getString(id);
        else
            return def;
    }

}
