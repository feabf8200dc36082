/*
 * Collects the return shipment details for a refund (carrier, tracking number and phone) and sends
 * them with the refund id read from the intent. onCreate reads the intent before initViews binds
 * the inputs and creates the RefundHttp that toApply uses, so toApply can only work after
 * onCreate. toApply takes a View, the form of a layout click handler.
 */
package com.evnetor.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.http.RefundHttp;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.userope.User;

public class ExpressInputActivity extends BaseActivity {
	private EditText et_express_company;
	private EditText et_express_no;
	private EditText et_phone;
	private String expressCompany;
	private String expressNo;
	private String expressPhone;
	private RefundHttp http;
	private int refundId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filling_logistics_info);
		getIntents();
		initViews();
	}

	void getIntents() {
		 // refund_id defaults to -1 when the extra is missing, and that value is then sent as is.
		 refundId = getIntent().getIntExtra("refund_id", -1);
	}

	public void toApply(View view) {
		expressCompany = et_express_company.getText().toString();
		expressNo = et_express_no.getText().toString();
		expressPhone = et_phone.getText().toString();
		// The checks run in order and stop at the first empty field, each with its own toast; the
		// phone length is tested only once all three fields are filled.
		if (UtilTool.isNull(expressCompany)) {
			MToast.show(mContext, "请填写快递公司");
		} else if (UtilTool.isNull(expressNo)) {
			MToast.show(mContext, "请填写快递编号");
		} else if (UtilTool.isNull(expressPhone)) {
			MToast.show(mContext, "请填写手机号");
		} else {
			// Only the length is checked: "1380013800" (10 characters) is rejected, while any 11
			// characters pass.
			if (expressPhone.length()!=11) {
				MToast.show(mContext, "手机号位数不对！");
				return;
			}
			http.setExpressCode(User.getUserId(), refundId, expressCompany, expressNo, expressPhone, new MResultListener<MResult>() {

				@Override
				public void onResult(MResult result) {
					// Whatever the server answers, its message is shown as a toast and the screen
					// stays open.
					MToast.show(mContext,result.getMsg());
				}
			});
		}
	}

	void initViews() {
		et_express_company = (EditText) findViewById(R.id.et_express_company);
		et_express_no = (EditText) findViewById(R.id.et_express_no);
		et_phone = (EditText) findViewById(R.id.et_phone);
		http=new RefundHttp(mContext);
	}

}
