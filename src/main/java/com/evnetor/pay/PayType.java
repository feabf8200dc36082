/*
 * Integer codes for payment method and payment channel, plus a lookup from a channel code to its
 * display label.
 */
package com.evnetor.pay;

public class PayType {
	/** 支付 */
	public static final int pay_method_zf = 0;
	/** 充值 */
	public static final int pay_method_cz = 1;
		
	/** 订单支付-微信  */
	public static final int pay_type_wx = 0;
    /** 订单支付-支付宝 */
	public static final int pay_type_zfb = 1;
    /** 订单支付-钱包 */
	public static final int pay_type_qb = 2;
    /** 订单支付-银联 */
	public static final int pay_type_yl = 3;
    /** 订单支付-现金 */
	public static final int pay_type_xj = 4;


	
	/**
	 * Returns the label for channel codes 0 to 4 and an empty string for any other code. Method
	 * and channel codes share the values 0 and 1, so the caller must know which kind of code it
	 * holds.
	 */
	public static String getPayTypeStr(int payType){
		String typeStr ="";
		switch (payType) {
		case pay_type_wx:
			typeStr = "微信";
			break;
		case pay_type_zfb:
			typeStr = "支付宝";
			break;
		case pay_type_qb:
			typeStr = "钱包";
			break;
		case pay_type_yl:
			typeStr = "银联";
			break;
		case pay_type_xj:
			typeStr = "现金";
			break;
		default:
			break;
		}
		return typeStr;
	}
	
}
