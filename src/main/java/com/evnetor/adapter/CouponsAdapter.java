/*
 * Shows coupons, one row per CouponsInfo, with the description, a validity range built from the
 * start and end times, the amount without its fractional part, and the coupon token. All
 * formatting is done on each bind in setItemData from the raw values on the bean. Both text pieces
 * are filled through string resources that take the built value as their format argument.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evnetor.R;
import com.evnetor.bean.CouponsInfo;
import com.evnetor.tool.UtilTool;

import java.util.List;

public class CouponsAdapter extends MBaseAdapter<CouponsInfo> {
	private static final int resId=R.layout.coupon_list_item;
	private ImageLoader loader=ImageLoader.getInstance();
	
	public CouponsAdapter(Context context, List<CouponsInfo> list) {
		super(context, list, resId);
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View v) {
		ViewHolder holder=(ViewHolder)bHolder;
		holder.couponName=(TextView)v.findViewById(R.id.tv_name);
		holder.couponTitle=(TextView)v.findViewById(R.id.tv_couponTitle);
		holder.couponDateLimited=(TextView)v.findViewById(R.id.tv_couponDateLimited);
		holder.couponValue=(TextView)v.findViewById(R.id.tv_couponValue);
		holder.couponNo=(TextView)v.findViewById(R.id.tv_couponsNo);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, int index) {
		ViewHolder holder=(ViewHolder)bHolder;
		CouponsInfo couponsInfo=getItem(index);
		holder.couponTitle.setText(couponsInfo.getDescription());
		
		// Each time is cut to the span from index 0 to 10, which for text in yyyy-MM-dd form
		// followed by a clock part is the date alone.
		String start=UtilTool.substring(couponsInfo.getStart_time(), 0, 10);
		String end=UtilTool.substring(couponsInfo.getEnd_time(), 0, 10);
		
		// replaceAll takes a regular expression, but a single dash is literal, so yyyy-MM-dd
		// becomes yyyy.MM.dd; the two dates are then joined with a dash.
		String reStart=start.replaceAll("-", ".");
		String reEnd=end.replaceAll("-", ".");
		
		holder.couponDateLimited.setText(context.getString(R.string.coupons_limited_date, (reStart+"-"+reEnd)));
		
		String amount=String.valueOf(couponsInfo.getCoupon_amount());
		// For an amount whose text is 50.0 the dot is at index 2, so the span 0 to 2, the 50
		// before the dot, is what gets shown.
		int i=amount.indexOf(".");
		String price=UtilTool.substring(amount, 0, i);
		
		holder.couponValue.setText(price);
		holder.couponNo.setText(context.getString(R.string.coupons_no, couponsInfo.getCoupon_token()));
	}
	
	protected class ViewHolder implements BViewHolder{
		TextView couponName;
		TextView couponTitle;
		TextView couponDateLimited;
		TextView couponValue;
		TextView buyLimited;
		TextView couponNo;
	}

}
