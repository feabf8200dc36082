/*
 * Shows a filter screen as a list of sections, each a heading above a grid of text options.
 * onCreate fills the heading list and the four option lists, then hands them to ListAdapter.
 * ListAdapter maps each row position to a section and fills that row's grid through a
 * CommonAdapter over the section's options. The option lists are filled once and shared by
 * reference with the adapters.
 */
package com.evnetor.ui.brand;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetor.BaseActivity;
import com.evnetor.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsFilterActivity extends BaseActivity {

	private ListView filterLv;
	private BaseAdapter adapter;
	private ArrayList<String> allCategories = new ArrayList<String>();
	private ArrayList<String> fillingList = new ArrayList<String>();
	private ArrayList<String> typeList = new ArrayList<String>();
	private ArrayList<String> thicknessList = new ArrayList<String>();
	private ArrayList<String> brands = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_filter_activity);
		filterLv = (ListView) findViewById(R.id.lv_goods_filter);
		initCategories();
		initTypes();
		initFillings();
		initThicknessList();
		initBrands();
		// The init calls must run before setAdapter, because getCount reads the size of
		// allCategories, which gives four rows here.
		setAdapter(allCategories, typeList, fillingList, thicknessList, brands);
	}

    void initBrands() {
    	brands.add("ZARA");
    	brands.add("New Balance");
    	brands.add("LV");
    }
    
    void initThicknessList() {
    	thicknessList.add("加厚");
    	thicknessList.add("常规");
    	thicknessList.add("薄款");
    }
	
	/**
	 * The order here must match the branches in ListAdapter.getView: row 0 shows brands, 1 types,
	 * 2 fillings and 3 thickness. Each branch sets its own heading text rather than reading this
	 * list.
	 */
	private void initCategories() {
		allCategories.add("品牌");
		allCategories.add("类别");
		allCategories.add("填充物");
		allCategories.add("厚薄");
	}
	
	void initTypes() {
		typeList.add("羽绒服");
	}
	
	void initFillings() {
		fillingList.add("灰鸭绒");
		fillingList.add("白鸭绒");
		fillingList.add("灰鹅绒");
		fillingList.add("白鹅绒");
	}
	
	private void setAdapter(List<String> list, List<String> types, List<String> fillings, List<String> thickness, List<String> brands) {
		// Passes the activity as context, so the adapter's inflater and every CommonAdapter it
		// creates are bound to this activity.
		adapter = new GoodsFilterActivity.ListAdapter(GoodsFilterActivity.this, list, types, fillings, thickness, brands);
		filterLv.setAdapter(adapter);
	}
	
	@Override
	protected void onNetworkRefresh() {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Builds one row per entry of list; the other four lists only fill the grids inside rows 0 to
	 * 3.
	 */
	public class ListAdapter extends BaseAdapter {
	    private LayoutInflater inflater;

	    /**
	     * ListView requires getItemViewType to return values below this count; here those values
	     * are 0 through 4.
	     */
	    final int VIEW_TYPE = 5;
	    
	    private List<String> list; 
	    private Context context;
	    private List<String> types;
	    private List<String> fillings;
	    private List<String> thickness; 
	    private List<String> brands;
	    public ListAdapter(Context context, List<String> list, List<String> types, List<String> fillings, List<String> thickness, List<String> brands) {
	    	this.inflater = LayoutInflater.from(context);
	        this.list = list;
	        this.context = context;
	        this.types = types;
	        this.fillings = fillings;
	        this.thickness = thickness;
	        this.brands = brands;
	    }
	    
	    public int getViewTypeCount() {
	        return VIEW_TYPE;
	    }
	    
	    public int getItemViewType(int position) {
	    	// Rows 0 to 3 each get their own type, so a recycled view is never offered across
	    	// sections; any later row falls into the shared type 4.
	    	return position < 4 ? position : 4;
	    }

	    public int getCount() {
	        return list.size();
	    }

	    public Object getItem(int position) {
	        return list.get(position);
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    /**
	     * Every call inflates a fresh brand_list layout and a new CommonAdapter, ignoring
	     * convertView. For type 4 nothing is inflated and convertView is returned as passed.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	        int type = getItemViewType(position);
	        if (type == 0) {
	            convertView = inflater.inflate(R.layout.brand_list, null);
	            GridView brandGrid = (GridView) convertView.findViewById(R.id.brand_logo);
	    	    final CommonAdapter brandAdapter = new CommonAdapter(context, brands);
	    	    brandGrid.setAdapter(brandAdapter);
	    	    brandGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    			@Override
	    			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    			}
	    		});
	    	    TextView recentHint = (TextView) convertView.findViewById(R.id.recentHint);
	    	    recentHint.setText("品牌");
	        } else if (type == 1) {
	            convertView = inflater.inflate(R.layout.brand_list, null);
	            final GridView typeGrid = (GridView) convertView.findViewById(R.id.brand_logo);
	    	    final CommonAdapter typeAdapter = new CommonAdapter(context, types);
	    	    typeGrid.setAdapter(typeAdapter);
	    	    TextView recentHint = (TextView) convertView.findViewById(R.id.recentHint);
	    	    recentHint.setText("类别");
	        } else if (type == 2) {
	            convertView = inflater.inflate(R.layout.brand_list, null);
	            final GridView fillingGrid = (GridView) convertView.findViewById(R.id.brand_logo);
	    	    final CommonAdapter fillingAdapter = new CommonAdapter(context, fillings);
	    	    fillingGrid.setAdapter(fillingAdapter);
	    	    TextView recentHint = (TextView) convertView.findViewById(R.id.recentHint);
	    	    recentHint.setText("填充物");
	        } else if (type == 3) {
	        	convertView = inflater.inflate(R.layout.brand_list, null);
	        	final GridView thicknessGrid = (GridView) convertView.findViewById(R.id.brand_logo);
	    	    final CommonAdapter thicknessAdapter = new CommonAdapter(context, thickness);
	    	    thicknessGrid.setAdapter(thicknessAdapter);
	    	    TextView recentHint = (TextView) convertView.findViewById(R.id.recentHint);
	    	    recentHint.setText("厚薄");
	    	    
	        } 
	        return convertView;
	    }
	}
	
	/**
	 * Shows one text item per string, inflating a new item_category view on every getView call.
	 */
	class CommonAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<String> categories;
	
		public CommonAdapter(Context context, List<String> categories) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.categories = categories;
		}
		
		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the string at that position; the text is only
			// reachable through categories.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_category, null);
			
			TextView category = (TextView) view.findViewById(R.id.category);
			category.setText(categories.get(position));
			
			category.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			
			return view;
		}
	}
	
}
