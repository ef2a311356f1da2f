/*
 * Checks the small helpers, the address adapter and the preferences utility on their own, plus the
 * application's exit.
 */
package com.welnorel.parkingapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.welnorel.parkingapp.adapter.AddressAdapter;
import com.welnorel.parkingapp.app.MyApplication;
import com.welnorel.parkingapp.helpers.ImageLoaderHelper;
import com.welnorel.parkingapp.helpers.StringHelper;
import com.welnorel.parkingapp.utils.PinYinUtil;
import com.welnorel.parkingapp.utils.SPUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpersTest extends AppTest {

	@Test
	public void addressAdapterListsTitlesAndAddresses() {
		CloudPoiInfo poi = new CloudPoiInfo();
		poi.title = "国贸停车场";
		poi.address = "朝阳区建国门外大街";
		AddressAdapter adapter = new AddressAdapter(app(), Arrays.asList(poi));
		View item = adapter.getView(0, null, new FrameLayout(app()));
		assertEquals("国贸停车场", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("朝阳区建国门外大街", ((TextView) item.findViewById(R.id.tv_address)).getText().toString());
		adapter.setAddressList(null);
		assertEquals(0, adapter.getCount());
	}

	@Test
	public void imageLoaderIsConfigured() {
		assertTrue(MyApplication.getImageLoader().isInited());
		assertTrue(ImageLoaderHelper.getImageLoader(app()).isInited());
		DisplayImageOptions options = ImageLoaderHelper.getOptions();
		assertTrue(options.isCacheInMemory() && options.isCacheOnDisk());
		// Compares drawables by the resource id that Robolectric shadows record, rather than by
		// the drawables themselves.
		assertEquals(R.drawable.ic_error, shadowOf(options.getImageOnFail(app().getResources())).getCreatedFromResId());
		assertEquals(R.drawable.img_load_default, shadowOf(ImageLoaderHelper.getOptions(R.drawable.ic_stub).getImageForEmptyUri(app().getResources())).getCreatedFromResId());
		assertTrue(ImageLoaderHelper.getOptions(true).getDisplayer() instanceof FadeInBitmapDisplayer);
		assertTrue(ImageLoaderHelper.getCacheDir(app()).endsWith("/img_cache/DisplayMenu/img_cache"));
	}

	@Test
	public void stringHelpers() {
		assertEquals("Spots (3)", StringHelper.appendCount("Spots", 3));
		assertEquals("a-b", StringHelper.buildString(new String[] { "a", "-", "b" }));
		assertEquals("jpg", StringHelper.getFileExtension("photo.jpg"));
		assertEquals("", StringHelper.getFileExtension("README"));
		// Empty trailing pieces are dropped, so "a,b,," yields only a and b.
		assertArrayEquals(new String[] { "a", "b" }, StringHelper.explode("a,b,,", ","));
		assertEquals("1_2", StringHelper.replaceValues("1 2", " ", "_"));
		// The dots and colon after the first word are removed, while the colon inside a:b stays.
		assertEquals("Note a:b", StringHelper.stripPresChars("Note...: a:b"));
		// Checks the digest against a fixed 32-digit hex value.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringHelper.md5("bc", "a"));
		ArrayAdapter padded = StringHelper.buildPaddedArrayAdapter(app(), android.R.array.phoneTypes, android.R.layout.simple_list_item_1, 2);
		// A padding of 2 puts two spaces before each string of the array.
		assertEquals("  " + app().getResources().getStringArray(android.R.array.phoneTypes)[0], padded.getItem(0));
	}

	@Test
	public void preferencesKeepTheirTypes() {
		// One value for each supported type. The default beside each value picks the typed getter,
		// and assertEquals also checks the boxed type.
		Object[] values = { "13812345678", 3, true, 1.5f, 7L };
		Object[] defaults = { "", 0, false, 0f, 0L };
		for (int i = 0; i < values.length; i++) {
			SPUtils.put(app(), "key" + i, values[i]);
		}
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], SPUtils.get(app(), "key" + i, defaults[i]));
		}
	}

	@Test
	public void pinyinAndInitials() {
		PinYinUtil py = new PinYinUtil();
		assertEquals("beijing", py.getStringPinYin("北京"));
		assertEquals("bj", py.getFirstSpell("北京"));
		// Digits are kept as they are. 成都 and 重庆 check characters that have more than one reading.
		assertEquals("shenzhen1", py.getStringPinYin("深圳1"));
		assertEquals("chengdu", py.getStringPinYin("成都"));
		assertEquals("cd", py.getFirstSpell("成都"));
		assertEquals("chongqing", py.getStringPinYin("重庆"));
		assertEquals("cq", py.getFirstSpell("重庆"));
	}

	@Test
	public void httpTestShowsItsLayoutAndExitFinishesEveryScreen() {
		// Checks that HttpTest's layout contains the httptest_text view.
		assertNotNull(Robolectric.buildActivity(HttpTest.class).setup().get().findViewById(R.id.httptest_text));
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// exit is expected to call System.exit, which noExit blocks, and both open screens must
		// already be finishing by then.
		noExit(() -> ((MyApplication) app()).exit());
		assertTrue(about.isFinishing() && guide.isFinishing());
	}
}
