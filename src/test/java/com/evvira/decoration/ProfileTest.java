/*
 * Exercises the owner's me tab and the screens it leads to under Robolectric, against the
 * in-process Backend: profile editing, head photo, settings, version update, logout and exit,
 * feedback and about. setUp logs in seeded user 1 both in TApplication and in the user
 * preferences, the two places the assertions later read, the latter through savedUser. Tests open
 * screens by clicking a view and handing Host.nextActivity to Host.open. Replies arrive later, so
 * the tests wait on toasts, dialogs or Backend state with Host.waitFor. Tests that reroute a
 * Backend path restore the usual handlers with ProfileApi.register in a finally block, and native
 * graphics mode lets roundHeadColor read real pixels.
 */
package com.evvira.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvira.backend.Backend;
import com.evvira.backend.ProfileApi;
import com.evvira.backend.Reply;
import com.evvira.decoration.activity.AboutActivity;
import com.evvira.decoration.activity.AboutUs;
import com.evvira.decoration.activity.CatchPicture;
import com.evvira.decoration.activity.FeedBackActivity;
import com.evvira.decoration.activity.LoginActivity;
import com.evvira.decoration.activity.SettingActivity;
import com.evvira.decoration.activity.WelcomToLoginActivity;
import com.evvira.decoration.activity.yezhu.YzMainFragmengActivity;
import com.evvira.decoration.activity.yezhu.fragment.WodeFragment;
import com.evvira.decoration.activity.yezhu.wode.YzMeInfo;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.User;
import com.evvira.decoration.paint.CustomWebView;
import com.evvira.decoration.service.PushMessageUserService;
import com.evvira.decoration.service.UpdataPosition;
import com.evvira.decoration.utils.FileUtils;
import com.evvira.decoration.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the me tab's profile, head photo, settings, feedback and about screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	/**
	 * One Gson both writes the logged-in user and reads it back in savedUser, so the User fields
	 * round-trip through the same mapping.
	 */
	private static final Gson GSON = new Gson();

	@Before
	public void setUp() {
		Backend.start();
		Backend.reset();
		// usertype and the tab index are static, so they are set here to make every test open the
		// same home.
		TApplication.usertype = 1;
		TApplication.currentIndex = 0;
		// Backend.user("1") is the seeded record, and logIn stores it both in memory and in
		// preferences.
		logIn(Backend.user("1"));
		// Clearing SPUtils' preferences drops values a previous test left, such as the time stamp
		// the about screen's cache is checked against.
		SPUtils.initSP().edit().clear().commit();
	}

	/** The seeded user logged in and saved, as the login screens leave it. */
	private static void logIn(JsonObject user) {
		// commit writes synchronously, so a savedUser call straight after sees this user.
		TApplication.user = GSON.fromJson(user, User.class);
		TApplication.isLogin = true;
		Host.app().getSharedPreferences("user", 0).edit().putString("user", user.toString()).commit();
	}

	private static User savedUser() {
		// Reads what the app last stored under the user key; Gson returns null for a null string,
		// so this gives null once the key is removed.
		return GSON.fromJson(Host.app().getSharedPreferences("user", 0).getString("user", null), User.class);
	}

	/** The owner's home with its "me" tab chosen. */
	private static WodeFragment meTab() {
		// The click on R.id.wode switches to the me tab, and Host.currentTab returns the fragment
		// it shows.
		YzMainFragmengActivity home = Robolectric.buildActivity(YzMainFragmengActivity.class).setup().get();
		home.findViewById(R.id.wode).performClick();
		return Host.currentTab(home);
	}

	/** Taps a view and opens the screen it starts. */
	private static <T extends Activity> T tapAndOpen(Activity screen, int id) {
		// The next started intent is opened as a new screen and returned as whatever activity type
		// the caller asks for.
		screen.findViewById(id).performClick();
		return Host.open(Host.nextActivity());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Opens a picker and chooses row pos once the region service has filled it. */
	private static void pick(TextView spinner, int pos) {
		// A one-element array lets the lambda hand the list out, because a local used inside a
		// lambda has to be effectively final.
		ListView[] list = new ListView[1];
		// Each attempt opens the picker; if the rows are not in yet, it dismisses the popup and
		// returns false to try again, so a list filled later is reopened rather than read empty.
		Host.waitFor(() -> {
			spinner.performClick();
			PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
			list[0] = popup.getContentView().findViewById(R.id.listview);
			if (list[0].getAdapter().getCount() > pos)
				return true;
			popup.dismiss();
			return false;
		}, 10000);
		// The click gets a freshly built row view for pos, with pos as both position and id.
		list[0].performItemClick(list[0].getAdapter().getView(pos, null, list[0]), pos, pos);
	}

	private static boolean requested(String path) {
		// Matches anywhere in the list's string form, so a bare file name such as edit_self.php is
		// enough.
		return Backend.requests.toString().contains(path);
	}

	/** The colour at the centre of a round head bitmap, or 0 while the corner is not transparent. */
	private static int roundHeadColor(ImageView view) {
		// Returns 0 unless the drawable is a BitmapDrawable whose top-left pixel is fully
		// transparent, which marks it as drawn round; a square head has an opaque corner and reads
		// 0.
		Drawable d = view.getDrawable();
		if (!(d instanceof BitmapDrawable))
			return 0;
		// Once the corner is transparent, the colour is read from the centre pixel, at width/2 and
		// height/2.
		Bitmap bm = ((BitmapDrawable) d).getBitmap();
		if (Color.alpha(bm.getPixel(0, 0)) != 0)
			return 0;
		return bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
	}

	private static boolean near(int color, int rgb) {
		// The colour must be opaque and within 11 of each channel of rgb; the shifts split
		// 0x2E86C1 into red 0x2E, green 0x86 and blue 0xC1.
		return Color.alpha(color) == 255 && Math.abs(Color.red(color) - (rgb >> 16 & 0xff)) < 12
				&& Math.abs(Color.green(color) - (rgb >> 8 & 0xff)) < 12 && Math.abs(Color.blue(color) - (rgb & 0xff)) < 12;
	}

	@Test
	public void meTabEntriesOpenTheirScreensAndAllButSettingsNeedALogin() {
		WodeFragment me = meTab();
		// entries and screens are parallel arrays. Each started class name must end with a dot and
		// the matching simple name, so a longer name ending the same way cannot match.
		int[] entries = { R.id.ll_ziliao, R.id.ll_mima, R.id.ll_zhuangxiubao, R.id.ll_riji, R.id.ll_dingdan, R.id.ll_yuyue, R.id.ll_haoxiang, R.id.ll_setting };
		String[] screens = { "YzMeInfo", "YzMePassword", "YzMeFitment", "YzMeDiary", "PublicWebsitActivity", "PublicWebsitActivity", "HaoXiangActivity", "SettingActivity" };
		for (int i = 0; i < entries.length; i++) {
			me.findViewById(entries[i]).performClick();
			assertTrue(Host.nextActivity().getComponent().getClassName().endsWith("." + screens[i]));
		}

		// With no user, the diary entry shows the login toast and starts LoginActivity instead,
		// while settings still opens.
		TApplication.user = null;
		me.findViewById(R.id.ll_riji).performClick();
		assertEquals("您尚未登录,\n请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), Host.nextActivity().getComponent().getClassName());
		me.findViewById(R.id.ll_setting).performClick();
		assertEquals(SettingActivity.class.getName(), Host.nextActivity().getComponent().getClassName());
	}

	@Test
	public void editedProfileIsSavedOnTheBackendAndInTheSavedUser() {
		WodeFragment me = meTab();
		YzMeInfo info = tapAndOpen(me, R.id.ll_ziliao);
		assertEquals("张业主", text(info, R.id.et_realname));
		// The birthday is shown as a formatted date built from the stored Y, M and D fields,
		// 1988-6-18 here.
		assertEquals("1988年6月18日", text(info, R.id.tv_bir));

		type(info, R.id.et_realname, "李业主");
		type(info, R.id.et_tel, "13900000009");
		type(info, R.id.et_mail, "li@homedeco.example");
		// Province, city and area are picked in that order, each picker waiting until its own rows
		// have loaded.
		pick(info.findViewById(R.id.sp_province), 0);
		pick(info.findViewById(R.id.sp_city), 0);
		pick(info.findViewById(R.id.sp_area), 1);
		assertEquals("河南省 郑州市 金水区", text(info, R.id.sp_province) + " " + text(info, R.id.sp_city) + " " + text(info, R.id.sp_area));
		info.findViewById(R.id.bt_submit).performClick();
		// The screen finishes once the save succeeds, so finishing is the signal to check the
		// stores.
		Host.waitFor(info::isFinishing, 10000);

		assertEquals("资料保存成功", ShadowToast.getTextOfLatestToast());
		JsonObject stored = Backend.user("1");
		assertEquals("李业主", stored.get("realname").getAsString());
		assertEquals("13900000009", stored.get("mobile").getAsString());
		assertEquals("li@homedeco.example", stored.get("mail").getAsString());
		// Y, M and D are stored as separate fields, and city_id joins the three picked region
		// codes with commas.
		assertEquals("1988-6-18", stored.get("Y").getAsString() + "-" + stored.get("M").getAsString() + "-" + stored.get("D").getAsString());
		assertEquals("410000,410100,410105", stored.get("city_id").getAsString());
		User saved = savedUser();
		assertEquals("李业主", saved.getRealname());
		assertEquals("13900000009", saved.getMobile());
		assertEquals("1988-6-18", saved.getY() + "-" + saved.getM() + "-" + saved.getD());
		assertEquals("410000,410100,410105", saved.getCity_id());
		assertTrue(Host.app().getSharedPreferences("user", 0).getString("user", "").contains("li@homedeco.example"));
		// The me tab's name already shows the new real name without the tab being reopened.
		assertEquals("李业主", text(me, R.id.tv_name));
	}

	@Test
	public void profileRefusesAMalformedMailOrMobile() {
		YzMeInfo info = tapAndOpen(meTab(), R.id.ll_ziliao);
		type(info, R.id.et_mail, "not-a-mail");
		info.findViewById(R.id.bt_submit).performClick();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		// The mail check runs before any request, so edit_self.php never reaches the Backend.
		assertFalse(requested("edit_self.php"));

		type(info, R.id.et_mail, "yezhu@homedeco.example");
		type(info, R.id.et_tel, "12345");
		info.findViewById(R.id.bt_submit).performClick();
		// The mobile error is waited for rather than read at once; the stored mobile keeps its
		// seeded value and the screen stays open.
		Host.waitFor(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertFalse(info.isFinishing());
		assertEquals("13800000001", Backend.user("1").get("mobile").getAsString());
	}

	@Test
	public void aUserRegisteredWithoutABirthdayOpensTheProfileAndPicksOne() {
		// as RegistActivity leaves a new member: no birthday, mobile or real name
		JsonObject registered = new JsonObject();
		// The user has only these fields, so the profile opens with an empty birthday.
		registered.addProperty("uid", "9");
		registered.addProperty("uname", "xinren");
		registered.addProperty("passwd", "123456");
		registered.addProperty("mail", "xinren@homedeco.example");
		registered.addProperty("from", "member");
		// The same object is added to the Backend's users and logged in, and the saved birthday is
		// later read straight from registered.
		Backend.list("users").add(registered);
		logIn(registered);

		YzMeInfo info = tapAndOpen(meTab(), R.id.ll_ziliao);
		assertEquals("", text(info, R.id.tv_bir));
		type(info, R.id.et_realname, "新业主");
		type(info, R.id.et_tel, "13700000007");
		type(info, R.id.et_mail, "xinren@homedeco.example");
		info.findViewById(R.id.bt_submit).performClick();
		// Submitting without a birthday is refused with a toast, before anything is saved.
		assertEquals("请填写资料", ShadowToast.getTextOfLatestToast());

		info.findViewById(R.id.tv_bir).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 4 becomes May and the field shows month 5.
		picker.updateDate(1992, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.pass(Duration.ofMillis(100));
		assertEquals("1992年5月20日", text(info, R.id.tv_bir));
		info.findViewById(R.id.bt_submit).performClick();
		Host.waitFor(info::isFinishing, 10000);
		assertEquals("1992-5-20", registered.get("Y").getAsString() + "-" + registered.get("M").getAsString() + "-" + registered.get("D").getAsString());
		assertEquals("新业主", savedUser().getRealname());
	}

	@Test
	public void aPickedAndCroppedHeadPhotoIsUploadedShownRoundAndShownAfterARestart() {
		WodeFragment me = meTab();
		ImageView photo = me.findViewById(R.id.iv_photo);
		// The first head is loaded after the tab opens, so the test waits for a round image with
		// its centre near 0xF5B041.
		Host.waitFor(() -> near(roundHeadColor(photo), 0xF5B041), 10000);

		me.findViewById(R.id.iv_photo).performClick();
		Intent open = Host.nextActivity();
		// The photo click starts CatchPicture with headbmp set true.
		assertTrue(open.getBooleanExtra("headbmp", false));
		CatchPicture catchPicture = Host.open(open);
		catchPicture.findViewById(R.id.ll_photo).performClick();
		Intent pickIntent = Host.nextActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
		// The gallery reply carries a content uri, and CatchPicture answers it with a crop intent.
		shadowOf(catchPicture).receiveResult(pickIntent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = Host.nextActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A single-colour 320 by 320 bitmap makes the centre colour predictable; it goes back as
		// the crop's data extra, and the preview already shows it round.
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF2E86C1);
		shadowOf(catchPicture).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(near(roundHeadColor(catchPicture.findViewById(R.id.iv_pic)), 0x2E86C1));

		catchPicture.findViewById(R.id.bt_back).performClick();
		assertTrue(catchPicture.isFinishing());
		// CatchPicture finishes with result code 24, and its result intent is fed to the me tab by
		// hand against the intent that opened it.
		assertEquals(24, shadowOf(catchPicture).getResultCode());
		shadowOf(me).receiveResult(open, 24, shadowOf(catchPicture).getResultIntent());
		assertTrue(near(roundHeadColor(photo), 0x2E86C1));

		// The upload is done once the stored face_80 points under /attachs/up/, and that same
		// value then has to reach the saved user.
		Host.waitFor(() -> Backend.user("1").get("face_80").getAsString().contains("/attachs/up/"), 10000);
		String face = Backend.user("1").get("face_80").getAsString();
		Host.waitFor(() -> face.equals(savedUser().getFace_80()), 10000);
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());

		// a restart: the saved user, a new home; its me tab downloads the stored head
		TApplication.user = savedUser();
		// The new home's me tab has to download the stored head and show it round with the cropped
		// colour.
		ImageView restarted = meTab().findViewById(R.id.iv_photo);
		Host.waitFor(() -> near(roundHeadColor(restarted), 0x2E86C1), 10000);
	}

	@Test
	public void settingsShowTheCacheSizeAndClearingEmptiesIt() throws Exception {
		// 3072 zero bytes in the cache show as 3.00KB, that is 3072 / 1024; clearing shows 0K and
		// deletes the file.
		File cache = new File(Host.app().getCacheDir(), "web/page.bin");
		cache.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cache)) {
			out.write(new byte[3072]);
		}
		SettingActivity settings = tapAndOpen(meTab(), R.id.ll_setting);
		assertEquals("3.00KB", text(settings, R.id.tv_cash_size));
		settings.findViewById(R.id.rl_cash).performClick();
		assertEquals("0K", text(settings, R.id.tv_cash_size));
		assertFalse(cache.exists());

		// rating with no app store installed tells so and the screen stays
		shadowOf(Host.app()).checkActivities(true);
		settings.findViewById(R.id.tv_mark).performClick();
		assertEquals("亲,没有找到应用市场!", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
	}

	/** What the system's package parser reads from the downloaded archive: this app's package, signed with that key. */
	private static void archiveSignedWith(String key) {
		PackageManager pm = Host.app().getPackageManager();
		// This app's own package is given signature 0a0b, so an archive signed with 0a0b matches
		// and any other key does not.
		shadowOf(pm).getInternalMutablePackageInfo(Host.app().getPackageName()).signatures = new Signature[] { new Signature("0a0b") };
		PackageInfo archive = new PackageInfo();
		archive.packageName = Host.app().getPackageName();
		archive.signatures = new Signature[] { new Signature(key) };
		// The archive info is registered for FileUtils.APK_PATH, the file the update download is
		// checked at afterwards.
		shadowOf(pm).setPackageArchiveInfo(FileUtils.APK_PATH, archive);
	}

	@Test
	public void theSameVersionIsCurrentAndANewerOneIsDownloadedAndHandedToTheInstaller() {
		// With fileCode 1 the check reports no update; after the change to 2 it offers version 1.1
		// and the row reads as install.
		JsonObject version = Backend.data.getAsJsonObject("version");
		version.addProperty("fileCode", 1);
		SettingActivity settings = tapAndOpen(meTab(), R.id.ll_setting);
		settings.findViewById(R.id.rl_version).performClick();
		Host.waitFor(() -> "亲,当前已是最新版本!".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("暂无更新", text(settings, R.id.tv_version));

		version.addProperty("fileCode", 2);
		settings.findViewById(R.id.rl_version).performClick();
		Host.waitFor(() -> "亲,发现新版本!".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("最新版本:1.1", text(settings, R.id.tv_version));
		assertEquals("安装更新", text(settings, R.id.tv_update));
		// The matching signature is set before the download begins.
		archiveSignedWith("0a0b");
		// A tap after an update is found opens a dialog whose positive button starts the download.
		settings.findViewById(R.id.rl_version).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The started intent is kept in a one-element array while polling, so the lambda can hand
		// it out.
		Intent[] install = new Intent[1];
		Host.waitFor(() -> (install[0] = Host.nextActivity()) != null, 10000);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(Uri.fromFile(new File(FileUtils.APK_PATH)), install[0].getData());
		assertTrue(new File(FileUtils.APK_PATH).length() > 0);
	}

	@Test
	public void anUpdateSignedWithAnotherKeyIsNotInstalled() {
		// No fileCode is set here, so the seeded version data already offers an update.
		SettingActivity settings = tapAndOpen(meTab(), R.id.ll_setting);
		settings.findViewById(R.id.rl_version).performClick();
		Host.waitFor(() -> "亲,发现新版本!".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// A 0c0d signature does not match the app's 0a0b, so the download ends with the failure
		// toast and no installer starts.
		archiveSignedWith("0c0d");
		settings.findViewById(R.id.rl_version).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertNull(Host.nextActivity());
	}

	@Test
	public void theVersionCheckNeedsANetwork() {
		SettingActivity settings = tapAndOpen(meTab(), R.id.ll_setting);
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With a null active network the check stops before any request: a toast, the row left
		// enabled, and no version_no.php call.
		shadowOf(cm).setActiveNetworkInfo(null);
		settings.findViewById(R.id.rl_version).performClick();
		assertEquals("亲,没有网络!", ShadowToast.getTextOfLatestToast());
		assertTrue(settings.findViewById(R.id.rl_version).isEnabled());
		assertFalse(requested("version_no.php"));

		// the server fails: the loading dialog closes and the row can be tapped again
		shadowOf(cm).setActiveNetworkInfo(online);
		// Removing version from the Backend data makes the version request fail.
		Backend.data.remove("version");
		settings.findViewById(R.id.rl_version).performClick();
		Host.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(settings.findViewById(R.id.rl_version).isEnabled());
	}

	@Test
	public void logoutClearsTheSavedUserAndExitStopsTheServicesThenARestartShowsTheWelcomeScreen() {
		// positionIntent is set so that exit has an UpdataPosition intent to stop.
		TApplication.instance.positionIntent = new Intent(Host.app(), UpdataPosition.class);
		WodeFragment me = meTab();
		SettingActivity settings = tapAndOpen(me, R.id.ll_setting);
		settings.findViewById(R.id.tv_out).performClick();
		// ll_login_out in the latest dialog logs the user out.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_login_out).performClick();
		Host.pass(Duration.ofMillis(100));
		assertTrue(settings.isFinishing());
		assertNull(TApplication.user);
		// The user key is removed from preferences, not just emptied, and the me tab falls back to
		// its login prompt.
		assertFalse(Host.app().getSharedPreferences("user", 0).contains("user"));
		assertEquals("请登录/注册", text(me, R.id.tv_name));

		settings = tapAndOpen(me, R.id.ll_setting);
		settings.findViewById(R.id.tv_out).performClick();
		Dialog out = ShadowDialog.getLatestDialog();
		// Once logged out, the same dialog hides the logout choice, leaving exit.
		assertEquals(android.view.View.GONE, out.findViewById(R.id.ll_login_out).getVisibility());
		out.findViewById(R.id.ll_exit).performClick();
		// Exit stops UpdataPosition first and then PushMessageUserService, and it finishes the
		// settings screen and the home.
		assertEquals(UpdataPosition.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
		assertEquals(PushMessageUserService.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(settings.isFinishing());
		assertTrue(me.isFinishing());

		// The first ad is removed from the Backend before MainActivity is built again.
		Backend.list("ads").remove(0);
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent[] next = new Intent[1];
		// Each poll first moves time 200 ms forward, then looks for the next started activity.
		Host.waitFor(() -> {
			Host.pass(Duration.ofMillis(200));
			next[0] = Host.nextActivity();
			return next[0] != null;
		}, 10000);
		assertEquals(WelcomToLoginActivity.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void feedbackIsSentAndTheFormClears() {
		FeedBackActivity feedback = tapAndOpen(tapAndOpen(meTab(), R.id.ll_setting), R.id.tv_feedBack);
		type(feedback, R.id.et_message, "日记页面希望能加视频");
		type(feedback, R.id.et_way, "13912345678");
		feedback.findViewById(R.id.btn_submit).performClick();
		Host.waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("", text(feedback, R.id.et_message));
		assertEquals("", text(feedback, R.id.et_way));
		// The first entry in advices is the one just sent, with type android added.
		JsonObject advice = Backend.list("advices").get(0).getAsJsonObject();
		assertEquals("日记页面希望能加视频", advice.get("content").getAsString());
		assertEquals("13912345678", advice.get("phone").getAsString());
		assertEquals("android", advice.get("type").getAsString());

		// a reply that is no JSON (a server error page): the loading dialog closes and the text stays
		Backend.route("/api/advice.php", r -> Reply.html("<b>Fatal error</b>"));
		// The route is replaced for this block only; finally restores the usual handlers even if
		// the wait fails.
		try {
			type(feedback, R.id.et_message, "地图加载慢");
			type(feedback, R.id.et_way, "13912345678");
			feedback.findViewById(R.id.btn_submit).performClick();
			Host.waitFor(() -> "请求服务器失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
		} finally {
			ProfileApi.register();
		}
		// The loading dialog is closed and the message stays, so it can be sent again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("地图加载慢", text(feedback, R.id.et_message));
	}

	@Test
	public void feedbackRefusesAnEmptyTextOrABadPhone() {
		FeedBackActivity feedback = tapAndOpen(tapAndOpen(meTab(), R.id.ll_setting), R.id.tv_feedBack);
		type(feedback, R.id.et_way, "13912345678");
		feedback.findViewById(R.id.btn_submit).performClick();
		// An empty message is refused first, even with a valid phone.
		assertEquals("请填写信息!", ShadowToast.getTextOfLatestToast());

		type(feedback, R.id.et_message, "很好用");
		type(feedback, R.id.et_way, "1391234");
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
		// A bad phone clears only the phone field and keeps the message.
		assertEquals("", text(feedback, R.id.et_way));
		assertEquals("很好用", text(feedback, R.id.et_message));
		// The pass gives any stray request time to appear before the test asserts that none was
		// made.
		Host.pass(Duration.ofMillis(500));
		assertFalse(requested("advice.php"));
	}

	@Test
	public void aboutShowsThePhoneCachesItForThreeDaysAndOpensTheAboutPage() {
		SettingActivity settings = tapAndOpen(meTab(), R.id.ll_setting);
		// a failure reply carries no phone: the loading dialog closes and says so
		JsonObject failure = new JsonObject();
		// A reply with code "0" and no phone counts as a failure.
		failure.addProperty("code", "0");
		failure.addProperty("message", "暂无数据");
		Backend.route("/api/about.php", r -> Reply.json(failure));
		try {
			tapAndOpen(settings, R.id.tv_about);
			Host.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
		} finally {
			ProfileApi.register();
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		AboutActivity about = tapAndOpen(settings, R.id.tv_about);
		Host.waitFor(() -> "4000000000".equals(text(about, R.id.tv_phoneNum)), 10000);

		Backend.data.addProperty("service_phone", "4001112222");
		// Clearing the request log lets the next check prove that the phone was shown without
		// asking the Backend.
		Backend.requests.clear();
		AboutActivity cached = tapAndOpen(settings, R.id.tv_about);
		// The old 4000000000 is still shown although the Backend now has another number, so it
		// came from the cache.
		assertEquals("4000000000", text(cached, R.id.tv_phoneNum));
		assertFalse(requested("about.php"));

		// four days later the phone is fetched again, and cached again from then on
		SPUtils.saveString("time", (System.currentTimeMillis() - 4 * 86400000L) + "");
		AboutActivity later = tapAndOpen(settings, R.id.tv_about);
		Host.waitFor(() -> "4001112222".equals(text(later, R.id.tv_phoneNum)), 10000);
		Backend.requests.clear();
		tapAndOpen(settings, R.id.tv_about);
		assertFalse(requested("about.php"));

		// The call row asks first in a dialog; only its positive button starts the call.
		later.findViewById(R.id.rl_call).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.pass(Duration.ofMillis(100));
		// The call goes to the refreshed number.
		Intent call = Host.nextActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001112222", call.getDataString());

		AboutUs page = tapAndOpen(later, R.id.tv_aboutUs);
		assertEquals("关于我们", text(page, R.id.tv_title));
		WebView web = ((CustomWebView) page.findViewById(R.id.webview)).getWebView();
		// The about-us page loads the url held in the Backend's about data.
		assertEquals(Backend.data.getAsJsonObject("about").get("url").getAsString(), shadowOf(web).getLastLoadedUrl());
	}
}
