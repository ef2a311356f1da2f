package com.welnorel.parkingapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welnorel.parkingapp.DB.CityDAOImpl;
import com.welnorel.parkingapp.model.City;
import com.welnorel.parkingapp.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
	static final LatLng TIANANMEN = new LatLng(39.9042, 116.4074);

	static BaiduMap map(MainActivity main) {
		return ((MapView) main.findViewById(R.id.bmapView)).getMap();
	}

	static List<Marker> markersInBeijing(MainActivity main) {
		// The box from 39,116 to 41,117 holds every marker these tests look for, including those
		// found after panning.
		return map(main).getMarkersInBounds(new LatLngBounds.Builder().include(new LatLng(39, 116)).include(new LatLng(41, 117)).build());
	}

	/** Title of each marker on the map, with the resource of its icon. */
	static Map<String, Integer> markers(MainActivity main) {
		Map<String, Integer> icons = new HashMap<String, Integer>();
		for (Marker m : markersInBeijing(main)) {
			// The map is keyed by title, so two markers sharing a title would keep only the later
			// icon; getCreatedFromResId gives the drawable the icon bitmap was decoded from.
			icons.put(m.getTitle(), shadowOf(m.getIcon().getBitmap()).getCreatedFromResId());
		}
		return icons;
	}

	static void touch(MapView v, int action, float x, float y) {
		// Down time and event time are both now, and a gesture needs its down, moves and up sent
		// in that order.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	static MainActivity located(double lat, double lon, String city) throws Exception {
		MainActivity main = startMain().get();
		fix(lat, lon);
		// The button shows the city only after the fix has been handled, so this waits for the fix
		// to be processed.
		waitFor(() -> city.equals(((Button) main.findViewById(R.id.main_choose_city)).getText().toString()));
		return main;
	}

	static MainActivity locatedInBeijing() throws Exception {
		return located(TIANANMEN.latitude, TIANANMEN.longitude, "北京");
	}

	@Test
	public void startShowsMapMenuAndTheGpsDialog() {
		// With GPS off, MainActivity shows its enable-GPS dialog on start.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = startMain().get();
		assertNotNull(main.findViewById(R.id.main_search_edit));
		assertEquals("当前版本号：1.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		click(dialog.findViewById(R.id.IB_noClick));
		assertTrue(((android.widget.CheckBox) dialog.findViewById(R.id.IB_noshow)).isChecked());
		// With the box ticked through IB_noClick, the negative button stores noShowAlertFlag and
		// opens the system location settings.
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals(true, SPUtils.get(main, "noShowAlertFlag", false));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		// The flag is reset so the dialog shows on the next start, and dismissing that dialog with
		// the positive button leaves the flag false.
		SPUtils.put(main, "noShowAlertFlag", false);
		startMain();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(dialog.isShowing());
		assertEquals(false, SPUtils.get(main, "noShowAlertFlag", false));
	}

	@Test
	public void firstFixStoresTheSupportedCitiesAndNamesTheCity() throws Exception {
		MainActivity main = locatedInBeijing();
		assertEquals("北京", toast());
		ArrayList<City> cities = new CityDAOImpl(main).queryAllCity();
		// The server's three supported cities are stored in the order checked here: Shanghai
		// second and the one with short name sz third.
		assertEquals(3, cities.size());
		assertEquals("shanghai", cities.get(1).getCity_pinyin());
		assertEquals("sz", cities.get(2).getCity_short());

		// A fix in Guangzhou still names the city, but the toast says it is outside the service
		// area.
		located(23.1291, 113.2644, "广州");
		assertEquals("当前城市不再服务范围内!", toast());
	}

	@Test
	public void nearbyParkingGetsAnIconByItsState() throws Exception {
		// Each place's state in the data file picks one of three drawables, and only three places
		// fall within the first search's radius.
		Map<String, Integer> icons = markers(locatedInBeijing());
		assertEquals(R.drawable.parking_empty, (int) icons.get("天安门停车场"));
		assertEquals(R.drawable.parking_full, (int) icons.get("王府井停车场"));
		assertEquals(R.drawable.park_unkwon, (int) icons.get("前门停车场"));
		assertEquals(3, icons.size());
	}

	@Test
	public void panningSearchesAroundTheNewCentre() throws Exception {
		MainActivity main = locatedInBeijing();
		assertFalse(markers(main).containsKey("东单停车场"));
		MapView view = (MapView) main.findViewById(R.id.bmapView);
		// Dragging 290 pixels left moves the centre east; the middle move makes this a drag rather
		// than a tap, and settle lets the search around the new centre finish.
		touch(view, MotionEvent.ACTION_DOWN, 300, 200);
		touch(view, MotionEvent.ACTION_MOVE, 150, 200);
		touch(view, MotionEvent.ACTION_MOVE, 10, 200);
		touch(view, MotionEvent.ACTION_UP, 10, 200);
		settle();
		assertTrue(markers(main).containsKey("东单停车场"));
	}

	@Test
	public void tappingAMarkerShowsItsDistanceAndNavigatesThere() throws Exception {
		MainActivity main = locatedInBeijing();
		Marker marker = null;
		for (Marker m : markersInBeijing(main)) {
			if (m.getTitle().equals("天安门停车场")) marker = m;
		}
		Point p = map(main).getProjection().toScreenLocation(marker.getPosition());
		MapView view = (MapView) main.findViewById(R.id.bmapView);
		// The tap lands 5 pixels above the projected point, within the marker's icon.
		touch(view, MotionEvent.ACTION_DOWN, p.x, p.y - 5);
		touch(view, MotionEvent.ACTION_UP, p.x, p.y - 5);
		settle();
		assertEquals("天安门停车场", ((TextView) main.findViewById(R.id.parkin_lot_name)).getText().toString());
		// The distance is measured from the user's fix and cut to whole metres by the int cast, as
		// the label shows it.
		assertEquals("距离: " + (int) DistanceUtil.getDistance(marker.getPosition(), TIANANMEN) + "米",
				((TextView) main.findViewById(R.id.parkin_lot_distance)).getText().toString());
		assertEquals(marker.getPosition().latitude, map(main).getMapStatus().target.latitude, 1e-9);

		click(main, R.id.parkin_lot_navigation);
		Intent navi = shadowOf(main).getNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), navi.getComponent().getClassName());
		// BNavigatorActivity shows the route as the first child of navi_container, beginning with
		// the origin and destination lines.
		String route = ((TextView) ((android.view.ViewGroup) Robolectric.buildActivity(BNavigatorActivity.class, navi).setup().get()
				.findViewById(R.id.navi_container)).getChildAt(0)).getText().toString();
		assertTrue(route, route.startsWith("起点：我的位置\n终点：天安门停车场\n"));
	}

	@Test
	public void searchingAnAddressMovesTheMapToIt() throws Exception {
		MainActivity main = locatedInBeijing();
		EditText search = (EditText) main.findViewById(R.id.main_search_edit);
		search.setText("国贸");
		// Sends the keyboard's search action, and settle waits for the address lookup to move the
		// map.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(116.4605, map(main).getMapStatus().target.longitude, 1e-9);

		// An address with no match leaves the map where it is and toasts 未找到结果.
		search.setText("火星");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals("未找到结果", toast());
	}

	@Test
	public void locateButtonReturnsToTheUser() throws Exception {
		MainActivity main = locatedInBeijing();
		// Counted first so the check below proves the locate button raised exactly one toast.
		int toasts = ShadowToast.shownToastCount();
		MapView view = (MapView) main.findViewById(R.id.bmapView);
		touch(view, MotionEvent.ACTION_DOWN, 300, 200);
		touch(view, MotionEvent.ACTION_MOVE, 10, 200);
		touch(view, MotionEvent.ACTION_UP, 10, 200);
		click(main, R.id.navigation_origin);
		assertEquals(TIANANMEN.longitude, map(main).getMapStatus().target.longitude, 1e-9);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("北京", toast());
		// A second press on the locate button still leaves the parking around the user on the map.
		click(main, R.id.navigation_origin);
		assertTrue(markers(main).containsKey("天安门停车场"));
	}

	@Test
	public void choosingACityMovesTheMapThere() throws Exception {
		CityDAOImpl dao = new CityDAOImpl(app());
		// Inserted straight into the table, so the chooser lists them without any fix.
		for (String[] c : new String[][] { { "131", "北京", "beijing", "bj" }, { "289", "上海", "shanghai", "sh" } }) {
			City city = new City();
			city.setCity_id(Integer.parseInt(c[0]));
			city.setCity_name(c[1]);
			city.setCity_pinyin(c[2]);
			city.setCity_short(c[3]);
			dao.insertCity(city);
		}
		ActivityController<MainActivity> main = startMain();
		click(main.get(), R.id.main_choose_city);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		OfflineMapActivity cities = Robolectric.buildActivity(OfflineMapActivity.class, intent).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.offline_city_list);
		assertEquals(2, list.getAdapter().getCount());
		((EditText) cities.findViewById(R.id.offline_search)).setText("sh");
		// Typing sh filters the list down to Shanghai alone.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertTrue(cities.isFinishing());

		// The chooser's result reaches the running MainActivity as a new intent, which renames the
		// button, moves the map and toasts the city.
		main.newIntent(shadowOf(cities).getNextStartedActivity());
		waitFor(() -> "上海".equals(((Button) main.get().findViewById(R.id.main_choose_city)).getText().toString()));
		assertEquals(31.2304, map(main.get()).getMapStatus().target.latitude, 1e-9);
		assertEquals("上海", toast());
	}

	@Test
	public void menuRowsOpenTheirScreens() {
		MainActivity main = startMain().get();
		int[] rows = { R.id.rv_suggestion, R.id.rv_about_us, R.id.rv_guide_page };
		// Parallel arrays: row i must open screen i.
		Class<?>[] screens = { OpinionsSuggestionsActivity.class, AboutUsActivity.class, GuideActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		click(main, R.id.rv_praise);
		assertEquals("market://details?id=com.welnorel.parkingapp", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void backTwiceLeavesTheApp() {
		MainActivity main = startMain().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		settle();
		// The first press is consumed and only warns.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		// The check sits in finally, so the activity is seen finished whether or not noExit lets
		// the second press return normally.
		try {
			noExit(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		} finally {
			assertTrue(main.isFinishing());
		}
	}
}
