// Stands in for the Baidu location SDK's BDLocationListener (not served here).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
