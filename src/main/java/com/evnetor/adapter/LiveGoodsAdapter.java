/*
 * Binds GoodsBean entries to live_item_goods rows that show a picture, a name and a price;
 * LiveAdapter builds one of these for each live row's goods list. initItemView stores the three
 * views in a ViewHolder, and setItemData fills them for a position.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.GoodsBean;
import com.evnetor.tool.UtilTool;

import java.util.List;

public class LiveGoodsAdapter extends MBaseAdapter<GoodsBean> {

	private static final int resId = R.layout.live_item_goods;
	private ImageLoader loader;

	public LiveGoodsAdapter(Context context, List<GoodsBean> list) {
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
		holder.txt_goods_name=(TextView) v.findViewById(R.id.txt_goods_name);
		holder.txt_goods_price=(TextView) v.findViewById(R.id.txt_goods_price);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, int position) {
		ViewHolder holder=(ViewHolder)bHolder;
		GoodsBean data=getItem(position);
		
		// A load starts only when UtilTool.isStrNull is false for the picture URL; otherwise the
		// ImageView keeps whatever image it already holds.
		if(!UtilTool.isStrNull(data.getPicture())){
			loader.displayImage(data.getPicture(), holder.img_goods);
		}
		
		holder.txt_goods_name.setText(data.getName());
		// The price follows a yuan sign and a space, so a now-price that prints as 99.0 is shown
		// as "￥ 99.0".
		holder.txt_goods_price.setText("￥ "+data.getNowPrice());
	}

	protected class ViewHolder implements BViewHolder {
		ImageView img_goods;
		TextView txt_goods_name;
		TextView txt_goods_price;
	}

}
