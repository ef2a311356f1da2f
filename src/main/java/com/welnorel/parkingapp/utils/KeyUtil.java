/*
 * Builds the request key from the login name and APP_KEY through StringHelper.md5.
 */
package com.welnorel.parkingapp.utils;

import com.welnorel.parkingapp.helpers.StringHelper;

/**
 * 请求签名
 */
public class KeyUtil {
	public static String getKey(String loginname) {
		return StringHelper.md5(loginname, Constant.APP_KEY);
	}
}
