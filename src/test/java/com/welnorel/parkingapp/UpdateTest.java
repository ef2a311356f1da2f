/*
 * Checks the update row of MainActivity's menu: each check writes product.properties with the
 * given product id and version into the test data folder, starts MainActivity and taps the row. A
 * newer version for DriverAndroidClient leads through a confirm dialog and a progress dialog to a
 * downloaded APK and an install intent. The same version, or another product id, ends in a toast
 * instead.
 */
package com.welnorel.parkingapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class UpdateTest extends AppTest {

	static MainActivity checkFor(String productId, String version) throws Exception {
		Files.write(data.resolve("product.properties"), ("ProductId=" + productId + "\nVersion=" + version + "\nUpdate=fixes\n").getBytes());
		MainActivity main = startMain().get();
		click(main, R.id.rv_update);
		return main;
	}

	/**
	 * The null check lets waitFor poll this before any dialog has been shown.
	 */
	static boolean dialogTitled(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && title.equals(shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
		// The download is written to external storage, which must appear mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = checkFor("DriverAndroidClient", "2");
		waitFor(() -> dialogTitled("软件更新"));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(dialogTitled("正在更新"));
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		File apk = new File(Environment.getExternalStorageDirectory(), "download/" + main.getString(R.string.app_name));
		// The file is named after the app_name string under download/, and the install intent
		// opens it by file URI.
		assertEquals("file://" + apk, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/update.apk").toPath()), Files.readAllBytes(apk.toPath()));
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theSameVersionOrAFailedCheckIsToldSo() throws Exception {
		checkFor("DriverAndroidClient", "1");
		waitFor(() -> "已经是最新版本".equals(toast()));
		checkFor("OtherClient", "2");
		waitFor(() -> "更新失败！".equals(toast()));
	}
}
