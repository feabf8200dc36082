/*
 * Fragment that reads catalog_id from its arguments and requests data through a CatalogPresenter,
 * which it creates with itself as the IBrandView. Id 88 requests the recommendation data; any
 * other id requests the sub-catalog list for that id. The list arrives in setData, which passes it
 * to loadEndList and then binds a new CatalogAdapter, tagged with the same id, to the ListView. A
 * network refresh repeats the same request.
 */
package com.evnetor.ui.brand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnetor.BaseFragment;
import com.evnetor.R;
import com.evnetor.adapter.CatalogAdapter;
import com.evnetor.bean.CatalogSubInfo;
import com.evnetor.bean.RecommendInfo;
import com.evnetor.presenter.CatalogPresenter;
import com.evnetor.tool.UtilTool;
import com.evnetor.ui.IBrandView;

import java.util.List;

public class BrandFragment extends BaseFragment implements AdapterView.OnItemClickListener, IBrandView{
	private CatalogPresenter presenter; // 表现层，网络请求类
	private View view; // 当前页面的view
	private List<CatalogSubInfo> brandList; // 列表数据
	private ListView listView;
	
	/**
	 * Stays 0 when no arguments bundle is given, so the request then asks for sub-catalog id 0.
	 */
	private int catalog_id = 0; //分类ID
	private boolean isRecom = false;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.brand_fragment, container, false);
		initIntent();
		return super.onCreateView(view);
	}
	
	/**
	 * Called in onCreateView before the view goes to the base class; initHttpData branches on the
	 * two fields set here.
	 */
	private void initIntent() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			catalog_id = bundle.getInt("catalog_id", 0);
			// Only id 88 switches to the recommendation request; any other value, including the
			// default 0, requests sub-catalogs.
			isRecom = catalog_id == 88;
		}
	}

	@Override
	protected void initView() {
		presenter = new CatalogPresenter(mContext, this);
		listView = (ListView) view.findViewById(R.id.lv_brand_view);
	}

	@Override
	protected void initData() {
		initHttpData(); // 网络请求数据
	}

	private void initHttpData(){
		// presenter is only created in initView, so a request made before that sends nothing.
		if(presenter != null){
			if (isRecom) { //推荐列表
				presenter.getRecommend();
			} else { // 分类品牌
				presenter.getCatalogSubList(catalog_id);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		if(!UtilTool.isExtNull(brandList) && (position < 0)){
			return;
		}
	}
	
	@Override
	protected void onNetworkRefresh() {
		initHttpData();
	}

	@Override
	public void setData(List<CatalogSubInfo> list) {
		loadEndList(list);
		// Each delivery builds a new adapter that replaces the old one, so a refresh rebuilds the
		// list rather than appending to it.
		initCatalogSubList(list);
	}
	
	private void initCatalogSubList(List<CatalogSubInfo> list) {
		CatalogAdapter adapter = new CatalogAdapter(mContext, list);
		adapter.setCatalog_id(catalog_id);
		listView.setAdapter(adapter);
	}

	@Override
	public void setRecomData(RecommendInfo info) {
	}
	
	private void initRecomList(List<CatalogSubInfo> list){
		CatalogAdapter adapter = new CatalogAdapter(mContext, list);
		adapter.setCatalog_id(catalog_id);
		listView.setAdapter(adapter);
	}

	@Override
	protected String getPageName() {
		return "MenuHome";
	}

}
