/*
 * Screen for editing the user's address. It is pre-filled from the Pref_City preferences, and a
 * one-shot Baidu location lookup can refill it. On submit, UserInfoHttp sends the text to the
 * server. On success the text is saved back to the same preference, and the activity finishes with
 * result code 1 and the text in a "newaddr" extra. The relocate and submit flows share one
 * waitDialog field, and each flow replaces it with a new dialog.
 */
package com.evnetor.ui.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvebex.bean.MResult;
import com.ixvebex.listener.MResultListener;
import com.ixvebex.tool.MToast;
import com.evnetor.BaseActivity;
import com.evnetor.R;
import com.evnetor.config.Config;
import com.evnetor.constant.Preference;
import com.evnetor.dialog.WaitDialog;
import com.evnetor.http.UserInfoHttp;
import com.evnetor.tool.PreferenceTool;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.userope.User;

public class ModifyAddrActivity extends BaseActivity implements View.OnClickListener {
    private TextView txt_modify_cacel, txt_add_modify;
    private EditText edt_location;
    private ImageView Img_loca_address;

    private UserInfoHttp userInfoHttp;
    private WaitDialog waitDialog;
    private SharedPreferences share;
    private String location;
    /**
     * Holds only the latest client, so setAddress and unBindConnection can stop it.
     */
    private LocationClient mLocationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_addr_activity);
        // The last saved address comes from the Pref_City preferences. When none is saved, a
        // prompt string is shown as the field's hint.
        share = getSharedPreferences(Preference.Pref_City, MODE_PRIVATE);
        location = PreferenceTool.getString(share, Preference.City_User_Address, "");

        initView();
    }

    private void initView() {
        Img_loca_address = (ImageView) findViewById(R.id.Img_loca_address);
        Img_loca_address.setOnClickListener(this);
        edt_location = (EditText) findViewById(R.id.edt_location);
        edt_location.setText(location);
        // A hint only shows while the field is empty, which here means nothing was saved before.
        if (location.equals("")) {
            edt_location.setHint("未定位到详细地址,点击左侧图标重新定位");
        }
        txt_modify_cacel = (TextView) findViewById(R.id.txt_modify_cacel);
        txt_modify_cacel.setOnClickListener(this);
        txt_add_modify = (TextView) findViewById(R.id.txt_add_modify);
        txt_add_modify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_modify_cacel:
                this.finish();
                break;
            case R.id.txt_add_modify:
                // The submitted text goes through UtilTool.toString first and is sent without any
                // further check.
                uptAddress(UtilTool.toString(edt_location.getText().toString()));
                break;
            case R.id.Img_loca_address:
                // The dialog must be created before setAddress, because the location listener
                // dismisses this field when a fix arrives.
                waitDialog = new WaitDialog(mContext, R.style.confirmDialog);
                waitDialog.setTitle("重新定位中...");
                waitDialog.setCanceledOnTouchOutside(false);
                waitDialog.show();
                setAddress(share, mContext);
                break;
            default:
                break;
        }

    }

    /**
     * Every call stops the previous client, then creates a new client and a new listener.
     */
    public void setAddress(final SharedPreferences sp, final Context context) {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location is ignored, so the field and the wait dialog stay as they are.
                if (location != null) {
                    String address = UtilTool.toString(location.getAddrStr());
                    // An empty address string is replaced by a prompt written into the field
                    // itself, so that text would be submitted unless the user edits it.
                    if(address.equals(""))
                    {
                        address="定位失败，请输入地址";
                    }
                    edt_location.setText(address);
                    waitDialog.dismiss();
                }
            }
        });
        // The options are applied before start so that the first request already uses them.
        this.InitLocation();
        mLocationClient.start();

    }

    public void unBindConnection() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * bd09ll selects Baidu's latitude and longitude coordinates. A scan span of 0 asks for one fix
     * only, so a later fix can't overwrite what the user typed. addrType "all" asks for the address
     * text that getAddrStr returns. disableCache asks for a fresh fix.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setAddrType("all");
        option.setProdName("klxc");
        option.disableCache(true);
        option.setPriority(1);
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onDestroy() {
        // Stops the client so it does not keep reporting into a destroyed screen.
        super.onDestroy();
        unBindConnection();
    }

    /**
     * Reuses one UserInfoHttp per activity, created on the first submit. The user id comes from
     * the static User.
     */
    private void uptAddress(final String newAddr) {
        if (userInfoHttp == null) {
            userInfoHttp = new UserInfoHttp(mContext);
        }
        waitDialog = new WaitDialog(this, R.style.confirmDialog);
        waitDialog.setTitle("更新中...");
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
        userInfoHttp.uptAddress(User.getUserId(), newAddr, new MResultListener<MResult>() {

                    @Override
                    public void onResult(MResult result) {
                        // A null result is treated as a failure, and the screen stays open so the
                        // user can retry.
                        if (result == null) {
                            MToast.show(mContext, "地址更新失败");
                            waitDialog.dismiss();
                        } else {
                            if (result.getCode() == Config.SUCC) {
                                MToast.show(mContext, "地址更新成功");

                                // The preference is updated only after the server confirms, so the
                                // next time this screen opens it shows the accepted address.
                                PreferenceTool.putString(share, Preference.City_User_Address,
                                        newAddr);
                                Intent i = new Intent();
                                i.putExtra("newaddr", newAddr);
                                // Result code 1 with the new text lets the caller show the address
                                // without reading preferences again.
                                ModifyAddrActivity.this.setResult(1, i);
                                ModifyAddrActivity.this.finish();
                            } else {
                                MToast.show(mContext, "地址更新失败");
                            }
                            // Runs for both success and server failure. On success this happens
                            // after finish has been called.
                            waitDialog.dismiss();
                        }

                    }
                }
        );
    }
}
