/*
 * Bean for the info part of a version answer, nested in VersionBoby inside VersionEntity; every
 * field is a String with a plain getter and setter, set to whatever text the answer carried.
 */
package com.sysazo.lib.update.bean;

/**
 * A published version of the app: compeltype "1" means the update is forced.
 */
public class Version {

    private String id;
    private String type;
    private String title;
    private String description;
    private String url;
    /**
     * Text, not a number, even though UrlUtil sends the app's numeric version code under the same
     * query name; a comparison must parse it first.
     */
    private String versionnumber;
    /**
     * Holds text, so the forced-update rule in the class comment depends on the exact string "1".
     */
    private String compeltype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionnumber() {
        return versionnumber;
    }

    public void setVersionnumber(String versionnumber) {
        this.versionnumber = versionnumber;
    }

    public String getCompeltype() {
        return compeltype;
    }

    public void setCompeltype(String compeltype) {
        this.compeltype = compeltype;
    }
}
