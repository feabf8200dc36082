/*
 * Edits an existing delivery address that arrives as an AddressBean in the launching intent under
 * "address". The form is prefilled from that bean. Default-row taps and the final save write back
 * into the same bean, which is then sent with AddressHttp.uptAddress. Validation, the locate icon
 * with its wait dialog and one-shot fix, and the success path work the same way as when adding an
 * address. On success it sets AddressListActivity.Address_Chg so the list reloads, then finishes.
 */
package com.evnetor.ui.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evnetor.bean.AddressBean;
import com.evnetor.config.Config;
import com.evnetor.dialog.WaitDialog;
import com.evnetor.http.AddressHttp;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.userope.User;

public class AddressEditActivity extends BaseActivity implements View.OnClickListener{

    private EditText edtLocation;
    private EditText etInfo;
    private TextView tvConsignee, tvMobile;
    private ImageView imgLocAddress, imgSetDefault;
    private LinearLayout llDefault;
    /**
     * Null until getBundleInfo runs. After that it is the bean passed in by the list screen, and
     * edits are written into it before it is sent.
     */
    private AddressBean addr;
    private boolean isChecked = false;
    private WaitDialog waitDialog;
    private String location;
    private LocationClient mLocationClient;
    private SharedPreferences share;

    private AddressHttp addrHttp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_edit_activity);
        initViews();
        // initViews must run first, because getBundleInfo writes into the views it looks up.
        getBundleInfo();
    }

    void initViews() {
        tvConsignee = (TextView) findViewById(R.id.tvConsignee);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        imgSetDefault = (ImageView) findViewById(R.id.img_setdefault);
        etInfo = (EditText) findViewById(R.id.etDetailInfo);
        llDefault = (LinearLayout) findViewById(R.id.ll_default);
        edtLocation = (EditText) findViewById(R.id.edt_location);
        imgLocAddress = (ImageView) findViewById(R.id.Img_loca_address);
        imgLocAddress.setOnClickListener(this);
    }

    /**
     * The same ordered checks as when adding: only the first failure is reported, and the phone
     * check looks at length alone (exactly 11 characters).
     */
    public void toEditAddress(View v) {
        String consignee = tvConsignee.getText().toString();
        String mobile = tvMobile.getText().toString();
        String location = edtLocation.getText().toString();
        String address = etInfo.getText().toString();

        String msg = "";
        if (UtilTool.isNull(consignee)) {
            msg = "收货人不为空！";
        } else if (UtilTool.isNull(mobile)) {
            msg = "收货人电话号码不为空！";
        } else if (mobile.length() != 11) {
            msg = "手机号格式不正确";
        } else if (UtilTool.isNull(location)) {
            msg = "收货人地址不能为空！";
        } else if (UtilTool.isNull(address)) {
            msg = "收货人详细地址不为空！";
        }
        if (!UtilTool.isNull(msg)) {
            MToast.show(mContext, msg);
        } else {
            addr.setName(consignee);
            addr.setPhone(mobile);
            addr.setAddress(location);
            addr.setDetail(address);
            // The user id is stored on the bean and is also passed separately to uptAddress.
            addr.setUser_id(User.getUserId());
            editAddress();
        }
    }

    private void editAddress(){
        // Created lazily on the first save and reused for retries.
        if(addrHttp==null){
            addrHttp = new AddressHttp(mContext);
        }
        addrHttp.uptAddress(User.getUserId(), addr, new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                // A null result counts as a failed request. Any other code than Config.SUCC shows
                // the server's message and leaves the form open.
                if(result==null){
                    MToast.show(mContext, "编辑失败，请重试！");
                }else{
                    if(result.getCode()==Config.SUCC) {
                        // The flag is raised before finish() so the list screen reloads in
                        // onRestart.
                        AddressListActivity.Address_Chg = true;
                        finish();
                        MToast.show(mContext, "编辑成功！");
                    }else{
                        MToast.show(mContext, result.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Reads the bean from the extras and copies its fields into the form. Only is_default == 1
     * shows as checked; any other value shows unchecked.
     */
    void getBundleInfo(){
        addr = (AddressBean)getIntent().getExtras().get("address");
        String consignee = addr.getName();
        String mobile = addr.getPhone();
        String address = addr.getAddress();
        String detail = addr.getDetail();
        int setDefault = addr.getIs_default();
        tvConsignee.setText(consignee);
        tvMobile.setText(mobile);
        edtLocation.setText(address);
        etInfo.setText(detail);
        if(setDefault==1) {
            imgSetDefault.setImageResource(R.drawable.checked);
            isChecked = true;
        }else{
            imgSetDefault.setImageResource(R.drawable.unchecked);
            isChecked = false;
        }
        // The listener is attached only after isChecked matches the stored value, so the first tap
        // flips the real state. For example, a default address becomes is_default 0 on one tap.
        llDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChecked) {
                    imgSetDefault.setImageResource(R.drawable.checked);
                    addr.setIs_default(1);
                } else {
                    imgSetDefault.setImageResource(R.drawable.unchecked);
                    addr.setIs_default(0);
                }
                isChecked = !isChecked;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == imgLocAddress) {
            waitDialog = new WaitDialog(mContext, R.style.confirmDialog);
            waitDialog.setTitle("重新定位中...");
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
            // setAddress does not read its sp argument.
            setAddress(share, mContext);
        }
    }
    /**
     * 定位当前位置并填入收货地址
     *
     * @param sp    share对象
     * @param mContext
     */
    public void setAddress(final SharedPreferences sp, Context mContext) {
        // Stopping any earlier client before creating a new one keeps repeated taps from leaving
        // several clients writing into the field.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if(location!=null){
                    String address = UtilTool.toString(location.getAddrStr());
                    // An empty address string is replaced by a prompt so the user knows to type
                    // the address.
                    if (address.equals("")) {
                        address = "定位失败，请输入地址";
                    }
                    edtLocation.setText(address);
                    waitDialog.dismiss();
                }
            }
        });
        // Options must be set before start() so the first request uses them.
        InitLocation();
        mLocationClient.start();
    }

    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
        // Interval in milliseconds: 0 asks for one fix only, so a later fix can't overwrite what
        // the user typed.
        option.setScanSpan(0);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setAddrType("all");// 可选，设置是否需要地址信息，默认不需要
        option.setProdName("tztv");
        option.disableCache(true);// 可选，默认false,禁止启用缓存定位
        option.setPriority(1);
        mLocationClient.setLocOption(option);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates once the activity is destroyed.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }
}
