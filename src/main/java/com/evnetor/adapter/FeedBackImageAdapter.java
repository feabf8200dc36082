/*
 * Supplies the cells of an image grid: getCount is one more than the number of stored paths,
 * position 0 shows the addimg drawable, and each later position p shows the path at index p - 1.
 * Those images are loaded asynchronously by the shared ImageLoader singleton. Both mutators end
 * with notifyDataSetChanged, so the grid reads its count and views again after every change.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈、退款、评价表单的图片格子：第一格为添加图片，其后为已选图片(本地路径)。
 * 适配器保存自己的路径副本，调用者用swapDatas整体替换、removeImage移除一张。
 */
public class FeedBackImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader loader;
	/**
	 * The adapter's own list. swapDatas copies entries into it, so later edits to the caller's
	 * list are not seen here.
	 */
	private List<String> images = new ArrayList<String>();

	public FeedBackImageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		loader = ImageLoader.getInstance();
	}

	/**
	 * 用新的路径列表替换全部图片，null视为空
	 */
	public void swapDatas(List<String> list) {
		images.clear();
		if (list != null) {
			images.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 移除一张图片
	 */
	public void removeImage(String path) {
		// Removes only the first equal path. An unknown path changes nothing but still refreshes
		// the grid.
		images.remove(path);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 多出的一格为添加图片
		return images.size() + 1;
	}

	@Override
	public String getItem(int position) {
		// With two images, position 0 gives null and position 2 gives images.get(1).
		return position == 0 ? null : images.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.feed_back_img_item, parent, false);
			holder = new ViewHolder();
			holder.img_feeditem = (ImageView) convertView.findViewById(R.id.img_feeditem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled cell can still have a load pending from its old position; cancelling it stops
		// that image from landing here.
		loader.cancelDisplayTask(holder.img_feeditem);
		if (position == 0) {
			holder.img_feeditem.setImageResource(R.drawable.addimg);
		} else {
			// Blanks the cell until the new file loads, so a recycled cell does not keep showing
			// its old picture.
			holder.img_feeditem.setImageDrawable(null);
			loader.displayImage("file://" + getItem(position), holder.img_feeditem);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView img_feeditem;
	}
}
