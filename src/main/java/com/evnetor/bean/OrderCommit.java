/*
 * Gathers the data for submitting one brand's order: delivery method and fee, optional coupon
 * token and amount, a remark and the list of goods. It only stores values.
 */
package com.evnetor.bean;

import java.util.List;

public class OrderCommit {
    private int brand_id = 0;
    /**
     * An integer code whose values are not defined here; it defaults to 0.
     */
    private int express_method = 0;
    /**
     * Money is held as float, so amounts such as 0.1 are not exact and sums can drift by small
     * fractions.
     */
    private float express_price = 0.00f;
    /**
     * Null unless a coupon is set; nothing here checks that coupon_price matches it.
     */
    private String coupon_token;
    private float coupon_price = 0.00f;
    private String order_remark;
    /**
     * Null until setGoodsList is called; the list is stored and returned by reference, not copied.
     */
    private List<GoodsCommit> goodsList = null;

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getExpress_method() {
        return express_method;
    }

    public void setExpress_method(int express_method) {
        this.express_method = express_method;
    }

    public float getExpress_price() {
        return express_price;
    }

    public void setExpress_price(float express_price) {
        this.express_price = express_price;
    }

    public String getCoupon_token() {
        return coupon_token;
    }

    public void setCoupon_token(String coupon_token) {
        this.coupon_token = coupon_token;
    }

    public float getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(float coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public List<GoodsCommit> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsCommit> goodsList) {
        this.goodsList = goodsList;
    }
}
