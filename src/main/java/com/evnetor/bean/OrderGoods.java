/*
 * Holds one goods line of an order: its ids, order number, brand and catalogue names, goods name,
 * colour, size, image string, quantity, price and a state code. It is Serializable on its own, so
 * a single line can be written without its OrderBean. order_no is then the only field here that
 * names an order.
 */
package com.evnetor.bean;

import java.io.Serializable;

/**
 * Goods line of an order; passed to the refund screen in an Intent.
 */
public class OrderGoods implements Serializable {

    /**
     * Fixed serialization version. A stream written under another value fails to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and goods_id are distinct ints. Nothing here relates them.
     */
    private int id;
    private int goods_id;
    private String order_no;
    private String brand_name;
    private String catalog_name;
    private String goods_name;
    /**
     * Colour and size are plain strings, copied onto the line rather than referencing a GoodsSku.
     */
    private String goods_color;
    private String goods_size;
    private String goods_img;
    /**
     * Quantity and unit price are kept apart. For example, 3 * 12.5f would give a line total of
     * 37.5f, but this class computes none.
     */
    private int goods_num;
    private float goods_price;
    /**
     * An int code separate from the order_state of OrderBean, and not interpreted here.
     */
    private int goods_state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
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

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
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

    public int getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(int goods_state) {
        this.goods_state = goods_state;
    }
}
