/*
 * Binds LiveInfo entries to live_item rows, each showing the host picture, title, market name, a
 * snapshot image and a nested list of goods. It keeps the Context so that each row can build a
 * LiveGoodsAdapter for its own goods. initItemView stores the row's views in a ViewHolder, and
 * setItemData fills them for one position.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.ixvebex.view.MListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.GoodsBean;
import com.evnetor.bean.LiveInfo;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.brand.GoodsInfoActivity;

import java.util.List;

public class LiveAdapter extends MBaseAdapter<LiveInfo>{

	private static final int resId = R.layout.live_item;
	private ImageLoader loader;
	/**
	 * Kept for the nested LiveGoodsAdapter built on each bind and for starting GoodsInfoActivity
	 * in toGoodsInfo.
	 */
	private Context mContext;
	
	public LiveAdapter(Context context, List<LiveInfo> list) {
		super(context, list, resId);
		mContext = context;
		loader=ImageLoader.getInstance();
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View convertView) {
		ViewHolder holder=(ViewHolder)bHolder;
		
		holder.live_user_img=(ImageView) convertView.findViewById(R.id.live_user_img);
		holder.live_title=(TextView) convertView.findViewById(R.id.live_title);
		holder.live_market_name=(TextView) convertView.findViewById(R.id.live_market_name);
		holder.img_live=(ImageView) convertView.findViewById(R.id.img_live);
		holder.mlv_goods_view=(MListView) convertView.findViewById(R.id.mlv_goods_view);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, int position) {
		ViewHolder holder=(ViewHolder)bHolder;
		LiveInfo data=getItem(position);
		
		// Each image is requested only when its URL is non-empty. An empty URL puts that
		// ImageView back to its layout picture.
		if(!UtilTool.isStrNull(data.getUser_image())){
			loader.displayImage(data.getUser_image(), holder.live_user_img);
		}else{
			// Cancelling first stops a load still running for this ImageView from replacing the
			// default picture after it is set.
			loader.cancelDisplayTask(holder.live_user_img);
			holder.live_user_img.setImageResource(R.drawable.head_default);
		}
		
		holder.live_title.setText(data.getLive_title());
		holder.live_market_name.setText(data.getLive_market_name());
		
		if(!UtilTool.isStrNull(data.getLive_snapshot_play_url())){
			loader.displayImage(data.getLive_snapshot_play_url(), holder.img_live);
		}else{
			loader.cancelDisplayTask(holder.img_live);
			holder.img_live.setImageResource(R.drawable.live_default);
		}
		
		List<GoodsBean> goods=data.getGoodsList();
		// When UtilTool.isExtNull is true for the goods, the nested list is hidden. Otherwise it
		// is shown with a new LiveGoodsAdapter built on every bind, so the nested list always
		// holds this row's goods and never those of the row the view showed before.
		if(UtilTool.isExtNull(goods)){
			holder.mlv_goods_view.setVisibility(View.GONE);
		}else{
			holder.mlv_goods_view.setVisibility(View.VISIBLE);
			holder.mlv_goods_view.setAdapter(new LiveGoodsAdapter(mContext, goods));
		}
	}
	
	/**
	 * Opens GoodsInfoActivity with the chosen bean under the extra key "goods". Passing the bean
	 * to putExtra compiles only because GoodsBean is Serializable or Parcelable.
	 */
	private void toGoodsInfo(GoodsBean bean){
		Intent intent=new Intent();
		intent.setClass(mContext, GoodsInfoActivity.class);
		intent.putExtra("goods", bean);
		mContext.startActivity(intent);
	}
	
	protected class ViewHolder implements BViewHolder {
		ImageView live_user_img;
		TextView live_title;
		TextView live_market_name;
		ImageView img_live;
		MListView mlv_goods_view;
	}

}
