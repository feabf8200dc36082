/*
 * Routes a payment by pay type: only the Alipay type starts a flow, through PayZFB, and every
 * other type does nothing.
 */
package com.evnetor.pay;

import android.app.Activity;
import android.content.Context;

/**
 * 支付，充值的统一入口
 */
public class PayMoney {
	private Activity mContext;

	public PayMoney(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		mContext = (Activity) context;
	}
	
	public void pay(String ids,int pay_type) {
		switch (pay_type) {
		case PayType.pay_type_wx:

			break;
		case PayType.pay_type_zfb:
			PayZFB pay = new PayZFB(mContext);
			pay.pay(ids);
			break;
		default:
			break;
		}
	}
	
	
	public void recharge(float money) {
		
	}
}
