/*
 * Describes the newest available build as plain fields. version_code is an int that can be
 * compared numerically, for example 12 > 11, while version_name is text with no ordering defined
 * here.
 */
package com.evnetor.bean;

/**
 * Latest version (ota/getVersion).
 */
public class VersionBean {

    /**
     * type is a bare int with no constants here, and its meaning is fixed by whoever sets it.
     */
    private int type;
    private int version_code;
    private String version_name;
    private String version_info;
    /**
     * version_url is stored as given and is not checked.
     */
    private String version_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_info() {
        return version_info;
    }

    public void setVersion_info(String version_info) {
        this.version_info = version_info;
    }

    public String getVersion_url() {
        return version_url;
    }

    public void setVersion_url(String version_url) {
        this.version_url = version_url;
    }
}
