/*
 * Binds one order per row, showing brand image and name, a state description, a nested list of the
 * order's goods, item count and prices, and a button bar chosen by the order state. setItemData
 * fills each recycled row and calls setGoodsInfo and showButtons, then attaches fresh listeners
 * that carry the row position. A button tap goes through Click to operate, which maps the action
 * code to the OrderListener set by the host. A tap on a goods line opens OrderDetailActivity with
 * the whole order.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.ixvebex.view.MListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.OrderBean;
import com.evnetor.bean.OrderGoods;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.order.OrderDetailActivity;
import com.evnetor.ui.order.OrderType;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description：我的订单列表适配器
 */
public class OrderListAdapter extends MBaseAdapter<OrderBean> {

	/**
	 * Row layout resource handed to the base adapter constructor.
	 */
	private static final int resId = R.layout.order_list_item;
	/**
	 * These four codes are switch labels in operate, so they must stay distinct compile-time
	 * constants.
	 */
	private final int type_cancel = 1;// 取消
	private final int type_pay = 2;// 支付
	private final int type_search = 3;// 搜索物流
	private final int type_confirm = 4;// 确认收货
	/**
	 * Shared ImageLoader instance, fetched once in the constructor and used for every brand image.
	 */
	private ImageLoader loader;
	/**
	 * Stays null until setOrderListener is called; operate then ignores every button tap.
	 */
	private OrderListener listener;

	public OrderListAdapter(Context context, List<OrderBean> list) {
		super(context, list, resId);
		loader = ImageLoader.getInstance();
	}

	/**
	 * Click objects read this field only when tapped, so a listener set after rows are bound still
	 * receives their taps.
	 */
	public void setOrderListener(OrderListener listener) {
		this.listener = listener;
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder mHolder, View v) {
		// Runs once per inflated row view; the found views are kept in the holder so setItemData
		// need not look them up again.
		ViewHolder holder = (ViewHolder) mHolder;
		holder.img_brand = (ImageView) v.findViewById(R.id.img_brand);
		holder.txt_brand_name = (TextView) v.findViewById(R.id.txt_brand_name);
		holder.txt_state_desc = (TextView) v.findViewById(R.id.txt_state_desc);
		holder.mlv_goods = (MListView) v.findViewById(R.id.mlv_goods);
		holder.mlv_goods.setLineEnable(true);
		holder.mlv_goods.setDividerColor(Color.parseColor("#ffffff"));
		holder.mlv_goods.setDividerHeight(4);

		holder.txt_order_num = (TextView) v.findViewById(R.id.txt_order_num);
		holder.txt_total_price = (TextView) v
				.findViewById(R.id.txt_total_price);
		holder.txt_express_price = (TextView) v
				.findViewById(R.id.txt_express_price);

		holder.ll_btn_layout = (LinearLayout) v
				.findViewById(R.id.ll_btn_layout);
		holder.txt_cancel = (TextView) v.findViewById(R.id.txt_cancel);
		holder.txt_pay_money = (TextView) v.findViewById(R.id.txt_pay_money);
		holder.txt_search_express = (TextView) v
				.findViewById(R.id.txt_search_express);
		holder.txt_confirm = (TextView) v.findViewById(R.id.txt_confirm);
		holder.txt_evaluate = (TextView) v.findViewById(R.id.txt_evaluate);
	}

	@Override
	protected void setItemData(BViewHolder mHolder, int position) {
		ViewHolder holder = (ViewHolder) mHolder;
		OrderBean item = getItem(position);
		// The image is requested only when a brand image URL is present; otherwise it is cleared.
		if (!UtilTool.isNull(item.getBrand_img()))
			loader.displayImage(item.getBrand_img(), holder.img_brand);
		else {
			// Stops a pending load started for an earlier item in this recycled view, which could
			// otherwise land after the image is cleared.
			loader.cancelDisplayTask(holder.img_brand);
			holder.img_brand.setImageDrawable(null);
		}

		// The state is read once here and drives showButtons below.
		int state = item.getOrder_state();
		holder.txt_brand_name.setText(item.getBrand_name());
		holder.txt_state_desc
				.setText(OrderType.getStateDesc(item.getOrder_state()));

		List<OrderGoods> list = item.getGoodsList();
		// When isExtNull accepts the list, an empty list is bound instead so the nested adapter
		// from an earlier item is still replaced.
		if (UtilTool.isExtNull(list))
			list = new ArrayList<OrderGoods>();
		// A new nested adapter is built on every bind, so the goods shown always belong to this
		// row's order.
		holder.mlv_goods.setAdapter(new OrderListItemAdapter(context, list));
		holder.mlv_goods.setOnItemClickListener(new ItemClick(item, position));

		setGoodsInfo(holder, item);
		showButtons(holder, state);

		// Listeners are replaced on every bind so a recycled row reports its current position, not
		// the one it was first bound at.
		holder.txt_cancel.setOnClickListener(new Click(type_cancel, position));
		holder.txt_pay_money
				.setOnClickListener(new Click(type_pay, position));
		holder.txt_search_express.setOnClickListener(new Click(type_search,
				position));
		holder.txt_confirm
				.setOnClickListener(new Click(type_confirm, position));
	}

	/**
	 * The count text is built only from a goods list isExtNull does not accept, e.g. 3 goods give
	 * "共3件商品"; otherwise it is empty. Prices are written through string concatenation, so their
	 * number formatting is kept as is.
	 */
	private void setGoodsInfo(ViewHolder holder, OrderBean item) {
		String countText = "";
		List<OrderGoods> list = item.getGoodsList();
		if (!UtilTool.isExtNull(list))
			countText = "共" + list.size() + "件商品";
		holder.txt_order_num.setText(countText);
		holder.txt_total_price.setText(item.getOrder_price() + "");
		holder.txt_express_price
				.setText("(含运费￥" + item.getExpress_price() + ")");
	}

	private void showButtons(ViewHolder holder, int state) {
		// Every button is reset to its default first, because a recycled row may still show the
		// buttons of an earlier state.
		holder.ll_btn_layout.setVisibility(View.VISIBLE);
		holder.txt_cancel.setVisibility(View.GONE);
		holder.txt_pay_money.setVisibility(View.GONE);
		holder.txt_search_express.setVisibility(View.GONE);
		holder.txt_confirm.setVisibility(View.GONE);
		// txt_evaluate is reset to GONE here and no case below makes it visible.
		holder.txt_evaluate.setVisibility(View.GONE);

		// A state not listed keeps the bar visible with every button hidden.
		switch (state) {
		case OrderType.state_cancel:
			// A cancelled order hides the whole button bar, not just its buttons.
			holder.ll_btn_layout.setVisibility(View.GONE);
			break;

		case OrderType.state_wait_pay:
			holder.txt_cancel.setVisibility(View.VISIBLE);
			holder.txt_pay_money.setVisibility(View.VISIBLE);
			break;

		case OrderType.state_wait_send:
		// Both states fall through to the same single logistics button.
		case OrderType.state_take:
			holder.txt_search_express.setVisibility(View.VISIBLE);
			break;

		case OrderType.state_wait_receive:
			holder.txt_search_express.setVisibility(View.VISIBLE);
			holder.txt_confirm.setVisibility(View.VISIBLE);
			break;

		case OrderType.state_finish:
			holder.txt_search_express.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Keeps the order bound to the row, so a tap on any of its goods lines opens that order's
	 * detail.
	 */
	private class ItemClick implements MListView.OnItemClickListener {

		private OrderBean order;
		private int position;

		ItemClick(OrderBean order, int position) {
			this.order = order;
			this.position = position;
		}

		@Override
		public void onItemClick(int position) {
			Intent intent = new Intent();
			intent.setClass(context, OrderDetailActivity.class);
			intent.putExtra("order", order);
			// This position is the onItemClick parameter, which shadows the field, so the extra
			// holds the tapped goods line index.
			intent.putExtra("position", position);
			context.startActivity(intent);
		}
	}

	/**
	 * Forwards a button tap to operate with the action code and order row position it was created
	 * with.
	 */
	private class Click implements View.OnClickListener {

		private int type;
		private int position;

		public Click(int type, int position) {
			this.type = type;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			operate(type, position);
		}
	}

	/**
	 * With no listener set the tap is dropped; a type outside the four codes also does nothing.
	 */
	private void operate(int type, int position) {
		if (listener != null) {
			switch (type) {
			case type_cancel:
				listener.cancel(position);
				break;

			case type_pay:
				listener.payMoney(position);
				break;

			case type_search:
				listener.search(position);
				break;

			case type_confirm:
				listener.confirm(position);
				break;
			}
		}
	}

	/**
	 * Each callback gets the order row position, so the host looks the order up in its own list.
	 */
	public interface OrderListener {

		void cancel(int position);

		void payMoney(int position);

		void search(int position);

		void confirm(int position);
	}

	protected class ViewHolder implements BViewHolder {
		ImageView img_brand;
		TextView txt_brand_name;
		TextView txt_state_desc;
		MListView mlv_goods;

		TextView txt_order_num;
		TextView txt_total_price;
		TextView txt_express_price;

		LinearLayout ll_btn_layout;
		TextView txt_cancel;
		TextView txt_pay_money;
		TextView txt_search_express;
		TextView txt_confirm;
		TextView txt_evaluate;
	}

}
