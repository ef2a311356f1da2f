/*
 * Global mutable settings and login state that any part of the app reads and writes. The tests
 * reset them before each run.
 */
package com.welnorel.parkingapp.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * 全局常量与登录状态
 */
public class Constant {
	// 应用服务器地址，测试和运行时可改为本机的服务
	public static String SERVER = "http://203.0.113.10/";
	// 请求签名用的应用密钥（占位）
	public static final String APP_KEY = "welnorel-parking";
	// 百度地图密钥与云检索表（占位，替身不检查）
	public static final String AK = "baidu-ak";
	public static final int GEOTableId = 1;

	// 登录的手机号
	public static String mSavePhoneNum = "";
	// 是否已登录
	public static boolean isToSave = false;
	// 读回的登录是否仍有效，登录页会清除
	public static boolean mCANCAL = true;
	// 本次运行中登录过
	public static boolean ISFIRSTFLAG = false;
	// 已退出
	public static boolean ExitFlag = false;
	// 定位城市与坐标
	public static String sCity = "";
	public static LatLng sLatLng;
}
