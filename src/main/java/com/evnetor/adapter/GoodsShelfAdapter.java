/*
 * Shows shelf goods, one row per GoodsBean, with a brand logo, a title joined from brand name,
 * goods name and catalog name, and the price from getPrice after a yuan sign. Each bind sets the
 * title and price text and the button listener, and starts a logo load only when the picture is
 * present.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.GoodsBean;
import com.evnetor.tool.UtilTool;

import java.util.List;

public class GoodsShelfAdapter extends MBaseAdapter<GoodsBean> {

	private static final int resId=R.layout.goods_shelf_item;
	private ImageLoader loader=ImageLoader.getInstance();
	public GoodsShelfAdapter(Context context, List<GoodsBean> list) {
		super(context, list, resId);
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View v) {
		ViewHolder holder = (ViewHolder) bHolder;
		holder.imgBrandLogo = (ImageView) v.findViewById(R.id.img_brandLogo);
		holder.tvBrandName = (TextView) v.findViewById(R.id.tv_brandTitle);
		holder.tvPrice = (TextView) v.findViewById(R.id.tv_price);
		holder.btnAddShopCart = (Button) v.findViewById(R.id.btn_addShopCart);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, int index) {
		ViewHolder holder = (ViewHolder) bHolder;
		GoodsBean bean = getItem(index);
		// The parts are joined with no separator in brand, name, catalog order, unlike the
		// space-joined brand, catalog, name order of the other goods adapters.
		holder.tvBrandName.setText(bean.getBrand_name()+bean.getName()+bean.getCatalog_name());
		holder.tvPrice.setText("￥" + bean.getPrice());
		holder.btnAddShopCart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// The logo is requested only when UtilTool.isNull reports the picture as present;
		// otherwise this method leaves the image view as it was.
		if (!UtilTool.isNull(bean.getPicture())) {
			loader.displayImage(bean.getPicture(),holder.imgBrandLogo);
		}
	}
	
	/**
	 * Package-private holder whose private fields the enclosing adapter can still set, since both
	 * sit in one top-level class.
	 */
	class ViewHolder implements BViewHolder{
		private ImageView imgBrandLogo;
		private TextView tvBrandName;
		private TextView tvPrice;
		private Button btnAddShopCart;
	}

}
