package com.evnetor.bean;

/**
 * Refund reason to choose from.
 */
public class RefundReason {

    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
