/*
 * Checks the smaller screens, each built alone with Robolectric. The feedback form posts its text
 * to the test server and closes with a thanks toast, the about screen shows the app name and
 * version, and the guide flipper advances one page per tap.
 */
package com.welnorel.parkingapp;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;

import appserver.ParkingServer;

public class ScreensTest extends AppTest {

	@Test
	public void feedbackReachesTheServer() throws Exception {
		OpinionsSuggestionsActivity opinions = Robolectric.buildActivity(OpinionsSuggestionsActivity.class).setup().get();
		((EditText) opinions.findViewById(R.id.opinion_content)).setText("希望增加夜间停车信息");
		click(opinions, R.id.opinion_send);
		waitFor(opinions::isFinishing);
		assertEquals("感谢您的反馈", toast());
		assertTrue(ParkingServer.feedback().contains("希望增加夜间停车信息"));
	}

	@Test
	public void aboutUsShowsTheNameAndVersion() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("停车助手\n版本：1.0", ((TextView) about.findViewById(R.id.about_us_text)).getText().toString());
	}

	@Test
	public void guidePagesTurnOnTapsAndTheLastCloses() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewFlipper pages = (ViewFlipper) guide.findViewById(R.id.guide_flipper);
		// There are three pages: taps on pages 0 and 1 flip forward, and the tap on the last page
		// closes the guide.
		for (int page = 0; page < 3; page++) {
			assertEquals(page, pages.getDisplayedChild());
			assertFalse(guide.isFinishing());
			click(pages);
		}
		assertTrue(guide.isFinishing());
	}
}
