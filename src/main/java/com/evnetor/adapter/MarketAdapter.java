/*
 * Binds Market entries to brand_list_item rows, each showing a market image and name. The
 * ViewHolder made by getViewHolder is filled by initItemView and read by setItemData, which loads
 * the image through the shared ImageLoader instance.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.Market;
import com.evnetor.tool.UtilTool;

import java.util.List;

public class MarketAdapter extends MBaseAdapter<Market> {

	private static final int resId = R.layout.brand_list_item;
	private ImageLoader loader;

	public MarketAdapter(Context context, List<Market> list) {
		super(context, list, resId);
		loader=ImageLoader.getInstance();
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View convertView) {
		ViewHolder holder=(ViewHolder)bHolder;
		holder.brand_img=(ImageView) convertView.findViewById(R.id.brand_img);
		holder.brand_name=(TextView) convertView.findViewById(R.id.brand_name);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, int position) {
		ViewHolder holder=(ViewHolder)bHolder;
		Market data=getItem(position);
		
		// A load starts only when UtilTool.isStrNull is false for the image URL; the name is set
		// in either case.
		if(!UtilTool.isStrNull(data.getMarket_img())){
			loader.displayImage(data.getMarket_img(), holder.brand_img);
		}
		holder.brand_name.setText(data.getMarket_name());
	}
	
	protected class ViewHolder implements BViewHolder {
		ImageView brand_img;
		TextView brand_name;
	}

}
