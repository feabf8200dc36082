/*
 * Shopping-cart screen: it asks ShopCartPresenter for the user's cart and shows it as brand groups
 * in an XListView through ShopCartAdapter. It keeps selection, quantities and totals in step as
 * the user acts. Adapter callbacks (brand_click, goods_click, add, less, del) change the
 * ShopCartInfo and ShopCartBean objects in goodsList in place. calculateGoods then reads that same
 * list to refresh the total price, buy count and title count. Quantity changes and deletions are
 * also sent to the presenter, which reports failures through uptFail and delFail. setData and
 * calculateGoods write to views that initView looks up, so initView has to run first.
 */
package com.evnetor.ui.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.tool.MToast;
import com.evnetor.BaseFragment;
import com.evnetor.R;
import com.evnetor.adapter.ShopCartAdapter;
import com.evnetor.adapter.ShopCartItemAdapter;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.bean.ShopCartInfo;
import com.evnetor.presenter.ShopCartPresenter;
import com.evnetor.tool.Forward;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IShopCartView;
import com.evnetor.ui.order.OrderActivity;
import com.evnetor.ui.userope.User;
import com.evnetor.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuShopCart extends BaseFragment implements ShopCartItemAdapter.CartListener,View.OnClickListener, IShopCartView, XListView.IXListViewListener {
	private View view;
	private XListView xlv_goods;
	private ShopCartAdapter adapter;
	/**
	 * Brand groups, each holding its cart lines; handed to the adapter and read by every total
	 * calculation and by toOrderConfirm.
	 */
	private List<ShopCartInfo> goodsList = new ArrayList<ShopCartInfo>();
	private ShopCartPresenter presenter;
	
	private ImageView img_total;
	private TextView txt_total_price;
	private Button btn_buy;
	private TextView btnTitle;
	
	/**
	 * Select-all state: onClick toggles it, and setData and refreshData reset it to false.
	 */
	private boolean isCkgAll = false;//是否全选
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.menu_shop_cart, container, false);
		return super.onCreateView(view);
	}
	
	@Override
	protected void initView() {
		presenter = new ShopCartPresenter(mContext, this);
		xlv_goods = (XListView) view.findViewById(R.id.xlv_goods);
		xlv_goods.setPullRefreshEnable(true);
		xlv_goods.setPullLoadEnable(false);
		xlv_goods.setXListViewListener(this);
		// Item taps do nothing here; selection and quantity changes arrive through the adapter
		// callbacks instead.
		xlv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		img_total = (ImageView) view.findViewById(R.id.img_total);
		img_total.setOnClickListener(this);
		TextView txt_total = (TextView) view.findViewById(R.id.txt_total);
		// Tapping the check image or its label both toggle select-all through onClick.
		txt_total.setOnClickListener(this);
		txt_total_price = (TextView) view.findViewById(R.id.txt_total_price);
		btn_buy = (Button) view.findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toOrderConfirm();
			}
		});
		btnTitle = (TextView)view.findViewById(R.id.btn_title);
	}

	@Override
	protected void initData() {
		if(presenter != null){
			// Requests the current user's cart with the arguments 1 and 50; pull-to-refresh,
			// refreshGoods and refreshData all come back here, and nothing is requested until
			// initView has created the presenter.
			presenter.getShopCartList(User.getUserId(),1,50);
		}
	}
	
	private void initDataList(){
		// Replaces goodsList with a new empty list when UtilTool.isExtNull holds for it, so the
		// adapter is built on a list object.
		if(UtilTool.isExtNull(goodsList)){
			goodsList = new ArrayList<ShopCartInfo>();
		}
		adapter = new ShopCartAdapter(mContext, goodsList);
		adapter.setCartListener(this,new ShopCartAdapter.ClickListener() {
			@Override
			public void brand_click(int position) {
				if(adapter != null){
					ShopCartInfo item = adapter.getItem(position);
					boolean isSelect = false;
					// Inverts the group's flag and gives every line the new value, so tapping a
					// brand selects all its lines or clears them all.
					if(!item.isSelect()){
						isSelect = true;
					}
					// A group without lines is left unchanged and no recalculation happens.
					if(!UtilTool.isExtNull(item.getList())){
						item.setSelect(isSelect);
						for(ShopCartBean goods : item.getList()){
							goods.setSelect(isSelect);
						}
						adapter.notifyDataSetChanged();
						calculateGoods();
					}
				}
			}
		});
		xlv_goods.setAdapter(adapter);
		onLoad();
	}
	
	@Override
	protected String getPageName() {
		return "MenuShoppingCart";
	}
	
	public void refreshGoods(){
		initData();
	}
	
	/**
	 * 确认订单
	 */
	private void toOrderConfirm(){
		if(!User.isLogin()){
			Forward.toLogin(mContext);
		}else{
			List<ShopCartBean> list = new ArrayList<ShopCartBean>();
			// Gathers selected lines across all groups, in group order then line order; the line
			// flags decide, not the group flag.
			for(ShopCartInfo info : goodsList){
				for(ShopCartBean item : info.getList()){
					if(item.isSelect()){
						list.add(item);
					}
				}
			}
			if(UtilTool.isExtNull(list)){
				MToast.show(mContext, "请选择商品");
			}else{
				Intent i = new Intent();
				i.setClass(mContext, OrderActivity.class);
				// The selected lines travel as a Serializable extra under "goods_list" to
				// OrderActivity.
				i.putExtra("goods_list", (Serializable)list);
				startActivity(i);
			}
		}
	}
	
	@Override
	public void goods_click(int cart_position,int position) {
		if(adapter != null){
			ShopCartBean info = adapter.getItem(cart_position).getList().get(position);
			info.setSelect(!info.isSelect());
			
			// The group counts as selected only when every line is; e.g. with three lines and two
			// selected, selecting the third marks the group.
			boolean isSelect = true;
			for(ShopCartBean bean : adapter.getItem(cart_position).getList()){
				if(!bean.isSelect()){
					isSelect = false;
				}
			}
			adapter.getItem(cart_position).setSelect(isSelect);
			adapter.notifyDataSetChanged();
			calculateGoods();
		}
	}
	
	@Override
	public void add(int cart_position,int position,int max) {
		if(adapter != null){
			ShopCartBean info = adapter.getItem(cart_position).getList().get(position);
			int num = info.getGoods_num() + 1;
			// max is inclusive: with goods_num 5 and max 5, the new value 6 is refused and nothing
			// changes.
			if(num > max){
				MToast.show(mContext, "商品可买数量已为最大");
			}else{
				info.setGoods_num(num);
				adapter.notifyDataSetChanged();
				// The local count changes first and the server update follows; uptFail only shows
				// the message.
				uptGoods(info.getId(),num);
				calculateGoods();
			}
		}
	}

	@Override
	public void less(int cart_position,int position) {
		if(adapter != null){
			ShopCartBean info = adapter.getItem(cart_position).getList().get(position);
			int num = info.getGoods_num() - 1;
			// Quantity never goes below 1: at 1 the step to 0 is refused with a toast.
			if(num <= 0){
				MToast.show(mContext, "商品数量已为最小");
			}else{
				info.setGoods_num(num);
				adapter.notifyDataSetChanged();
				uptGoods(info.getId(),num);
				calculateGoods();
			}
		}
	}
	
	@Override
	public void del(int cart_position,int position) {
		if(adapter != null){
			List<ShopCartBean> list = adapter.getItem(cart_position).getList();
			if(!UtilTool.isExtNull(list)){
				ShopCartBean bean = list.remove(position);
				// A group left with no lines is removed from goodsList, so no empty brand group
				// stays in the cart.
				if(list.size() <= 0){
					goodsList.remove(cart_position);
				}
				adapter.notifyDataSetChanged();
				// The server delete uses the id of the line just removed.
				delGoods(bean.getId());
				calculateGoods();
				
			}
		}
	}
	
	private void uptGoods(int id,int num){
		if(presenter != null){
			presenter.uptShopCart(User.getUserId(), id, num);
		}
	}
	
	private void delGoods(int id){
		if(presenter != null){
			presenter.delShopCart(User.getUserId(), id+"");
		}
	}
	
	/**
	 * 计算总金额
	 */
	private void calculateGoods(){
		// total adds price times quantity for selected lines only, num counts selected quantities,
		// and totalNum counts every line; e.g. a selected line at 2.5 × 2 plus an unselected line
		// of 3 gives total 5.0, buy count 2 and title count 5.
		float total = 0;
		int num = 0;
		int totalNum = 0;
		for(ShopCartInfo info : goodsList){
			for(ShopCartBean item : info.getList()){
				if(item.isSelect()){
					total += item.getGoods_now_price()*item.getGoods_num();
					num += item.getGoods_num() ;
				}
				totalNum += item.getGoods_num();
			}
		}
		txt_total_price.setText(UtilTool.formatNumber(total));
		btn_buy.setText("结算("+num+")");
		btnTitle.setText("购物车("+totalNum+")");
	}
	
	private void setTotalNum(){
		// Leaves the title unchanged when UtilTool.isExtNull holds for goodsList; unlike
		// calculateGoods it ignores selection.
		if(!UtilTool.isExtNull(goodsList)){
			int totalNum = 0;
			for(ShopCartInfo info : goodsList){
				for(ShopCartBean item : info.getList()){
					totalNum += item.getGoods_num();
				}
			}
			btnTitle.setText("购物车("+totalNum+")");
		}
	}

	/**
	 * 全选
	 */
	@Override
	public void onClick(View arg0) {
		// Each tap flips the state, and every group and line flag takes the new value.
		isCkgAll = !isCkgAll;
		if (isCkgAll) {
			img_total.setImageResource(R.drawable.checked);
		} else {
			img_total.setImageResource(R.drawable.unchecked);
		}
		float total = 0;
		int num = 0;
		for (ShopCartInfo item : goodsList) {
			item.setSelect(isCkgAll);
			List<ShopCartBean> list = item.getList();
			for (ShopCartBean bean : list) {
				bean.setSelect(isCkgAll);
				// When the state becomes unselected, total and num stay 0, so the buy button reads
				// 结算(0); the title count is not touched here.
				if (isCkgAll) {
					total += bean.getGoods_now_price() * bean.getGoods_num();
					num += bean.getGoods_num();
				}
			}
		}
		txt_total_price.setText(UtilTool.formatNumber(total));
		btn_buy.setText("结算(" + num + ")");
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	

	@Override
	public void setData(List<ShopCartInfo> list) {
		// goodsList is replaced and the adapter rebuilt, so every selection flag comes from the
		// new list, whose lines arrive unselected: select-all is cleared and the total and buy
		// count are recomputed from it.
		loadEndList(list);
		goodsList = list;
		initDataList();
		setTotalNum();
		isCkgAll = false;
		img_total.setImageResource(R.drawable.unchecked);
		calculateGoods();
	}

	@Override
	public void uptSucc() {
		
	}

	@Override
	public void uptFail(String msg) {
		MToast.show(mContext, msg);
	}

	@Override
	public void delSucc() {
		
	}

	@Override
	public void delFail(String msg) {
		MToast.show(mContext, msg);
	}

	@Override
	public void onRefresh() {
		initData();
	}
	
	
	public void refreshData(){
		initData();
		// Clears the select-all state, total text and buy count, because the reloaded list arrives
		// with its own flags.
		isCkgAll = false;
		img_total.setImageResource(R.drawable.unchecked);
		txt_total_price.setText("0.00");
		btn_buy.setText("结算(0)");
	}

	@Override
	public void onLoadMore() {
		
	}
	
	private void onLoad() {
		// Ends both pull indicators and stamps the refresh time with the current date;
		// initDataList calls it once the adapter is set.
		xlv_goods.stopRefresh();
		xlv_goods.stopLoadMore();
		xlv_goods.setRefreshTime(UtilTool.formatDateTime(new Date()));
	}

}
