/*
 * Holds the two lists of a recommendation result: markets, and brands typed as CatalogSub. Both
 * are null until set.
 */
package com.evnetor.bean;

import java.util.List;

public class RecommendInfo {
	private List<Market> market_list = null;

	private List<CatalogSub> brand_list = null;

	public List<Market> getMarket_list() {
		return market_list;
	}

	public void setMarket_list(List<Market> market_list) {
		this.market_list = market_list;
	}

	/**
	 * Returns CatalogSub items despite the brand name; it is null until the setter is called.
	 */
	public List<CatalogSub> getBrand_list() {
		return brand_list;
	}

	public void setBrand_list(List<CatalogSub> brand_list) {
		this.brand_list = brand_list;
	}
}
