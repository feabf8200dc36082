package com.evnetor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists start empty rather than null, but the setters accept null.
 */
public class ScheTimeInfo {
	private List<ScheTiemBean> amList = new ArrayList<>();
	private List<ScheTiemBean> pmList = new ArrayList<>();

	public List<ScheTiemBean> getAmList() {
		return amList;
	}

	public void setAmList(List<ScheTiemBean> amList) {
		this.amList = amList;
	}

	public List<ScheTiemBean> getPmList() {
		return pmList;
	}

	public void setPmList(List<ScheTiemBean> pmList) {
		this.pmList = pmList;
	}
}
