/*
 * Turns an update-check JSON reply into a VersionEntity. parse reads the top-level "content"
 * object and passes its "status" and "info" objects to parserStatus and parserInfo, which copy
 * fixed keys into Status and Version beans attached to a VersionBoby. A JSONException from any
 * step stops parsing and is only logged, so the caller still gets the partly filled entity.
 */
package com.sysazo.lib.update.parser;

import android.text.TextUtils;

import com.sysazo.lib.update.bean.Status;
import com.sysazo.lib.update.bean.Version;
import com.sysazo.lib.update.bean.VersionBoby;
import com.sysazo.lib.update.bean.VersionEntity;
import com.sysazo.lib.update.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultParser implements AppInfoParser {
    private static final String INFO = "info";
    private static final String STATUS = "status";
    private static final String RET = "ret";
    private static final String MSG = "msg";
    private static final String CONTENT = "content";

    @Override
    public VersionEntity parse(String json) {
        // Null or empty input gives null, while malformed input gives a non-null entity.
        if (TextUtils.isEmpty(json))
            return null;

        VersionEntity data = new VersionEntity();
        try {
            JSONObject jo = new JSONObject(json);
            JSONObject jsContent = null;
            // isNull is true both for an absent key and for a JSON null, so either one leaves the
            // entity's content unset.
            if (!jo.isNull(CONTENT))
                jsContent = jo.getJSONObject(CONTENT);

            if (jsContent != null) {
                // content
                VersionBoby content = new VersionBoby();
                // Content is attached before its children are parsed, so if a later lookup throws,
                // the entity still carries it with whatever was already set.
                data.setContent(content);

                if (!jsContent.isNull(STATUS)) {
                    // status
                    Status status = parserStatus(jsContent.getJSONObject(STATUS));
                    content.setStatus(status);
                }

                if (!jsContent.isNull(INFO)) {
                    // info
                    Version info = parserInfo(jsContent.getJSONObject(INFO));
                    content.setInfo(info);
                }
            }
        } catch (JSONException ex) {
            // For example, {"content":{"status":{"ret":0}}} throws on the missing "msg", and the
            // result has content but no status.
            Log.d("DefaultParser", ex.getMessage());
        }
        return data;
    }

    private Status parserStatus(JSONObject status) throws JSONException {
        if (status == null)
            return null;

        Status result = new Status();
        // getInt and getString throw when a key is missing, which aborts the whole parse.
        int ret = status.getInt(RET);
        String msg = status.getString(MSG);
        result.setRet(ret);
        result.setMsg(msg);
        return result;
    }

    private Version parserInfo(JSONObject info) throws JSONException {
        if (info == null)
            return null;

        Version result = new Version();
        // All seven keys are required, so one missing key drops the info object and stops parsing.
        String id = info.getString("id");
        String type = info.getString("type");
        String title = info.getString("title");
        String description = info.getString("description");
        String url = info.getString("url");
        String versionnumber = info.getString("versionnumber");
        String compeltype = info.getString("compeltype");

        result.setId(id);
        result.setType(type);
        result.setTitle(title);
        result.setDescription(description);
        result.setUrl(url);
        result.setVersionnumber(versionnumber);
        result.setCompeltype(compeltype);
        return result;
    }

}
