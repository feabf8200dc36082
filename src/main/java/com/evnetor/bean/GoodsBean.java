/*
 * Holds the summary fields of one goods item as plain getters and setters. Being Serializable, a
 * whole instance can be written into a Bundle. Unlike GoodsInfo, it has no SKU list and no brand
 * image.
 */
package com.evnetor.bean;

import java.io.Serializable;

/**
 * Goods of a goods list; passed to the goods detail screen in an Intent.
 */
public class GoodsBean implements Serializable {

    /**
     * Fixed serialization version. Streams written under another value fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int brand_id;
    private String brand_name;
    private String catalog_name;
    private String name;
    private String picture;
    /**
     * Two separate prices are stored side by side. Nothing here relates price to nowPrice or
     * requires nowPrice to be the lower one.
     */
    private float price;
    /**
     * Left at 0.0f unless set, which is indistinguishable here from a real zero price.
     */
    private float nowPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCatalog_name() {
        return catalog_name;
    }

    public void setCatalog_name(String catalog_name) {
        this.catalog_name = catalog_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(float nowPrice) {
        this.nowPrice = nowPrice;
    }
}
