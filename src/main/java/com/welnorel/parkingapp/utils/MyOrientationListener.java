/*
 * Forwards heading changes from the orientation sensor to one callback. start registers with the
 * sensor service at UI rate, and stop unregisters. Events that arrive while no callback is set are
 * dropped.
 */
package com.welnorel.parkingapp.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听
 */
public class MyOrientationListener implements SensorEventListener {
	private SensorManager mSensorManager;
	private OnOrientationListener mOnOrientationListener;

	public MyOrientationListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void start() {
		// On a device without this sensor, start does nothing and the callback never fires.
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (mOnOrientationListener != null) {
			// For the orientation sensor, values[0] is the azimuth in degrees, from 0 to 360.
			mOnOrientationListener.onOrientationChanged(event.values[0]);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		mOnOrientationListener = onOrientationListener;
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
