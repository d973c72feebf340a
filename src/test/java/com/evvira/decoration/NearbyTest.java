/*
 * Drives the owner's home screen into its nearby tab under Robolectric. It checks what the tab
 * asks the in-process Backend for, what its list rows and map markers show, and how it reacts to
 * taps, to a missing fix and to a missing network. Each test plants a last known GPS location with
 * fix, then openTab builds the home activity, switches tabs and stores the fragment and its
 * ListView in tab and lv, which every later helper reads. choose, pick and settle count
 * /api/surround.php requests, so a test waits for the reply that follows its own action. row
 * scrolls a position into view before reading it, because a ListView only holds views for its
 * visible rows.
 */
package com.evvira.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.evvira.backend.Backend;
import com.evvira.backend.Request;
import com.evvira.decoration.activity.PublicWebsitActivity;
import com.evvira.decoration.activity.yezhu.YzMainFragmengActivity;
import com.evvira.decoration.activity.yezhu.fragment.CircumFragment;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.paint.CustomWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the nearby tab (map, location, and the lists of nearby companies, designers, sites, workers and shops). */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	/** In Zhengzhou, where the seeded records are. */
	private static final double LAT = 34.7466, LNG = 113.6254;

	/**
	 * Set together with lv by openTab; both are null until a test opens the tab, so every helper
	 * that reads them needs openTab first.
	 */
	private CircumFragment tab;
	private ListView lv;

	@Before
	public void setUp() {
		// The Backend is reset before each test so the request counts start from its reset state,
		// which lets openTab's settle(0) wait for the tab's own first request.
		Backend.start();
		Backend.reset();
		// These are static fields that outlive a single test in the same JVM, so the home's tab
		// index and the logged-in user are put back here; the nearby tab runs with no user.
		TApplication.currentIndex = 0;
		TApplication.user = null;
	}

	@Test
	public void withAFixEachKindListsItsNearestRecords() {
		// With a fix at LAT, LNG the first request asks for from=homesite, the kind the list shows
		// by default.
		openNearby(LAT, LNG);
		// The coordinates go out as String.valueOf of the doubles, so 34.7466 is sent as the text
		// "34.7466".
		Request sent = lastSurround();
		assertEquals("homesite", sent.param("from"));
		assertEquals(String.valueOf(LAT), sent.param("lat"));
		assertEquals(String.valueOf(LNG), sent.param("lng"));
		// sites (the default), the Kaifeng one too far away
		assertEquals(3, lv.getAdapter().getCount());
		// Fields that a row does not show read as null through text, so each of these assertions
		// also proves the field is visible.
		View site = row(0);
		assertEquals("金水花园 3-2-501 全包", text(site, R.id.tv_name));
		assertEquals("917m", text(site, R.id.tv_distance));
		assertEquals("小区名称: 金水花园", text(site, R.id.tv_area));
		assertEquals("承接工长: 陈师傅装修队", text(site, R.id.tv_gz));
		assertEquals("联系电话: 13900000011", text(site, R.id.tv_tel));
		// Three sites listed and three markers placed: the map gets one marker per record it can
		// place.
		assertEquals(3, map().getMarkers().size());

		// The R.id.tv_gz item sends from=company and changes the filter label shown in
		// R.id.tv_filter.
		choose(R.id.tv_gz);
		assertEquals("company", lastSurround().param("from"));
		assertEquals("工长", ((TextView) tab.findViewById(R.id.tv_filter)).getText().toString());
		String[] names = { "陈师傅装修队", "王工长", "刘工长", "周工长", "吴工长" };
		String[] distances = { "448m", "2.3km", "4.1km", "9.8km", "未知" };
		assertEquals(names.length, lv.getAdapter().getCount());
		// Each position is compared with both arrays, so the test fixes the order of the seeded
		// foremen: 448m first and the one without a distance, shown as 未知, last.
		for (int i = names.length - 1; i >= 0; i--) {
			assertEquals(names[i], text(row(i), R.id.tv_name));
			assertEquals(distances[i], text(row(i), R.id.tv_distance));
		}
		View company = row(0);
		assertEquals("预约：48", text(company, R.id.tv_yuyue));
		assertEquals("案例：36", text(company, R.id.tv_anli));
		assertEquals("签约：12", text(company, R.id.tv_qianyue));
		assertEquals("在建工地：5", text(company, R.id.tv_gongdi));
		assertEquals("电话: 13900000011", text(company, R.id.tv_tel));
		assertNull(text(row(1), R.id.tv_yuyue)); // the seeded foreman has no counts
		// Five rows but four markers: the row with no known distance has no coordinates, so it
		// gets no marker.
		assertEquals(4, map().getMarkers().size());

		// The R.id.tv_sjs item sends from=designer.
		choose(R.id.tv_sjs);
		assertEquals("designer", lastSurround().param("from"));
		assertEquals(4, lv.getAdapter().getCount());
		View designer = row(0);
		assertEquals("郑设计", text(designer, R.id.tv_name));
		assertEquals("777m", text(designer, R.id.tv_distance));
		assertEquals("案例: 18", text(designer, R.id.tv_anli));
		assertEquals("毕业院校: 郑州大学", text(designer, R.id.tv_school));
		assertEquals("电话: 13900000021", text(designer, R.id.tv_tel));
		assertEquals("李设计", text(row(1), R.id.tv_name));
		// text returns null for a hidden view, so a designer with no school hides the school line
		// rather than showing an empty label.
		assertNull(text(row(3), R.id.tv_school));

		choose(R.id.tv_gr);
		// The R.id.tv_gr item sends from=gr, and R.id.tv_cls sends from=shop.
		assertEquals("gr", lastSurround().param("from"));
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("马师傅（水电）", text(row(0), R.id.tv_name));
		assertEquals("374m", text(row(0), R.id.tv_distance));
		assertEquals("联系电话: 13900000041", text(row(0), R.id.tv_tel));
		assertEquals("赵工人", text(row(3), R.id.tv_name));

		choose(R.id.tv_cls);
		assertEquals("shop", lastSurround().param("from"));
		assertEquals(3, lv.getAdapter().getCount());
		View shop = row(0);
		assertEquals("大河建材城", text(shop, R.id.tv_name));
		assertEquals("953m", text(shop, R.id.tv_distance));
		assertEquals("钱经理", text(shop, R.id.tv_connect));
		assertEquals("郑州市中原路88号", text(shop, R.id.tv_add));
		assertEquals("13900000051", text(shop, R.id.tv_tel));
		assertEquals("孙建材", text(row(1), R.id.tv_name));
		// The second shop has no address, and its address view is hidden.
		assertNull(text(row(1), R.id.tv_add));

		// a kind picked after a locate: when the next fix asks again before the first reply, the list shows it once
		long seen = replies();
		// The locate click and the kind change both happen while replies are held, so the kind is
		// switched before either reply arrives.
		synchronized (Backend.class) { // the backend holds its replies until this block ends
			tab.findViewById(R.id.bt_locate).performClick();
			pick(R.id.tv_gz);
			Host.pass(Duration.ofSeconds(31)); // the next periodic fix
		}
		// seen was taken before the burst, and two requests follow, one from the locate click and
		// one from the periodic fix, so the wait is for seen + 2 logged replies.
		Host.waitFor(() -> replies() == seen + 2, 10000);
		// The short pass after the second reply gives the list time to lay out its rows before
		// they are counted.
		Host.pass(Duration.ofMillis(100));
		// Both replies land after the switch, yet the list holds the five foremen once and the map
		// four markers, with nothing doubled.
		assertEquals(names.length, lv.getAdapter().getCount());
		assertEquals(4, map().getMarkers().size());
	}

	@Test
	public void tappingADistanceMovesTheMapThere() {
		openNearby(LAT, LNG);
		// The map starts centred on the fix.
		assertEquals(LAT, map().getMapStatus().target.latitude, 1e-9);
		choose(R.id.tv_gz);

		// Tapping a row's distance centres the map on that record: the first foreman sits at
		// 34.7480, 113.6300.
		row(0).findViewById(R.id.tv_distance).performClick();
		assertEquals(34.7480, map().getMapStatus().target.latitude, 1e-9);
		assertEquals(113.6300, map().getMapStatus().target.longitude, 1e-9);

		row(4).findViewById(R.id.tv_distance).performClick(); // 吴工长 has no coordinates
		assertEquals("未能获取到位置", ShadowToast.getTextOfLatestToast());
		// The map keeps the previous target, so a record without coordinates only raises the
		// toast.
		assertEquals(34.7480, map().getMapStatus().target.latitude, 1e-9);
	}

	@Test
	public void tappingARowOpensItsPage() {
		openNearby(LAT, LNG);
		View second = row(1);
		// The item click at position 1 opens the second site; the intent names
		// PublicWebsitActivity and carries the page address in the http extra.
		lv.performItemClick(second, 1, lv.getItemIdAtPosition(1));

		Intent page = Host.nextActivity();
		assertEquals(PublicWebsitActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://app.homedeco.example/m/surround/homesite/32.html", page.getStringExtra("http"));
		assertEquals(4, page.getIntExtra("url", 0));
		// Host.open starts the activity for that intent; its title and the address its web view
		// last loaded are then checked against the http extra.
		PublicWebsitActivity web = Host.open(page);
		assertEquals("周边", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		WebView view = ((CustomWebView) web.findViewById(R.id.webview)).getWebView();
		assertEquals(page.getStringExtra("http"), shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void aKindWithNothingNearShowsAnEmptyList() {
		openNearby(34.6250, 112.4500); // Luoyang: no site and no designer near
		assertEquals(0, lv.getAdapter().getCount());
		choose(R.id.tv_gz);
		assertEquals("洛阳恒泰装饰", text(row(0), R.id.tv_name));
		// The centre of the first row is taken while that row is on screen, so the later taps land
		// where a left-over row would be.
		View old = row(0);
		float x = old.getLeft() + old.getWidth() / 2f, y = old.getTop() + old.getHeight() / 2f;

		// sent is the request count before the designer pick, so settle waits for that kind's
		// reply.
		int sent = surrounds();
		synchronized (Backend.class) { // the backend holds the reply until this block ends
			pick(R.id.tv_sjs);
			tap(x, y); // while the next kind loads
		}
		// Nothing near for designers: no activity starts from the tap made while loading or from a
		// tap on the emptied list.
		settle(sent);
		assertNull(Host.nextActivity());
		assertEquals(0, lv.getAdapter().getCount());
		// A child count of 0 means no row view is left on screen, which is more than an empty
		// adapter.
		assertEquals(0, lv.getChildCount());
		assertEquals(0, map().getMarkers().size());
		tap(x, y);
		assertNull(Host.nextActivity());
	}

	@Test
	public void withoutAFixOrANetworkNothingIsListedUntilTheNextLocate() {
		openTab(); // no fix: the stand-in reports 0,0, far from every record
		// With no fix the tab still sends a request, with lat 0.0, and lists nothing.
		assertEquals("0.0", lastSurround().param("lat"));
		assertEquals(0, lv.getAdapter().getCount());

		// The new fix is planted while the network is off, so the next locate has a position but
		// no network.
		fix(LAT, LNG);
		setNetwork(false);
		int sent = surrounds();
		tab.findViewById(R.id.bt_locate).performClick();
		Host.pass(Duration.ofSeconds(31)); // the next periodic fix
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000); // its request found no network
		// No surround request reached the Backend while offline, so the count is unchanged and the
		// list stays empty.
		assertEquals(sent, surrounds());
		assertEquals(0, lv.getAdapter().getCount());

		setNetwork(true);
		tab.findViewById(R.id.bt_locate).performClick();
		Host.pass(Duration.ofSeconds(31));
		// settle(sent) waits for the first request sent after the network is back.
		settle(sent);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("金水花园 3-2-501 全包", text(row(0), R.id.tv_name));
	}

	// the owner's home, its bottom bar's nearby tab, and the first list
	private void openNearby(double lat, double lng) {
		// The fix has to be planted before the tab opens, since openTab waits on the first request
		// and that request carries the fix.
		fix(lat, lng);
		openTab();
	}

	private void openTab() {
		// setup takes the activity through create, start and resume; the click on R.id.faxian then
		// switches its bottom bar to the nearby tab.
		YzMainFragmengActivity home = Robolectric.buildActivity(YzMainFragmengActivity.class).setup().get();
		home.findViewById(R.id.faxian).performClick();
		tab = Host.currentTab(home);
		lv = (ListView) tab.findViewById(R.id.lv);
		// settle(0) waits until the first surround request has been answered, so callers find lv
		// filled.
		settle(0);
	}

	private void fix(double lat, double lng) {
		// Only the GPS provider's last known location is set; these tests rely on the tab taking
		// its fix from it.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/**
	 * Holds the network info saved by setNetwork(false); null until then.
	 */
	private NetworkInfo network;

	private void setNetwork(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Going offline saves the current active network first, so a later setNetwork(true) can
		// put it back; calling setNetwork(true) before any setNetwork(false) sets null.
		if (!on)
			network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
	}

	// picks a kind in the filter popup and waits for its list
	private void choose(int item) {
		// Counting before the pick makes settle wait for this kind's reply, not an earlier one.
		int sent = surrounds();
		pick(item);
		settle(sent);
	}

	private void pick(int item) {
		// R.id.ll_sp opens the filter popup; the item is then found in the latest popup, which has
		// to be the one just opened.
		tab.findViewById(R.id.ll_sp).performClick();
		shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	// the replies the tab has had (it logs each)
	private static long replies() {
		// A reply counts when the CircumActivity tag has logged a message starting with {"code",
		// so this count depends on the tab logging each reply body.
		return ShadowLog.getLogsForTag("CircumActivity").stream().filter(l -> l.msg.startsWith("{\"code\"")).count();
	}

	// waits until the request after the first `sent` is answered and the list is laid out
	private void settle(int sent) {
		// Both conditions are needed: a request beyond sent has to exist, and the loading dialog
		// has to be closed; the dialog alone can already be closed before the request is sent.
		Host.waitFor(() -> surrounds() > sent && !ShadowDialog.getLatestDialog().isShowing(), 10000);
		Host.pass(Duration.ofMillis(100));
	}

	private int surrounds() {
		// requests is read as path strings, and each one ending in /api/surround.php counts once;
		// lastSurround reads Backend.calls instead, to get the parameters.
		return Backend.requests.stream().filter(r -> r.endsWith("/api/surround.php")).mapToInt(r -> 1).sum();
	}

	private Request lastSurround() {
		// Keeps the last match, so it returns the newest request; it is null when no surround
		// request was made.
		Request last = null;
		for (Request r : Backend.calls) {
			if (r.path.endsWith("/api/surround.php"))
				last = r;
		}
		return last;
	}

	private BaiduMap map() {
		return ((MapView) tab.findViewById(R.id.map)).getMap();
	}

	// the row the list shows at that position, scrolled into view
	private View row(int position) {
		// setSelection scrolls the list; after the short pass, the child at position minus the
		// first visible position is that row's view.
		lv.setSelection(position);
		Host.pass(Duration.ofMillis(100));
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	// the text of a view of a row, null when hidden
	private static String text(View row, int id) {
		TextView t = (TextView) row.findViewById(id);
		// Both INVISIBLE and GONE read as null, which lets a test assert that a field is not
		// shown.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
	}

	private void tap(float x, float y) {
		// A down and an up 50 ms apart at the same point make one tap; the 500 ms pass lets any
		// click it triggers run.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Host.pass(Duration.ofMillis(500));
	}
}
