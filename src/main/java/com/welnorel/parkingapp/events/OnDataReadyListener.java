/*
 * Callback pair for reporting a loaded result or an error.
 */
package com.welnorel.parkingapp.events;

/**
 * 数据加载结果回调
 */
public interface OnDataReadyListener {

	public void onDataReady(Object result);

	public void onDataError(Exception exception, Object t, String errMsg);
}
