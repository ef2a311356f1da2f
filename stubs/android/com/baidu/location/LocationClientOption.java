// Stands in for the Baidu location SDK's LocationClientOption (not served here).
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	// GPS is always asked; addresses are not given; coordinates stay as the device reports them.
	public void setOpenGps(boolean openGps) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
