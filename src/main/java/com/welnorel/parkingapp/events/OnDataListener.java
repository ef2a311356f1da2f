package com.welnorel.parkingapp.events;

import android.os.Message;

/**
 * 转发消息回调
 * 
 *
 */
public interface OnDataListener {
	// 请求成功回调
	public void onResultBack(Message msg);
}
