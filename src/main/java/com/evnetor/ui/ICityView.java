/*
 * Callback contract delivering a list of CityOpen items to its implementer.
 */
package com.evnetor.ui;

import com.evnetor.bean.CityOpen;

import java.util.List;

public interface ICityView {
	void setData(List<CityOpen> list);
}
