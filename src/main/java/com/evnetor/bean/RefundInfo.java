/*
 * Carries the goods price and the reasons offered when applying for a refund. reasonList stays
 * null until it is set, so check it before iterating.
 */
package com.evnetor.bean;

import java.util.List;

/**
 * Refund application data (refund/getRefundApply).
 */
public class RefundInfo {

    private float goods_price;
    private List<RefundReason> reasonList;

    public float getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(float goods_price) {
        this.goods_price = goods_price;
    }

    public List<RefundReason> getReasonList() {
        return reasonList;
    }

    public void setReasonList(List<RefundReason> reasonList) {
        this.reasonList = reasonList;
    }
}
