/*
 * Shows goods two to a row: each list item is itself a list whose first one or two GoodsBeans fill
 * the left and right cells. setItemData always binds the first cell and binds the second only when
 * the inner list has at least two entries, hiding it otherwise. Tapping a cell starts
 * GoodsInfoActivity with that cell's bean under the extra key goods, using the adapter's context.
 * Pictures load through the shared ImageLoader, and a blank URL cancels any pending load and
 * clears the image.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.GoodsBean;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.brand.GoodsInfoActivity;

import java.util.List;

public class GoodsListAdapter extends MBaseAdapter<List<GoodsBean>> {
	private static final int resId=R.layout.goods_list_item;
	private ImageLoader loader=ImageLoader.getInstance();

	public GoodsListAdapter(Context context, List<List<GoodsBean>> list) {
		super(context, list, resId);
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View v) {
		ViewHolder holder=(ViewHolder)bHolder;
		holder.ll_goods1=(LinearLayout)v.findViewById(R.id.ll_goods1);
		holder.goods_img1=(ImageView)v.findViewById(R.id.goods_img1);
		holder.goods_name1=(TextView)v.findViewById(R.id.goods_name1);
		holder.goods_price1=(TextView)v.findViewById(R.id.goods_price1);
		holder.ll_goods2=(LinearLayout)v.findViewById(R.id.ll_goods2);
		holder.goods_img2=(ImageView)v.findViewById(R.id.goods_img2);
		holder.goods_name2=(TextView)v.findViewById(R.id.goods_name2);
		holder.goods_price2=(TextView)v.findViewById(R.id.goods_price2);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, int index) {
		ViewHolder holder=(ViewHolder)bHolder;
		// Each inner list must hold at least one bean, since the first is read without a size
		// check; entries after the second are never shown.
		List<GoodsBean> list=getItem(index);
		//商品一
		GoodsBean bean1=list.get(0);
		//图片
		if (!UtilTool.isStrNull(bean1.getPicture())){
			loader.displayImage(bean1.getPicture(), holder.goods_img1);
		}else{
			// Cancelling before clearing keeps a request for the reused view's earlier goods from
			// later drawing over the empty cell.
			loader.cancelDisplayTask(holder.goods_img1);
			holder.goods_img1.setImageDrawable(null);
		}
		//商品信息
		String info=bean1.getBrand_name()+" "+bean1.getCatalog_name()+" "+bean1.getName();
		holder.goods_name1.setText(info);
		//价格
		holder.goods_price1.setText(UtilTool.formatNumber(bean1.getNowPrice()));
		// A new Click bound to this bean replaces the cell's earlier listener, so a reused row
		// opens its current goods.
		holder.ll_goods1.setOnClickListener(new Click(bean1));
		
		//商品二
		if (list.size()>=2){
			holder.ll_goods2.setVisibility(View.VISIBLE);
			GoodsBean bean2=list.get(1);
			//图片
			if (!UtilTool.isStrNull(bean2.getPicture())){
				loader.displayImage(bean2.getPicture(), holder.goods_img2);
			}else{
				loader.cancelDisplayTask(holder.goods_img2);
				holder.goods_img2.setImageDrawable(null);
			}
			//商品信息
			String info2=bean2.getBrand_name()+" "+bean2.getCatalog_name()+" "+bean2.getName();
			holder.goods_name2.setText(info2);
			//价格
			holder.goods_price2.setText(UtilTool.formatNumber(bean2.getNowPrice()));
			holder.ll_goods2.setOnClickListener(new Click(bean2));
		}else{
			// The hidden cell's image, text and listener are left as the last bind set them.
			holder.ll_goods2.setVisibility(View.INVISIBLE);
		}
	}
	
	private class Click implements OnClickListener{
		private GoodsBean goods;
		
		public Click(GoodsBean goods){
			this.goods=goods;
		}

		@Override
		public void onClick(View v) {
			Intent i=new Intent();
			// GoodsInfoActivity gets the tapped bean under the extra key goods and has to read it
			// back with that same key.
			i.setClass(context, GoodsInfoActivity.class);
			i.putExtra("goods", goods);
			context.startActivity(i);
		}
		
	}
	
	protected class ViewHolder implements BViewHolder{
		LinearLayout ll_goods1;
		ImageView goods_img1;
		TextView goods_name1;
		TextView goods_price1;
		LinearLayout ll_goods2;
		ImageView goods_img2;
		TextView goods_name2;
		TextView goods_price2;
	}

}
