/*
 * Activity that only shows the activity_httptest layout and has no logic of its own.
 */
package com.welnorel.parkingapp;

import android.app.Activity;
import android.os.Bundle;

public class HttpTest extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_httptest);
	
		
		
	}

}
