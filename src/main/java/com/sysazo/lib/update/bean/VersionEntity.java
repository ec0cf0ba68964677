package com.sysazo.lib.update.bean;

/**
 * A version answer: {"content": {"status": …, "info": …}}.
 */
public class VersionEntity {

    /**
     * The "content" key wraps the whole answer.
     */
    private VersionBoby content;

    public VersionBoby getContent() {
        return content;
    }

    public void setContent(VersionBoby content) {
        this.content = content;
    }
}
