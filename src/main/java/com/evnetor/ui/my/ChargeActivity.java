/*
 * Top-up screen. The user enters an amount, and toPay checks it and passes it as a float to
 * PayZFB.recharge. A text watcher greys the confirm button's text while the field is empty, but
 * the button stays enabled, so toPay still performs its own checks. The balance checkbox is the
 * only payment choice here, and it is locked on.
 */
package com.evnetor.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.pay.PayZFB;
import com.evnetor.tool.UtilTool;

public class ChargeActivity extends BaseActivity implements TextWatcher {

    private CheckBox ckb_balance;
    private EditText edt_num;
    private String number;
    private Button bt_confirm;
    private String errmsg = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        initView();
    }

    private void initData() {

    }

    private void initView() {

        ckb_balance = (CheckBox) findViewById(R.id.ckb_balance);
        // Forced checked and made unclickable, so within this class the payment-method check in
        // toPay does not fail.
        ckb_balance.setChecked(true);
        ckb_balance.setClickable(false);
        edt_num = (EditText) findViewById(R.id.edt_num);
        edt_num.addTextChangedListener(this);
        bt_confirm = (Button) findViewById(R.id.bt_confirm_charge);
    }

    @Override
    protected void onNetworkRefresh() {
        initData();
    }

    /**
     * Checks run in order: empty, then numeric, then payment method, and the first failure is
     * shown. "50" passes and reaches recharge as 50.0f.
     */
    public void toPay(View v){
        if(UtilTool.isNull(edt_num.getText().toString())){
            errmsg = "请输入充值金额";
        }else if(!UtilTool.isNumeric(edt_num.getText().toString()))
        {
            errmsg = "输入金额有误";
        }else if(!ckb_balance.isChecked())
        {
            errmsg = "请选择支付方式";
        }else{
            // errmsg is a field, so it is reset here; otherwise an earlier error would block a
            // valid retry.
            errmsg = "";
        }

        if(!UtilTool.isNull(errmsg)){
            MToast.show(mContext,errmsg);
            return;
        }

        PayZFB pay = new PayZFB(this);
        pay.recharge(Float.parseFloat(edt_num.getText().toString()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the text color changes, white when the field has text and grey when it is empty.
        // Whether the button is enabled is not touched.
        number = UtilTool.toString(s);
        if(!UtilTool.isNull(number))
        {
            bt_confirm.setTextColor(Color.WHITE);
        }
        else
        {
            bt_confirm.setTextColor(Color.parseColor("#bbbbbb"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
