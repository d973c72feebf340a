/*
 * Drives the owner's home screen, its tab pages, the web screens they start, search, QR scanning
 * and the gallery under Robolectric, checking which URL each web view loads, which body it posts,
 * what the views show and which intents the app starts. Before each test, setUp restarts the test
 * backend, resets the static state of TApplication, ConstantValues, SPUtils and DbUtils, and runs
 * WebsiteService until the site config and the cities are loaded. The tests open each started
 * screen through Host, from the intent the app queued. The private helpers at the end wrap the
 * repeated steps: finding the web view, searching, the network switch, touch gestures and building
 * a camera frame. fetch reads a page straight from the backend, so a test can check the served
 * content as well as the URL.
 */
package com.evvira.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.evvira.backend.Backend;
import com.evvira.decoration.activity.GalleryUrlActivity;
import com.evvira.decoration.activity.HaoXiangActivity;
import com.evvira.decoration.activity.HaoxiangCircleActivity;
import com.evvira.decoration.activity.LoginActivity;
import com.evvira.decoration.activity.MyAttentionActivity;
import com.evvira.decoration.activity.PublicWebsitActivity;
import com.evvira.decoration.activity.PushActivity;
import com.evvira.decoration.activity.ScanCodeWebViewActivity;
import com.evvira.decoration.activity.SearchActivity;
import com.evvira.decoration.activity.SearchResluteActivity;
import com.evvira.decoration.activity.WebViewActivity;
import com.evvira.decoration.activity.gongzhang.GzFragmentActivity;
import com.evvira.decoration.activity.yezhu.YzMainFragmengActivity;
import com.evvira.decoration.activity.yezhu.fragment.CircumFragment;
import com.evvira.decoration.activity.yezhu.fragment.FuwuFragment;
import com.evvira.decoration.activity.yezhu.fragment.ShangchengFragment;
import com.evvira.decoration.activity.yezhu.fragment.ShouyeFragment;
import com.evvira.decoration.activity.yezhu.fragment.WodeFragment;
import com.evvira.decoration.activity.yezhu.fuwu.Butten;
import com.evvira.decoration.activity.yezhu.fuwu.YzCheck;
import com.evvira.decoration.activity.yezhu.fuwu.YzCounselor;
import com.evvira.decoration.activity.yezhu.fuwu.YzDesign;
import com.evvira.decoration.activity.yezhu.fuwu.YzFitment;
import com.evvira.decoration.activity.yezhu.fuwu.YzPrice;
import com.evvira.decoration.activity.yezhu.fuwu.YzSupervisor;
import com.evvira.decoration.activity.yezhu.shangcheng.CartActivity;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.User;
import com.evvira.decoration.paint.CustomWebView;
import com.evvira.decoration.paint.gallery.GalleryWidget.GalleryViewPager;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.service.WebsiteService;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.DbUtils;
import com.evvira.decoration.utils.FileUtils;
import com.evvira.decoration.utils.SPUtils;
import com.evvira.decoration.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 5: the owner home, its tabs, the web screens, search, QR scan and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Every page URL the tests expect begins with this prefix, and fetch opens the same URLs to
	 * read what the backend serves for them.
	 */
	private static final String SITE = "https://app.homedeco.example";

	@Before
	public void setUp() {
		// Later tests edit Backend.data (the version and service entries) and check
		// Backend.requests, so each test needs the backend started and then reset before anything
		// else runs.
		Backend.start();
		Backend.reset();
		// These fields are static and outlive a test, so anything one test leaves would leak into
		// the next; this puts back the first tab with nobody logged in.
		TApplication.currentIndex = 0;
		TApplication.usertype = 1;
		TApplication.user = null;
		TApplication.isLogin = false;
		TApplication.websit = null;
		// A fresh empty list means the wait at the end of setUp passes only once the service has
		// loaded the cities again for this test.
		ConstantValues.cityList = new ArrayList<>();
		// onlyANewerVersionPromptsForTheUpdate waits for this to become 1, so it must start at 0
		// or that wait would pass before the version check runs.
		ConstantValues.CURRENT_CODE = 0;
		// prefs, the search-history database and the banner images of an earlier test are gone
		FileUtils.delFile(FileUtils.SERVICE_IMAGES);
		ReflectionHelpers.setStaticField(SPUtils.class, "sp", null);
		// The open database is closed before both static fields are cleared, so no connection from
		// an earlier test stays open once DbUtils opens a new one.
		SQLiteDatabase history = ReflectionHelpers.getStaticField(DbUtils.class, "database");
		if (history != null) {
			history.close();
		}
		ReflectionHelpers.setStaticField(DbUtils.class, "dbHelper", null);
		ReflectionHelpers.setStaticField(DbUtils.class, "database", null);
		// the site config and the cities, as the splash loads them
		Host.startService(new Intent(Host.app(), WebsiteService.class));
		// waitFor idles the main looper every 20 ms until both are loaded, and fails the test
		// after 10 seconds.
		Host.waitFor(() -> TApplication.websit != null && !ConstantValues.cityList.isEmpty(), 10000);
	}

	// Job 1: the home tab's page for the logged-in owner and city; the bottom bar; the city picker.
	@Test
	public void homeOpensOnTheOwnersPageAndTheBarSwitchesTabs() {
		// login must run before the home opens, because the page URL and the posted body read the
		// static user fields.
		login("1");
		YzMainFragmengActivity home = Host.open(new Intent(Host.app(), YzMainFragmengActivity.class));
		// currentTab builds the tab page itself with the home as its parent, so every later lookup
		// works on this instance.
		ShouyeFragment shouye = Host.currentTab(home);
		// the password goes in the posted body, not in the page's address
		String url = SITE + "/m/yz_a0.html?uid=1&uname=yezhu&upass=&cityid=1";
		assertEquals(url, loaded(shouye));
		// posted returns the body the web view sent with the load, or null when it loaded by GET,
		// as the anonymous test checks.
		assertEquals("upass=123456", WebViewShadow.posted(web(shouye)));
		assertEquals("郑州", text(shouye, R.id.city));
		// The page is fetched with the same body the app posted, so the greeting proves the
		// backend accepts that body for the user.
		String page = fetch(url, WebViewShadow.posted(web(shouye)));
		assertTrue(page.contains("当前用户：张业主"));
		assertTrue(page.contains("城市：郑州"));

		// The tabs, buttons and indexes arrays run in parallel. For example, at i = 0 a click on
		// faxian must set currentIndex to 1 and show CircumFragment, and the loop ends on shouye
		// so the home tab is current again.
		Class<?>[] tabs = { CircumFragment.class, FuwuFragment.class, ShangchengFragment.class, WodeFragment.class,
				ShouyeFragment.class };
		int[] buttons = { R.id.faxian, R.id.fuwu, R.id.shangcheng, R.id.wode, R.id.shouye };
		int[] indexes = { 1, 2, 3, 4, 0 };
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(indexes[i], TApplication.currentIndex);
			// tab builds a new page instance for the current tab spec, so shown is not the page
			// the home hosts, and the key checks run on that fresh copy.
			Activity shown = tab(home);
			assertEquals(tabs[i], shown.getClass());
			// back sends the app home; other keys, such as volume, go on to the system
			assertTrue(shown.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			// nextActivity removes the intent from the queue, so each pass of the loop sees only
			// the intent its own back press started.
			assertTrue(Host.nextActivity().hasCategory(Intent.CATEGORY_HOME));
			assertFalse(shown.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		}

		// The city label opens a popup list that is read back from the application shadow, since
		// the test holds no reference to it.
		shouye.findViewById(R.id.city).performClick();
		PopupWindow pop = shadowOf(Host.app()).getLatestPopupWindow();
		ListView cities = (ListView) pop.getContentView().findViewById(R.id.listview);
		assertEquals(3, cities.getAdapter().getCount());
		assertEquals("洛阳", cities.getAdapter().getItem(1));
		// Position 1 picks 洛阳; the picker must close the popup, reload the page with cityid=2 and
		// keep posting the same password body.
		cities.performItemClick(null, 1, 1);
		assertFalse(pop.isShowing());
		url = SITE + "/m/yz_a0.html?uid=1&uname=yezhu&upass=&cityid=2";
		assertEquals(url, loaded(shouye));
		assertEquals("upass=123456", WebViewShadow.posted(web(shouye)));
		assertEquals("洛阳", text(shouye, R.id.city));
		assertEquals("2,洛阳,153", SPUtils.getString("cityid"));
		assertTrue(fetch(url, WebViewShadow.posted(web(shouye))).contains("城市：洛阳"));

		// a tab page that closes leaves no receiver registered
		for (Class<?> cls : tabs) {
			int before = shadowOf(Host.app()).getRegisteredReceivers().size();
			Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().destroy();
			assertEquals(cls.getSimpleName(), before, shadowOf(Host.app()).getRegisteredReceivers().size());
		}
	}

	// Job 2: the same version shows no prompt; a newer version on the backend prompts for the update.
	@Test
	public void onlyANewerVersionPromptsForTheUpdate() {
		// fileCode and fileVersion describe the backend's version; with code 1 the test expects no
		// prompt to appear.
		Backend.data.getAsJsonObject("version").addProperty("fileCode", 1);
		Backend.data.getAsJsonObject("version").addProperty("fileVersion", "1.0");
		Host.currentTab(Host.open(new Intent(Host.app(), YzMainFragmengActivity.class)));
		// CURRENT_CODE turning 1 shows that the version check has run; the extra second of looper
		// time gives a dialog that is posted later a chance to appear before the null check.
		Host.waitFor(() -> ConstantValues.CURRENT_CODE == 1, 10000);
		Host.pass(Duration.ofSeconds(1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A code of 2 is newer, so opening the home again must prompt. In the message, 1.0 is the
		// installed version and 1.1 is the backend's fileVersion.
		Backend.data.getAsJsonObject("version").addProperty("fileCode", 2);
		Backend.data.getAsJsonObject("version").addProperty("fileVersion", "1.1");
		ShouyeFragment shouye = Host.currentTab(Host.open(new Intent(Host.app(), YzMainFragmengActivity.class)));
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("您当前的版本为  1.0, \n最新版本为  1.1, \n是否需要更新？", shadowOf(prompt).getMessage().toString());
		assertEquals("更新", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Dismissal runs through the looper, hence the 100 ms pass; ignoring the update must leave
		// the page open.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 忽略
		Host.pass(Duration.ofMillis(100));
		assertFalse(prompt.isShowing());
		assertFalse(shouye.isFinishing());

		// the same version goes on to find the city: a fix in Luoyang offers to switch there
		Backend.data.getAsJsonObject("version").addProperty("fileCode", 1);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		Bundle city = new Bundle();
		city.putString(LocationClient.EXTRA_CITY, "洛阳市");
		city.putString(LocationClient.EXTRA_CITY_CODE, "153");
		fix.setExtras(city);
		// The location carries the city name and code as LocationClient extras, and the shadow
		// returns it as the network provider's last known location.
		shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Host.currentTab(Host.open(new Intent(Host.app(), YzMainFragmengActivity.class)));
		// prompt is still the latest dialog until a new one appears, so a different dialog shows
		// that the city offer has been posted.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt, 10000);
		assertEquals("当前城市洛阳市,是否切换到洛阳市?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// Job 3: the services banner, the seven entries and their web screens, share and pull-to-refresh.
	@Test
	public void servicesShowTheBannerAndEachEntryOpensItsPage() {
		YzMainFragmengActivity home = Host.open(new Intent(Host.app(), YzMainFragmengActivity.class));
		home.findViewById(R.id.fuwu).performClick();
		FuwuFragment fuwu = tab(home);
		// waitForBanner passes once the banner is visible with one dot for each of the 3 images,
		// and the request log must then hold the service POST.
		waitForBanner(fuwu, 3);
		assertEquals(1, ((ViewGroup) fuwu.findViewById(R.id.top_news_viewpager)).getChildCount());
		assertTrue(Backend.requests.contains("POST /api/service.php"));

		// entries, screens, pages and titles run in parallel. For example, at i = 6 ll_calculate
		// must start Butten, which loads /m/butten.html titled 计算器, and the backend's page must
		// carry the same title.
		int[] entries = { R.id.ll_fitment, R.id.ll_design, R.id.ll_price, R.id.ll_supervisor, R.id.ll_check,
				R.id.ll_counselor, R.id.ll_calculate };
		Class<?>[] screens = { YzFitment.class, YzDesign.class, YzPrice.class, YzSupervisor.class, YzCheck.class,
				YzCounselor.class, Butten.class };
		String[] pages = { "u0", "u1", "u2", "u3", "u4", "u5", "butten" };
		String[] titles = { "装修保", "免费设计", "免费报价", "免费监理", "免费验房", "装修顾问", "计算器" };
		Activity screen = null;
		for (int i = 0; i < entries.length; i++) {
			fuwu.findViewById(entries[i]).performClick();
			Intent next = Host.nextActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Host.open builds and shows the activity the intent names, with that intent, just as
			// the app started it.
			screen = Host.open(next);
			assertEquals(SITE + "/m/" + pages[i] + ".html", loaded(screen));
			assertEquals(titles[i], text(screen, R.id.tv_title));
			assertTrue(fetch(loaded(screen)).contains("<title>" + titles[i] + "</title>"));
			// keys other than Back go to the framework
			assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		}

		// pull to refresh on the last one: the page loads again and reports its title
		WebView web = web(screen);
		// Running the page-load callbacks lets the page count as loaded, which gives it a title
		// before the pull and the share.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe);
		// After the release the layout reports refreshing; 100 ms of looper time later it must
		// have stopped.
		pull(swipe);
		assertTrue(swipe.isRefreshing());
		Host.pass(Duration.ofMillis(100));
		assertFalse(swipe.isRefreshing());
		// Share starts a chooser that wraps the send intent; its subject is the page title and its
		// text ends with a space and the page URL.
		screen.findViewById(R.id.iv_share).performClick();
		Intent chooser = Host.nextActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(web.getTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + SITE + "/m/butten.html"));
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(screen.isFinishing());

		// a link in the counselor's page opens in place; tel: opens the dialer
		fuwu.findViewById(R.id.ll_counselor).performClick();
		Activity counselor = Host.open(Host.nextActivity());
		WebView page = web(counselor);
		WebViewClient client = shadowOf(page).getWebViewClient();
		client.shouldOverrideUrlLoading(page, SITE + "/m/u3.html");
		assertEquals(SITE + "/m/u3.html", loaded(counselor));
		assertTrue(client.shouldOverrideUrlLoading(page, "tel:4000000000"));
		assertEquals(Intent.ACTION_DIAL, Host.nextActivity().getAction());
	}

	// The banner's images are kept for use offline, and fetched again when the backend's code rises.
	@Test
	public void theServicesBannerIsKeptOfflineAndRenewedWhenItsCodeRises() {
		YzMainFragmengActivity home = Host.open(new Intent(Host.app(), YzMainFragmengActivity.class));
		// setNetwork(false) saves the active network info before clearing it, which the later
		// setNetwork(true) restores.
		setNetwork(false);
		FuwuFragment fuwu = services(home);
		// With no network the tab only shows a toast: the banner stays hidden and no service
		// request is made.
		assertEquals("亲,没有网络!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, fuwu.findViewById(R.id.image).getVisibility());
		assertFalse(Backend.requests.contains("POST /api/service.php"));

		setNetwork(true);
		// A load while online stores the 3 images. Reopened offline, the tab must show them from
		// storage, with 3 dots.
		waitForBanner(services(home), 3);
		setNetwork(false);
		fuwu = services(home);
		assertEquals(View.VISIBLE, fuwu.findViewById(R.id.image).getVisibility());
		assertEquals(3, ((ViewGroup) fuwu.findViewById(R.id.dots_ll)).getChildCount());

		setNetwork(true);
		JsonObject service = Backend.data.getAsJsonObject("service");
		// Raising the code to 20 with two image entries must replace the banner: the wait expects
		// 2 dots, and only the two new files may remain in storage.
		service.addProperty("code", "20");
		JsonObject images = new JsonObject();
		images.addProperty("20.png", "C0392B");
		images.addProperty("21.png", "8E44AD");
		service.add("images", images);
		waitForBanner(services(home), 2);
		List<String> kept = FileUtils.getOldPath(FileUtils.SERVICE_IMAGES);
		// The list is sorted because the order in which files are listed is not fixed.
		Collections.sort(kept);
		assertEquals(Arrays.asList(FileUtils.SERVICE_IMAGES + "20.png", FileUtils.SERVICE_IMAGES + "21.png"), kept);
	}

	// Job 4: a query with a category opens its results page; the history lists newest first and clears.
	@Test
	public void searchOpensTheResultsPageAndKeepsTheHistory() {
		ShouyeFragment shouye = Host.currentTab(Host.open(new Intent(Host.app(), YzMainFragmengActivity.class)));
		shouye.findViewById(R.id.search).performClick();
		SearchActivity search = Host.open(Host.nextActivity());
		// Type 1 and the name 王 give type=1 and name=%E7%8E%8B in the query, which is 王 as
		// percent-encoded UTF-8 bytes, and the category label shows 工长.
		SearchResluteActivity result = search(search, 1, "王");
		String url = SITE + "/m/search.html?type=1&name=%E7%8E%8B";
		assertEquals(url, loaded(result));
		assertEquals("工长", text(result, R.id.select));
		assertEquals(View.GONE, result.findViewById(R.id.err).getVisibility());
		String page = fetch(url);
		assertTrue(page.contains("工长：王工长"));
		assertFalse(page.contains("工人："));
		// the back key walks the results page's history before it closes the screen
		WebView web = web(result);
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory(SITE + "/m/u1.html");
		pressBack(result);
		assertEquals(url, web.getUrl());
		assertFalse(result.isFinishing());
		pressBack(result);
		assertTrue(result.isFinishing());

		// After a second search, the history lists the newest query first: 地板 above 王.
		search = Host.open(new Intent(Host.app(), SearchActivity.class));
		search(search, 3, "地板");
		search = Host.open(new Intent(Host.app(), SearchActivity.class));
		ListView history = (ListView) search.findViewById(R.id.listview);
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("地板", row(history, 0));
		assertEquals("王", row(history, 1));
		// assertAllRowsShow checks that the list is laid out tall enough to show every row in
		// full.
		assertAllRowsShow(history);
		search(search, 4, "李");
		search = Host.open(new Intent(Host.app(), SearchActivity.class));
		history = (ListView) search.findViewById(R.id.listview);
		assertEquals(3, history.getAdapter().getCount());
		assertAllRowsShow(history);
		// Clear must empty the adapter at once and delete the stored rows as well.
		search.findViewById(R.id.clear).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertAllRowsShow(history);
		assertTrue(DbUtils.queryAll().isEmpty());
	}

	// A query with no match, or no text, shows the not-found view and is not kept.
	@Test
	public void aQueryWithNoMatchOrNoTextShowsTheNotFoundView() {
		// Neither an unknown name nor an empty query may load a page or be written to the history
		// database.
		for (String name : new String[] { "不存在的名字", "" }) {
			SearchResluteActivity result = search(Host.open(new Intent(Host.app(), SearchActivity.class)), 0, name);
			assertEquals(View.VISIBLE, result.findViewById(R.id.err).getVisibility());
			assertEquals(View.GONE, result.findViewById(R.id.swipe).getVisibility());
			assertNull(loaded(result));
		}
		assertTrue(DbUtils.queryAll().isEmpty());
	}

	// Job 5: a preview frame holding a QR code of a URL opens that page; a frame without one keeps scanning.
	@Test
	public void aScannedQrCodeOpensItsPage() throws Exception {
		ShouyeFragment shouye = Host.currentTab(Host.open(new Intent(Host.app(), YzMainFragmengActivity.class)));
		shouye.findViewById(R.id.button).performClick();
		CaptureActivity capture = Host.open(Host.nextActivity());
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
		SurfaceHolder holder = preview.getHolder();
		// The shadow's surface holder does not call its callbacks, so surfaceCreated is called on
		// a copy of the list, which lets a callback add or remove itself while the loop runs.
		for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		// The camera is read from the activity's field through reflection, so the frames can match
		// its preview size.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		// An NV21 frame has width * height luma bytes plus half as many chroma bytes; at 640x480
		// that is 460800. An all-zero frame holds no code, so nothing starts and scanning goes on.
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertNull(Host.nextActivity());
		assertFalse(capture.isFinishing());

		String url = SITE + "/m/u1.html";
		// A frame holding the code must start ScanCodeWebViewActivity with the decoded URL in its
		// url extra and finish the capture screen.
		shadowOf(camera).invokePreviewCallback(qrFrame(url, size.width, size.height));
		Intent next = Host.nextActivity();
		assertEquals(ScanCodeWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(url, next.getStringExtra("url"));
		assertTrue(capture.isFinishing());
		ScanCodeWebViewActivity page = Host.open(next);
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// a failed load keeps the retry view after the page finishes; the retry shows the page again
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The error arrives before onPageFinished, and the retry view must still be visible after
		// that finish instead of the page.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
		client.onPageFinished(web, url);
		assertEquals(View.VISIBLE, page.findViewById(R.id.custom_error_layout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.swipe).getVisibility());
		page.findViewById(R.id.custom_error_btn).performClick();
		// After the retry click, the next finish must hide the error view and show the page.
		client.onPageFinished(web, url);
		assertEquals(View.GONE, page.findViewById(R.id.custom_error_layout).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.swipe).getVisibility());
	}

	// Job 6: links of the home page open the in-app browser, tel: links open the dialer; back walks the page history.
	@Test
	public void homeLinksOpenTheBrowserAndBackWalksItsHistory() {
		ShouyeFragment shouye = Host.currentTab(Host.open(new Intent(Host.app(), YzMainFragmengActivity.class)));
		WebView home = web(shouye);
		WebViewClient client = shadowOf(home).getWebViewClient();
		String first = SITE + "/m/u2.html";
		// A link on the home page returns true and is not loaded in place; the app starts
		// WebViewActivity with the URL in the url extra.
		assertTrue(client.shouldOverrideUrlLoading(home, first));
		Intent next = Host.nextActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first, next.getStringExtra("url"));

		assertTrue(client.shouldOverrideUrlLoading(home, "tel:4000000000"));
		Intent dial = Host.nextActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		WebViewActivity browser = Host.open(next);
		WebView web = web(browser);
		assertEquals(first, shadowOf(web).getLastLoadedUrl());
		// Loads are pushed into the shadow's history by hand so that back has an entry to return
		// to.
		shadowOf(web).pushEntryToHistory(first);
		// a link inside the browser page opens in place
		String second = SITE + "/m/u3.html";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second);
		assertEquals(second, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(second);
		// The first back returns to the first page, and the second, with no history left, closes
		// the browser.
		browser.onBackPressed();
		assertEquals(first, web.getUrl());
		assertFalse(browser.isFinishing());
		browser.onBackPressed();
		assertTrue(browser.isFinishing());
	}

	// Job 7: the gallery shows its pictures with an n/N counter, swipes, and closes on a tap.
	@Test
	public void galleryCountsAndSwipesThroughItsPictures() {
		ArrayList<String> pics = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			// Backend.url gives the full address of a file the backend serves, here three banner
			// pictures.
			pics.add(Backend.url("banner/" + i + ".png"));
		}
		GalleryUrlActivity gallery = Host.open(new Intent(Host.app(), GalleryUrlActivity.class).putStringArrayListExtra("pics", pics));
		TextView counter = (TextView) gallery.findViewById(R.id.numAsize);
		assertEquals("1/3", counter.getText().toString());
		GalleryViewPager pager = (GalleryViewPager) gallery.findViewById(R.id.pic_gallery);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		// The counter changes in a page-change callback, so the looper is run for 500 ms after
		// each setCurrentItem.
		Host.pass(Duration.ofMillis(500));
		assertEquals("2/3", counter.getText().toString());
		pager.setCurrentItem(2);
		Host.pass(Duration.ofMillis(500));
		assertEquals("3/3", counter.getText().toString());
		// A tap on the pager, a down and an up at one point, must finish the gallery.
		tap(pager);
		assertTrue(gallery.isFinishing());
	}

	// Job 1, the other tabs' entries: the me tab's web pages and sharing hub, the mall's cart; a push payload's page.
	@Test
	public void theMeAndMallEntriesOpenTheirScreens() {
		login("1");
		// The push payload's type becomes the screen title and its url is the page loaded; the
		// home forwards the data extra to PushActivity.
		String data = "{\"title\":\"新活动\",\"content\":\"免费量房\",\"type\":\"活动通知\",\"url\":\"" + SITE + "/m/u1.html\"}";
		YzMainFragmengActivity home = Host.open(new Intent(Host.app(), YzMainFragmengActivity.class).putExtra("data", data));
		PushActivity push = Host.open(Host.nextActivity());
		assertEquals("活动通知", text(push, R.id.tv_title));
		assertEquals(SITE + "/m/u1.html", loaded(push));

		home.findViewById(R.id.wode).performClick();
		WodeFragment wode = tab(home);
		assertEquals("张业主", text(wode, R.id.tv_name));
		int[] entries = { R.id.ll_yuyue, R.id.ll_dingdan };
		String[] titles = { "我的预约", "我的订单" };
		String[] pages = { "yz_e3", "yz_e4" };
		for (int i = 0; i < entries.length; i++) {
			wode.findViewById(entries[i]).performClick();
			PublicWebsitActivity page = Host.open(Host.nextActivity());
			assertEquals(titles[i], text(page, R.id.tv_title));
			// The me tab's pages use the same query shape as the home page and post the password
			// in the same body.
			String url = SITE + "/m/" + pages[i] + ".html?uid=1&uname=yezhu&upass=&cityid=1";
			assertEquals(url, loaded(page));
			assertEquals("upass=123456", WebViewShadow.posted(web(page)));
			assertTrue(fetch(url, WebViewShadow.posted(web(page))).contains("当前用户：张业主"));
			// other keys go to the system; back closes the page
			assertFalse(page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
			assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertTrue(page.isFinishing());
		}
		wode.findViewById(R.id.ll_haoxiang).performClick();
		HaoXiangActivity haoxiang = Host.open(Host.nextActivity());
		haoxiang.findViewById(R.id.circle).performClick();
		assertEquals(HaoxiangCircleActivity.class, Host.open(Host.nextActivity()).getClass());
		haoxiang.findViewById(R.id.attention).performClick();
		assertEquals(MyAttentionActivity.class, Host.open(Host.nextActivity()).getClass());

		home.findViewById(R.id.shangcheng).performClick();
		ShangchengFragment mall = tab(home);
		mall.findViewById(R.id.ll_cart).performClick();
		CartActivity cart = Host.open(Host.nextActivity());
		// The cart URL puts the user in the query after trade/cart.html, with no upass or cityid
		// parameters, but still posts the password body.
		String url = SITE + "/index.php?trade/cart.html&uid=1&uname=yezhu";
		assertEquals(url, loaded(cart));
		assertEquals("upass=123456", WebViewShadow.posted(web(cart)));
		assertTrue(fetch(url, WebViewShadow.posted(web(cart))).contains("当前用户：张业主"));
	}

	// The mall link of a home page opens the mall tab, in the owner's home and in a foreman's.
	@Test
	public void theMallLinkOpensTheMallTabInEveryRolesHome() {
		// The mall link comes from the loaded site config, so every role follows the same URL.
		String mall = TApplication.websit.getMall();
		YzMainFragmengActivity home = Host.open(new Intent(Host.app(), YzMainFragmengActivity.class));
		ShouyeFragment shouye = Host.currentTab(home);
		shadowOf(web(shouye)).getWebViewClient().shouldOverrideUrlLoading(web(shouye), mall);
		// In the owner's home the mall is tab 3; in the foreman's home the same link selects tab
		// 1.
		assertEquals(3, TApplication.currentIndex);
		assertEquals(ShangchengFragment.class, tab(home).getClass());

		login("3");
		// currentIndex is static and still 3 from the owner's home, so it is set back to 0 before
		// the foreman's home opens on its first tab.
		TApplication.currentIndex = 0;
		GzFragmentActivity gz = Host.open(new Intent(Host.app(), GzFragmentActivity.class));
		shouye = Host.currentTab(gz);
		// login("3") gives uname=gongsi and the gz_a0 page; the password is still posted, not put
		// in the query.
		assertEquals(SITE + "/m/gz_a0.html?uid=3&uname=gongsi&upass=&cityid=1", loaded(shouye));
		assertEquals("upass=123456", WebViewShadow.posted(web(shouye)));
		shadowOf(web(shouye)).getWebViewClient().shouldOverrideUrlLoading(web(shouye), mall);
		assertEquals(1, TApplication.currentIndex);
		assertEquals(ShangchengFragment.class, tab(gz).getClass());
	}

	// Nobody logged in: the home and mall pages are the anonymous ones, and the cart asks for the login.
	@Test
	public void withoutLoginThePagesAreAnonymous() {
		YzMainFragmengActivity home = Host.open(new Intent(Host.app(), YzMainFragmengActivity.class));
		String url = SITE + "/m/yz_a0.html?uid=&uname=&upass=&cityid=1";
		ShouyeFragment shouye = Host.currentTab(home);
		assertEquals(url, loaded(shouye));
		// With nobody logged in the page is loaded by GET, so no body is posted, and the backend's
		// page says 未登录.
		assertNull(WebViewShadow.posted(web(shouye)));
		assertTrue(fetch(url).contains("未登录"));
		home.findViewById(R.id.shangcheng).performClick();
		ShangchengFragment mall = tab(home);
		assertEquals(SITE + "/mall.html?uid=&uname=&upass=&cityid=1", loaded(mall));
		mall.findViewById(R.id.ll_cart).performClick();
		// The cart checks the login first: it shows a toast and starts LoginActivity instead of
		// the cart.
		assertEquals("您尚未登录,\n请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), Host.nextActivity().getComponent().getClassName());
	}

	private static void login(String uid) {
		// The backend's user JSON for that uid becomes the static user, and usertype is looked up
		// in ConstantValues.userType by the user's from value.
		TApplication.user = new Gson().fromJson(Backend.user(uid), User.class);
		TApplication.isLogin = true;
		TApplication.usertype = ConstantValues.userType.get(TApplication.user.getFrom());
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T tab(TabActivity home) {
		return (T) Host.currentTab(home);
	}

	/** A press and release of the back key, dispatched as the window does. */
	private static void pressBack(Activity screen) {
		// Both events go through the decor view's dispatcher state, so the up counts as the end of
		// a tracked press, as it does in a window; a bare onKeyDown call skips that path.
		KeyEvent.DispatcherState state = screen.getWindow().getDecorView().getKeyDispatcherState();
		new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(screen, state, screen);
		new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(screen, state, screen);
	}

	/** Types the query, picks the category in the dialog, searches and opens the results screen. */
	private static SearchResluteActivity search(SearchActivity search, int type, String name) {
		// Position type in the dialog's list picks the category, the same way a tap would.
		search.findViewById(R.id.select).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView types = (ListView) dialog.findViewById(R.id.listview);
		types.performItemClick(null, type, type);
		((TextView) search.findViewById(R.id.edittext)).setText(name);
		search.findViewById(R.id.search).performClick();
		Intent next = Host.nextActivity();
		assertEquals(SearchResluteActivity.class.getName(), next.getComponent().getClassName());
		SearchResluteActivity result = Host.open(next);
		// Either outcome ends the wait: the not-found view shows, or a URL is loaded. The caller
		// then checks which of the two happened.
		Host.waitFor(() -> result.findViewById(R.id.err).getVisibility() == View.VISIBLE || loaded(result) != null, 10000);
		return result;
	}

	private static FuwuFragment services(YzMainFragmengActivity home) {
		// Every call builds a fresh tab page, which lets the banner test rerun the tab's loading
		// after each change of network.
		home.findViewById(R.id.fuwu).performClick();
		return tab(home);
	}

	private static void waitForBanner(FuwuFragment fuwu, int pictures) {
		View banner = fuwu.findViewById(R.id.image);
		ViewGroup dots = (ViewGroup) fuwu.findViewById(R.id.dots_ll);
		// banner and dots are read once; the wait compares the dot count with pictures, so the
		// expected image count must be exact.
		Host.waitFor(() -> banner.getVisibility() == View.VISIBLE && dots.getChildCount() == pictures, 10000);
	}

	/**
	 * Holds the network info taken away by setNetwork(false); it is null until that has run once.
	 */
	private NetworkInfo network;

	private void setNetwork(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only turning off saves the info, so setNetwork(true) without an earlier
		// setNetwork(false) would set a null network and stay offline.
		if (!on) {
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
	}

	private static WebView web(Activity screen) {
		// Screens keep their web view inside a CustomWebView with id webview; getWebView gives the
		// WebView the shadow records loads for.
		return ((CustomWebView) screen.findViewById(R.id.webview)).getWebView();
	}

	private static String loaded(Activity screen) {
		// Null when the web view has loaded nothing, which the not-found checks rely on.
		return shadowOf(web(screen)).getLastLoadedUrl();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The list is laid out as tall as all its rows: each row shows in full. */
	private static void assertAllRowsShow(ListView list) {
		// 100 ms of looper time lets the list lay out before its children are counted.
		Host.pass(Duration.ofMillis(100));
		// Only laid-out rows are children, so this count matches the adapter's count only when
		// every row fits in the list.
		assertEquals(list.getAdapter().getCount(), list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			assertTrue(list.getChildAt(i).getBottom() <= list.getHeight());
		}
	}

	private static String row(ListView list, int position) {
		// The row is built fresh from the adapter, so the text can be read whether or not that row
		// is laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
	}

	/** A page as the backend serves it. */
	private static String fetch(String url) {
		return fetch(url, null);
	}

	/** The page as the web view gets it: a GET, or a POST of the body the app posted. */
	private static String fetch(String url, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// Writing a body makes the connection send a POST; without a body it is a GET.
			if (body != null) {
				c.setDoOutput(true);
				c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
			}
			// assertEquals throws AssertionError, an Error, which the catch below does not wrap;
			// any other failure is rethrown as an AssertionError so callers declare no exceptions.
			assertEquals(200, c.getResponseCode());
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				// The body is read whole and decoded as UTF-8, so the Chinese text on the page can
				// be matched.
				return out.toString(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A finger pulling the page down far enough and letting go. */
	private static void pull(View swipe) {
		// All events share the same down time t; only the event time moves on by 50 ms per step.
		long t = SystemClock.uptimeMillis();
		float x = 100;
		// The finger starts at y = 10 and moves to 60, 400 and 800, a drag of 790 pixels, and is
		// then lifted at 800 after 250 ms.
		float[] ys = { 10, 60, 400, 800 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE };
		for (int i = 0; i < ys.length; i++) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, 800, 0));
	}

	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart, with no move between them, make a single
		// tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
	}

	/** An NV21 preview frame: a grey picture with the QR code of the text in its middle. */
	private static byte[] qrFrame(String text, int width, int height) throws Exception {
		// The code takes three quarters of the shorter side. At 640x480, edge = 360, left = (640 -
		// 360) / 2 = 140 and top = (480 - 360) / 2 = 60.
		int edge = Math.min(width, height) * 3 / 4;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, edge, edge);
		byte[] frame = new byte[width * height * 3 / 2];
		// Grey 200 fills the whole buffer, chroma bytes included; only the luma bytes of the
		// code's square are written after this.
		java.util.Arrays.fill(frame, (byte) 200);
		int left = (width - edge) / 2, top = (height - edge) / 2;
		for (int y = 0; y < edge; y++) {
			for (int x = 0; x < edge; x++) {
				// Luma is stored row by row, so pixel (x, y) of the code goes to the byte at (top
				// + y) * width + left + x: 0 for a dark module and 255 for a light one.
				frame[(top + y) * width + left + x] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		return frame;
	}
}
