/*
 * Holds pid, orderInfo and sign as plain values; this class does not build, check or combine them,
 * and only returns what was set.
 */
package com.evnetor.pay;

/**
 * Payment data (pay/getPayData).
 */
public class PayData {

    private int pid;
    private String orderInfo;
    private String sign;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
