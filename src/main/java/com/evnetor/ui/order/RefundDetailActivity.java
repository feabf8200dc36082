/*
 * Shows one refund fetched by id and offers the actions on it: cancel, contact service, enter
 * shipping details and modify. The id comes from the refund_id extra. initData loads the refund
 * through RefundHttp, fills the text views, keeps the bean for modification and reveals the panel
 * for its state. Cancelling goes through RefundPresenter, which reports to cancelSucc or
 * cancelFail. A modification sent from RefundActivity returns RESULT_OK, and onActivityResult then
 * loads the refund again.
 */
package com.evnetor.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.bean.RefundBean;
import com.evnetor.dialog.ServiceDialog;
import com.evnetor.http.RefundHttp;
import com.evnetor.presenter.RefundPresenter;
import com.evnetor.ui.IRefundView;
import com.evnetor.ui.userope.User;
import com.evnetor.view.DialogConfirm;

import java.util.List;

/**
 * 退款详情
 */
public class RefundDetailActivity extends BaseActivity implements IRefundView{

    private TextView tvRefundType;
    private TextView tvRefundReason;
    private TextView tvRefundRemark;
    private TextView tvRefundTime;
    private TextView tvRefundId;
    private TextView tvRefundAmount;
    private TextView tvBrandName;
    private TextView tvMerchantAccept;
    private TextView tvMerchantReject;
    private TextView tvBeingDeal;
    private LinearLayout llRefundState;
    /**
     * Taken from the refund_id extra, or -1 when it is absent; every fetch, cancel and
     * express-input launch uses it.
     */
    private int refundId;
    private RefundPresenter presenter;
    private RefundHttp http;
    /**
     * Replaced on each successful fetch, including the reload after a modification.
     */
    private RefundBean refundBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payapply_withdraw_activity);
        getIntents();
        initViews();
        initData();
    }

    void getIntents(){
    	refundId = getIntent().getIntExtra("refund_id", -1);
    }

    void initViews() {
        tvMerchantAccept = (TextView) findViewById(R.id.tv_merchant_accept);
        tvMerchantReject = (TextView) findViewById(R.id.tv_merchant_reject);
        tvBeingDeal = (TextView) findViewById(R.id.tv_being_deal);
        tvRefundType = (TextView) findViewById(R.id.tv_refundType);
        tvRefundReason = (TextView) findViewById(R.id.tv_refundReason);
        tvRefundId = (TextView) findViewById(R.id.tv_refundId);
        tvRefundRemark = (TextView) findViewById(R.id.tv_refundRemark);
        tvRefundAmount = (TextView) findViewById(R.id.tv_refundAmount);
        tvRefundTime = (TextView) findViewById(R.id.tv_refundTime);
        tvBrandName = (TextView) findViewById(R.id.tv_brandName);
        // Fixed help text for the merchant's three possible outcomes, each a dark lead-in followed
        // by grey detail; the 7 in the last one is shown in red.
        tvMerchantAccept.setText(Html.fromHtml("<font color=" + "\"#333333\">" + "如果商家同意：" + "</font>"
        		+"<font color=" + "\"#999999\">" + "申请达成并需要您退货给商家" + "</font>"
        		));
        tvMerchantReject.setText(Html.fromHtml("<font color=" + "\"#333333\">" + "如果商家拒绝：" + "</font>"
        		+"<font color=" + "\"#999999\">" + "将需要您修改退货申请" + "</font>"
        		));
        tvBeingDeal.setText(Html.fromHtml("<font color=" + "\"#333333\">" + "如果商家未处理：" + "</font>"
        		+"<font color=" + "\"#999999\">" + "超过" + "</font>"
        		+"<font color=" + "\"#d94545\">" + "7" + "</font>"
        		+"<font color=" + "\"#999999\">" + "天" + "</font>"
                +"申请达成需要您退货" + "</font>"
        		));
    }

    void initData() {
    	// Both are recreated on every call, including the reload from onActivityResult; the
    	// presenter serves cancelling and the client serves the fetch.
    	presenter = new RefundPresenter(mContext, this);
    	http = new RefundHttp(mContext);
    	http.getRefundInfo(User.getUserId(), refundId, new MResultListener<RefundBean>() {
			@Override
			public void onResult(RefundBean refund) {
				// A null answer leaves the screen and refundBean as they were.
				if(refund!=null){
					refundBean = refund;
					tvBrandName.setText(refund.getBrand_name());
					tvRefundType.setText(refund.getRefund_type());
					tvRefundReason.setText(refund.getRefund_reason());
					tvRefundRemark.setText(refund.getRefund_remark());
					tvRefundTime.setText(refund.getRefund_time());
					// Numbers are joined with an empty string so that setText gets text rather
					// than an int, which Android would read as a resource id.
					tvRefundId.setText(refund.getId()+"");
					tvRefundAmount.setText(refund.getRefund_price()+"");
                    int state = refund.getGoods_state();
                    OrderType.getRefundDesc(state);
                    // The goods state picks which status panel is made visible.
                    display(state);
				}
			}
		});
    }

    /**
     * Hands the refund id to ExpressInputActivity, while this screen stays beneath it.
     */
    public void toConfirm(View view) {
    	Intent i = new Intent();
    	i.putExtra("refund_id", refundId);
    	i.setClass(mContext, ExpressInputActivity.class);
    	startActivity(i);
    }

    /**
     * States 1 to 4 each make one of four panels visible by id; any other value shows none.
     */
    public void display(int state){
        switch(state){
            case 1:
                llRefundState = (LinearLayout) findViewById(R.id.refund_state1);
                llRefundState.setVisibility(View.VISIBLE);
                break;
            case 2:
                llRefundState = (LinearLayout) findViewById(R.id.refund_state2);
                llRefundState.setVisibility(View.VISIBLE);
                break;
            case 3:
                llRefundState = (LinearLayout) findViewById(R.id.refund_state3);
                llRefundState.setVisibility(View.VISIBLE);
                break;
            case 4:
                llRefundState = (LinearLayout) findViewById(R.id.refund_state4);
                llRefundState.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    void cancelApplication() {
		presenter.cancelRefund(refundId,User.getUserId());
    }

    public void cancelRefund(View view) {
	    // The cancel is sent only when the user confirms, and its answer comes back to cancelSucc
	    // or cancelFail.
	    DialogConfirm dialog = new DialogConfirm(mContext);
	    dialog.setTitle("确定撤销申请");
	    dialog.setListener(new DialogConfirm.ConfirmDialogListener() {
	        @Override
	        public void operate() {
	            cancelApplication();
	        }
	    });
	    dialog.show();
    }

    public void toService(View view) {
        ServiceDialog serviceDialog = new ServiceDialog(mContext);
        serviceDialog.show();
    }
    
    /**
     * Passes the loaded bean to RefundActivity for editing. It is null until the fetch returns,
     * and RefundActivity then has neither extra. A sent modification reloads the refund here.
     */
    public void toModifyRefund(View view){
    	Intent i = new Intent();
    	i.putExtra("refundBean", refundBean);
    	i.setClass(mContext, RefundActivity.class);
    	// onActivityResult matches request code 1 to trigger the reload.
    	startActivityForResult(i, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a sent modification, which returns RESULT_OK from uptSucc, triggers the refetch;
        // backing out of the form does not.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            initData();
        }
    }
    
	@Override
	public void setData(List<RefundBean> list) {
	}

	@Override
	public void cancelSucc() {
		MToast.show(mContext,"取消退款成功！");
		// Closes the detail after a successful cancel and returns to the screen below.
		finish();
	}

	@Override
	public void cancelFail(String msg) {
		MToast.show(mContext,"取消退款失败！");
	}
}
