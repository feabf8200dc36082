/*
 * Shows logistics tracking entries as a timeline, one row per ExpressBean with its content and
 * creation time. Row style depends only on the index: the first row is green with its top
 * connector hidden, and every later row is gray with the connector shown. The order of entries is
 * taken as given in the list.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.evnetor.R;
import com.evnetor.bean.ExpressBean;
import com.evnetor.tool.UtilTool;

import java.util.List;

public class ExpressAdapter extends MBaseAdapter<ExpressBean> {
	
	private static final int resId=R.layout.express_item;

	public ExpressAdapter(Context context, List<ExpressBean> items) {
		super(context, items, resId);
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View v) {
		ViewHolder viewHolder = (ViewHolder) bHolder;
		viewHolder.tvContent = (TextView) v.findViewById(R.id.tv_Content);
		viewHolder.tvCreateTime = (TextView) v.findViewById(R.id.tv_CreateTime);
		viewHolder.imgMark = (ImageView) v.findViewById(R.id.img_mark);
		viewHolder.lineTop = v.findViewById(R.id.line_top);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, int index) {
		ViewHolder holder = (ViewHolder) bHolder;
		ExpressBean expressBean = getItem(index);
		holder.tvContent.setText(expressBean.getContent());
		// The time is cut to the span 0 to 19, which for text in yyyy-MM-dd HH:mm:ss form keeps
		// everything up to the seconds.
		holder.tvCreateTime.setText(UtilTool.substring(expressBean.getCreate_time(), 0, 19));
		if (index == 0) {
			// Both branches set both text colors, the mark image and the connector line, so a
			// reused row switches style correctly.
			holder.tvContent.setTextColor(context.getResources().getColor(R.color.logistics_green));
			holder.tvCreateTime.setTextColor(context.getResources().getColor(R.color.logistics_green));
			holder.imgMark.setImageResource(R.drawable.green);
			// INVISIBLE, unlike GONE, only hides the line while it keeps its space in the layout.
			holder.lineTop.setVisibility(View.INVISIBLE);
		} else {
			holder.tvContent.setTextColor(context.getResources().getColor(R.color.color_99));
			holder.tvCreateTime.setTextColor(context.getResources().getColor(R.color.color_99));
			holder.imgMark.setImageResource(R.drawable.gray);
			holder.lineTop.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The fields are private, yet the enclosing adapter still reads and writes them, as Java
	 * allows within one top-level class.
	 */
	public class ViewHolder implements BViewHolder{
		private TextView tvContent;
		private TextView tvCreateTime;
		private ImageView imgMark;
		private View lineTop;
	}

}
