/*
 * Fragment for the account page. initView binds the header, order shortcuts and menu rows, and
 * sends every tap through one Click dispatcher to a navigation method. Many destinations first
 * check User.isLogin and send a logged-out user to the login screen. refreshView and displayImg
 * switch the header between its logged-in and logged-out forms using values read from the static
 * User. onActivityResult refreshes the avatar or nickname when the profile screen reports changes.
 */
package com.evnetor.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.BaseFragment;
import com.evnetor.R;
import com.evnetor.dialog.PhoneDialog;
import com.evnetor.presenter.LivePresenter;
import com.evnetor.tool.Forward;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.live.LivingStartActivity;
import com.evnetor.ui.order.RefundListActivity;
import com.evnetor.ui.settings.SettingsActivity;
import com.evnetor.ui.userope.User;
import com.evnetor.view.RoundedImageView;

public class MenuMy extends BaseFragment {
    private View view;
    private LinearLayout ll_my_head, ll_order, ll_customer_service, ll_coupons,
            ll_delivery_address, ll_settings, ll_about, ll_wallet,ll_livings;
    private TextView txt_nickname, txt_account, tv_unlogin;
    private TextView txt_order_1, txt_order_2, txt_order_3, txt_order_4, txt_order_5;
    private ImageView imgFace, imgNoLogin;
    private LivePresenter presenter;
    private ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because initView finds every child through it, so the layout must be
        // inflated before initView runs.
        view = inflater.inflate(R.layout.menu_my, container, false);
        return super.onCreateView(view);
    }

    @Override
    protected void initView() {
        ll_my_head = (LinearLayout) view.findViewById(R.id.ll_my_head);
        ll_my_head.setOnClickListener(new Click());
        txt_nickname = (TextView) view.findViewById(R.id.txt_nickname);
        txt_account = (TextView) view.findViewById(R.id.txt_account);
        // Both avatars are cast to RoundedImageView but stored as plain ImageView, because
        // displayImg only needs the ImageView type.
        imgFace = (RoundedImageView) view.findViewById(R.id.img_face);
        imgNoLogin = (RoundedImageView) view.findViewById(R.id.img_no_login);
        // The placeholder avatar opens login directly, without going through Click.
        imgNoLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Forward.toLogin(mContext);

            }
        });
        tv_unlogin = (TextView) view.findViewById(R.id.tv_unlogin);

        ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
        ll_order.setOnClickListener(new Click());
        txt_order_1 = (TextView) view.findViewById(R.id.txt_order_1);
        txt_order_1.setOnClickListener(new Click());
        txt_order_2 = (TextView) view.findViewById(R.id.txt_order_2);
        txt_order_2.setOnClickListener(new Click());
        txt_order_3 = (TextView) view.findViewById(R.id.txt_order_3);
        txt_order_3.setOnClickListener(new Click());
        txt_order_4 = (TextView) view.findViewById(R.id.txt_order_4);
        txt_order_4.setOnClickListener(new Click());
        txt_order_5 = (TextView) view.findViewById(R.id.txt_order_5);
        txt_order_5.setOnClickListener(new Click());

        ll_customer_service = (LinearLayout) view.findViewById(R.id.ll_customerservice);
        ll_customer_service.setOnClickListener(new Click());
        ll_wallet = (LinearLayout) view.findViewById(R.id.ll_coach);
        ll_wallet.setOnClickListener(new Click());
        ll_coupons = (LinearLayout) view.findViewById(R.id.ll_coupons);
        ll_coupons.setOnClickListener(new Click());
        ll_delivery_address = (LinearLayout) view.findViewById(R.id.ll_delivery_address);
        ll_delivery_address.setOnClickListener(new Click());
        ll_settings = (LinearLayout) view.findViewById(R.id.ll_settings);
        ll_settings.setOnClickListener(new Click());
        ll_livings = (LinearLayout) view.findViewById(R.id.ll_livings);
        ll_livings.setOnClickListener(new Click());
        // The live-streaming row is made visible only for user type 1. In every other case it
        // keeps the visibility set in the layout until refreshView changes it.
        if (User.getUser_type() ==1) {
            ll_livings.setVisibility(View.VISIBLE);
        }
        ll_about = (LinearLayout) view.findViewById(R.id.ll_about);
        ll_about.setOnClickListener(new Click());

    }

    @Override
    protected void initData() {
        displayImg();
        refreshView();
    }

    public void toAbout() {
        Forward.toAbout(mContext);
    }

    public void toLiving() {
        Intent i = new Intent();
        i.setClass(mContext, LivingStartActivity.class);
        startActivity(i);
    }

    private void toUserInfo() {
        if (!User.isLogin()) {
            Forward.toLogin(mContext);
        } else {
            Intent i = new Intent();
            i.setClass(mContext, UserInfoActivity.class);
            // Started from the fragment, so the result returns to this fragment's onActivityResult
            // under REQUEST_MODIFY.
            startActivityForResult(i, REQUEST_MODIFY);
        }
    }

    private void toSettings() {
        Intent i = new Intent();
        i.setClass(mContext, SettingsActivity.class);
        startActivity(i);

    }

    private void toCoupons() {
        if (!User.isLogin()) {
            Forward.toLogin(mContext);
        } else {
            Intent i = new Intent();
            i.setClass(mContext, CouponsActivity.class);
            startActivity(i);
        }

    }

    private void toOrder(int index) {
        // Index 0 comes from the whole-order row and 1 to 4 from the first four status texts. The
        // fifth text opens refunds instead.
        Forward.toOrderList(mContext, index);
    }

    private void toRefund() {
        if (!User.isLogin()) {
            Forward.toLogin(mContext);
        } else {
            Intent i = new Intent();
            i.setClass(mContext, RefundListActivity.class);
            // The refund list is launched with FLAG_ACTIVITY_NEW_TASK, unlike the other screens
            // started here.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

    }

    private void toAddressList() {
        Forward.toAddressList(mContext);
    }

    private void toWallet() {
        if (!User.isLogin()) {
            Forward.toLogin(mContext);
        } else {
            Intent i = new Intent();
            i.setClass(mContext, WalletActivity.class);
            startActivity(i);
        }

    }

    private void toService() {

        toCustom();
    }

    private void toCustom() {
        // setNumber gets the plain digits and setName gets the dashed form of the same fixed
        // number.
        PhoneDialog dialog = new PhoneDialog(mContext);
        dialog.setNumber("02100000000");
        dialog.setName("021-00000000");
        dialog.show();
    }

    /**
     * Public so callers can reapply the header after the login state changes. Every widget it
     * touches must already be bound by initView.
     */
    public void refreshView() {
        if (User.isLogin()) {
            imgNoLogin.setVisibility(View.GONE);
            imgFace.setVisibility(View.VISIBLE);
            txt_nickname.setText(User.getNicname());
            txt_account.setText(User.getPhone());
            tv_unlogin.setVisibility(View.GONE);
            txt_nickname.setVisibility(View.VISIBLE);
            txt_account.setVisibility(View.VISIBLE);
            // When logged in, the avatar is loaded here as well, so a login that happens after
            // initData still gets its picture.
            displayImg();

            // The logged-in branch only ever shows the row and never hides it. Only the logged-out
            // branch sets it to GONE.
            if (User.getUser_type() == 1) {
                ll_livings.setVisibility(View.VISIBLE);

            }
        } else {
            imgNoLogin.setVisibility(View.VISIBLE);
            imgFace.setVisibility(View.GONE);
            txt_nickname.setVisibility(View.GONE);
            txt_account.setVisibility(View.GONE);
            tv_unlogin.setVisibility(View.VISIBLE);
            // A logged-out user never sees the live-streaming row, whatever their stored type is.
            ll_livings.setVisibility(View.GONE);
        }
    }

    /**
     * Gets the ImageLoader singleton lazily on the first call. An empty head URL, as judged by
     * UtilTool.isStrNull, schedules nothing.
     */
    public void displayImg() {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        if (!UtilTool.isStrNull(User.getHeadUrl())) {
            // new Handler() binds to the calling thread's looper, so the load runs on that thread
            // about 200 ms later. The URL is read again when the task runs, so it uses the latest
            // value.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("eeee", "head url is" + User.getHeadUrl());
                    imageLoader.displayImage(User.getHeadUrl(), imgFace);
                }
            }, 200);
        }

    }

    private class Click implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Views are matched by reference against the bound fields, and the first match wins. A
            // view that matches none of them does nothing.
            if (v == ll_my_head) {
                toUserInfo();
            } else if (v == ll_coupons) {
                toCoupons();
            } else if (v == ll_order) {
                toOrder(0);
            } else if (v == txt_order_1) {
                toOrder(1);
            } else if (v == txt_order_2) {
                toOrder(2);
            } else if (v == txt_order_3) {
                toOrder(3);
            } else if (v == txt_order_4) {
                toOrder(4);
            } else if (v == txt_order_5) {
                toRefund();
            } else if (v == ll_wallet) {
                toWallet();
            } else if (v == ll_delivery_address) {
                toAddressList();
            } else if (v == ll_settings) {
                toSettings();
            } else if (v == ll_customer_service) {
                toService();
            }else if ( v  == ll_livings){
                toLiving();
            }
            else if (v == ll_about) {
                toAbout();
            }

        }

    }

    /**
     * Value 1. It must match the code used in toUserInfo, which is the only request this fragment
     * checks.
     */
    private final int REQUEST_MODIFY = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The result code is not checked; only a non-null data intent is read.
            case REQUEST_MODIFY:
                if (null != data) {
                    // Each flag defaults to false, so a missing extra causes no refresh. The name
                    // text is refilled from User, which ModifyNameActivity updates under the same
                    // IsNameModified key.
                    boolean modifyImg = data.getBooleanExtra("IsImgModified", false);
                    if (modifyImg) {
                        displayImg();
                    }
                    boolean modifyName = data.getBooleanExtra("IsNameModified", false);
                    if (modifyName) {
                        txt_nickname.setText(User.getNicname());
                    }
                }
                break;

        }
    }

    @Override
    protected String getPageName() {
        // Name this fragment reports through BaseFragment's getPageName hook.
        return "MenuMy";
    }

}
