/*
 * Binds ShopCartBean entries to order_temp_item1 rows; OrderAdapter uses it as the nested goods
 * list of one order group. setItemData shows the picture, a description built from brand, catalog
 * and goods name, color and size on one line, the now-price and the count. initItemView stores the
 * views in a ViewHolder that setItemData reads.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.ShopCartBean;
import com.evnetor.tool.UtilTool;

import java.util.List;

public class OrderItemAdapter extends MBaseAdapter<ShopCartBean> {

	private static final int resId = R.layout.order_temp_item1;
	private ImageLoader loader;

	public OrderItemAdapter(Context context, List<ShopCartBean> list) {
		super(context, list, resId);
		loader=ImageLoader.getInstance();
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View v) {
		ViewHolder holder=(ViewHolder)bHolder;
		holder.img_goods=(ImageView) v.findViewById(R.id.img_goods);
		holder.txt_goods_info=(TextView) v.findViewById(R.id.txt_goods_info);
		holder.txt_goods_color_size=(TextView) v.findViewById(R.id.txt_goods_color_size);
		holder.txt_price=(TextView) v.findViewById(R.id.txt_price);
		holder.img_add=(ImageView) v.findViewById(R.id.img_add);
		holder.img_less=(ImageView) v.findViewById(R.id.img_less);
		holder.txt_count=(TextView) v.findViewById(R.id.txt_count);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, int position) {
		ViewHolder holder=(ViewHolder)bHolder;
		ShopCartBean data=getItem(position);
		
		// A load starts only when UtilTool.isStrNull is false for the image URL; otherwise the
		// ImageView keeps its current image.
		if(!UtilTool.isStrNull(data.getGoods_img_url())){
			loader.displayImage(data.getGoods_img_url(), holder.img_goods);
		}
		
		String str=data.getBrand_name()+" "+data.getCatalog_name()+" "+data.getGoods_name();
		holder.txt_goods_info.setText(str);
		// The Chinese labels mean color and size, so color red and size 42 give "颜色：red 尺码：42" on
		// one line.
		String color_size="颜色："+data.getGoods_color()+" 尺码："+data.getGoods_size();
		holder.txt_goods_color_size.setText(color_size);
		holder.txt_price.setText("￥"+data.getGoods_now_price());
		// The count is goods_num after an "x", e.g. "x2"; OrderAdapter multiplies this same
		// goods_num by the now-price in its total.
		holder.txt_count.setText("x"+data.getGoods_num());
	}

	protected class ViewHolder implements BViewHolder {
		ImageView img_goods;
		TextView txt_goods_info;
		TextView txt_goods_color_size;
		TextView txt_price;
		
		ImageView img_add;
		ImageView img_less;
		TextView txt_count;
	}

}
