/*
 * Holds one user's profile fields and a token as plain getters and setters with no checks. Unlike
 * RefundBean and ShopCartBean it does not implement Serializable, so it cannot be put into an
 * Intent as a Serializable extra.
 */
package com.evnetor.bean;

/**
 * User (user/login data, live/getLiveUserList, chat room host).
 */
public class UserBean {

    private int user_id;
    /**
     * The token is just a String field, and this class neither stores it anywhere nor clears it.
     */
    private String token;
    private String user_name;
    private String user_nicname;
    private String user_image;
    private String telephone;
    /**
     * user_sex is a bare int with no constants defined here, so the meaning of each value is fixed
     * by whatever sets it.
     */
    private int user_sex;
    /**
     * user_birthday is kept as text and is not parsed or checked.
     */
    private String user_birthday;
    /**
     * user_type is also a bare int without constants here, so comparisons against it must use
     * values agreed with the data source.
     */
    private int user_type;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_nicname() {
        return user_nicname;
    }

    public void setUser_nicname(String user_nicname) {
        this.user_nicname = user_nicname;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }
}
