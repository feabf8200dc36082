/*
 * Binds a list of UserBean values to rows of the menu_home_item layout, each row showing a user's
 * nickname and picture. getViewHolder makes an empty holder, initItemView fills its fields from a
 * row view, and setItemData reads those fields to show the item at a position. setItemData
 * therefore needs a holder that initItemView has already filled.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.UserBean;
import com.evnetor.tool.UtilTool;

import java.util.List;

public class ItemAdapter extends MBaseAdapter<UserBean>{

	private static final int resId = R.layout.menu_home_item;
	/**
	 * Shared ImageLoader instance, fetched once in the constructor and used for every row's
	 * picture.
	 */
	private ImageLoader loader;
	
	public ItemAdapter(Context context, List<UserBean> list) {
		super(context, list, resId);
		loader=ImageLoader.getInstance();
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bViewHolder, View view) {
		ViewHolder holder =(ViewHolder)bViewHolder;
		holder.img_pic=(ImageView) view.findViewById(R.id.img_pic);
		holder.tv_name=(TextView) view.findViewById(R.id.tv_name);
		
	}

	@Override
	protected void setItemData(BViewHolder bViewHolder, int i) {
		ViewHolder holder =(ViewHolder)bViewHolder;
		UserBean data = getItem(i);
		
		holder.tv_name.setText(data.getUser_nicname());
		// The picture is requested only when UtilTool.isNull is false for the image URL; otherwise
		// the ImageView is left untouched and the nickname is still set.
		if(!UtilTool.isNull(data.getUser_image())){
			loader.displayImage(data.getUser_image(), holder.img_pic);
		}
	}
	
	protected class ViewHolder implements BViewHolder {
		ImageView img_pic;	
		TextView tv_name;	
	}

}
