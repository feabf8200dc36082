/*
 * Callback contract delivering a CatalogSubInfo list or a RecommendInfo; BrandFragment and
 * BrandRecomFragment each implement it.
 */
package com.evnetor.ui;

import com.evnetor.bean.CatalogSubInfo;
import com.evnetor.bean.RecommendInfo;

import java.util.List;

public interface IBrandView {
	void setData(List<CatalogSubInfo> list);
	void setRecomData(RecommendInfo info);
}
