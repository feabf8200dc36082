/*
 * Holds one variant: its id, its colour and size strings, and its stock count.
 */
package com.evnetor.bean;

/**
 * SKU of a goods: colour, size and stock.
 */
public class GoodsSku {

    private int id;
    private String color;
    private String product_size;
    /**
     * A plain int. Nothing here stops a negative value or lowers it when an order is made.
     */
    private int stock;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getProduct_size() {
        return product_size;
    }

    public void setProduct_size(String product_size) {
        this.product_size = product_size;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
