/*
 * Holds one order: its buyer's contact details, state code, four money amounts, courier fields,
 * brand fields, creation time and a list of OrderGoods lines. Every field is read and written only
 * through its own getter and setter. Because it is Serializable, writing an instance also writes
 * its goodsList. That works because OrderGoods is Serializable too, provided the List object
 * assigned is itself serializable, as ArrayList is.
 */
package com.evnetor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Order with its goods (order/getOrderByUserId); passed between screens in Intents.
 */
public class OrderBean implements Serializable {

    /**
     * Fixed serialization version. A stream written under another value fails to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int user_id;
    /**
     * order_no is a string, separate from the numeric id above. OrderGoods carries its own string
     * field of the same name.
     */
    private String order_no;
    private String order_name;
    private String order_phone;
    private String order_address;
    /**
     * An int code that this class does not interpret or range-check.
     */
    private int order_state;
    /**
     * Four amounts are stored as floats. Nothing here computes or checks any relation among
     * order_price, order_original_price, coupon_price and express_price.
     */
    private float order_price;
    private float order_original_price;
    private float coupon_price;
    private float express_price;
    /**
     * Courier name and code are plain strings, left null until set.
     */
    private String express_name;
    private String express_code;
    private String brand_name;
    private String brand_img;
    /**
     * Kept as an unparsed string.
     */
    private String create_time;
    /**
     * Null until set. Deserialization restores whatever list was serialized.
     */
    private List<OrderGoods> goodsList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getOrder_phone() {
        return order_phone;
    }

    public void setOrder_phone(String order_phone) {
        this.order_phone = order_phone;
    }

    public String getOrder_address() {
        return order_address;
    }

    public void setOrder_address(String order_address) {
        this.order_address = order_address;
    }

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public float getOrder_price() {
        return order_price;
    }

    public void setOrder_price(float order_price) {
        this.order_price = order_price;
    }

    public float getOrder_original_price() {
        return order_original_price;
    }

    public void setOrder_original_price(float order_original_price) {
        this.order_original_price = order_original_price;
    }

    public float getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(float coupon_price) {
        this.coupon_price = coupon_price;
    }

    public float getExpress_price() {
        return express_price;
    }

    public void setExpress_price(float express_price) {
        this.express_price = express_price;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getExpress_code() {
        return express_code;
    }

    public void setExpress_code(String express_code) {
        this.express_code = express_code;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the stored list itself, so edits through it change this order.
     */
    public List<OrderGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OrderGoods> goodsList) {
        this.goodsList = goodsList;
    }
}
