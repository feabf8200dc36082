// Stand-in for the Baidu location SDK (not served by any registry here): the request options, which the stand-in ignores.
package com.baidu.location;

public class LocationClientOption {

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setAddrType(String addrType) {
	}

	public void setProdName(String prodName) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPriority(int priority) {
	}
}
