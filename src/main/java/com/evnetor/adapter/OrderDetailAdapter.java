/*
 * Binds the OrderGoods of one order to order_detail_item rows showing picture, description, color,
 * size, price, count and a refund button. Whether that button shows depends on the order state
 * given to setRefundListener and on each item's goods_state. A tap hands that row's OrderGoods to
 * the RefundListener. Rows bound before setRefundListener runs keep the old state until they are
 * bound again.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.OrderGoods;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.order.OrderType;

import java.util.List;

public class OrderDetailAdapter extends MBaseAdapter<OrderGoods> {

	private static final int resId = R.layout.order_detail_item;
	/**
	 * Null until setRefundListener runs; Click then does nothing on a tap.
	 */
	private RefundListener listener;
	private final int click=0;
	private final int add=1;
	private final int less=2;
	private final int del=3;
	private ImageLoader loader;
	/**
	 * This is 0 until setRefundListener runs, so the refund button stays hidden for every row.
	 */
	private int order_state;

	public OrderDetailAdapter(Context context, List<OrderGoods> list) {
		super(context, list, resId);
		loader=ImageLoader.getInstance();
	}

	/**
	 * Stores both values for later binds; rows already on screen change only when they are bound
	 * again.
	 */
	public void setRefundListener(int order_state,RefundListener listener) {
		this.order_state=order_state;
		this.listener = listener;
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View v) {
		ViewHolder holder = (ViewHolder) bHolder;
		holder.img_goods = (ImageView) v.findViewById(R.id.img_goods);
		holder.txt_goods_info = (TextView) v.findViewById(R.id.txt_goods_info);
		holder.txt_goods_size = (TextView) v.findViewById(R.id.txt_goods_size);
		holder.txt_goods_color = (TextView) v.findViewById(R.id.txt_goods_color);
		holder.txt_price = (TextView) v.findViewById(R.id.txt_price);
		holder.txt_count = (TextView) v.findViewById(R.id.txt_count);
		holder.tv_refunding=(TextView) v.findViewById(R.id.tv_refunding);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, int position) {
		ViewHolder holder = (ViewHolder) bHolder;
		OrderGoods data = getItem(position);

		if (!UtilTool.isStrNull(data.getGoods_img())) {
			loader.displayImage(data.getGoods_img(), holder.img_goods);
		}

		// Brand, catalog and goods name are joined with single spaces; a null part shows as "null"
		// through string concatenation.
		String str = data.getBrand_name() + " " + data.getCatalog_name() + " " + data.getGoods_name();
		holder.txt_goods_info.setText(str);
		holder.txt_goods_color.setText("颜色：" + data.getGoods_color());
		holder.txt_goods_size.setText("尺码：" + data.getGoods_size());
		holder.txt_price.setText("￥" + data.getGoods_price());
		holder.txt_count.setText("x" + data.getGoods_num());
		// The button shows only when order_state equals state_finish, state_wait_send or
		// state_wait_receive and the item's goods_state is 0. Every other case hides it, which
		// also hides a button left visible on a reused row.
		if((order_state==OrderType.state_finish||order_state==OrderType.state_wait_send||order_state==OrderType.state_wait_receive)&&data.getGoods_state()==0){
			holder.tv_refunding.setVisibility(View.VISIBLE);
			// A new Click holds this row's OrderGoods, so the listener gets the item now shown and
			// not the one from the view's earlier position.
			holder.tv_refunding.setOnClickListener(new Click(data));
		}else{
			holder.tv_refunding.setVisibility(View.GONE);
		}
	}
	
	public static interface RefundListener {
		public void toRefund(OrderGoods goods);
	}

	private class Click implements View.OnClickListener {
		OrderGoods item;
		
		Click(OrderGoods item) {
			this.item=item;
		}
		@Override
		public void onClick(View v) {
			if(listener!=null){
				listener.toRefund(item);
			}
			
		}

	}

	protected class ViewHolder implements BViewHolder {
		ImageView img_goods;
		TextView txt_goods_info;
		TextView txt_goods_color;
		TextView txt_goods_size;
		TextView txt_price;
		TextView txt_count;
		TextView tv_refunding;
	}

}
