/*
 * Launches MainActivity the way the app normally starts, feeds one fix taken from the lat and lon
 * system properties, waits until the city button leaves its 城市 placeholder, and then renders the
 * whole window as a PNG.
 */
package com.welnorel.parkingapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not one of the tests: Robolectric plays the host. The app server stand-in runs on this
 * machine, Robolectric creates MyApplication and launches MainActivity from the manifest, the
 * location device gives one fix, and the screen goes to target/screen.png. See README.md.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity main = startMain().get();
		// Tiananmen is the default, and values that can't be parsed throw NumberFormatException.
		fix(Double.parseDouble(System.getProperty("lat", "39.9042")), Double.parseDouble(System.getProperty("lon", "116.4074")));
		waitFor(() -> !"城市".equals(((Button) main.findViewById(R.id.main_choose_city)).getText().toString()));
		View screen = main.getWindow().getDecorView();
		// Native graphics mode makes draw render real pixels; PNG is lossless, so the quality
		// argument of 100 is ignored.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
