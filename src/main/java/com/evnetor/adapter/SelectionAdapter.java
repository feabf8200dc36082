/*
 * Binds feed entries in one of two row layouts chosen by the item's type. For type 1 only
 * rl_layout is shown and no data is bound; for any other type ll_layout is shown and filled with a
 * cover picture, title, label, avatar and nickname. Pictures here come from drawable resource ids
 * carried in the item, not from the image loader.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.SelectionInfo;

import java.util.List;

/**
 * @Description：精选内容Adapter
 */
public class SelectionAdapter extends MBaseAdapter<SelectionInfo> {

	/**
	 * Row layout containing both alternative layouts; setItemData toggles which one is visible.
	 */
	private static final int resId = R.layout.selection_content_item;
	private ImageLoader loader;

	public SelectionAdapter(Context context, List<SelectionInfo> items) {
		super(context, items, resId);
		loader = ImageLoader.getInstance();
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder mViewHolder, View v) {
		ViewHolder holder = (ViewHolder) mViewHolder;
		holder.rl_layout = (RelativeLayout) v.findViewById(R.id.rl_layout);
		holder.ll_layout = (LinearLayout) v.findViewById(R.id.ll_layout);
		holder.img_pic = (ImageView) v.findViewById(R.id.img_pic);
		holder.txt_title = (TextView) v.findViewById(R.id.txt_title);
		holder.txt_lable = (TextView) v.findViewById(R.id.txt_lable);
		holder.img_face = (ImageView) v.findViewById(R.id.img_face);
		holder.txt_nickname = (TextView) v.findViewById(R.id.txt_nickname);
	}

	@Override
	protected void setItemData(BViewHolder mViewHolder, int position) {
		ViewHolder holder = (ViewHolder) mViewHolder;
		SelectionInfo item = getItem(position);
		// Visibility is set on both branches so a recycled row never shows both layouts.
		if (item.getType() == 1) {
			holder.rl_layout.setVisibility(View.VISIBLE);
			holder.ll_layout.setVisibility(View.GONE);
		} else {
			holder.rl_layout.setVisibility(View.GONE);
			holder.ll_layout.setVisibility(View.VISIBLE);

			// getPicIds holds drawable resource ids, and the cover is the second entry. With fewer
			// than two entries the picture is left as it was.
			if (item.getPicIds() != null && item.getPicIds().length > 1) {
				holder.img_pic.setImageResource(item.getPicIds()[1]);
			}
			holder.txt_title.setText(item.getTitle());
			holder.txt_lable.setText(item.getLabel());
			// getUser_img is passed to setImageResource, so it must be a drawable resource id.
			holder.img_face.setImageResource(item.getUser_img());
			holder.txt_nickname.setText(item.getNicname());
		}
	}

	protected class ViewHolder implements BViewHolder {
		RelativeLayout rl_layout;
		LinearLayout ll_layout;
		ImageView img_pic;
		TextView txt_title;
		TextView txt_lable;
		ImageView img_face;
		TextView txt_nickname;
	}
}
