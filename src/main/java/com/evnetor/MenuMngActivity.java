/*
 * Hosts the app's six-tab main screen, where each tab id maps by position to an icon, a label and
 * a fragment created on first use and shown in one container. onCreate clears the first-launch
 * flag, binds the icon and label views, registers the tab ids with the base class, shows the home
 * fragment, registers a broadcast receiver and starts a version check. A tab click resets every
 * icon and label, then highlights the chosen one and switches the fragment. Fragments are kept in
 * fields so broadcasts, restarts and activity results can refresh them.
 */
package com.evnetor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetor.constant.ActivityResultType;
import com.evnetor.constant.DataConstant;
import com.evnetor.constant.Preference;
import com.evnetor.constant.ReceiveAction;
import com.evnetor.ota.OpeUpdate;
import com.evnetor.tool.Forward;
import com.evnetor.ui.brand.MenuBrand;
import com.evnetor.ui.find.MenuFind;
import com.evnetor.ui.home.MenuHome;
import com.evnetor.ui.live.MenuLive;
import com.evnetor.ui.my.MenuMy;
import com.evnetor.ui.shopcart.MenuShopCart;
import com.evnetor.ui.userope.User;

public class MenuMngActivity extends PFragmentActivity {
	
	private MenuHome menuHome;
	private MenuLive menuLive;
	private MenuBrand menuBrand;
	private MenuFind menuFind;
	private MenuShopCart menuShopCart;
	private MenuMy menuMy;
	
	/**
	 * Indexed like imgBtn and txtBtn: position 0 is home, 4 the shopping cart and 5 my, and
	 * onTabClick pairs index i of the views with index i here.
	 */
	private int[] imgsNormal = {R.drawable.mng_home,R.drawable.mng_live, R.drawable.mng_brand,R.drawable.mng_find,R.drawable.mng_shopping, R.drawable.mng_my};
	private int[] imgsHover = {R.drawable.mng_home_hover,R.drawable.mng_live_hover, R.drawable.mng_brand_hover,R.drawable.mng_find_hover,R.drawable.mng_shopping_hover, R.drawable.mng_my_hover};
	
	private ImageView[] imgBtn;
	private TextView[] txtBtn;
	
	private int flResId = R.id.fl_menu_container;
	/**
	 * Highlight color for the selected tab's label; txtColorDef is the color every label is reset
	 * to.
	 */
	private int txtColor = Color.parseColor("#fede0a");
	private int txtColorDef = Color.parseColor("#333333");
	/**
	 * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
	 * press always show it.
	 */
	private long exitTime = 0L;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_mng_activity);
		
		// initLayout fills imgBtn and txtBtn, which onTabClick indexes, so it runs before the tabs
		// are registered.
		init();
		initLayout();
		initTab();
		
		registerFilter();
		
		checkVersion();
	}

	/**
	 * 初始化
	 */
	private void init() {
		SharedPreferences share = getSharedPreferences(Preference.Pref_First, Activity.MODE_PRIVATE);
		// Storing false marks the first launch as over once this screen opens; commit writes
		// synchronously.
		share.edit().putBoolean(Preference.First_Index, false).commit();
	}
	
	private void initLayout() {
		// These ids follow the same order as the tab ids in initTab, so index i of each array
		// belongs to one tab.
		int[] imgIds = {R.id.i_menu,R.id.i_menu_0,R.id.i_menu_1,R.id.i_menu_2,R.id.i_menu_3,R.id.i_menu_4};
		int[] txtIds = {R.id.t_menu,R.id.t_menu_0,R.id.t_menu_1,R.id.t_menu_2,R.id.t_menu_3,R.id.t_menu_4};
		
		imgBtn = new ImageView[imgIds.length];
		txtBtn = new TextView[txtIds.length];
		
		for(int i = 0; i < imgIds.length; i++){
			imgBtn[i] = (ImageView) findViewById(imgIds[i]);
			txtBtn[i] = (TextView) findViewById(txtIds[i]);
		}
		
	}
	
	private void initTab() {
		// Home is shown directly here, not through onTabClick, so this method switches no icon or
		// label to its hover state.
		super.initTab(new int[]{R.id.r_menu,R.id.r_menu_0,R.id.r_menu_1,R.id.r_menu_2,R.id.r_menu_3,R.id.r_menu_4});
		//切换首页
		if(menuHome == null) menuHome = new MenuHome();
		switchFragment(flResId, menuHome);
	}
	
	@Override
	protected boolean isValLogin(int tabId) {
		boolean result = true;
		switch (tabId) {
			// r_menu_3 is the shopping cart tab in onTabClick and is the only tab that needs a
			// logged-in user.
			case R.id.r_menu_3:
				//用户未登录时跳转登录
				if(!User.isLogin()){
					result = false;
					// After sending the user to login, false is returned for this tab; every other
					// tab returns true.
					Forward.toLogin(mContext);
				}
				
				break;
			default:
		}
		return result;
	}

	@Override
	protected boolean onTabClick(int tabId) {
		
		//初始化菜单按钮
		for(int i = 0; i < txtBtn.length; i++){
			imgBtn[i].setImageResource(imgsNormal[i]);
			txtBtn[i].setTextColor(txtColorDef);
		}
		
		super.onTabClick(tabId);
		switch (tabId) {
			case R.id.r_menu:
				imgBtn[0].setImageResource(imgsHover[0]);
				txtBtn[0].setTextColor(txtColor);
				// Each fragment is created on its first selection and reused afterwards.
				if(menuHome == null) menuHome = new MenuHome();
				switchFragment(flResId, menuHome);
				break;
			case R.id.r_menu_0:
				imgBtn[1].setImageResource(imgsHover[1]);
				txtBtn[1].setTextColor(txtColor);
				if(menuLive == null) menuLive = new MenuLive();
				switchFragment(flResId, menuLive);
				break;
			case R.id.r_menu_1:
				imgBtn[2].setImageResource(imgsHover[2]);
				txtBtn[2].setTextColor(txtColor);
				if(menuBrand == null) menuBrand = new MenuBrand();
				switchFragment(flResId, menuBrand);
				break;
			case R.id.r_menu_2:
				imgBtn[3].setImageResource(imgsHover[3]);
				txtBtn[3].setTextColor(txtColor);
				if(menuFind == null) menuFind = new MenuFind();
				switchFragment(flResId, menuFind);
				break;
			case R.id.r_menu_3:
				imgBtn[4].setImageResource(imgsHover[4]);
				txtBtn[4].setTextColor(txtColor);
				if(menuShopCart == null) menuShopCart = new MenuShopCart();
				switchFragment(flResId, menuShopCart);
				break;
			case R.id.r_menu_4:
				imgBtn[5].setImageResource(imgsHover[5]);
				txtBtn[5].setTextColor(txtColor);
				if(menuMy == null) menuMy = new MenuMy();
				switchFragment(flResId, menuMy);
				break;
		}
		// Always returns true, even for an id that matches no case, which leaves every tab in its
		// normal style.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms shows the hint and stores 10000; a press at 11500 ms
			// gives 1500, not over 2000, so the activity finishes; a press at 12500 ms would show
			// the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Back-key down events are consumed here, so the default back handling never runs for
			// them.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 监测版本更新
	 */
	private void checkVersion(){
		OpeUpdate ope = new OpeUpdate(mContext);
		ope.checkVersion();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		//购物车发生变化，更新数据
		if(DataConstant.shopcart_change){
			DataConstant.shopcart_change = false;
			if(menuShopCart != null) menuShopCart.refreshGoods();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterFilter();
		
		// Only the home fragment gets a closeTimer call here; the other fragments get no call.
		if(menuHome != null) menuHome.closeTimer();
	}
	
	private void registerFilter(){
		IntentFilter mFilter = new IntentFilter();
		
		mFilter.addAction(ReceiveAction.ACTION_LOGIN);
		mFilter.addAction(ReceiveAction.ACTION_LOGOUT);
		mFilter.addAction(ReceiveAction.ACTION_SHOPCART_DEL);
		
		registerReceiver(mReceiver, mFilter);
	}
	
	private void unregisterFilter() {
		unregisterReceiver(mReceiver);
	}

	/**
	 * Login and logout both refresh the my fragment, a cart delete refreshes the cart fragment,
	 * and fragments not yet created are skipped.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ReceiveAction.ACTION_LOGIN.equals(action)) {
            	if(menuMy != null) menuMy.refreshView();
            } else if (ReceiveAction.ACTION_LOGOUT.equals(action)) {
            	if(menuMy != null) menuMy.refreshView();
            }else if (ReceiveAction.ACTION_SHOPCART_DEL.equals(action)) {
            	if(menuShopCart != null) menuShopCart.refreshData();
            }
        }
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ActivityResultType.CITY_SELECT:
			// The picked city comes back in the city extra and goes to the live fragment only if
			// it exists.
			if(data != null && menuLive != null) menuLive.refreshCity(data.getStringExtra("city"));
			break;
		case 2:
			// Returns early when there is no data or the succ extra is false or missing; otherwise
			// nothing more is done.
			if(data == null) return;
			if(!data.getBooleanExtra("succ", false)) return;
			break;
		}
	}
	
}
