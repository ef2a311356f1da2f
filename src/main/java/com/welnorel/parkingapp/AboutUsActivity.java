/*
 * Shows the app's name and its installed version name in one text view, reading the version from
 * the package manager when the screen is created.
 */
package com.welnorel.parkingapp;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于我们：应用名称与版本
 */
public class AboutUsActivity extends BaseActivity {

	private TextView tvAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		findView();
		init();
	}

	@Override
	public void findView() {
		tvAbout = (TextView) findViewById(R.id.about_us_text);
	}

	@Override
	public void init() {
		// Stays empty if the package lookup throws, so the text then ends with the version label
		// and nothing after it.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvAbout.setText(getString(R.string.app_name) + "\n版本：" + versionName);
	}
}
