/*
 * Holds the ids, quantity and unit price for one line of an order as plain fields, with no totals
 * or validation.
 */
package com.evnetor.bean;

/**
 * Goods line of an order to commit.
 */
public class GoodsCommit {

    private int brand_id;
    private int goods_id;
    /**
     * Identifies the chosen variant, which GoodsSku also identifies by its own id field.
     */
    private int goods_sku_id;
    /**
     * An int with no lower bound enforced, so 0 or a negative count is accepted as given.
     */
    private int goods_num;
    /**
     * A line total would be goods_price * goods_num, for example 2 * 9.5f = 19.0f, but this class
     * computes none.
     */
    private float goods_price;

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_sku_id() {
        return goods_sku_id;
    }

    public void setGoods_sku_id(int goods_sku_id) {
        this.goods_sku_id = goods_sku_id;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public float getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(float goods_price) {
        this.goods_price = goods_price;
    }
}
