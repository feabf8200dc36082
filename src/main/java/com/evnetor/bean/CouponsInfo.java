/*
 * Holds one coupon as plain fields with getters and setters, and computes or validates nothing.
 */
package com.evnetor.bean;

/**
 * Coupon (coupon/getCouponList).
 */
public class CouponsInfo {

    private String description;
    /**
     * Start and end times are raw strings. Nothing here parses them or checks that start comes
     * before end.
     */
    private String start_time;
    private String end_time;
    /**
     * Stored as a float, with no check that it is positive.
     */
    private float coupon_amount;
    /**
     * Kept as an opaque string.
     */
    private String coupon_token;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public float getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(float coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getCoupon_token() {
        return coupon_token;
    }

    public void setCoupon_token(String coupon_token) {
        this.coupon_token = coupon_token;
    }
}
