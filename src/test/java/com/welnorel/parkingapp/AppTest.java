/*
 * Base class for Robolectric tests that run the app against a local HTTP server holding copied
 * data. It provides helpers for location fixes, waiting on background requests, clicks, toasts and
 * process exit, and resets global state before each test.
 */
package com.welnorel.parkingapp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.welnorel.parkingapp.DB.DBHelper;
import com.welnorel.parkingapp.utils.Constant;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import appserver.ParkingServer;

/** Runs the app as its host would: the app server stand-in on this machine, a fresh process per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static Path data;
	/**
	 * Started once and kept for the whole test JVM. Passing port 0 lets the system choose a free
	 * port.
	 */
	static HttpServer server;

	@Before
	public void newProcess() throws Exception {
		if (server == null) {
			data = Files.createTempDirectory("parking");
			// Copies every stub data file into a temp directory, so the server only ever changes
			// the copies.
			for (File f : new File("stubs/data").listFiles()) {
				Files.copy(f.toPath(), data.resolve(f.getName()));
			}
			server = ParkingServer.start(0, data);
		}
		// product.properties is copied again before every test, so changes one test makes do not
		// carry into the next.
		Files.copy(new File("stubs/data/product.properties").toPath(), data.resolve("product.properties"), StandardCopyOption.REPLACE_EXISTING);
		// The trailing slash matches how callers append relative paths to SERVER.
		Constant.SERVER = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		Constant.mSavePhoneNum = "";
		Constant.sCity = "";
		Constant.isToSave = Constant.ISFIRSTFLAG = Constant.ExitFlag = false;
		Constant.mCANCAL = true;
		Field helper = DBHelper.class.getDeclaredField("mHelper");
		helper.setAccessible(true);
		// Clears DBHelper's static mHelper so that the next use builds a helper for this test's
		// application.
		helper.set(null, null);
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static ActivityController<MainActivity> startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** One fix from the location device, then the map's animations and searches settle. */
	static void fix(double lat, double lon) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAccuracy(30);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		settle();
	}

	static void settle() {
		// Advances the main looper's clock by one second and runs everything due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Lets background requests finish and their replies reach the main thread. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times, 10 ms apart, which is about five seconds in all, and then asserts
		// the condition.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			settle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	static void click(View v) {
		v.performClick();
		settle();
	}

	/** Runs code that ends the process, stopping System.exit. */
	static void noExit(Runnable code) {
		// checkPermission allows everything so that the manager can be removed again afterwards.
		// Only exit is blocked.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			code.run();
			// fail throws AssertionError, not SecurityException, so code that returns without
			// exiting fails the test.
			fail("no exit");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
