/*
 * Lists goods for a brand channel, one row per GoodsBean, with its picture, a combined info line,
 * the current price and a cart icon. setItemData binds each row and gives the icon a Click holding
 * that row's bean. The listener set through setGoodsListener is read only when the icon is tapped,
 * and with none set a tap does nothing.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.GoodsBean;
import com.evnetor.tool.UtilTool;

import java.util.List;

/**
 * 品牌频道商品列表
 *
 */
public class BrandGoodsAdapter extends MBaseAdapter<GoodsBean> {
	private static final int resId=R.layout.brand_goods_item;
	private ImageLoader loader=ImageLoader.getInstance();
	private GoodsListener listener;
	
	public BrandGoodsAdapter(Context context, List<GoodsBean> list) {
		super(context, list, resId);
	}
	
	public void setGoodsListener(GoodsListener listener){
		this.listener=listener;
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View v) {
		ViewHolder holder=(ViewHolder)bHolder;
		holder.v_line=v.findViewById(R.id.v_line);
		holder.img_goods=(ImageView)v.findViewById(R.id.img_goods);
		holder.txt_goods_info=(TextView)v.findViewById(R.id.txt_goods_info);
		holder.txt_price=(TextView)v.findViewById(R.id.txt_price);
		holder.img_shop_cart=(ImageView)v.findViewById(R.id.img_shop_cart);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, int index) {
		ViewHolder holder=(ViewHolder)bHolder;
		// The divider is hidden only for the first row; both branches set visibility so a reused
		// row never keeps the first row's state.
		if (index==0){
			holder.v_line.setVisibility(View.GONE);
		}else{
			holder.v_line.setVisibility(View.VISIBLE);
		}
		GoodsBean bean=getItem(index);
		//图片
		if (!UtilTool.isStrNull(bean.getPicture())){
			loader.displayImage(bean.getPicture(), holder.img_goods);
		}else{
			// Cancelling the pending load first keeps an earlier request for this reused view from
			// later drawing over the default picture.
			loader.cancelDisplayTask(holder.img_goods);
			holder.img_goods.setImageResource(R.drawable.goods_default);
		}
		//商品信息
		String info=bean.getBrand_name()+" "+bean.getCatalog_name()+" "+bean.getName();
		// The three parts are joined with single spaces; a null part is written as the text null
		// by Java string concatenation.
		holder.txt_goods_info.setText(info);
		//价格
		holder.txt_price.setText("￥"+bean.getNowPrice());
		//添加到购物车
		holder.img_shop_cart.setOnClickListener(new Click(bean));
	}
	
	private class Click implements OnClickListener{
		private GoodsBean bean;
		
		public Click(GoodsBean bean){
			this.bean=bean;
		}

		@Override
		public void onClick(View v) {
			if (listener!=null){
				listener.addToShopCart(bean);
			}
		}
		
	}
	
	protected class ViewHolder implements BViewHolder
	{
		View v_line;
		ImageView img_goods;
		TextView txt_goods_info;
		TextView txt_price;
		ImageView img_shop_cart;
	}
	
	public interface GoodsListener{
		public void addToShopCart(GoodsBean bean);
	}

}
