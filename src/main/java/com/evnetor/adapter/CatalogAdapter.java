/*
 * Shows catalog sections, each a label over a grid of sub-catalog entries, and opens a goods list
 * when an entry is tapped. setItemData gives each grid a new CatalogSubAdapter and an ItemClick
 * over the same sub list, so grid positions map straight onto that list. The catalog_id from
 * setCatalog_id is read at tap time and passed through CatalogType.isBrand to Forward.toGoodsList
 * with the entry's id and name.
 */
package com.evnetor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvebex.adapter.MBaseAdapter;
import com.ixvebex.view.MGridView;
import com.evnetor.R;
import com.evnetor.bean.CatalogSub;
import com.evnetor.bean.CatalogSubInfo;
import com.evnetor.tool.Forward;
import com.evnetor.ui.brand.CatalogType;

import java.util.List;

public class CatalogAdapter extends MBaseAdapter<CatalogSubInfo>{
	private static final int resId=R.layout.brand_item;
	private Context mContext;
	private int catalog_id;
	
	public CatalogAdapter(Context context, List<CatalogSubInfo> list) {
		super(context, list, resId);
		this.mContext=context;
	}

	public void setCatalog_id(int catalog_id) {
		this.catalog_id = catalog_id;
	}

	@Override
	protected BViewHolder getViewHolder() {
		return new ViewHolder();
	}

	@Override
	protected void initItemView(BViewHolder bHolder, View v) {
		ViewHolder holder=(ViewHolder)bHolder;
		holder.txt_line=(TextView)v.findViewById(R.id.txt_line);
		holder.catalog_label=(TextView)v.findViewById(R.id.catalog_label);
		holder.gv_brand=(MGridView)v.findViewById(R.id.gv_brand);
	}

	@Override
	protected void setItemData(BViewHolder bHolder, int index) {
		ViewHolder holder=(ViewHolder)bHolder;
		CatalogSubInfo sub=getItem(index);
		// Only the first section shows the top line.
		if (index==0)
			holder.txt_line.setVisibility(View.VISIBLE);
		else
			holder.txt_line.setVisibility(View.GONE);
		holder.catalog_label.setText(sub.getCatalog_label());
		// A new grid adapter is made on every bind, so a reused row always shows the current
		// section's entries.
		holder.gv_brand.setAdapter(new CatalogSubAdapter(mContext, sub.getSub_list()));
		holder.gv_brand.setOnItemClickListener(new ItemClick(sub.getSub_list()));
	}
	
	private class ItemClick implements AdapterView.OnItemClickListener	{
		private List<CatalogSub> list;
		
		public ItemClick(List<CatalogSub> list){
			this.list=list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position comes from the inner grid, so it indexes this listener's sub list, not the
			// outer section list.
			Forward.toGoodsList(mContext, CatalogType.isBrand(catalog_id), list.get(position).getId(), list.get(position).getName());
		}
		
	}
	
	protected class ViewHolder implements BViewHolder{
		TextView txt_line;
		TextView catalog_label;
		MGridView gv_brand;
	}

}
