/*
 * Holds one address as plain fields with getters and setters and no logic. Its field names differ
 * from AddressBean's (userId against user_id, deliveryMobile against phone), so the two types
 * share no accessors, and converting between them means copying each field explicitly.
 */
package com.evnetor.bean;

/**
 * Address row of the local address table.
 */
public class AddressInfo {

    private int id;
    private int userId;
    private String deliveryName;
    private String deliveryAddress;
    private String deliveryDetail;
    private String deliveryMobile;
    /**
     * An int flag like AddressBean's is_default, not a boolean, so it is read as a number.
     */
    private int deliveryDefault;
    /**
     * The only boolean here. Its accessors are isSelect() and setSelect(), not getIsSelect().
     */
    private boolean isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryDetail() {
        return deliveryDetail;
    }

    public void setDeliveryDetail(String deliveryDetail) {
        this.deliveryDetail = deliveryDetail;
    }

    public String getDeliveryMobile() {
        return deliveryMobile;
    }

    public void setDeliveryMobile(String deliveryMobile) {
        this.deliveryMobile = deliveryMobile;
    }

    public int getDeliveryDefault() {
        return deliveryDefault;
    }

    public void setDeliveryDefault(int deliveryDefault) {
        this.deliveryDefault = deliveryDefault;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
