/*
 * Robolectric tests walk the account flows through the app's own screens against the in-process
 * Backend, which each test starts and resets. setUp wipes the saved user in the "user" preferences
 * and the static login state, and tearDown clears the properties that choose what the QQ and
 * WeChat stubs return. Tests type, click, then wait with until or await, which advance the app
 * clock until a condition holds or an activity start appears. The expectations assume five seeded
 * users, uids 1 to 5, password 123456 and two stored third-party links, so a new user gets uid 6.
 */
package com.evvira.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvira.backend.Backend;
import com.evvira.decoration.activity.BindingActivity;
import com.evvira.decoration.activity.Login1Activity;
import com.evvira.decoration.activity.LoginActivity;
import com.evvira.decoration.activity.MobileLoginActivity;
import com.evvira.decoration.activity.RegistActivity;
import com.evvira.decoration.activity.SelectWayActivity;
import com.evvira.decoration.activity.SettingActivity;
import com.evvira.decoration.activity.WelcomToLoginActivity;
import com.evvira.decoration.activity.AdvertisementActivity;
import com.evvira.decoration.activity.cailiao.ClsMainFragmentActivity;
import com.evvira.decoration.activity.gongren.GrFragmentActivity;
import com.evvira.decoration.activity.gongzhang.GzFragmentActivity;
import com.evvira.decoration.activity.yezhu.YzMainFragmengActivity;
import com.evvira.decoration.activity.yezhu.wode.YzMeBind;
import com.evvira.decoration.activity.yezhu.wode.YzMePassword;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.contant.ContantValues;
import com.evvira.decoration.model.User;
import com.evvira.decoration.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: register, log in, phone code, QQ and WeChat with binding, password, and a saved login opening the role's home. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** Activities the app started and the test has not looked at yet, oldest first. */
	private final List<Intent> started = new ArrayList<>();

	@Before
	public void setUp() {
		Backend.start();
		Backend.reset();
		// commit writes the cleared preferences synchronously, so a screen opened next cannot read
		// an earlier test's user.
		Host.app().getSharedPreferences("user", 0).edit().clear().commit();
		TApplication.user = null;
		TApplication.isLogin = false;
		TApplication.usertype = 0;
		TApplication.currentIndex = 0;
		ContantValues.open_id = null;
		ContantValues.type = null;
		ContantValues.nickname = null;
		ContantValues.photo = null;
	}

	@After
	public void tearDown() {
		// Only some tests set these properties. Clearing all three keeps a stub identity from
		// reaching the next test.
		System.clearProperty("stub.qq.openid");
		System.clearProperty("stub.qq.nickname");
		System.clearProperty("stub.wx.code");
	}

	// Job 1: welcome screen -> register -> logged in as a member, the owner home opens
	@Test
	public void registerLogsInAsNewMember() {
		WelcomToLoginActivity welcome = Host.open(new Intent(Host.app(), WelcomToLoginActivity.class));
		welcome.findViewById(R.id.regist).performClick();
		// The register intent is kept because its result is later delivered against this same
		// request.
		Intent request = await(RegistActivity.class);
		RegistActivity regist = Host.open(request);
		type(regist, R.id.et_name, "xinhu");
		type(regist, R.id.et_password, "abc12345");
		type(regist, R.id.et_repassword, "abc12345");
		type(regist, R.id.et_mail, "xinhu@homedeco.example");
		regist.findViewById(R.id.bt_submit).performClick();
		// Submitting goes through the backend, so the test waits for the screen to finish instead
		// of checking right after the click.
		until(regist::isFinishing);
		assertEquals("恭喜你注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(54, shadowOf(regist).getResultCode());
		// Hands the register result code back to the welcome screen, as the system would; only
		// then must the owner home start.
		shadowOf(welcome).receiveResult(request, 54, null);
		await(YzMainFragmengActivity.class);

		// Uid "6" follows from the five seeded users. The record is checked against what was
		// typed, with "member" as its role.
		JsonObject created = Backend.user("6");
		assertEquals("xinhu", created.get("uname").getAsString());
		assertEquals("abc12345", created.get("passwd").getAsString());
		assertEquals("xinhu@homedeco.example", created.get("mail").getAsString());
		assertEquals("member", created.get("from").getAsString());
		User saved = saved();
		assertEquals("6", saved.getUid());
		assertEquals("xinhu", saved.getUname());
		assertTrue(TApplication.isLogin);
		assertTrue(Host.secure("/api/register.php"));
	}

	// Job 1 rules: a taken name, a short password, two different passwords: a message each, nothing created
	@Test
	public void registerRefusesTakenNameShortAndDifferentPasswords() {
		RegistActivity regist = Host.open(new Intent(Host.app(), RegistActivity.class));
		type(regist, R.id.et_name, "yezhu");
		type(regist, R.id.et_password, "123456");
		type(regist, R.id.et_repassword, "123456");
		type(regist, R.id.et_mail, "yz@homedeco.example");
		// The taken name is refused by the backend, so this toast is waited for. The next two
		// cases are refused on the device, so their toasts are checked at once.
		regist.findViewById(R.id.bt_submit).performClick();
		until(() -> "用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(regist.isFinishing());

		type(regist, R.id.et_name, "xinhu");
		type(regist, R.id.et_password, "123");
		type(regist, R.id.et_repassword, "123");
		regist.findViewById(R.id.bt_submit).performClick();
		assertEquals("密码为6-20位数字字母组合", ShadowToast.getTextOfLatestToast());

		type(regist, R.id.et_password, "123456");
		type(regist, R.id.et_repassword, "654321");
		regist.findViewById(R.id.bt_submit).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

		// A single register request in all shows that the short and mismatched passwords never
		// reached the backend; five users shows nothing was created.
		assertEquals(1, count("POST /api/register.php"));
		assertEquals(5, Backend.list("users").size());
		assertFalse(regist.isFinishing());
	}

	// Job 2: from the owner's me tab (LoginActivity) and from the welcome screen's other login (Login1Activity)
	@Test
	public void loginOpensTheRoleHome() {
		// Index 4 is set before opening so the owner home shows the tab whose login button is
		// clicked next.
		TApplication.currentIndex = 4;
		YzMainFragmengActivity owner = Host.open(new Intent(Host.app(), YzMainFragmengActivity.class));
		Activity me = Host.currentTab(owner);
		me.findViewById(R.id.iv_login).performClick();
		LoginActivity login = Host.open(await(LoginActivity.class));
		type(login, R.id.et_name, "sheji");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.bt_submit).performClick();
		// A designer login must open GzFragmentActivity, close both the login screen and the owner
		// home beneath it, and keep usertype 2.
		await(GzFragmentActivity.class);
		assertTrue(login.isFinishing());
		assertTrue(owner.isFinishing());
		assertEquals("2", saved().getUid());
		assertEquals(2, TApplication.usertype);
		assertTrue(Host.secure("/api/login.php"));

		// names[i] and homes[i] pair each seeded user with its role's home, and the second and
		// third roles share GzFragmentActivity. The one welcome screen starts a new Login1Activity
		// each round.
		String[] names = { "yezhu", "sheji", "gongsi", "gongren", "jiancai" };
		Class<?>[] homes = { YzMainFragmengActivity.class, GzFragmentActivity.class, GzFragmentActivity.class,
				GrFragmentActivity.class, ClsMainFragmentActivity.class };
		WelcomToLoginActivity welcome = Host.open(new Intent(Host.app(), WelcomToLoginActivity.class));
		for (int i = 0; i < names.length; i++) {
			welcome.findViewById(R.id.other).performClick();
			Login1Activity login1 = Host.open(await(Login1Activity.class));
			type(login1, R.id.et_name, names[i]);
			type(login1, R.id.et_password, "123456");
			login1.findViewById(R.id.bt_submit).performClick();
			await(homes[i]);
			assertTrue(login1.isFinishing());
			assertEquals(names[i], saved().getUname());
			assertTrue(Host.secure("/api/login.php"));
		}

		// a user stored without a role logs in as a member
		Backend.user("1").remove("from");
		LoginActivity member = Host.open(new Intent(Host.app(), LoginActivity.class));
		type(member, R.id.et_name, "yezhu");
		type(member, R.id.et_password, "123456");
		member.findViewById(R.id.bt_submit).performClick();
		until(member::isFinishing);
		assertEquals(1, TApplication.usertype);
	}

	// Job 2 rules: wrong password, empty field, no network: a message, the screen stays, nothing saved
	@Test
	public void loginRefusesWrongPasswordEmptyFieldAndNoNetwork() {
		Login1Activity login = Host.open(new Intent(Host.app(), Login1Activity.class));
		type(login, R.id.et_name, "yezhu");
		type(login, R.id.et_password, "000000");
		login.findViewById(R.id.bt_submit).performClick();
		// The wrong password is judged by the backend, hence the wait. The empty field is caught
		// on the device, so its toast is already there after the click.
		until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(login, R.id.et_password, "");
		login.findViewById(R.id.bt_submit).performClick();
		assertEquals("账户名或者密码不能为空", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network on the shadowed ConnectivityManager the app sees no connection.
		// The message is read through toastText because it may sit in a toast's own view.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.bt_submit).performClick();
		until(() -> Host.app().getString(R.string.net_error).equals(toastText()));

		// Only the wrong-password attempt reached the backend, and the empty preference string
		// shows that no user was saved.
		assertEquals(1, count("POST /api/login.php"));
		assertFalse(login.isFinishing());
		assertNull(TApplication.user);
		assertEquals("", Host.app().getSharedPreferences("user", 0).getString("user", ""));
	}

	// Job 3: a code for the number, the countdown, then the number with that code logs in (a new member)
	@Test
	public void phoneCodeLogsIn() {
		Login1Activity login = Host.open(new Intent(Host.app(), Login1Activity.class));
		login.findViewById(R.id.tv_mobile_login).performClick();
		MobileLoginActivity mobile = Host.open(await(MobileLoginActivity.class));
		type(mobile, R.id.number, "13912345678");
		Button button = mobile.findViewById(R.id.button);
		button.performClick();
		// While a code is pending the button stays disabled and shows a countdown label.
		until(() -> !button.isEnabled());
		assertTrue(button.getText().toString().startsWith("重新发送("));
		// The code is read from the backend's sms map, keyed by number, as a user would read it
		// from the message.
		String code = Backend.data.getAsJsonObject("sms").get("13912345678").getAsString();

		type(mobile, R.id.captcha, code);
		mobile.findViewById(R.id.bt_submit).performClick();
		await(YzMainFragmengActivity.class);
		assertTrue(mobile.isFinishing());
		User user = saved();
		assertEquals("13912345678", user.getMobile());
		// The new account's record is looked up by the uid the app saved and must hold the member
		// role and the number.
		assertEquals("member", Backend.user(user.getUid()).get("from").getAsString());
		assertEquals("13912345678", Backend.user(user.getUid()).get("mobile").getAsString());
		assertTrue(Host.secure("/api/mobilesign.php"));

		// 61 seconds of app time must end the countdown, enabling the button again with its first
		// label.
		Host.pass(Duration.ofSeconds(61));
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());

		// numbers of the 17x, 147 and 181-184 ranges get a code as well
		for (String n : new String[] { "17712345678", "14712345678", "18212345678" }) {
			MobileLoginActivity other = Host.open(new Intent(Host.app(), MobileLoginActivity.class));
			type(other, R.id.number, n);
			other.findViewById(R.id.button).performClick();
			until(() -> Backend.data.getAsJsonObject("sms").has(n));
		}
	}

	// Job 3 rules: a wrong code is refused; a malformed number is refused before any request
	@Test
	public void phoneLoginRefusesWrongCodeAndMalformedNumber() {
		MobileLoginActivity mobile = Host.open(new Intent(Host.app(), MobileLoginActivity.class));
		// A seven-digit number fails the device check, so the toast is immediate and no
		// verification request is sent.
		type(mobile, R.id.number, "1381234");
		mobile.findViewById(R.id.button).performClick();
		assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("POST /api/verification.php"));

		type(mobile, R.id.number, "13800000001");
		mobile.findViewById(R.id.button).performClick();
		until(() -> Backend.data.getAsJsonObject("sms").has("13800000001"));
		String code = Backend.data.getAsJsonObject("sms").get("13800000001").getAsString();
		// Types whichever of two fixed codes differs from the real one, so the code is wrong
		// whatever the backend generated; a real code of 111111 makes the test type 222222.
		type(mobile, R.id.captcha, code.equals("111111") ? "222222" : "111111");
		mobile.findViewById(R.id.bt_submit).performClick();
		until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(mobile.isFinishing());
		assertNull(TApplication.user);
	}

	// Job 4: a QQ identity (welcome's other login) and a WeChat identity (the me tab's login) linked to users log straight in
	@Test
	public void knownQqAndWeChatIdentitiesLogStraightIn() {
		// The property chooses the open id the QQ stub reports. This one is linked to user 1 in
		// the seed, so the owner home opens with no selection screen.
		System.setProperty("stub.qq.openid", "qq-openid-yezhu");
		Login1Activity login1 = Host.open(new Intent(Host.app(), Login1Activity.class));
		login1.findViewById(R.id.iv_qq).performClick();
		await(YzMainFragmengActivity.class);
		assertEquals("1", saved().getUid());
		assertTrue(Host.secure("/api/login_other.php"));

		System.setProperty("stub.wx.code", "wx-code-sheji");
		TApplication.currentIndex = 4;
		YzMainFragmengActivity owner = Host.open(new Intent(Host.app(), YzMainFragmengActivity.class));
		Host.currentTab(owner).findViewById(R.id.iv_login).performClick();
		// LoginActivity is built through a controller so the intent WXEntryActivity sends back can
		// reach the same instance through newIntent.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, await(LoginActivity.class))
				.setup();
		login.get().findViewById(R.id.iv_weixin).performClick();
		Host.open(await(WXEntryActivity.class));
		Intent back = await(LoginActivity.class);
		// The return intent must carry flag 0 before it is delivered to the open login screen.
		assertEquals(0, back.getIntExtra("flag", -1));
		login.newIntent(back);
		await(GzFragmentActivity.class);
		assertEquals("2", saved().getUid());
		// Still five users: a known identity logs in without creating an account.
		assertEquals(5, Backend.list("users").size());
		assertTrue(Host.secure("/api/login-weixin.php"));
	}

	// Job 4: a new WeChat identity -> SelectWayActivity -> bind -> BindingActivity: wrong password refused, then bound
	@Test
	public void newWeChatIdentityBindsToAnAccount() {
		System.setProperty("stub.wx.code", "wx-code-new");
		// The welcome screen is also built through a controller, so WXEntryActivity's return
		// intent can reach it through newIntent.
		ActivityController<WelcomToLoginActivity> welcome = Robolectric.buildActivity(WelcomToLoginActivity.class,
				new Intent(Host.app(), WelcomToLoginActivity.class)).setup();
		welcome.get().findViewById(R.id.login).performClick();
		Host.open(await(WXEntryActivity.class));
		welcome.newIntent(await(WelcomToLoginActivity.class));
		Intent select = await(SelectWayActivity.class);
		// No user is linked to the identity this stub code yields, so the app offers
		// SelectWayActivity with the open id and nickname as extras.
		assertEquals("wx-openid-new", select.getStringExtra("open_id"));
		assertTrue(Host.secure("/api/login-weixin.php"));
		assertEquals("微信新用户", select.getStringExtra("nickname"));

		SelectWayActivity way = Host.open(select);
		way.findViewById(R.id.bind).performClick();
		BindingActivity binding = Host.open(await(BindingActivity.class));
		type(binding, R.id.et_account, "gongren");
		type(binding, R.id.et_pwd, "000000");
		binding.findViewById(R.id.bt_submit).performClick();
		until(() -> "账号或者密码错误!".equals(ShadowToast.getTextOfLatestToast()));
		// Two links, as in the seed, show that the refused password created no link.
		assertEquals(2, Backend.list("oauth").size());

		type(binding, R.id.et_pwd, "123456");
		binding.findViewById(R.id.bt_submit).performClick();
		await(GrFragmentActivity.class);
		assertTrue(binding.isFinishing());
		// With the right password the new open id is linked to uid 4, and that user's
		// GrFragmentActivity home opens.
		assertEquals("4", link("wx-openid-new").get("uid").getAsString());
		assertEquals("4", saved().getUid());
		assertEquals(5, Backend.list("users").size());

		// an account stored without a role opens the owner's home
		Backend.user("1").remove("from");
		BindingActivity member = Host.open(new Intent(Host.app(), BindingActivity.class));
		type(member, R.id.et_account, "yezhu");
		type(member, R.id.et_pwd, "123456");
		member.findViewById(R.id.bt_submit).performClick();
		await(YzMainFragmengActivity.class);
		assertEquals("1", saved().getUid());
	}

	// Job 4: a new QQ identity used as is is a new member; YzMeBind then binds it to an existing account
	@Test
	public void newQqIdentityLogsInAsIsThenYzMeBindBindsIt() {
		System.setProperty("stub.qq.openid", "qq-openid-new");
		System.setProperty("stub.qq.nickname", "QQ新用户");
		Login1Activity login1 = Host.open(new Intent(Host.app(), Login1Activity.class));
		login1.findViewById(R.id.iv_qq).performClick();
		SelectWayActivity way = Host.open(await(SelectWayActivity.class));
		// Choosing login keeps the new QQ identity as an account of its own instead of binding it.
		way.findViewById(R.id.login).performClick();
		await(YzMainFragmengActivity.class);
		assertTrue(Host.secure("/api/login_other.php"));
		// The app then opens YzMeBind. The new uid 6 carries the QQ nickname as real name and the
		// member role, and the open id is linked to it.
		YzMeBind bind = Host.open(await(YzMeBind.class));
		assertEquals("QQ新用户", TApplication.user.getRealname());
		assertEquals("member", TApplication.user.getFrom());
		assertEquals("6", link("qq-openid-new").get("uid").getAsString());

		type(bind, R.id.et_username, "jiancai");
		type(bind, R.id.et_pwd, "123456");
		type(bind, R.id.et_againpwd, "123456");
		bind.findViewById(R.id.bt_submit).performClick();
		until(bind::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// Binding moves the existing link from uid 6 to uid 5; it does not add a second one.
		assertEquals("5", link("qq-openid-new").get("uid").getAsString());
		assertTrue(Host.secure("/api/contact_uname.php"));

		// the same QQ identity now opens the shop account
		Login1Activity again = Host.open(new Intent(Host.app(), Login1Activity.class));
		// With the link moved, the same open id now logs in as uid 5 and opens
		// ClsMainFragmentActivity.
		again.findViewById(R.id.iv_qq).performClick();
		await(ClsMainFragmentActivity.class);
		assertEquals("5", saved().getUid());
	}

	// Job 5: the old password must match; the new one is saved on the backend and in the saved user, which a restart reads
	@Test
	public void changePasswordKeepsTheNewOne() {
		// User 1 is saved and set in the statics as a member, as if it had logged in earlier.
		loggedIn("1");
		TApplication.currentIndex = 4;
		YzMainFragmengActivity owner = Host.open(new Intent(Host.app(), YzMainFragmengActivity.class));
		Host.currentTab(owner).findViewById(R.id.ll_mima).performClick();
		YzMePassword password = Host.open(await(YzMePassword.class));
		// Opening the screen fetches the password once. Fields are used only after that request
		// has finished and no dialog is showing.
		until(() -> count("POST /api/get_passwd.php") == 1 && !hasDialog());
		assertTrue(password.findViewById(R.id.et_oldpw).isEnabled());

		type(password, R.id.et_oldpw, "000000");
		type(password, R.id.et_newpw, "654321");
		type(password, R.id.et_againpw, "654321");
		password.findViewById(R.id.bt_submit).performClick();
		until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused old password leaves the backend at the seed value.
		assertEquals("123456", Backend.user("1").get("passwd").getAsString());

		type(password, R.id.et_oldpw, "123456");
		password.findViewById(R.id.bt_submit).performClick();
		until(password::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("654321", Backend.user("1").get("passwd").getAsString());
		// Success must update both the backend record and the user saved on the device.
		assertEquals("654321", saved().getPasswd());
		assertTrue(Host.secure("/api/get_passwd.php") && Host.secure("/api/passwd_edit.php"));

		// Dropping the first ad lets the restart go straight to a home. Clearing TApplication.user
		// makes the restart read the saved user, which must carry the new password.
		Backend.list("ads").remove(0);
		TApplication.user = null;
		launch();
		await(YzMainFragmengActivity.class);
		assertEquals("654321", TApplication.user.getPasswd());
	}

	// Job 6: a saved user of each role opens that role's home from the splash and from the ad screen;
	// after logout a restart shows the welcome screen
	@Test
	public void savedLoginOpensTheRoleHome() {
		String[] uids = { "1", "2", "3", "4", "5" };
		Class<?>[] homes = { YzMainFragmengActivity.class, GzFragmentActivity.class, GzFragmentActivity.class,
				GrFragmentActivity.class, ClsMainFragmentActivity.class };
		// With the first ad removed each launch goes straight to the saved user's home, and uids 1
		// to 5 must give usertype 1 to 5.
		JsonElement ad = Backend.list("ads").remove(0);
		for (int i = 0; i < uids.length; i++) {
			save(uids[i]);
			launch();
			await(homes[i]);
			assertEquals(i + 1, TApplication.usertype);
		}
		// With the ad back, each launch stops at AdvertisementActivity first, and its button must
		// lead to the same role's home.
		Backend.list("ads").add(ad);
		for (int i = 0; i < uids.length; i++) {
			save(uids[i]);
			launch();
			AdvertisementActivity adScreen = Host.open(await(AdvertisementActivity.class));
			adScreen.findViewById(R.id.button).performClick();
			await(homes[i]);
			assertEquals(i + 1, TApplication.usertype);
		}

		// the member logs out in the settings of the me tab
		loggedIn("1");
		TApplication.currentIndex = 4;
		YzMainFragmengActivity owner = Host.open(new Intent(Host.app(), YzMainFragmengActivity.class));
		Host.currentTab(owner).findViewById(R.id.ll_setting).performClick();
		SettingActivity setting = Host.open(await(SettingActivity.class));
		setting.findViewById(R.id.tv_out).performClick();
		// The logout dialog's confirm item must clear TApplication.user. With the first ad removed
		// again, a restart must then show the welcome screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_login_out).performClick();
		assertNull(TApplication.user);
		Backend.list("ads").remove(0);
		launch();
		await(WelcomToLoginActivity.class);
	}

	/** Starts the app as the launcher does. */
	private void launch() {
		Intent intent = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
		// setup runs MainActivity through to resumed with the package's launch intent, so the
		// restart begins where a launcher would start it.
		Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** The seeded user saved as logged in, as a login leaves it. */
	private void save(String uid) {
		// Writes the seeded record's JSON under the "user" key with commit, so the app can read it
		// straight away.
		Host.app().getSharedPreferences("user", 0).edit().putString("user", Backend.user(uid).toString()).commit();
	}

	/**
	 * usertype is always 1 here, whatever the uid, so the statics describe a member.
	 */
	private void loggedIn(String uid) {
		save(uid);
		TApplication.user = saved();
		TApplication.isLogin = true;
		TApplication.usertype = 1;
	}

	/**
	 * Fails with "no saved user" when the key is missing or empty; otherwise Gson parses the JSON
	 * into a User.
	 */
	private User saved() {
		String json = Host.app().getSharedPreferences("user", 0).getString("user", "");
		assertFalse("no saved user", json.isEmpty());
		return new Gson().fromJson(json, User.class);
	}

	/**
	 * Linear search of the oauth list by open id. fail throws, so the trailing null is never
	 * returned.
	 */
	private static JsonObject link(String openId) {
		for (JsonElement e : Backend.list("oauth")) {
			if (e.getAsJsonObject().get("open_id").getAsString().equals(openId)) {
				return e.getAsJsonObject();
			}
		}
		fail("no link for " + openId);
		return null;
	}

	/**
	 * Sets the text directly instead of sending key events.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Counts exact matches such as "POST /api/login.php" in the backend's request log, holding the
	 * list's lock while iterating.
	 */
	private static int count(String request) {
		int n = 0;
		synchronized (Backend.requests) {
			for (String r : Backend.requests) {
				if (r.equals(request)) {
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * Used to wait for loading dialogs to close: true only while a latest dialog exists and is
	 * showing.
	 */
	private static boolean hasDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/** The latest toast's text, also for the app's TipsToast, which shows its text in its own view. */
	private static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// A toast with plain text reports it here; otherwise the text is taken from the toast's
		// own view.
		if (ShadowToast.getTextOfLatestToast() != null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return text(toast.getView());
	}

	/**
	 * Depth-first search that returns the first non-empty TextView text, or null when there is
	 * none.
	 */
	private static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = text(((ViewGroup) v).getChildAt(i));
				if (t != null && !t.isEmpty()) {
					return t;
				}
			}
		}
		return null;
	}

	/** Runs the app's clock and looper until it has started an activity of that class. */
	private Intent await(Class<?> cls) {
		// Returns the oldest started intent for cls and removes only that one. Other intents stay
		// queued, so an activity started before the test asks for it is still found later.
		Intent[] found = new Intent[1];
		until(() -> {
			List<Intent> newest = new ArrayList<>();
			Intent i;
			while ((i = Host.nextActivity()) != null) {
				// Inserting at index 0 reverses each drained batch before it is appended to
				// started.
				newest.add(0, i);
			}
			started.addAll(newest);
			for (Intent s : started) {
				if (s.getComponent() != null && s.getComponent().getClassName().equals(cls.getName())) {
					found[0] = s;
					return true;
				}
			}
			return false;
		});
		started.remove(found[0]);
		return found[0];
	}

	/** Runs the app's clock and looper until the condition holds. */
	private static void until(BooleanSupplier condition) {
		// Up to 300 rounds, each advancing the app clock 100 ms and sleeping 20 ms of real time so
		// background work can progress. That gives about 30 s of app time before failing.
		for (int i = 0; i < 300; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Host.pass(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed.
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
	}
}
