/*
 * Mutable bean for one brand's group of cart items: the brand, its ShopCartBean list, the chosen
 * shipping, coupon and order note, item count, goods total and a selected flag. Nothing here
 * computes anything; every value, including goods_num and goods_total, is set from outside and
 * returned as is. The list is stored and returned by reference, so callers that change it change
 * this object's contents.
 */
package com.evnetor.bean;

import java.util.List;

/**购物车
 */

public class ShopCartInfo {

    /**
     * Numeric brand id; 0 until set.
     */
    private int brand_id;
    private String brand_name;
    private String brand_img;
    /**
     * Items belonging to this brand; null until setList is called, so callers must check it before
     * iterating.
     */
    private List<ShopCartBean> list;

    //物流方式
    private int express_method;
    //物流价格
    private float express_price;
    //优惠码
    private String coupon_token;
    //优惠价格
    private float coupon_price;
    //备注
    private String order_remark;

    /**
     * Item count for the group; it is never derived from list here.
     */
    private int goods_num;

    /**
     * Money total kept as a float, so sums built from it carry binary rounding.
     */
    private float goods_total;


    /**
     * Selection state; the getter is isSelect and the setter is setSelect, the usual bean naming
     * for a boolean.
     */
    private boolean isSelect;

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

    public List<ShopCartBean> getList() {
        return list;
    }

    public void setList(List<ShopCartBean> list) {
        this.list = list;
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

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The field carries no this. prefix because the parameter is named select, so there is no
     * shadowing.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public float getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(float goods_total) {
        this.goods_total = goods_total;
    }

}
