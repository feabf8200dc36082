/*
 * Binds one refund request per row, showing the goods image and text, quantity, prices, brand name
 * and a refund state description. A cancel button is shown for rows whose goods state allows it,
 * and its tap is passed through Click to the RefundListener set by the host with the row position.
 * Views are found once in initItemView and filled on every bind in setItemData.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.RefundBean;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.order.OrderType;

import java.util.List;

/**
 * @Description：退款列表
 */
public class RefundListAdapter extends MBaseAdapter<RefundBean> {

	private static final int resId = R.layout.refund_list_item;
	private ImageLoader loader;
	/**
	 * Stays null until setRefundListener is called; cancel taps are then ignored.
	 */
	private RefundListener listener;

	public RefundListAdapter(Context context, List<RefundBean> list) {
		super(context, list, resId);
		loader = ImageLoader.getInstance();
	}

	/**
	 * Click reads this field at tap time, so a listener set after binding still gets taps.
	 */
	public void setRefundListener(RefundListener listener) {
		this.listener = listener;
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder mHolder, View v) {
		ViewHolder holder = (ViewHolder) mHolder;
		holder.img_goods = (ImageView) v.findViewById(R.id.img_goods);
		holder.txt_goods_info = (TextView) v.findViewById(R.id.txt_goods_info);
		holder.txt_goods_color_size = (TextView) v
				.findViewById(R.id.txt_goods_color_size);
		holder.txt_count = (TextView) v.findViewById(R.id.txt_count);
		holder.txt_goods_price = (TextView) v
				.findViewById(R.id.txt_goods_price);
		holder.txt_refund_price = (TextView) v
				.findViewById(R.id.txt_refund_price);
		holder.txt_cancel = (TextView) v.findViewById(R.id.txt_cancel);
		holder.txt_brand_name = (TextView) v.findViewById(R.id.txt_brand_name);
		holder.txt_state_desc = (TextView) v.findViewById(R.id.txt_state_desc);
	}

	@Override
	protected void setItemData(BViewHolder mHolder, int position) {
		ViewHolder holder = (ViewHolder) mHolder;
		RefundBean item = getItem(position);

		// The image is loaded only when UtilTool.isStrNull rejects the URL; otherwise it is
		// cleared.
		if (!UtilTool.isStrNull(item.getGoods_img()))
			loader.displayImage(item.getGoods_img(), holder.img_goods);
		else {
			loader.cancelDisplayTask(holder.img_goods);
			holder.img_goods.setImageDrawable(null);
		}

		// Names are joined with single spaces; a null name appears as "null" in the text.
		String info = item.getBrand_name() + " " + item.getCatalog_name() + " "
				+ item.getGoods_name();
		holder.txt_goods_info.setText(info);

		// Color and size share one text view, separated by four spaces, e.g. "颜色：红    尺码：M".
		String color_size = "颜色：" + item.getGoods_color() + "    尺码："
				+ item.getGoods_size();
		holder.txt_goods_color_size.setText(color_size);

		holder.txt_count.setText("x" + item.getGoods_num());
		holder.txt_goods_price.setText("￥" + item.getGoods_price());
		// The refund price is written with no currency sign, converted by string concatenation.
		holder.txt_refund_price.setText(item.getRefund_price() + "");

		// Goods state -1 hides the cancel button. Any other state shows it and binds the cancel
		// tap to this row's position.
		if (item.getGoods_state() == OrderType.refund_cancel)
			holder.txt_cancel.setVisibility(View.GONE);

		else {
			holder.txt_cancel.setVisibility(View.VISIBLE);
			// A new Click per bind carries this row's current position.
			holder.txt_cancel.setOnClickListener(new Click(position));
		}

		// The description text for the goods state comes from OrderType.getRefundDesc.
		holder.txt_state_desc.setText(OrderType.getRefundDesc(item
				.getGoods_state()));
		holder.txt_brand_name.setText(item.getBrand_name());
	}

	/**
	 * Forwards the tap to RefundListener.cancel with the position captured at bind time, only when
	 * a listener is set.
	 */
	private class Click implements View.OnClickListener {

		private int position;

		public Click(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null)
				listener.cancel(position);
		}
	}

	/**
	 * The host gets the row position and finds the refund in its own list.
	 */
	public interface RefundListener {
		void cancel(int position);
	}

	protected class ViewHolder implements BViewHolder {
		ImageView img_goods;
		TextView txt_goods_info;
		TextView txt_goods_color_size;
		TextView txt_count;
		TextView txt_goods_price;
		TextView txt_refund_price;
		TextView txt_cancel;
		TextView txt_brand_name;
		TextView txt_state_desc;

	}

}
