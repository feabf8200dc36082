package com.evnetor.ui;

import com.evnetor.bean.GoodsBean;

import java.util.List;

/**
 * Callback contract delivering GoodsBean items grouped as a list of lists.
 */
public interface IGoodsView {
	void setData(List<List<GoodsBean>> list);
}
