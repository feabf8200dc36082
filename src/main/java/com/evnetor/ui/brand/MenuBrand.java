/*
 * Brand tab fragment that reads a JSON list of catalogs from shared preferences, falling back to a
 * built-in list, and shows one child fragment per catalog in a single container. Fragments are
 * created the first time their tab is selected, cached in viewList by tab index, and brought in
 * with switchFragment. Slot 0 holds the first catalog and uses BrandRecomFragment when that
 * catalog's id is 88, otherwise BrandFragment; the other slots use BrandFragment. initData does
 * nothing unless initView has already sized viewList.
 */
package com.evnetor.ui.brand;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvebex.app.MFragment;
import com.ixvebex.tool.MJson;
import com.evnetor.BaseFragment;
import com.evnetor.R;
import com.evnetor.bean.Catalog;
import com.evnetor.constant.Preference;
import com.evnetor.tool.UtilTool;

import java.util.List;

public class MenuBrand extends BaseFragment implements View.OnClickListener{

	private View view;
	
	private MFragment[] viewList;
	private int flResId = R.id.fl_brand_container;
	private int first_id = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.menu_brand, container, false);
		return super.onCreateView(view);
	}

	@Override
	protected void initView(){
		SharedPreferences share = mContext.getSharedPreferences(
				Preference.Pref_Brand, Context.MODE_PRIVATE);
		// The built-in JSON is used when the preference has no saved value.
		String result = share.getString(Preference.Brand_Catalog, "[{\"id\":88,\"name\":\"推荐\"},{\"id\":99,\"name\":\"广场\"},{\"id\":1,\"name\":\"男装\"},{\"id\":2,\"name\":\"女装\"},{\"id\":3,\"name\":\"童装\"},{\"id\":4,\"name\":\"鞋包\"},{\"id\":5,\"name\":\"运动\"},{\"id\":6,\"name\":\"美妆\"},{\"id\":7,\"name\":\"配饰\"}]");
		if (!UtilTool.isNull(result)) {
			List<Catalog> list = MJson.jsonToList(result, Catalog.class);
			if (!UtilTool.isExtNull(list)) {
				// first_id and the array size come from the parsed list. A null or empty list
				// leaves viewList null and the left menu uninitialised, so initData shows nothing
				// and tab clicks are ignored.
				first_id = list.get(0).getId();
				viewList = new MFragment[list.size()];
				BrandLeft left = (BrandLeft)view.findViewById(R.id.menu_brand_left);
				left.init(new BrandLeft.LeftListener() {
					
					@Override
					public void onClick(int index, int catalog_id) {
						onTabClick(index, catalog_id);
					}
				});
			}
		}
	}

	@Override
	protected void initData() {
		if(viewList != null && viewList.length > 0){
			initFragment();
		}
	}
	
	private void initFragment(){
		// A first catalog id of 88 selects BrandRecomFragment. The fragment created here is reused
		// on later selections of tab 0.
		if(first_id == 88){
			if(viewList[0] == null){
				viewList[0] = new BrandRecomFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("catalog_id", first_id);
				viewList[0].setArguments(bundle);
			}
			switchFragment(flResId, viewList[0]);
		}else{
			if(viewList[0] == null){
				viewList[0] = new BrandFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("catalog_id", first_id);
				viewList[0].setArguments(bundle);
			}
			switchFragment(flResId, viewList[0]);
		}
	}
	
	private boolean onTabClick(int index, int catalog_id) {
		// Indexes outside the array are ignored, and the method returns true in every case.
		if (viewList == null || viewList.length == 0 || index >= viewList.length)
			return true;
		// Tab 0 always goes through initFragment, so it gets the same fragment-type choice as the
		// first display; the catalog_id passed in is not used for it.
		if (index == 0) {
			initFragment();
		} else {
			// Each other tab's fragment is built once, with the catalog id from its first click,
			// and reused afterward.
			if (viewList[index] == null) {
				viewList[index] = new BrandFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("catalog_id", catalog_id);
				viewList[index].setArguments(bundle);
			}
			switchFragment(flResId, viewList[index]);
		}
		return true;
	}

	@Override
	protected String getPageName() {
		return "MenuBrand";
	}

	@Override
	public void onClick(View v) {
		
		
	}
}
