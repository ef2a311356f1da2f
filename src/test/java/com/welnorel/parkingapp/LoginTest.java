/*
 * Drives LoginActivity under Robolectric: the screen is opened from the main screen's
 * personal-centre button, a phone number is typed and a code is requested, and
 * ParkingServer.codeFor reveals the code the server issued so the test can submit it. A successful
 * login finishes the activity and stores the name in shared preferences. A fresh process then
 * reads that name and skips the login screen until the user exits.
 */
package com.welnorel.parkingapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welnorel.parkingapp.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import appserver.ParkingServer;

public class LoginTest extends AppTest {

	static LoginActivity openLogin(MainActivity main) {
		click(main, R.id.main_personal_center);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// Building from the started intent gives the activity whatever extras MainActivity put in
		// it.
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	static void type(LoginActivity login, int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	static String textedCode(LoginActivity login, String phone) throws Exception {
		type(login, R.id.editText1, phone);
		click(login, R.id.httptest1);
		// The code is requested asynchronously, and codeFor stays null until the server has issued
		// one.
		waitFor(() -> ParkingServer.codeFor(phone) != null);
		return ParkingServer.codeFor(phone);
	}

	@Test
	public void logInWithTheTextedCode() throws Exception {
		LoginActivity login = openLogin(startMain().get());
		Button getCode = (Button) login.findViewById(R.id.httptest1);
		// A number starting 128 leaves the get-code button unclickable and is refused on submit,
		// while one starting 138 enables the button.
		type(login, R.id.editText1, "12812345678");
		assertFalse(getCode.isClickable());
		click(login, R.id.httptest);
		assertEquals("输入的号码格式不正确", toast());
		type(login, R.id.editText1, "13812345678");
		assertTrue(getCode.isClickable());
		assertEquals(R.drawable.shape_round, shadowOf(getCode.getBackground()).getCreatedFromResId());

		String code = textedCode(login, "13812345678");
		assertEquals("验证码已发送", toast());
		type(login, R.id.editText2, "123");
		click(login, R.id.httptest);
		assertEquals("验证码格式不正确", toast());
		// Picks six digits sure to differ from the real code, so the wrong-code path runs whatever
		// code the server issued.
		type(login, R.id.editText2, code.equals("000000") ? "111111" : "000000");
		click(login, R.id.httptest);
		waitFor(() -> "输入的验证码不正确，请按返回键".equals(toast()));
		assertFalse(login.isFinishing());

		type(login, R.id.editText2, code);
		String server = Constant.SERVER;
		// Nothing listens on port 1, so this submit fails; the progress dialog must still close,
		// and the retry against the real server then logs in.
		Constant.SERVER = "http://127.0.0.1:1/";
		click(login, R.id.httptest);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		Constant.SERVER = server;
		click(login, R.id.httptest);
		waitFor(login::isFinishing);
		assertEquals("13812345678", login.getSharedPreferences("user", 0).getString("name", ""));
		assertFalse(login.getSharedPreferences("exit", 0).getBoolean("ExitFlag", true));

		// Built with no intent, the screen closes at once when the return button is pressed.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.return_main);
		assertTrue(login.isFinishing());
	}

	@Test
	public void aSavedLoginOpensTheMenuUntilExit() throws Exception {
		LoginActivity login = openLogin(startMain().get());
		type(login, R.id.editText2, textedCode(login, "15912345678"));
		click(login, R.id.httptest);
		waitFor(login::isFinishing);

		newProcess();
		MainActivity main = startMain().get();
		click(main, R.id.main_personal_center);
		assertNull(shadowOf(main).getNextStartedActivity());
		TextView phone = (TextView) main.findViewById(R.id.tv_per_center);
		assertEquals("15912345678", phone.getText().toString());
		assertEquals(View.VISIBLE, ((View) phone.getParent()).getVisibility());

		click(main, R.id.rv_exit);
		// Confirming exit finishes the screen, and after the next restart the saved login no
		// longer skips the login screen.
		click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(main.isFinishing());
		newProcess();
		openLogin(startMain().get());
	}
}
