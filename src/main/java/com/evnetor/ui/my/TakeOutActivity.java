/*
 * Withdrawal screen: it loads the wallet balance, then asks whether a withdrawal is already
 * pending, and only then can a request be sent. The order is getWalletInfo, then setWalletInfo,
 * which calls hasWalletOut on the presenter, whose callback sets canTakeOut. Two text watchers
 * keep the latest amount and account text. Together with canTakeOut, they decide whether the
 * confirm button is drawn blue or grey. The amount field is capped at the balance, and toConfirm
 * sends walletOut only while canTakeOut is true.
 */
package com.evnetor.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.bean.WalletInfo;
import com.evnetor.presenter.WalletOutPresenter;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IWalletOutView;
import com.evnetor.ui.userope.User;

public class TakeOutActivity extends BaseActivity implements TextWatcher, IWalletOutView {

    private Button bt_confirm;
    private TextView txt_balance;
    private EditText et_money;
    private EditText edt_num;

    private WalletOutPresenter walletPresenter;

    /**
     * Latest account and amount text. Both watchers read both fields, so the button style reflects
     * whichever field changed last.
     */
    private String number = "";
    private String money = "";

    /**
     * Stays 0 until setWalletInfo runs, so any positive amount typed before then is capped to
     * "0.0".
     */
    private float balance;

    /**
     * False until the hasWalletOut callback reports true. Until then the button stays grey and
     * toConfirm sends nothing.
     */
    private boolean canTakeOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_out_activity);

        initNetwork();
        initView();
        initData();
    }

    private void initData() {
        walletPresenter = new WalletOutPresenter(mContext, this);
        walletPresenter.getWalletInfo(User.getUserId(), User.getToken());
    }

    private void initView() {

        txt_balance = (TextView) findViewById(R.id.txt_balance);
        et_money = (EditText) findViewById(R.id.et_money);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Stored before the style check so that the edt_num watcher sees the current
                // amount too.
                money = UtilTool.toString(s);

                if (!UtilTool.isNull(number) && !UtilTool.isNull(money) && canTakeOut) {
                    bt_confirm.setBackgroundResource(R.xml.round_bg_charge_blue);
                    bt_confirm.setTextColor(Color.WHITE);
                } else {
                    bt_confirm.setBackgroundResource(R.xml.round_bg_charge_grey);
                    bt_confirm.setTextColor(Color.parseColor("#bbbbbb"));
                }
                // An empty amount uses the small text size and skips the balance cap.
                if (UtilTool.isNull(money)) {
                    et_money.setTextSize(20);
                    return;
                }

                // An amount above the balance is replaced with the balance. For example, 250 with
                // a balance of 200.0 becomes "200.0". setText re-enters this watcher, which then
                // finds the value within range. Text that is no number, such as a lone ".", counts
                // as 0.
                if (UtilTool.toFloat(money) > balance) {
                    et_money.setText(balance + "");
                }
                et_money.setTextSize(40);


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edt_num = (EditText) findViewById(R.id.edt_num);
        // The activity itself watches the account field, through its own onTextChanged below.
        edt_num.addTextChangedListener(this);
        bt_confirm = (Button) findViewById(R.id.bt_confirm_charge);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        number = UtilTool.toString(s);

        // Grey unless account, amount and permission are all present. This is the same rule as the
        // amount watcher, written inverted.
        if (UtilTool.isNull(number) || UtilTool.isNull(money) || !canTakeOut) {
            bt_confirm.setBackgroundResource(R.xml.round_bg_charge_grey);
            bt_confirm.setTextColor(Color.parseColor("#bbbbbb"));
            return;
        }
        bt_confirm.setBackgroundResource(R.xml.round_bg_charge_blue);
        bt_confirm.setTextColor(Color.WHITE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    /**
     * Checks the amount first and then the account, showing one toast for the first empty field.
     * When canTakeOut is false, nothing is sent and no message is shown.
     */
    public void toConfirm(View view) {

        if (UtilTool.isNull(et_money.getText().toString())) {
            MToast.show(mContext, "请输入金额");
            return;
        }
        if (UtilTool.isNull(edt_num.getText().toString())) {
            MToast.show(mContext, "请输入账号");
            return;
        }
        if (canTakeOut) {
            walletPresenter.walletOut(User.getUserId(), UtilTool.toFloat(et_money.getText().toString()), edt_num.getText().toString(), User.getToken());
        }
    }


    /**
     * Fills in the whole balance. The setText call runs the amount watcher, so the money field and
     * the button style update as well.
     */
    public void takeAll(View view) {
        et_money.setText(balance + "");
    }


    @Override
    protected void onNetworkRefresh() {
        initData();
    }

    @Override
    public void setWalletInfo(WalletInfo walletInfo) {

        // loadEnd is told about a failure before the null check returns, so the screen's load
        // state ends either way.
        loadEnd(walletInfo, walletInfo == null);

        if (walletInfo == null) {
            MToast.show(mContext, "获取余额失败");
            return;
        }

        balance = walletInfo.getBalance();
        txt_balance.setText("￥" + balance + "元");
        // The pending-withdrawal check is chained here, so canTakeOut is only decided once the
        // balance has loaded.
        walletPresenter.hasWalletOut(User.getUserId(), User.getToken());
    }

    @Override
    public void hasWalletOut(boolean takeOutAllowed) {
        canTakeOut = takeOutAllowed;
        // A pending withdrawal permanently disables the button and replaces its label. A true
        // result only sets the flag, and the style changes on the next edit.
        if (!canTakeOut) {
            bt_confirm.setText("您有一笔提现正在流程中");
            bt_confirm.setEnabled(false);
        }
    }

    @Override
    public void walletOutSucc() {

        MToast.show(mContext, "申请提现成功！");
        // Closes the screen once the request has been accepted.
        this.finish();
    }

    @Override
    public void walletOutFail(String msg) {

        MToast.show(mContext, msg);
    }
}
