/*
 * Runs Alipay order payments and wallet top-ups. pay or recharge first fetches signed order data
 * from the server. The private pay then appends the URL-encoded signature and sign type and runs
 * the blocking Alipay PayTask on a new thread. The result string returns through mHandler on the
 * thread that built this object. The handler uses the message code to report the result, along
 * with pid, to the matching server endpoint, then shows a toast and closes the activity. pid holds
 * the id of the latest payment, so overlapping payments on one instance all report with the last
 * id.
 */
package com.evnetor.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.evnetor.config.Config;
import com.evnetor.http.PayHttp;
import com.evnetor.http.RechargeHttp;
import com.evnetor.tool.Forward;
import com.evnetor.tool.Logs;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.userope.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付中心
 */
public class PayZFB {
	/**
	 * 支付宝订单支付结果的消息标识
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Message codes that carry the SDK result to the pay or recharge reporter; the entry point
	 * chooses one, and it passes unchanged through the worker thread.
	 */
	private static final int SDK_RECHARGE_FLAG = 2;
	private Activity mContext;
	private PayHttp payHttp;
	private RechargeHttp rechargeHttp;
	private int pid;

	public PayZFB(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		mContext = (Activity) context;
		rechargeHttp = new RechargeHttp(context);
	}

	public void pay(String ids) {
		// Created lazily, so setPayResult reports only after pay has run at least once on this
		// instance.
		if (payHttp == null) {
			payHttp = new PayHttp(mContext);
		}
		payHttp.getPayData(ids, User.getUserId(), PayType.pay_type_zfb,
				new MResultListener<PayData>() {

					@Override
					public void onResult(PayData t) {
						pay(t, SDK_PAY_FLAG);
					}

				});

	}

	public void recharge(float money) {
		if (rechargeHttp == null) {
			rechargeHttp = new RechargeHttp(mContext);
		}
		// Sends the current user id and the amount; the callback passes the server's order data
		// into the shared pay step with the recharge code.
		rechargeHttp.getPayData(User.getUserId(), money, new MResultListener<PayData>() {

			@Override
			public void onResult(PayData t) {
				pay(t, SDK_RECHARGE_FLAG);
			}

		});
	}

	/**
	 * 调用支付宝SDK支付，结果按what发送到mHandler
	 */
	private void pay(PayData data, final int what) {
		// A null result from either server call stops here with a network toast, so neither the
		// SDK call nor the result report happens.
		if (data == null) {
			MToast.show(mContext, "请检查网络，稍后在试");
			return;
		}
		pid = data.getPid();
		String orderInfo = data.getOrderInfo();
		String sign = data.getSign();
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Builds orderInfo, then &sign="encoded signature", then &sign_type="RSA". For example,
		// orderInfo a=1 and sign x+y become a=1&sign="x%2By"&sign_type="RSA", because URLEncoder
		// turns + into %2B.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(mContext);
				// PayTask.pay blocks until the payment finishes and returns the raw result string.
				String result = alipay.pay(payInfo, true);

				Logs.w("fffff", "" + result);

				Message msg = new Message();
				msg.what = what;
				msg.obj = result;
				// Hands the result to mHandler so the server report and the UI work run on the
				// handler's thread, not on this worker.
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			
			String result  = UtilTool.toString(msg.obj);
			switch (msg.what) {
			case SDK_PAY_FLAG:
				setPayResult(result);
				break;
			case SDK_RECHARGE_FLAG:				
				setRechargeResult(result);
				break;
			default:
				break;
			}

		};
	};

	private void setPayResult(String payResult) {
		if(payHttp != null){
			// The server decides the outcome: Config.SUCC shows a toast and opens the order list,
			// any other code shows the server's message, and a null reply means the report request
			// failed.
			payHttp.setPayResult(pid, payResult, new MResultListener<MResult>() {
				
				@Override
				public void onResult(MResult t) {
					if(t == null){
						MToast.show(mContext, "支付失败,请重试");
						return;
					}
					if(t.getCode() == Config.SUCC){
						MToast.show(mContext, "支付成功");
						toOrderList();
					}else{
						Toast.makeText(mContext, t.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	
	}
	
	private void setRechargeResult(String payResult) {
		if(rechargeHttp != null){
			rechargeHttp.setPayResult(pid, payResult, new MResultListener<MResult>() {
				
				@Override
				public void onResult(MResult t) {
					if(t == null){
						MToast.show(mContext, "充值失败,请重试");
						return;
					}
					if(t.getCode() == Config.SUCC){
						MToast.show(mContext, "充值成功");
						finishActivity();
					}else{
						Toast.makeText(mContext, t.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	
	}
	
	//跳转到订单列表页面
	private void toOrderList(){
		if(mContext != null){
			mContext.finish();
		}
		// Finishes the current activity and then opens the order list from it; the 2 is passed
		// unchanged to Forward.
		Forward.toOrderList(mContext, 2);
	}
	
	//关闭当前页面
	private void finishActivity(){
		if(mContext != null){
			mContext.finish();
		}
	}
	
	/**
	 * Creates a PayTask only to read the SDK version string and show it in a toast.
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(mContext);
		String version = payTask.getVersion();
		Toast.makeText(mContext, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The only sign type this class ever declares; it is appended after the signature.
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
