/*
 * Hosts a navigation view, created by the Baidu navigator manager, inside a frame container and
 * hands it the extras of the launching intent.
 */
package com.welnorel.parkingapp;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.navisdk.BaiduNaviManager;

/**
 * 导航：显示启动时传入的路线引导
 */
public class BNavigatorActivity extends BaseActivity {

	private FrameLayout naviContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigator);
		findView();
		init();
	}

	@Override
	public void findView() {
		naviContainer = (FrameLayout) findViewById(R.id.navi_container);
	}

	@Override
	public void init() {
		// The launching intent's extras go to createNaviView unchanged, and findView must already
		// have set the container.
		naviContainer.addView(BaiduNaviManager.getInstance().createNaviView(this, getIntent().getExtras()));
	}
}
