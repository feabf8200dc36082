/*
 * Holds only a city name string.
 */
package com.evnetor.bean;

/**
 * Open city (city/getCityList).
 */
public class CityOpen {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
