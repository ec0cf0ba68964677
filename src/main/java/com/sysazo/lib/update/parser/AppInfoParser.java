package com.sysazo.lib.update.parser;

import com.sysazo.lib.update.bean.VersionEntity;

/**
 * Turns the server's answer into a VersionEntity.
 */
public interface AppInfoParser {

    /**
     * Takes the raw response text.
     */
    VersionEntity parse(String json);
}
