/*
 * Moves through the pages of a view flipper one tap at a time and closes the screen when the last
 * page is tapped.
 */
package com.welnorel.parkingapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * 引导页：点击翻到下一页，最后一页点击后关闭
 */
public class GuideActivity extends BaseActivity {

	private ViewFlipper flipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findView();
		init();
	}

	@Override
	public void findView() {
		flipper = (ViewFlipper) findViewById(R.id.guide_flipper);
	}

	@Override
	public void init() {
		flipper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With four pages the displayed index runs from 0 to 3, and a tap on index 3
				// finishes the activity instead of moving on.
				if (flipper.getDisplayedChild() == flipper.getChildCount() - 1) {
					finish();
				} else {
					flipper.showNext();
				}
			}
		});
	}
}
