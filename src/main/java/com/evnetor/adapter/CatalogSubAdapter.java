/*
 * Fills one grid of sub-catalog entries; each cell shows a picture loaded by URL through the
 * shared ImageLoader and the entry's name. CatalogAdapter makes a new one of these each time it
 * binds a section.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.CatalogSub;
import com.evnetor.tool.UtilTool;

import java.util.List;

public class CatalogSubAdapter extends MBaseAdapter<CatalogSub> {
	private static final int resId=R.layout.brand_list_item;
	/**
	 * ImageLoader.getInstance returns the library's single shared loader, so all adapters here
	 * queue display work on one instance.
	 */
	private ImageLoader loader=ImageLoader.getInstance();
	
	public CatalogSubAdapter(Context context, List<CatalogSub> list) {
		super(context, list, resId);
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View v) {
		ViewHolder holder=(ViewHolder)bHolder;
		holder.brand_img=(ImageView)v.findViewById(R.id.brand_img);
		holder.brand_name=(TextView)v.findViewById(R.id.brand_name);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, int index) {
		ViewHolder holder=(ViewHolder)bHolder;
		CatalogSub sub=getItem(index);
		// A blank picture URL skips the image load and clears the cell's picture. The name is
		// still set.
		if (!UtilTool.isStrNull(sub.getCatalog_pic()))
			loader.displayImage(sub.getCatalog_pic(), holder.brand_img);
		else {
			// Cancelling first stops a pending load for the cell's previous entry from drawing
			// over the cleared image.
			loader.cancelDisplayTask(holder.brand_img);
			holder.brand_img.setImageDrawable(null);
		}
		holder.brand_name.setText(sub.getName());
	}
	
	protected class ViewHolder implements BViewHolder{
		ImageView brand_img;
		TextView brand_name;
	}

}
