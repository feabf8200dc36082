/*
 * Carries one address record as plain private fields, each read and written only through its own
 * getter and setter, with no checks or derived values.
 */
package com.evnetor.bean;

import java.io.Serializable;

/**
 * Receiving address (address/getAddressList, getDefaultAddress); passed between screens in Intents.
 */
public class AddressBean implements Serializable {

    /**
     * Fixed Java serialization version. Streams written under a different value fail to read back
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields left unset keep Java defaults: 0 for the ints and null for the strings.
     */
    private int id;
    private int user_id;
    private String name;
    private String phone;
    private String address;
    private String detail;
    /**
     * Kept as an int rather than a boolean, so callers compare it with a number.
     */
    private int is_default;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
