/*
 * Pairs an image file path with a selection flag that callers toggle.
 */
package com.evnetor.bean;

/**
 * A picked image: its file path and whether it is selected.
 */
public class ImageBean {

    private String path;
    private boolean isSelected;

    /**
     * Leaves path null and isSelected false until the setters are called.
     */
    public ImageBean() {
    }

    /**
     * Sets both fields at once, for example new ImageBean(path, false).
     */
    public ImageBean(String path, boolean isSelected) {
        this.path = path;
        this.isSelected = isSelected;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
