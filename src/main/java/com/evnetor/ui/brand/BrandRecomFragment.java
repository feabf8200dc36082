/*
 * Fragment that requests recommendation data through a CatalogPresenter, which it registers as its
 * IBrandView. When setRecomData arrives, it fills a market grid and a brand grid, each with a new
 * adapter. Tapping a market passes its name and id to Forward.toMarket. Tapping a brand passes its
 * id and name to Forward.toGoodsList.
 */
package com.evnetor.ui.brand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evnetor.BaseFragment;
import com.evnetor.R;
import com.evnetor.adapter.CatalogSubAdapter;
import com.evnetor.adapter.MarketAdapter;
import com.evnetor.bean.CatalogSub;
import com.evnetor.bean.CatalogSubInfo;
import com.evnetor.bean.Market;
import com.evnetor.bean.RecommendInfo;
import com.evnetor.presenter.CatalogPresenter;
import com.evnetor.tool.Forward;
import com.evnetor.ui.IBrandView;

import java.util.List;

public class BrandRecomFragment extends BaseFragment implements IBrandView{
	private CatalogPresenter presenter; // 表现层，网络请求类
	private View view; // view视图
	private GridView gv_market;
	private GridView gv_brand;
	/**
	 * Both adapters stay null until setRecomData delivers data, and the click handlers check for
	 * that, so taps made earlier are ignored.
	 */
	private MarketAdapter mAdapter;
	private CatalogSubAdapter cAdapter;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.brand_recom_fragment, container, false);
		return super.onCreateView(view);
	}

	@Override
	protected void initView() {
		presenter = new CatalogPresenter(mContext, this);
		gv_market = (GridView) view.findViewById(R.id.gv_market);
		gv_market.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				if(mAdapter != null){
					// position comes from the grid backed by this same adapter, so it indexes the
					// list given to initMarketList.
					Market market = mAdapter.getItem(position);
					Forward.toMarket(mContext, 
							market.getMarket_name(), market.getId());
				}
			}
		});
		gv_brand = (GridView) view.findViewById(R.id.gv_brand);
		gv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				toBrand(position);
			}
		});
	}
	
	private void toBrand(int position){
		if(cAdapter != null){
			// The item is looked up twice at the same position, once for its id and once for its
			// name.
			Forward.toGoodsList(mContext, true,
					cAdapter.getItem(position).getId(),
					cAdapter.getItem(position).getName());
		}	
	}
	
	@Override
	protected void initData() {
		initHttpData(); // 网络请求数据
	}
	
	private void initHttpData(){
		if(presenter != null){
			presenter.getRecommend();
		}
	}
	
	private void initMarketList(List<Market> list){
		mAdapter = new MarketAdapter(mContext, list);
		gv_market.setAdapter(mAdapter);
	}
	
	private void initBrandList(List<CatalogSub> list){
		cAdapter = new CatalogSubAdapter(mContext, list);
		gv_brand.setAdapter(cAdapter);
	}

	@Override
	protected void onNetworkRefresh() {
		initHttpData();
	}

	@Override
	public void setData(List<CatalogSubInfo> list) {
	}

	@Override
	public void setRecomData(RecommendInfo info) {
		// loadEnd runs even when info is null, but the grids are rebuilt only for non-null info,
		// so otherwise they keep their previous contents.
		loadEnd(info);
		if(info != null){
			initMarketList(info.getMarket_list());
			initBrandList(info.getBrand_list());
		}
	}

	@Override
	protected String getPageName() {
		return "MenuHome";
	}

}
