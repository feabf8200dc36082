/*
 * Holds a city name with its spelling string under the field pinyi, and has no id.
 */
package com.evnetor.bean;

/**
 * City row of the local city table.
 */
public class City {

    private String name;
    /**
     * Kept as a plain string.
     */
    private String pinyi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyi() {
        return pinyi;
    }

    public void setPinyi(String pinyi) {
        this.pinyi = pinyi;
    }
}
