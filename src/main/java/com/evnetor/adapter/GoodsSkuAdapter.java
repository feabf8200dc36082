/*
 * Shows the choices of one SKU attribute as labels, listing each GoodsSku's size or color
 * depending on isSize, and highlights the label at the selected position. The setters only store
 * their value, so labels already on screen keep their text and look until they are bound again.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.evnetor.R;
import com.evnetor.bean.GoodsSku;

import java.util.List;

public class GoodsSkuAdapter extends MBaseAdapter<GoodsSku> {
	
	private static final int resId = R.layout.goods_sku_item; 
	private boolean isSize = false;
	/**
	 * -1 matches no index, so until setPosition is called every label is drawn unselected.
	 */
	private int position = -1;
	
	public void setIsSize(boolean isSize) {
		this.isSize = isSize;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	public GoodsSkuAdapter(Context context, List<GoodsSku> list) {
		super(context, list, resId);
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View v) {
		ViewHolder holder = (ViewHolder) bHolder;
		holder.attrValue = (TextView) v.findViewById(R.id.attrValue);

	}

	@Override
	protected void setItemData(BViewHolder bHolder, int index) {
		ViewHolder holder = (ViewHolder) bHolder;
		GoodsSku goodsSku = getItem(index);
		
		if (isSize) {
			// Size or color is chosen per bind, so one adapter can switch attributes after
			// setIsSize without being rebuilt.
			holder.attrValue.setText(goodsSku.getProduct_size());
		} else {
			holder.attrValue.setText(goodsSku.getColor());
		}
		
		// Both branches set text color and background, so a reused label drops the selected look
		// when it moves to another index; with position 2, only the third label is red on the
		// yellow style.
		if(position == index){
			holder.attrValue.setTextColor(context.getResources().getColor(R.color.color_red));
			holder.attrValue.setBackgroundResource(R.xml.btn_yellow_style);
		}else{
			holder.attrValue.setTextColor(context.getResources().getColor(R.color.color_44));
			holder.attrValue.setBackgroundResource(R.xml.btn_gray_style);
		}
		
	}
	
	protected class ViewHolder implements BViewHolder {
		TextView attrValue;
		TextView deliveryMobile;
		TextView deliveryAddress;
		TextView deliveryDel;
		TextView deliveryEdit;
	}

}
