/*
 * Holds a place's location string, distance string, class name and price as plain fields with
 * getters and setters.
 */
package com.evnetor.bean;

/**
 * Place (place lists); distance, class name and price are filled in locally.
 */
public class PlaceInfo {

    private String location;
    /**
     * Stored as a ready-to-show string, not a number, so it cannot be sorted numerically without
     * parsing.
     */
    private String distance;
    private String class_name;
    /**
     * A float left at 0.0f unless set.
     */
    private float price;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
