package com.sysazo.lib.update.bean;

/**
 * The content of a version answer: its status and the newest version.
 */
public class VersionBoby {

    /**
     * Names match the "status" and "info" keys inside "content".
     */
    private Status status;
    private Version info;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Version getInfo() {
        return info;
    }

    public void setInfo(Version info) {
        this.info = info;
    }
}
