package com.ixvebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器 提供封装 重复操作
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {
	// 上下文
	protected Context context;
	// 数据
	private List<T> items;

	private int resId;

	private LayoutInflater layoutInflater;

	/**
	 * 初始化数据
	 * 
	 * @param items
	 * @param resId
	 *            listview Item 的布局 id
	 */
	public MBaseAdapter(Context ctx, List<T> items, int resId) {
		this.context = ctx;
		this.items = items;
		this.resId = resId;
		layoutInflater = LayoutInflater.from(ctx);
	}

	/**
	 * Set only by the View constructor, which leaves resId at 0 and layoutInflater unset.
	 */
	private View view;

	/**
	 * 初始化数据
	 * 
	 * @param items
	 * @param view
	 *            listview Item 使用的 View
	 */
	public MBaseAdapter(Context ctx, List<T> items, View view) {
		this.context = ctx;
		this.items = items;
		this.view = view;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		// A null list gives null here; a non-null list goes straight to List.get for any position.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		BViewHolder holder;

		if (v == null) {
			holder = getViewHolder();
			// resId stays 0 when built with a View, so the supplied view is used instead of
			// inflating. The inflater exists only when resId was given.
			if (resId > 0) {
				v = layoutInflater.inflate(resId, null);
			} else {
				v = view;
			}
			initItemView(holder, v);
			v.setTag(holder);
		} else {
			// A recycled view carries the holder set when it was first created.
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
	protected abstract MBaseAdapter.BViewHolder getViewHolder();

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
	public interface BViewHolder {

	};
}
