/*
 * Holds one wallet entry: a type code, an amount, a remark and a creation time kept as text.
 */
package com.evnetor.bean;

/**
 * Wallet record (wallet/getRecordList).
 */
public class WalletRecord {

    /**
     * type is a bare int with no constants here, and nothing ties the sign of record_money to it.
     */
    private int type;
    private float record_money;
    private String remark;
    /**
     * create_time is not parsed, so sorting by it depends on its text format.
     */
    private String create_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getRecord_money() {
        return record_money;
    }

    public void setRecord_money(float record_money) {
        this.record_money = record_money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
