/*
 * Binds each goods line of an order into a row of a nested list, showing image, a combined name,
 * color, size, price and quantity. OrderListAdapter builds one instance per order row; setItemData
 * fills the holder views found once in initItemView.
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

import java.util.List;

public class OrderListItemAdapter extends MBaseAdapter<OrderGoods> {

	/**
	 * Layout used for each goods line row.
	 */
	private static final int resId = R.layout.order_list_item1;
	private ImageLoader loader;

	public OrderListItemAdapter(Context context, List<OrderGoods> list) {
		super(context, list, resId);
		loader = ImageLoader.getInstance();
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
		holder.txt_goods_size = (TextView) v.findViewById(R.id.txt_goods_size);
		holder.txt_goods_color = (TextView) v
				.findViewById(R.id.txt_goods_color);
		holder.txt_price = (TextView) v.findViewById(R.id.txt_price);
		holder.img_add = (ImageView) v.findViewById(R.id.img_add);
		holder.img_less = (ImageView) v.findViewById(R.id.img_less);
		holder.txt_count = (TextView) v.findViewById(R.id.txt_count);
	}

	@Override
	protected void setItemData(BViewHolder mHolder, int position) {
		ViewHolder holder = (ViewHolder) mHolder;
		OrderGoods item = getItem(position);
		// When isStrNull accepts the URL no load is started and the image view is left untouched.
		if (!UtilTool.isStrNull(item.getGoods_img()))
			loader.displayImage(item.getGoods_img(), holder.img_goods);

		// Brand, catalog and goods names are joined with single spaces, e.g. "A", "B", "C" give "A
		// B C"; a null part is written as "null" by string concatenation.
		String info = item.getBrand_name() + " " + item.getCatalog_name() + " "
				+ item.getGoods_name();

		holder.txt_goods_info.setText(info);
		holder.txt_goods_color.setText("颜色：" + item.getGoods_color());
		holder.txt_goods_size.setText("尺码：" + item.getGoods_size());
		holder.txt_price.setText("￥" + item.getGoods_price());
		// Quantity is shown with an x prefix, e.g. 2 gives "x2".
		holder.txt_count.setText("x" + item.getGoods_num());
	}

	protected class ViewHolder implements BViewHolder {
		ImageView img_goods;
		TextView txt_goods_info;
		TextView txt_goods_size;
		TextView txt_goods_color;
		TextView txt_price;
		ImageView img_add;
		ImageView img_less;
		TextView txt_count;
	}

}
