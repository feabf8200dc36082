/*
 * Holds schedule time slots split into a morning list and an afternoon list.
 */
package com.evnetor.bean;

import java.util.ArrayList;
import java.util.List;

public class ScheTimeInfo {
	/**
	 * Both lists start empty, so the getters return null only if a setter was given null.
	 */
	private List<ScheTimeBean> amList = new ArrayList<>();
	private List<ScheTimeBean> pmList = new ArrayList<>();

	public List<ScheTimeBean> getAmList() {
		return amList;
	}

	public void setAmList(List<ScheTimeBean> amList) {
		this.amList = amList;
	}

	public List<ScheTimeBean> getPmList() {
		return pmList;
	}

	public void setPmList(List<ScheTimeBean> pmList) {
		this.pmList = pmList;
	}
}
