/*
 * Holds one brand's data as plain fields with getters and setters and no logic.
 */
package com.evnetor.bean;

public class BrandBean {
    /**
     * Ids default to 0, so an unset id cannot be told apart from an id of 0; the String fields
     * stay null until set.
     */
    private int brand_id = 0;
    private int market_id = 0;
    private String brand_name;
    private String brand_address;
    private String brand_info;
    private String brand_img;
    private String brand_floor;
    /**
     * Kept as the raw string it is given; nothing here parses or checks its format.
     */
    private String create_time;

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getMarket_id() {
        return market_id;
    }

    public void setMarket_id(int market_id) {
        this.market_id = market_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_address() {
        return brand_address;
    }

    public void setBrand_address(String brand_address) {
        this.brand_address = brand_address;
    }

    public String getBrand_info() {
        return brand_info;
    }

    public void setBrand_info(String brand_info) {
        this.brand_info = brand_info;
    }

    public String getBrand_img() {
        return brand_img;
    }

    public void setBrand_img(String brand_img) {
        this.brand_img = brand_img;
    }

    public String getBrand_floor() {
        return brand_floor;
    }

    public void setBrand_floor(String brand_floor) {
        this.brand_floor = brand_floor;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
