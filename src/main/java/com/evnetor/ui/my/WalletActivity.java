/*
 * Wallet summary screen that shows the balance and opens the charge, record and withdrawal
 * screens. The balance comes from WalletPresenter, requested on create, on a network retry, and
 * again on every restart. Returning from any of those screens therefore shows a fresh figure. The
 * study-time callbacks fill three hour labels and keep the remaining hours, and a successful
 * return of time reloads the balance.
 */
package com.evnetor.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.bean.StuTimeInfo;
import com.evnetor.bean.WalletInfo;
import com.evnetor.presenter.WalletPresenter;
import com.evnetor.ui.IStuTimeView;
import com.evnetor.ui.IWalletView;
import com.evnetor.ui.userope.User;
import com.evnetor.view.DialogConfirm;

public class WalletActivity extends BaseActivity implements IStuTimeView, IWalletView, View.OnClickListener {

    private TextView txt_balance;

    private LinearLayout ll_take_out;
    private LinearLayout ll_info;
    private Button bt_charge;

    private TextView tv_stu_time_has;
    private TextView tv_stu_time_use;
    private TextView tv_stu_time_last;
    private WalletPresenter waPresenter;
    private DialogConfirm dialogConfirm;
    /**
     * Remaining hours from the last setStuTimeInfo call.
     */
    private int time_last;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity);
        waPresenter = new WalletPresenter(mContext, this);
        initNetwork();
        initView();
        initData();
    }

    private void initData() {
        waPresenter.getWalletInfo(User.getUserId(), User.getToken());
    }

    private void initView() {

        txt_balance = (TextView) findViewById(R.id.txt_balance);

        ll_take_out = (LinearLayout) findViewById(R.id.ll_take_out);
        ll_take_out.setOnClickListener(this);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        ll_info.setOnClickListener(this);
        bt_charge = (Button) findViewById(R.id.bt_charge);
        bt_charge.setOnClickListener(this);

    }

    @Override
    protected void onNetworkRefresh() {
        initData();
    }


    @Override
    public void onClick(View v) {

        // Each entry opens its own screen. Results are not read, since onRestart reloads the
        // balance instead.
        switch (v.getId()) {

            case R.id.bt_charge:
                startActivity(new Intent(this, ChargeActivity.class));
                break;
            case R.id.ll_info:
                startActivity(new Intent(this, WalletInfoActivity.class));
                break;
            case R.id.ll_take_out:
                startActivity(new Intent(this, TakeOutActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back from a screen started above, so a charge or withdrawal
        // made there is shown.
        initData();
    }

    @Override
    public void setStuTimeInfo(StuTimeInfo info) {

        // loadEnd gets the null case before the early return, so a failed load also ends the
        // loading state.
        loadEnd(info, info == null);
        if (info == null) {
            return;
        }

        time_last = info.getHours_has();
        // Total, used and remaining hours are each shown with an "h" suffix.
        tv_stu_time_has.setText(info.getHours_total() + "h");
        tv_stu_time_use.setText(info.getHours_sale() + "h");
        tv_stu_time_last.setText(time_last + "h");
    }

    @Override
    public void buyTimeSucc() {

    }

    @Override
    public void buyTimeFail(String msg) {

    }

    @Override
    public void setWalletInfo(WalletInfo info) {

        loadEnd(info, info == null);
        if (info == null) {
            return;
        }

        // Shows the raw number with no currency formatting, unlike the withdrawal screen.
        txt_balance.setText(info.getBalance() + "");
    }

    @Override
    public void returnTimeSucc() {
        // After a successful return, the confirmation dialog closes and the balance is reloaded.
        dialogConfirm.dismiss();
        MToast.show(mContext, "退订成功");
        initData();
    }

    @Override
    public void returnTimeFail(String msg) {
        MToast.show(mContext, msg);
    }


}
