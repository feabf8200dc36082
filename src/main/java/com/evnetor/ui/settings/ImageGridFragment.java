/*
 * Lists every image path in MediaStore, newest first, and marks those found in the
 * EXTRA_PHOTO_PATHS argument as ticked. A tap asks the host through onSelected or onCancelSelect.
 * The ImageBean flag flips only when that call returns true, and the grid then redraws its
 * checkboxes from the flags. The listener is taken in onAttach, which runs before onCreateView
 * loads the list.
 */
package com.evnetor.ui.settings;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.ImageBean;
import com.evnetor.listener.ChoseImageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's images (MediaStore). Ticking or unticking an image asks the hosting
 * activity, a ChoseImageListener, which may refuse.
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ChoseImageListener listener;
	private List<ImageBean> images;
	private ImageAdapter adapter;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The hosting activity must implement ChoseImageListener; otherwise this cast throws
		// ClassCastException when the fragment attaches.
		listener = (ChoseImageListener) context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image_grid_layout, container, false);
		GridView gridGallery = (GridView) view.findViewById(R.id.gridGallery);
		images = loadImages();
		adapter = new ImageAdapter(getActivity(), images);
		gridGallery.setAdapter(adapter);
		gridGallery.setOnItemClickListener(this);
		return view;
	}
	
	/**
	 * 读取相册图片，已选的路径标为选中
	 */
	private List<ImageBean> loadImages() {
		List<ImageBean> list = new ArrayList<ImageBean>();
		// With no arguments or no list, selected stays null, so nothing starts ticked.
		List<String> selected = getArguments() == null ? null
				: getArguments().getStringArrayList(Constant.EXTRA_PHOTO_PATHS);
		// Reads only the DATA column, sorted by DATE_ADDED descending. The query runs on the
		// thread creating the view.
		Cursor c = getActivity().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor gives an empty grid; the finally closes the cursor even if the column
		// lookup throws.
		if (c != null) {
			try {
				int index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				while (c.moveToNext()) {
					String path = c.getString(index);
					// An image starts ticked only on an exact path match with the given list.
					list.add(new ImageBean(path, selected != null && selected.contains(path)));
				}
			} finally {
				c.close();
			}
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageBean image = images.get(position);
		// The listener may refuse (PickImagesActivity does once its limit is reached); the flag
		// then stays as it was and the redraw shows no change.
		if (image.isSelected()) {
			if (listener.onCancelSelect(image)) {
				image.setSelected(false);
			}
		} else {
			if (listener.onSelected(image)) {
				image.setSelected(true);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	private class ImageAdapter extends MBaseAdapter<ImageBean> {
		
		public ImageAdapter(Context ctx, List<ImageBean> items) {
			super(ctx, items, R.layout.image_grid_item);
		}

		@Override
		protected BViewHolder getViewHolder() {
			return new ViewHolder();
		}

		@Override
		protected void initItemView(BViewHolder bHolder, View v) {
			ViewHolder holder = (ViewHolder) bHolder;
			holder.image = (ImageView) v.findViewById(R.id.image);
			holder.cb_select_tag = (CheckBox) v.findViewById(R.id.cb_select_tag);
		}

		@Override
		protected void setItemData(BViewHolder bHolder, int position) {
			ViewHolder holder = (ViewHolder) bHolder;
			ImageBean image = getItem(position);
			ImageLoader.getInstance().displayImage("file://" + image.getPath(), holder.image);
			holder.cb_select_tag.setChecked(image.isSelected());
		}
	}
	
	/**
	 * Holds the two child views, looked up once per row in initItemView and reused in setItemData.
	 */
	private class ViewHolder implements MBaseAdapter.BViewHolder {
		ImageView image;
		CheckBox cb_select_tag;
	}
}
