/*
 * Holds one cart line as plain fields plus an isSelect flag that a screen can toggle, with no
 * checks between fields. Implementing Serializable lets chosen lines be put into an Intent, and
 * every field is a primitive or a String.
 */
package com.evnetor.bean;

import java.io.Serializable;

/**
 * Cart item (shopcart/getShopCartList); passed to checkout in an Intent.
 */
public class ShopCartBean implements Serializable {

    /**
     * A fixed serialVersionUID lets instances written by one build be read by another while the
     * fields stay compatible; retyping or removing fields can break reading older data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is the cart line's own number, separate from goods_id and goods_sku_id.
     */
    private int id;
    private int brand_id;
    private String brand_name;
    private String brand_img;
    private String catalog_name;
    private int goods_id;
    private String goods_name;
    /**
     * goods_sku_id, goods_color and goods_size are set independently, and nothing here keeps them
     * consistent.
     */
    private int goods_sku_id;
    private String goods_color;
    private String goods_size;
    /**
     * goods_num is not limited by goods_stock here, so a count such as 5 with a stock of 3 is
     * accepted and must be checked by the caller.
     */
    private int goods_num;
    private int goods_stock;
    private float goods_price;
    /**
     * Both goods_price and goods_now_price are stored, and the class chooses neither, so the
     * caller decides which one a line total such as 3 × 12.5 = 37.5 uses.
     */
    private float goods_now_price;
    private String goods_img_url;
    /**
     * isSelect starts false on construction and is not transient, so its current value is written
     * and restored along with the rest of the object when passed in an Intent.
     */
    private boolean isSelect;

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

    public String getBrand_img() {
        return brand_img;
    }

    public void setBrand_img(String brand_img) {
        this.brand_img = brand_img;
    }

    public String getCatalog_name() {
        return catalog_name;
    }

    public void setCatalog_name(String catalog_name) {
        this.catalog_name = catalog_name;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getGoods_sku_id() {
        return goods_sku_id;
    }

    public void setGoods_sku_id(int goods_sku_id) {
        this.goods_sku_id = goods_sku_id;
    }

    public String getGoods_color() {
        return goods_color;
    }

    public void setGoods_color(String goods_color) {
        this.goods_color = goods_color;
    }

    public String getGoods_size() {
        return goods_size;
    }

    public void setGoods_size(String goods_size) {
        this.goods_size = goods_size;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public int getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(int goods_stock) {
        this.goods_stock = goods_stock;
    }

    public float getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(float goods_price) {
        this.goods_price = goods_price;
    }

    public float getGoods_now_price() {
        return goods_now_price;
    }

    public void setGoods_now_price(float goods_now_price) {
        this.goods_now_price = goods_now_price;
    }

    public String getGoods_img_url() {
        return goods_img_url;
    }

    public void setGoods_img_url(String goods_img_url) {
        this.goods_img_url = goods_img_url;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
