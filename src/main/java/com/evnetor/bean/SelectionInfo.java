/*
 * Holds one home page selection item in plain fields with no logic of its own, mixing text values
 * with int fields rather than image paths.
 */
package com.evnetor.bean;

/**
 * Home page selection (built locally by HomeData).
 */
public class SelectionInfo {

    private int type;
    private String title;
    private String label;
    private String nicname;
    private int[] picIds;
    private int user_img;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNicname() {
        return nicname;
    }

    public void setNicname(String nicname) {
        this.nicname = nicname;
    }

    /**
     * The stored array itself is returned, not a copy, so changing its elements changes this
     * object.
     */
    public int[] getPicIds() {
        return picIds;
    }

    public void setPicIds(int[] picIds) {
        this.picIds = picIds;
    }

    /**
     * user_img is an int, unlike the String image fields of the other beans, so it cannot hold a
     * path or address.
     */
    public int getUser_img() {
        return user_img;
    }

    public void setUser_img(int user_img) {
        this.user_img = user_img;
    }
}
