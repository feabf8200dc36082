/*
 * Shows one order group per ShopCartInfo: a brand heading taken from its first cart item, a nested
 * list of items through OrderItemAdapter, two express-method choices, and the item count with the
 * total price. Taps on the express rows are not acted on here. Each tap becomes a Click that
 * forwards the row position and the chosen method to the ClickListener given to setClickListener,
 * leaving any change of data to that listener. With no listener set, taps do nothing.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.ixvebex.view.MListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.bean.ShopCartInfo;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.order.OrderType;

import java.util.List;

public class OrderAdapter extends MBaseAdapter<ShopCartInfo> {

	private static final int resId = R.layout.order_temp_item;
	/**
	 * Null until setClickListener runs; Click checks for null before each call.
	 */
	private ClickListener cListener;
	
	/**
	 * Action codes of a Click. The values only need to differ from each other.
	 */
	private final int type_click = 1;	// 点击品牌
	private final int type_chg_exprees = 2;	// 改变快递方式
	
	private ImageLoader loader;
	
	public OrderAdapter(Context context, List<ShopCartInfo> list) {
		super(context, list, resId);
		loader=ImageLoader.getInstance();
	}
	
	public void setClickListener(ClickListener listener){
		cListener=listener;
	}
	
	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View v) {
		ViewHolder holder=(ViewHolder)bHolder;
		holder.img_brand=(ImageView) v.findViewById(R.id.img_brand);
		holder.txt_brand_name=(TextView) v.findViewById(R.id.txt_brand_name);
		holder.mlv_goods=(MListView) v.findViewById(R.id.mlv_goods);
		holder.mlv_goods.setLineEnable(true);
		
		holder.ll_express_1=(LinearLayout) v.findViewById(R.id.ll_express_1);
		holder.ll_express_2=(LinearLayout) v.findViewById(R.id.ll_express_2);
		holder.img_exprees1=(ImageView) v.findViewById(R.id.img_exprees1);
		holder.img_exprees2=(ImageView) v.findViewById(R.id.img_exprees2);
		
		holder.txt_order_num=(TextView) v.findViewById(R.id.txt_order_num);
		holder.txt_total_price=(TextView) v.findViewById(R.id.txt_total_price);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, final int position) {
		ViewHolder holder=(ViewHolder)bHolder;
		ShopCartInfo data=getItem(position);
		
		// The brand name and image come from the first cart item only. When the list is empty, the
		// heading views are not touched.
		if(!UtilTool.isExtNull(data.getList())){
			ShopCartBean bean=data.getList().get(0);
			holder.txt_brand_name.setText(bean.getBrand_name());
			
			if(!UtilTool.isNull(bean.getBrand_img())){
				loader.displayImage(bean.getBrand_img(), holder.img_brand);
			}
		}
		
		// A new OrderItemAdapter is built on each bind from data.getList() as it is, so the nested
		// list follows the current row.
		holder.mlv_goods.setAdapter(new OrderItemAdapter(context, data.getList()));
		
		// For exprees_method_wl or exprees_method_zt, exactly one of the two check images is set
		// to checked; for any other value neither image is changed.
		if(data.getExpress_method()==OrderType.exprees_method_wl){
			holder.img_exprees1.setImageResource(R.drawable.checked);
			holder.img_exprees2.setImageResource(R.drawable.unchecked);
		}else if(OrderType.exprees_method_zt==data.getExpress_method()){
			holder.img_exprees1.setImageResource(R.drawable.unchecked);
			holder.img_exprees2.setImageResource(R.drawable.checked);
		}
		
		// Both listeners are replaced on every bind, so a reused row view reports its current
		// position. The first row always sends exprees_method_wl and the second exprees_method_zt.
		holder.ll_express_1.setOnClickListener(new Click(type_chg_exprees, position, OrderType.exprees_method_wl));
		holder.ll_express_2.setOnClickListener(new Click(type_chg_exprees, position, OrderType.exprees_method_zt));
		
		setGoodsInfo(holder, data);
	}
	
	/**
	 * Writes the item count and the total into the row. For example, an express price of 10, a
	 * coupon of 5, and items of 20 x 1 and 30 x 2 give 10 - 5 + 20 + 60 = 85, shown as "85.0"
	 * because the float is turned into text. The count is the number of list entries, not the sum
	 * of goods_num, so two entries give 共2件商品.
	 */
	private void setGoodsInfo(ViewHolder holder,ShopCartInfo data){
		// Stays empty when the list is empty, so the count view is cleared rather than keeping an
		// earlier row's text.
		String goodstr="";
		// Total is express price minus coupon price plus each item's now-price times its goods_num.
		float price=data.getExpress_price()-data.getCoupon_price();
		List<ShopCartBean> list=data.getList();
		if(!UtilTool.isExtNull(list)){
			for(ShopCartBean bean:list){
				price+=bean.getGoods_now_price()*bean.getGoods_num();
			}
			goodstr="共"+list.size()+"件商品";
		}
		
		holder.txt_order_num.setText(goodstr);
		holder.txt_total_price.setText(price+"");
	}
	
	/**
	 * Captures the action code, row position and express method at bind time; onClick uses the
	 * code to choose which ClickListener method to call.
	 */
	private class Click implements View.OnClickListener {
		int type,position,express_method;
		
		public Click(int type,int position,int express_method) {
			this.type = type;
			this.position = position;
			this.express_method=express_method;
		}
		
		@Override
		public void onClick(View v) {
			if(type_click==type){
				if(cListener!=null){
					cListener.brand_click(position);
				}
			}else if(type_chg_exprees==type){
				if(cListener!=null){
					cListener.chg_exprees(position, express_method);
				}
			}
		}

	}

	/**
	 * Callbacks for the host screen: brand_click is called for a Click with code type_click, and
	 * chg_exprees gets the row position and the method of the tapped express row.
	 */
	public static interface ClickListener {
		public void brand_click(int position);

		public void chg_exprees(int position, int express_method);
	}

	protected class ViewHolder implements BViewHolder {
		ImageView img_brand;
		TextView txt_brand_name;
		MListView mlv_goods;
		
		LinearLayout ll_express_1;
		LinearLayout ll_express_2;
		ImageView img_exprees1;
		ImageView img_exprees2;
		
		TextView txt_order_num;
		TextView txt_total_price;
	}

}
