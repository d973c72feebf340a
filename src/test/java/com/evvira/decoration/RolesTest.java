/*
 * Robolectric tests that drive the designer, company and worker homes, the owner-leads screens,
 * the lead-polling and push services and the position upload against the in-process Backend,
 * checking views, notifications and the requests Backend records. setUp starts and resets Backend
 * before every test and loads the website record, and tearDown clears the login statics, so no
 * test sees another's state. login fills the TApplication statics the homes read. Host opens each
 * recorded intent and advances the main looper. Where work runs on background threads, the tests
 * wait with Host.waitFor or pause and then check the recorded requests through count.
 */
package com.evvira.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvira.backend.Backend;
import com.evvira.decoration.activity.PushActivity;
import com.evvira.decoration.activity.PushFeedBackActivity;
import com.evvira.decoration.activity.PushMessageActivity;
import com.evvira.decoration.activity.SettingActivity;
import com.evvira.decoration.activity.gongren.GrFragmentActivity;
import com.evvira.decoration.activity.gongzhang.GzBzWebActivity;
import com.evvira.decoration.activity.gongzhang.GzFragmentActivity;
import com.evvira.decoration.activity.gongzhang.fragment.GzFinanceFragment;
import com.evvira.decoration.activity.gongzhang.fragment.GzWodeFragment;
import com.evvira.decoration.activity.yezhu.fuwu.YzForm;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.User;
import com.evvira.decoration.model.Website;
import com.evvira.decoration.service.PushMessageService;
import com.evvira.decoration.service.PushMessageUserService;
import com.evvira.decoration.service.UpdataPosition;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Designer, company (foreman) and worker homes, owner leads, push and position upload. */
@RunWith(RobolectricTestRunner.class)
public class RolesTest {

	/**
	 * Action of every push broadcast built by push; pushPayloadOpensPage checks that exactly one
	 * receiver listens for it after two service starts.
	 */
	private static final String GETUI = "com.igexin.sdk.action.sX4b9Jc0N49GArQoL5iUN5";
	/**
	 * The notification title and text, the page title and the page address asserted in
	 * pushPayloadOpensPage come from the title, content, type and url fields here, so changing a
	 * field means changing those assertions.
	 */
	private static final String PAYLOAD = "{\"title\":\"工地提醒\",\"content\":\"水电验收明天上午进行\",\"type\":\"工地通知\","
			+ "\"url\":\"https://app.homedeco.example/m/u0.html\"}";

	@Before
	public void setUp() {
		// Backend is started and then reset before each test, so request counts such as the exact
		// ones checked with count start from the seeded state rather than from an earlier test.
		Backend.start();
		Backend.reset();
		// The website record goes into the app's static before any screen is built.
		TApplication.websit = new Gson().fromJson(Backend.data.get("website"), Website.class);
		// A true flag is the logged-in case; pushRules sets it false to get the logged-out path.
		SPUtils.saveBoolean("flag", true);
		// Cleared so a city saved by an earlier test does not carry over.
		SPUtils.saveString("cityid", "");
	}

	@After
	public void tearDown() {
		// The login statics are process-wide, so they are cleared after every test; otherwise the
		// next test's screens would start logged in as the previous user.
		TApplication.user = null;
		TApplication.isLogin = false;
		TApplication.currentIndex = 0;
	}

	// Job 1: the company's business tab shows the guarantee and site entries; the site entry opens the company's page,
	// whose back button goes back a page before closing, and whose submit button opens the form.
	@Test
	public void companyHomeOpensBusinessPages() {
		// The seeded company user on tab index 3, the business tab.
		login("3", 3);
		GzFragmentActivity home = Robolectric.buildActivity(GzFragmentActivity.class).setup().get();
		// Host.currentTab returns the activity hosted by the home's selected tab.
		Activity biz = Host.currentTab(home);
		assertEquals(View.VISIBLE, biz.findViewById(R.id.ll_fitment).getVisibility());
		assertEquals(View.VISIBLE, biz.findViewById(R.id.ll_zjbuilding).getVisibility());

		biz.findViewById(R.id.ll_zjbuilding).performClick();
		// Host.nextActivity takes the next intent the app started, and Host.open builds that
		// activity.
		GzBzWebActivity page = Host.open(Host.nextActivity());
		assertEquals("在建工地", text(page, R.id.tv_title));
		WebView web = (WebView) page.findViewById(R.id.custom_webview);
		assertEquals("https://app.homedeco.example/m/gz_c2.html?uid=3&uname=gongsi&upass=&cityid=1", web.getUrl());
		// The address carries an empty upass, while the password goes in the posted body that
		// WebViewShadow.posted returns.
		assertEquals("upass=123456", WebViewShadow.posted(web));

		String next = "https://app.homedeco.example/m/gz_c3.html";
		// Calling the client's override directly stands for tapping a link; the page loads it in
		// the same WebView, so the address changes.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
		assertEquals(next, web.getUrl());
		// With history present, back steps the WebView back once and keeps the screen open.
		shadowOf(web).setCanGoBack(true);
		page.findViewById(R.id.bt_back).performClick();
		assertFalse(page.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		// a page titled with the separator and no description after it still shares
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "在建工地(&)");
		// The share chooser wraps the send intent in EXTRA_INTENT; the subject is the title before
		// the separator, even though nothing follows the separator.
		page.findViewById(R.id.iv_share).performClick();
		Intent send = Host.nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("在建工地", send.getStringExtra(Intent.EXTRA_SUBJECT));

		page.findViewById(R.id.bt_submit).performClick();
		Intent form = Host.nextActivity();
		assertEquals(YzForm.class.getName(), form.getComponent().getClassName());
		// The form is opened with request code 45 in its extras.
		assertEquals(45, form.getIntExtra("requestcode", 0));

		page.findViewById(R.id.bt_back).performClick();
		assertTrue(page.isFinishing());
	}

	// Job 1: a designer's business tab hides the company entries and opens the designer's pages; a worker's home has
	// four tabs and its me tab opens the wallet.
	@Test
	public void designerAndWorkerHomes() {
		// The seeded designer user on the business tab; the company-only entries are hidden.
		login("2", 3);
		Activity biz = Host.currentTab(Robolectric.buildActivity(GzFragmentActivity.class).setup().get());
		assertEquals(View.GONE, biz.findViewById(R.id.ll_fitment).getVisibility());
		assertEquals(View.GONE, biz.findViewById(R.id.ll_zjbuilding).getVisibility());
		biz.findViewById(R.id.ll_anli).performClick();
		GzBzWebActivity page = Host.open(Host.nextActivity());
		assertEquals("案例展示", text(page, R.id.tv_title));
		assertTrue(((WebView) page.findViewById(R.id.custom_webview)).getUrl()
				.startsWith("https://app.homedeco.example/m/sjs_c3.html?uid=2&uname=sheji"));

		login("4", 3);
		GrFragmentActivity worker = Robolectric.buildActivity(GrFragmentActivity.class).setup().get();
		// A worker home has tab4 but no tab5 and no business button, so it has four tabs.
		assertNotNull(shadowOf(worker.getTabHost()).getSpecByTag("tab4"));
		assertNull(shadowOf(worker.getTabHost()).getSpecByTag("tab5"));
		assertNull(worker.findViewById(R.id.biz));
		GzWodeFragment me = Host.currentTab(worker);
		assertEquals("赵工人", text(me, R.id.tv_name));
		me.findViewById(R.id.ll_account).performClick();
		Intent wallet = Host.nextActivity();
		assertEquals(GzFinanceFragment.class.getName(), wallet.getComponent().getClassName());
		// The wallet shows the balance with two decimals.
		assertEquals("150.00", text(Host.open(wallet), R.id.tv_remain));
	}

	// Job 2: the me tab lists the company's leads; search by full mobile and by name; a reply is stored and closes.
	@Test
	public void ownerLeadsListSearchAndReply() {
		// Tab index 4 is the company's me tab.
		login("3", 4);
		GzWodeFragment me = Host.currentTab(Robolectric.buildActivity(GzFragmentActivity.class).setup().get());
		me.findViewById(R.id.info).performClick();
		PushMessageActivity leads = Host.open(Host.nextActivity());
		ListView list = (ListView) leads.findViewById(R.id.listview);
		// The adapter is set only after the leads reply arrives from a background request, so the
		// counts are read only after it appears.
		Host.waitFor(() -> list.getAdapter() != null, 5000);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("李女士", rowText(list, 0, R.id.name));

		// A full mobile number matches one lead, and a partial name matches two, listed in seeded
		// order.
		search(leads, "13912340002");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("陈先生", rowText(list, 0, R.id.name));
		search(leads, "女士");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("刘女士", rowText(list, 1, R.id.name));

		// The row's button opens the reply screen for the lead shown in that row after the search.
		list.getChildAt(1).findViewById(R.id.button).performClick();
		PushFeedBackActivity reply = Host.open(Host.nextActivity());
		assertEquals("刘女士", text(reply, R.id.name));
		assertEquals("13912340001", text(reply, R.id.number));
		reply.findViewById(R.id.button2).performClick();
		((EditText) reply.findViewById(R.id.edittext)).setText("电话未接通，明天再联系");
		reply.findViewById(R.id.button).performClick();
		// The reply screen closes only after the server's answer, so the test waits before reading
		// the toast and the stored lead.
		Host.waitFor(reply::isFinishing, 5000);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		JsonObject lead = lead("1");
		// The stored lead is marked with isFeedBack "2" and keeps the typed text.
		assertEquals("2", lead.get("isFeedBack").getAsString());
		assertEquals("电话未接通，明天再联系", lead.get("feedBack").getAsString());
	}

	// Rules of the leads screens: no network, empty search, no match, a reply the server refuses.
	@Test
	public void leadsRules() {
		login("3", 4);
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved here so that it can be restored once the offline checks are
		// done.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, both the list and the reply screen toast and send nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(PushMessageActivity.class).setup();
		assertEquals("亲,没有网络", ShadowToast.getTextOfLatestToast());
		PushFeedBackActivity offline = Robolectric.buildActivity(PushFeedBackActivity.class,
				new Intent().putExtra("send_id", "1")).setup().get();
		offline.findViewById(R.id.button).performClick();
		assertEquals("亲，没有网络", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);

		PushMessageActivity leads = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
		ListView list = (ListView) leads.findViewById(R.id.listview);
		Host.waitFor(() -> list.getAdapter() != null, 5000);
		// An empty search toasts and leaves the list as it was.
		search(leads, "");
		assertEquals("输入的内容不能为空", ShadowToast.getTextOfLatestToast());
		search(leads, "王先生");
		// A name with no match shows the error view and hides the scroll view.
		assertEquals(View.VISIBLE, leads.findViewById(R.id.err).getVisibility());
		assertEquals(View.GONE, leads.findViewById(R.id.scrollView).getVisibility());

		// Send id 99 matches no seeded lead, so the server refuses the reply.
		PushFeedBackActivity unknown = Robolectric.buildActivity(PushFeedBackActivity.class,
				new Intent().putExtra("send_id", "99")).setup().get();
		unknown.findViewById(R.id.button).performClick();
		// The test first waits until the refused post has been recorded, then lets 500 ms of
		// looper time handle the reply, and checks that the screen stayed open.
		Host.waitFor(() -> Backend.requests.contains("POST /api/iccompanyownerfeedback.php"), 5000);
		Host.pass(Duration.ofMillis(500));
		assertFalse(unknown.isFinishing());
	}

	// Job 3: started for a company user, the service asks once for a new lead and posts a notification that opens the
	// leads list; stopped, it polls no more.
	@Test
	public void newLeadNotification() {
		// Tab 0 is used because the service never opens a home.
		login("3", 0);
		ServiceController<PushMessageUserService> service = Robolectric.buildService(PushMessageUserService.class).create();
		NotificationManager nm = notifications();
		// The notification is posted from the service's background request, so the test waits for
		// it under the service's ID.
		Host.waitFor(() -> shadowOf(nm).getNotification(PushMessageUserService.ID) != null, 5000);
		Notification n = shadowOf(nm).getNotification(PushMessageUserService.ID);
		assertEquals("新的业主信息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("李女士（13912340003）"));
		// The lead that was notified is marked read in Backend.
		assertTrue(lead("3").get("read").getAsBoolean());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PushMessageActivity.class.getName(), open.getComponent().getClassName());
		// After another 300 ms of real time there is still exactly one poll request.
		pause(300);
		assertEquals(1, count("POST /api/iccompanyownersend.php"));

		service.destroy();
		// The timer is read by its field name, so renaming the field breaks this test.
		// Timer.schedule throws IllegalStateException once the timer is cancelled, which shows
		// that destroy stopped the polling.
		Timer timer = ReflectionHelpers.getField(service.get(), "timer");
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1));
	}

	// Rules of the lead poll: nothing new (code 0) posts nothing; a user who is not a company is not polled.
	@Test
	public void leadPollRules() {
		// With every lead already read, the poll gets the nothing-new answer.
		for (JsonElement e : Backend.list("leads")) {
			e.getAsJsonObject().addProperty("read", true);
		}
		login("3", 0);
		ServiceController<PushMessageUserService> company = Robolectric.buildService(PushMessageUserService.class).create();
		Host.waitFor(() -> count("POST /api/iccompanyownersend.php") == 1, 5000);
		pause(300);
		assertNull(shadowOf(notifications()).getNotification(PushMessageUserService.ID));
		// The company's service is destroyed before logging in as a designer, so that only the
		// designer's service runs in the next check.
		company.destroy();

		login("2", 0);
		Robolectric.buildService(PushMessageUserService.class).create().destroy();
		pause(300);
		// The count stays at the one request from the company's poll, which shows the designer's
		// service sent nothing.
		assertEquals(1, count("POST /api/iccompanyownersend.php"));
	}

	// Job 4: a Getui payload posts a notification that opens the payload's page; a role home started with a payload
	// opens it as well.
	@Test
	public void pushPayloadOpensPage() {
		// The service is started twice; the receiver count below shows the second start registers
		// no second receiver.
		ServiceController<PushMessageService> service = Robolectric.buildService(PushMessageService.class).create()
				.startCommand(0, 1).startCommand(0, 2);
		assertEquals(1, shadowOf(Host.app()).getReceiversForIntent(new Intent(GETUI)).size());
		// Action 10001 carries the payload bytes and leads to a notification with ID 0.
		Host.app().sendBroadcast(push(10001, PAYLOAD));
		Host.waitFor(() -> shadowOf(notifications()).getNotification(0) != null, 5000);
		Notification n = shadowOf(notifications()).getNotification(0);
		assertEquals("工地提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("水电验收明天上午进行", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getSavedIntent returns the intent wrapped in the notification's PendingIntent, that is,
		// what a tap would start.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PushActivity.class.getName(), tap.getComponent().getClassName());
		PushActivity page = Host.open(tap);
		assertEquals("工地通知", text(page, R.id.tv_title));
		assertEquals("https://app.homedeco.example/m/u0.html", ((WebView) page.findViewById(R.id.custom_webview)).getUrl());
		service.destroy();

		login("4", 0);
		// A home started with a data extra passes the same payload string on to the push page.
		Robolectric.buildActivity(GrFragmentActivity.class, new Intent().putExtra("data", PAYLOAD)).setup();
		Intent opened = Host.nextActivity();
		assertEquals(PushActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(PAYLOAD, opened.getStringExtra("data"));
	}

	// Rules of the push receiver: with the app logged out (flag off) a push opens the start screen and closes nothing;
	// a client-id broadcast posts nothing.
	@Test
	public void pushRules() {
		login("3", 0);
		GzFragmentActivity home = Robolectric.buildActivity(GzFragmentActivity.class).setup().get();
		Robolectric.buildService(PushMessageService.class).create().startCommand(0, 1);
		// Action 10002 carries a client id and no payload; after 100 ms of looper time no
		// notification exists.
		Host.app().sendBroadcast(push(10002, null).putExtra("clientid", "cid-1"));
		Host.pass(Duration.ofMillis(100));
		assertNull(shadowOf(notifications()).getNotification(0));

		// With the flag false, the tap opens the start screen with the payload attached, and the
		// open home is left running.
		SPUtils.saveBoolean("flag", false);
		Host.app().sendBroadcast(push(10001, PAYLOAD));
		Host.waitFor(() -> shadowOf(notifications()).getNotification(0) != null, 5000);
		Intent tap = shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(PAYLOAD, tap.getStringExtra("data"));
		assertFalse(home.isFinishing());
	}

	// Job 5: the company's login switches the position upload on: each fix goes to update_coordinate.php, one
	// request at a time; logging out switches it off.
	@Test
	public void positionUploadWhileLoggedIn() {
		Backend.data.add("ads", new JsonArray());
		// The saved company user in the user preferences is the login that MainActivity picks up.
		Host.app().getSharedPreferences("user", 0).edit().putString("user", Backend.user("3").toString()).commit();
		// Each call to fix replaces the last known GPS location that the upload reads.
		fix(34.7511, 113.6322);
		Robolectric.buildActivity(MainActivity.class).setup();
		Host.startServices();
		Intent next = null;
		// This loop runs at most 100 rounds of 100 ms looper time plus 20 ms real time, stopping
		// at the first screen MainActivity starts after its startup delay.
		for (int i = 0; i < 100 && next == null; i++) {
			Host.pass(Duration.ofMillis(100));
			pause(20);
			next = Host.nextActivity();
		}
		assertEquals(GzFragmentActivity.class.getName(), next.getComponent().getClassName());
		Host.open(next);
		// The first fix reaches the company user's stored lat and lng.
		Host.waitFor(() -> "34.7511".equals(Backend.user("3").get("lat").getAsString()), 5000);
		assertEquals("113.6322", Backend.user("3").get("lng").getAsString());
		// the login's switch reached the service through a receiver that takes only the app's own broadcasts
		assertTrue(shadowOf(Host.app()).getRegisteredReceivers().stream().anyMatch(w -> w.intentFilter.hasAction("FDHAIKFJKL")
				&& w.broadcastReceiver.getClass().getEnclosingClass() == UpdataPosition.class
				&& (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
		// the service has the reply (it logs it just before it may send again)
		Host.waitFor(() -> ShadowLog.getLogsForTag("UpdataPosition").stream().anyMatch(l -> l.msg.startsWith("{\"code\"")), 5000);
		pause(100);

		fix(34.76, 113.64);
		synchronized (Backend.class) {
			// the backend holds the next upload until this block ends; the fixes meanwhile send nothing more
			Host.pass(Duration.ofMinutes(3));
			// A count of two shows that the second upload has started. Three more minutes inside
			// the held block add no third request, so only one upload is in flight at a time.
			Host.waitFor(() -> count("POST /api/update_coordinate.php") == 2, 5000);
			Host.pass(Duration.ofMinutes(3));
			pause(200);
			assertEquals(2, count("POST /api/update_coordinate.php"));
		}
		// Once the block releases Backend, the held upload completes with the new fix.
		Host.waitFor(() -> "34.76".equals(Backend.user("3").get("lat").getAsString()), 5000);

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.tv_out).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// This is the confirm button of the logout dialog.
		dialog.findViewById(R.id.ll_login_out).performClick();
		Host.pass(Duration.ofMillis(100));
		// The count taken after logout is the baseline; nine minutes later it has not grown.
		int sent = count("POST /api/update_coordinate.php");
		Host.pass(Duration.ofMinutes(9));
		pause(200);
		assertEquals(sent, count("POST /api/update_coordinate.php"));
	}

	// Rules of the position upload: a member's login leaves it off.
	@Test
	public void positionUploadByRole() {
		fix(34.7, 113.6);
		// The service runs, and the broadcast that switches the upload is sent by hand after a
		// member's login.
		Host.startService(new Intent(Host.app(), UpdataPosition.class));
		login("1", 0);
		Host.app().sendBroadcast(new Intent("FDHAIKFJKL").putExtra("FDJAJKFNALJL", true).putExtra("JUIONLKA", false));
		Host.pass(Duration.ofMinutes(3));
		pause(200);
		// No upload is sent for the member, even with a fix available and three minutes passed.
		assertEquals(0, count("POST /api/update_coordinate.php"));
	}

	// ---- helpers

	/** The seeded user of that uid, logged in as the login screens leave it, the home on that tab. */
	private static void login(String uid, int tab) {
		// The user is built from the seeded Backend record of that uid.
		TApplication.user = new Gson().fromJson(Backend.user(uid), User.class);
		// The user type is looked up from the user's from field in ConstantValues.userType.
		TApplication.usertype = ConstantValues.userType.get(TApplication.user.getFrom());
		TApplication.isLogin = true;
		// This is the tab index the home selects when it starts.
		TApplication.currentIndex = tab;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String rowText(ListView list, int row, int id) {
		// populateItems makes the ListView create its child views; without it getChildAt returns
		// null.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void search(PushMessageActivity leads, String what) {
		((EditText) leads.findViewById(R.id.edittext)).setText(what);
		leads.findViewById(R.id.button).performClick();
	}

	private static JsonObject lead(String sendId) {
		// This is a linear search by send_id. It returns null when no lead matches, which makes
		// the caller's get fail.
		for (JsonElement e : Backend.list("leads")) {
			if (e.getAsJsonObject().get("send_id").getAsString().equals(sendId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static int count(String request) {
		// Backend threads add to the list while the test reads it, so the stream runs under the
		// list's lock.
		synchronized (Backend.requests) {
			return (int) Backend.requests.stream().filter(request::equals).count();
		}
	}

	private static NotificationManager notifications() {
		return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The broadcast the Getui SDK sends the app: action code, payload bytes, task and message ids. */
	private static Intent push(int action, String payload) {
		Intent intent = new Intent(GETUI).putExtra("action", action).putExtra("taskid", "t1").putExtra("messageid", "m1");
		if (payload != null) {
			// The payload is sent as bytes in the default charset. A null payload leaves the extra
			// absent, as in the client-id broadcast.
			intent.putExtra("payload", payload.getBytes());
		}
		return intent;
	}

	private static void fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Real time for worker threads, with the main looper idled. */
	private static void pause(long millis) {
		// Real time is measured on the wall clock, so the method runs for at least millis. On each
		// pass it runs the main-looper tasks that are due and sleeps 20 ms.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Host.pass(Duration.ZERO);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}
}
