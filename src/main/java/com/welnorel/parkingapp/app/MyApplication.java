/*
 * At process start this Application subclass initializes the map SDK, records itself as the static
 * instance and context, and starts the navigation engine with the external storage root as its
 * directory. It also holds a shared Gson, a static list of activities that exit() finishes before
 * killing the process, and a lazily configured image loader. getImageLoader configures the loader
 * with mContext, so it needs onCreate to have run first.
 */
package com.welnorel.parkingapp.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.welnorel.parkingapp.DB.CityDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

	private CityDAO mDAO;
	public static final Gson gson = new Gson();
	private static MyApplication instance;
	public static List<Activity> activities = new ArrayList<Activity>();
	private static ImageLoader mImageLoader;
	private static Context mContext;
	/**
	 * All three callbacks are empty, so the result of engine start-up is not acted on.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		@Override
		public void engineInitSuccess() {
			//导航引擎初始化成功
		}
		@Override
		public void engineInitStart() {
			//导航引擎初始化开始
		}
		@Override
		public void engineInitFail() {
			//导航引擎初始化失败
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The SDK is initialized with the application context before the navigation engine is
		// started below.
		SDKInitializer.initialize(getApplicationContext());
		instance = MyApplication.this;
		mContext = MyApplication.this;
		// getSdcardDir returns null when external storage is not mounted, and that null is passed
		// straight to the engine.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener);
	}

	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	/**
	 * 退出应用程序
	 */
	public void exit() {
		// Only activities that were added to the static list are finished before the process is
		// killed.
		for (Activity activity : activities) {
			activity.finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}


	/**
	 * Returns the external storage root path when storage is mounted, otherwise null.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}


	/**
	 * The first call fetches the loader singleton and configures it; later calls return the same
	 * loader without configuring again.
	 */
	public static ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			mImageLoader = ImageLoader.getInstance();
			initImageLoader(mContext);
		}
		return mImageLoader;
	}

	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this) method.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "/ParkingAPP/img_cache");
		// Three worker threads at just below normal priority, MD5-named files in an unbounded disk
		// cache under ParkingAPP/img_cache, and LIFO ordering so the most recently requested image
		// loads first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1).diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCache(new UnlimitedDiscCache(cacheDir)).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		mImageLoader.init(config);
	}

}
