package com.ixvebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 简单
 */
public abstract class MArrayAdapter extends ArrayAdapter<Object> {

	private List<?> items;
	private int resId;
	private LayoutInflater layoutInflater;

	/**
	 * 初始化数据
	 * 
	 * @param items
	 * @param resId
	 *            listview Item 的布局 id
	 */
	public MArrayAdapter(Context ctx, List<Object> items, int resId) {
		super(ctx, resId, items);
		this.items = items;
		this.resId = resId;
		layoutInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		// The adapter's own list sets the row count, and a null list shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		BViewHolder holder;

		// A new row view gets a holder, bound once by initItemView and kept as the view's tag. A
		// recycled view reuses that tag, and setItemData runs for every position either way.
		if (v == null) {
			holder = getViewHolder();
			v = layoutInflater.inflate(resId, null);
			initItemView(holder, v);
			v.setTag(holder);
		} else {
			holder = (BViewHolder) v.getTag();
		}

		// 设置控件数据
		setItemData(holder, position);
		return v;
	}

	/**
	 * 获取 ViewHolder
	 * 
	 * @return
	 */
	protected abstract MArrayAdapter.BViewHolder getViewHolder();

	/**
	 * 设置 Item 初始化界面 控件
	 * 
	 * @param holder
	 * @param convertView  是每次重复使用的 contentView
	 */
	protected abstract void initItemView(BViewHolder holder, View convertView);

	/**
	 * 设置 listItem 的数据
	 * 
	 * @param holder
	 * @param position
	 *            Item position
	 */
	protected abstract void setItemData(BViewHolder holder, int position);

	/**
	 * 需要 子类自己实现该接口
	 * 
	 */
	protected interface BViewHolder {

	};

}
