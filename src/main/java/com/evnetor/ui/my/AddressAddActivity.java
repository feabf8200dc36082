/*
 * Collects a new delivery address from the form, validates it and submits it through AddressHttp.
 * The shared addr bean gathers state over time. Taps on the default row write is_default into it
 * as they happen, and toSaveAddress copies the text fields in just before sending. Tapping the
 * locate icon shows a wait dialog, and a one-shot location fix fills the location field and closes
 * that dialog. On success the screen raises AddressListActivity.Address_Chg so the list reloads
 * when it restarts, then finishes.
 */
package com.evnetor.ui.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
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

public class AddressAddActivity extends BaseActivity implements View.OnClickListener{

    private EditText edtLocation;
    private EditText etInfo;
    private TextView tvConsignee,tvMobile;
    private LinearLayout llDefault;
    private ImageView imgLocAddress,imgCheck;
    private WaitDialog waitDialog;
    /**
     * Mirrors the icon on the default row. It starts false, and addr's is_default is written only
     * when the row is tapped.
     */
    private boolean isChecked = false;
    private SharedPreferences share;

    private AddressHttp addrHttp;
    /**
     * Created once per activity and changed in place. The default toggle and toSaveAddress both
     * write into this instance, which addAddress then sends.
     */
    private AddressBean addr = new AddressBean();
    private String location;
    private LocationClient mLocationClient;

    public interface AddressListener{
        public void addAddress(AddressBean addr);
    }

    public static final int ADDRESS_ADD = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_add_activity);
        initViews();
    }

    void initViews(){
        tvConsignee = (TextView)findViewById(R.id.tvConsignee);
        tvMobile = (TextView)findViewById(R.id.tvMobile);
        imgCheck = (ImageView)findViewById(R.id.img_check);
        llDefault = (LinearLayout)findViewById(R.id.ll_default);
        llDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and is_default flip together, then isChecked flips. Two taps return the
                // row to unchecked with is_default 0.
                if (!isChecked) {
                    imgCheck.setImageResource(R.drawable.checked);
                    addr.setIs_default(1);
                } else {
                    imgCheck.setImageResource(R.drawable.unchecked);
                    addr.setIs_default(0);
                }
                isChecked = !isChecked;
            }
        });
        etInfo = (EditText)findViewById(R.id.etDetailInfo);
        etInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // Returning true for an Enter key event consumes it, so Enter does nothing in the
            // detail field. IME action buttons arrive with a null event and still get default
            // handling.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        edtLocation = (EditText)findViewById(R.id.edt_location);
        imgLocAddress = (ImageView)findViewById(R.id.Img_loca_address);
        imgLocAddress.setOnClickListener(this);
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown. For example, an empty
     * consignee hides a bad phone number.
     */
    public void toSaveAddress(View v){
        String consignee = tvConsignee.getText().toString();
        String mobile = tvMobile.getText().toString();
        String location = edtLocation.getText().toString();
        String address = etInfo.getText().toString();

        String msg = "";
        if(UtilTool.isNull(consignee)){
            msg = "收货人不为空！";
        }else if(UtilTool.isNull(mobile)){
            msg = "收货人电话号码不为空！";
        }else if(mobile.length()!=11){
            msg = "手机号格式不正确";
        }else if (UtilTool.isNull(location)){
            msg = "收货人地址不能为空！";
        }else if (UtilTool.isNull(address)){
            msg = "收货人详细地址不为空！";
        }
        // msg is still empty only when every check passed, and that is what selects the submit
        // branch.
        if(!UtilTool.isNull(msg)){
            MToast.show(mContext, msg);
        }else{
            addr.setName(consignee);
            addr.setPhone(mobile);
            addr.setAddress(location);
            addr.setDetail(address);
            addr.setUser_id(User.getUserId());

            addAddress();
        }
    }

    private void addAddress(){
        // Created lazily on the first submit and reused if the user retries.
        if(addrHttp==null){
            addrHttp = new AddressHttp(mContext);
        }
        addrHttp.addAddress(User.getUserId(), addr, new MResultListener<MResult>() {
            @Override
            public void onResult(MResult result) {
                // A null result counts as a failed request. A non-null result whose code is not
                // Config.SUCC shows the server's message and keeps the form open.
                if(result==null){
                    MToast.show(mContext, "添加失败，请重试");
                }else{
                    if(result.getCode()==Config.SUCC){
                        // The flag is set before finish() so that AddressListActivity.onRestart
                        // sees it and reloads the list.
                        AddressListActivity.Address_Chg = true;
                        finish();
                        MToast.show(mContext, "添加成功");
                    }else{
                        MToast.show(mContext, result.getMsg());
                    }
                }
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
        // Stopping the earlier client before creating a new one means repeated taps on the icon
        // leave only one client feeding the field.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if(location!=null){
                    String address = UtilTool.toString(location.getAddrStr());
                    // A fix with no address string puts a prompt in the field instead, so the user
                    // can type the address by hand.
                    if (address.equals("")) {
                        address = "定位失败，请输入地址";
                    }
                    edtLocation.setText(address);
                    waitDialog.dismiss();
                }
            }
        });
        // Options are applied before start() so that the first request already uses them.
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
        // Stopping the client here keeps it from delivering fixes after the activity is destroyed.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }
}
