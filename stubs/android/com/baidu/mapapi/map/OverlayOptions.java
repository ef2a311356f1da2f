// Stands in for the Baidu map SDK's OverlayOptions (the SDK is not served here).
package com.baidu.mapapi.map;

public class OverlayOptions {
}
