/*
 * Holds the integer codes for order state, delivery method and refund state. It maps tab positions
 * to the list request key and turns state and refund codes into display text.
 */
package com.evnetor.ui.order;

public class OrderType {
	// 交易状态:0.待付款；1.待发货；2.待取货/待收货；3.已完成；-1.已关闭 4.退款中 5.已退款 6.待收货(包括快递待收货和自提待取货)
	public final static int state_cancel = -1;
	public final static int state_wait_pay = 0;
	public final static int state_wait_send = 1;
	public final static int state_wait_receive = 2;
	/**
	 * Written by OrderFragment and OrderDetailActivity after a successful receipt confirmation.
	 */
	public final static int state_finish = 3;
	public final static int state_refunding = 4;
	public final static int state_refunded = 5;
	public final static int state_take = 6;

	// 交易方式：0.物流配送；1.上门自提
	public final static int exprees_method_wl = 0;
	public final static int exprees_method_zt = 1;

	// 退款状态:1.已申请 2.商家已操作3.等待商家退款 4.已退款 -1.取消
	public final static int refund_cancel = -1;
	public final static int refund_apply = 1;
	public final static int refund_sell_ope = 2;
	public final static int refund_wait_pay = 3;
	public final static int refund_payed = 4;

	private static String[] types = new String[] {"qb","dfk" ,"dfh","dsh" ,"dpj"};

	public static String getType(int index) {
		// Indices 0 to 4 return a key; anything else, for example getType(5) or getType(-1),
		// returns an empty string.
		return index >= 0 && index <= (types.length - 1) ? types[index] : "";
	}
	
	public static String getStateDesc(int state){
		// Any code not listed, such as 7, keeps this default text.
		String desc = "异常";
		switch (state) {
		case state_cancel:
			desc = "已关闭";
			break;
		case state_wait_pay:
			desc = "待付款";
			break;
		case state_wait_send:
			desc = "待发货";
			break;
		case state_wait_receive:
			desc = "待收货";
			break;
		case state_finish:
			desc = "已完成";
			break;
		case state_refunding:
			desc = "退款中";
			break;
		case state_refunded:
			desc = "已退款";
			break;
		// state_take gets the same text as state_wait_receive.
		case state_take:
			desc = "待收货";
			break;
		}
		return desc;
	}
	
	public static String getRefundDesc(int type){
		// Unknown refund codes, including 0, fall back to this default text.
		String desc = "异常";
		switch (type) {
		case OrderType.refund_cancel:
			desc = "已取消";
			break;
		case OrderType.refund_apply:
			desc = "等待商家处理退款申请";
			break;
		case OrderType.refund_sell_ope:
			desc = "商家已同意退款申请";
			break;
		case OrderType.refund_wait_pay:
			desc = "等待退款";
			break;
		case OrderType.refund_payed:
			desc = "退款成功";
			break;
		}
		return desc;
	}
}
