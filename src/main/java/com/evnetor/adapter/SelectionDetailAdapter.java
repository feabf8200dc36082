package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixvebex.adapter.MBaseAdapter;
import com.evnetor.R;
import com.evnetor.bean.SelectionInfo;

import java.util.List;

/**
 * @Description：精选内容详情页面adapter
 */
public class SelectionDetailAdapter extends MBaseAdapter<Integer> {

	/**
	 * Each row shows one picture of the selection passed in the constructor.
	 */
	private static final int resId = R.layout.selection_detail_item;
	private SelectionInfo info;

	public SelectionDetailAdapter(Context context, List<Integer> items,
			SelectionInfo info) {
		super(context, items, resId);
		this.info = info;
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder mViewHolder, View v) {
		ViewHolder holder = (ViewHolder) mViewHolder;
		holder.img_view = (ImageView) v.findViewById(R.id.img_view);
	}

	@Override
	protected void setItemData(BViewHolder mViewHolder, int position) {
		ViewHolder holder = (ViewHolder) mViewHolder;
		// The picture comes from info.getPicIds() at the row index, not from the items list. That
		// array needs an entry for every row shown, or an ArrayIndexOutOfBoundsException is
		// thrown.
		holder.img_view.setImageResource(info.getPicIds()[position]);

	}

	protected class ViewHolder implements BViewHolder {
		ImageView img_view;
	}
}
