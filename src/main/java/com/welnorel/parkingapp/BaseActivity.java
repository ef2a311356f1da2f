/*
 * Base for the app's activities: each one adds itself to the shared MyApplication.activities
 * collection when created and removes itself when destroyed, and a return_main click finishes it.
 */
package com.welnorel.parkingapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welnorel.parkingapp.app.MyApplication;

public abstract class BaseActivity extends Activity {

	@Override
protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.activities.remove(this);
	}

	public abstract void findView();
	public abstract void init();
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_main:
			finish();
			break;
		default:
			break;
		}
	}
}
