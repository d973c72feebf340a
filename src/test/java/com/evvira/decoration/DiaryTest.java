/*
 * Robolectric tests that drive the owner's and the company's screens for site diaries and the
 * decoration guarantee against the in-process Backend, whose JSON lists "diaries" and "guarantees"
 * are seeded, changed and checked directly. Every test starts from setUp: the backend is started
 * and reset, user "1" is logged in and the Pictures provider answers gallery Uris. Screens are
 * reached by clicking through the app; Host.nextActivity hands back the intent a click started,
 * Host.open builds that screen, and shadowOf(...).receiveResult delivers a result back to the
 * caller the way returning from a screen would. Before reading any view, settle waits until the
 * screen's loading dialog is gone, so assertions see the data the backend answered.
 */
package com.evvira.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvira.backend.Backend;
import com.evvira.decoration.activity.FitmentDedail;
import com.evvira.decoration.activity.FitmentShow1;
import com.evvira.decoration.activity.FitmentShow2;
import com.evvira.decoration.activity.FitmentShow3;
import com.evvira.decoration.activity.FitmentSubmit;
import com.evvira.decoration.activity.GalleryUrlActivity;
import com.evvira.decoration.activity.GetPictureType;
import com.evvira.decoration.activity.YzMeFitment;
import com.evvira.decoration.activity.gongzhang.fragment.GzBizFragment;
import com.evvira.decoration.activity.yezhu.DiaryAddArtical;
import com.evvira.decoration.activity.yezhu.DiaryInfoActivity;
import com.evvira.decoration.activity.yezhu.YzAddDiary;
import com.evvira.decoration.activity.yezhu.fragment.WodeFragment;
import com.evvira.decoration.activity.yezhu.wode.YzMeDiary;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.User;
import com.evvira.decoration.paint.FlowLayout;
import com.evvira.decoration.utils.ConstantValues;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Site diaries (list, new diary, entries with photos, the stages view) and the decoration guarantee (装修保). */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

	/**
	 * Expected as the home name both for diaries seeded by addDiary and for the diary created
	 * through the screen in ownerAddsDiary.
	 */
	private static final String SITE = "绿城百合公寓3-2-801";

	@Before
	public void setUp() {
		// The reset after start makes every test begin from the backend's seed data, whatever
		// earlier tests added to or removed from its lists.
		Backend.start();
		Backend.reset();
		// Tests act as user "1", the owner, unless they switch with login("3") to act as the
		// company.
		login("1");
		Robolectric.setupContentProvider(Pictures.class, "media");
	}

	// Job 1: the owner creates a diary; the list, empty before, shows it; an empty title is refused.
	@Test
	public void ownerAddsDiary() {
		// The seed has no diaries, so the list must open on its empty view and message.
		YzMeDiary list = openFromMe(R.id.ll_riji);
		settle(list);
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_layout).getVisibility());
		assertEquals("还没有日记，点右上角创建一篇吧", text(list, R.id.no_data_message));

		list.findViewById(R.id.ll_addnew).performClick();
		// The intent is kept so that the add screen's result can be delivered back to the list
		// later.
		Intent addIntent = Host.nextActivity();
		YzAddDiary add = Host.open(addIntent);
		settle(add);
		// The values that the wheels propose are what the stored diary must carry as type_id and
		// way_id.
		String type = pickOnWheel(add, R.id.tv_type);
		String way = pickOnWheel(add, R.id.tv_way);
		((EditText) add.findViewById(R.id.et_price)).setText("86000");

		// A submit with no title gives a toast, leaves the screen open and stores nothing.
		add.findViewById(R.id.ll_submit).performClick();
		settle(add);
		assertEquals("请填写日记标题", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(0, Backend.list("diaries").size());

		((EditText) add.findViewById(R.id.et_titlename)).setText("我家的新房");
		add.findViewById(R.id.ll_submit).performClick();
		settle(add);
		assertEquals("日记创建成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		// Index 0 is the new diary, because the list was asserted empty before the submit.
		JsonObject saved = Backend.list("diaries").get(0).getAsJsonObject();
		assertEquals("1", saved.get("uid").getAsString());
		assertEquals(type, saved.get("type_id").getAsString());
		assertEquals(way, saved.get("way_id").getAsString());
		assertEquals("86000", saved.get("total_price").getAsString());

		// Returning with the add screen's own result code makes the list reload and show the new
		// row in place of the empty view.
		shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		settle(list);
		ListView lv = list.findViewById(R.id.lv);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.no_data_layout).getVisibility());
		View row = row(list, lv, 0);
		assertEquals("我家的新房", text(row, R.id.tv_title));
		assertEquals(SITE, text(row, R.id.tv_homename));
		assertEquals("王工长", text(row, R.id.tv_companyname));
		assertEquals("发布需求", text(row, R.id.tv_statename));

		// the diary gone from the site: the next reload shows the empty view, not the old row
		Backend.list("diaries").remove(0);
		shadowOf(list).receiveResult(addIntent, 30, null);
		settle(list);
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_layout).getVisibility());
	}

	// Job 2: an entry with text and nine gallery photos shows under its stage; its photos open in the gallery.
	@Test
	public void ownerAddsEntryWithPhotos() {
		// A diary seeded at stage 4, which the header names 水电验收.
		addDiary(4);
		DiaryInfoActivity info = openDiary();
		assertEquals("当前进度：水电验收", text(info, R.id.tv_stepname));
		ExpandableListView stages = info.findViewById(R.id.lv);
		// The fourth stage row has no entries yet, so clicking it gives a toast instead of opening
		// anything.
		stages.performItemClick(row(info, stages, 3), 3, 3);
		settle(info);
		assertEquals("这个阶段还没有日记", ShadowToast.getTextOfLatestToast());

		info.findViewById(R.id.tv_addartical).performClick();
		Intent addIntent = Host.nextActivity();
		// Built through an ActivityController rather than Host.open, so that the screen can be
		// recreated at the camera step below.
		ActivityController<DiaryAddArtical> screen = Robolectric.buildActivity(DiaryAddArtical.class, addIntent).setup();
		DiaryAddArtical add = screen.get();
		settle(add);
		assertEquals("水电验收", text(add, R.id.tv_schedule));
		// a camera photo still lands when the screen was recreated while the camera was in front
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		add.findViewById(R.id.iv_pic00).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_camera).performClick();
		Intent capture = Host.nextActivity();
		// The test writes the photo itself to the file that the camera intent named in
		// EXTRA_OUTPUT, acting as the camera app.
		try (FileOutputStream out = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			out.write(Backend.png("2E86C1", 120, 90));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// The new instance must still know where the photo was written; otherwise the result below
		// would leave the slot empty.
		add = screen.recreate().get();
		settle(add);
		// Kept so that assertNotSame shows the result changed the slot's image.
		Drawable empty = ((ImageView) add.findViewById(R.id.iv_pic00)).getDrawable();
		shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);
		assertNotSame(empty, ((ImageView) add.findViewById(R.id.iv_pic00)).getDrawable());
		((EditText) add.findViewById(R.id.et_content)).setText("水电线管都走好了");
		int[] slots = { R.id.iv_pic00, R.id.iv_pic01, R.id.iv_pic02, R.id.iv_pic03, R.id.iv_pic04, R.id.iv_pic05,
				R.id.iv_pic06, R.id.iv_pic07, R.id.iv_pic08 };
		// Each pick fills slot i, and slot i+1 must be visible by the next turn. Slot 0 already
		// holds the camera photo and is filled again from the album.
		for (int i = 0; i < 9; i++) {
			ImageView slot = add.findViewById(slots[i]);
			assertEquals(View.VISIBLE, slot.getVisibility());
			Drawable before = slot.getDrawable();
			pickFromAlbum(add, slot, i);
			assertNotSame(before, slot.getDrawable());
			assertNotNull(slot.getDrawable());
		}
		// every slot is full: a further pick replaces the tapped photo
		ImageView last = add.findViewById(R.id.iv_pic08);
		Drawable ninth = last.getDrawable();
		pickFromAlbum(add, last, 9);
		assertNotSame(ninth, last.getDrawable());

		add.findViewById(R.id.ll_submit).performClick();
		settle(add);
		assertEquals("日记发表成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		// The entry lives in the diary's "entries" array, and its status "4" is the diary's stage
		// at the time.
		JsonObject entry = Backend.list("diaries").get(0).getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject();
		assertEquals("4", entry.get("status").getAsString());
		assertEquals(9, entry.getAsJsonArray("pic").size());
		shadowOf(info).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		settle(info);
		// After the reload, flat position 4 is the new entry, just under the fourth stage row at
		// position 3.
		View child = row(info, stages, 4);
		assertEquals("水电线管都走好了", text(child, R.id.info_child_title));
		assertEquals(9, ((FlowLayout) child.findViewById(R.id.info_child_pics)).getChildCount());

		stages.performItemClick(child, 4, 0);
		Intent galleryIntent = Host.nextActivity();
		// The gallery's "pics" extra must match the stored pic array element for element, compared
		// as JSON text.
		assertEquals(entry.getAsJsonArray("pic").toString(), new Gson().toJson(galleryIntent.getStringArrayListExtra("pics")));
		GalleryUrlActivity gallery = Host.open(galleryIntent);
		assertEquals("1/9", text(gallery, R.id.numAsize));
	}

	// Job 3: the guarantee list with its stage icons, the stages drawn, and the views of finished stages.
	@Test
	public void ownerViewsGuarantee() {
		// A deep copy, so that changing its id and status leaves the seeded guarantee and its
		// nested arrays untouched; with status 0 it becomes a second row with no finished stage.
		JsonObject fresh = Backend.list("guarantees").get(0).getAsJsonObject().deepCopy();
		fresh.addProperty("zxb_id", "2");
		fresh.addProperty("status", 0);
		Backend.list("guarantees").add(fresh);
		YzMeFitment list = openFromMe(R.id.ll_zhuangxiubao);
		settle(list);
		ListView lv = list.findViewById(R.id.lv);
		View row = row(list, lv, 0);
		assertEquals("我的装修保1", text(row, R.id.tv_fitname));
		int[] icons = { R.id.iv_kaiye, R.id.iv_insuregz, R.id.iv_pact, R.id.iv_shuidian, R.id.iv_niwa, R.id.iv_youqi,
				R.id.iv_anzhuang, R.id.iv_yanshou };
		// With the seeded status 4, icons 0 to 3 carry a colour filter and icons 4 to 7 do not;
		// for example i = 3 gives 3 < 4, tinted, and i = 4 gives untinted.
		for (int i = 0; i < icons.length; i++) {
			assertEquals("stage icon " + i, i < 4, ((ImageView) row.findViewById(icons[i])).getColorFilter() != null);
		}
		// the row reused for a guarantee with no finished stage shows none
		View reused = lv.getAdapter().getView(1, row, lv);
		for (int id : icons) {
			assertNull(((ImageView) reused.findViewById(id)).getColorFilter());
		}

		lv.performItemClick(row, 0, 0);
		Intent detailIntent = Host.nextActivity();
		FitmentDedail detail = Host.open(detailIntent);
		settle(detail);
		assertStagesDone(detail, 4);
		// The owner's next stage stays disabled until the company asks for acceptance.
		assertFalse(detail.findViewById(R.id.bt_nimu).isEnabled());

		detail.findViewById(R.id.bt_queren).performClick();
		FitmentShow1 confirm = Host.open(Host.nextActivity());
		settle(confirm);
		assertEquals("确认工长（已完成）", text(confirm, R.id.tv_state));
		assertEquals("王工长", text(confirm, R.id.tv_gzname));
		assertEquals("13800000003", text(confirm, R.id.tv_gztel));

		detail.findViewById(R.id.bt_hetong).performClick();
		FitmentShow2 contract = Host.open(Host.nextActivity());
		settle(contract);
		assertEquals("86000", text(contract, R.id.tv_price));
		assertEquals("6222 0210 0000 0001", text(contract, R.id.tv_yzcard));
		assertEquals("6222 0210 0000 0003", text(contract, R.id.tv_gzcard));
		// The contract screen's request must pass Host.secure for the step-view endpoint.
		assertTrue(Host.secure("/api/zxb_step_view.php"));

		detail.findViewById(R.id.bt_shuidian).performClick();
		FitmentShow3 plumbing = Host.open(Host.nextActivity());
		settle(plumbing);
		assertEquals("水电验收", text(plumbing, R.id.tv_title));
		assertEquals("水电改造完成，线管已打压测试", text(plumbing, R.id.et_gzdes));
		assertEquals("水电验收合格", text(plumbing, R.id.et_yzdes));
		// The company's photos of this stage open in the gallery, three of them.
		plumbing.findViewById(R.id.ll_gzpic).performClick();
		GalleryUrlActivity gallery = Host.open(Host.nextActivity());
		assertEquals("1/3", text(gallery, R.id.numAsize));
		plumbing.findViewById(R.id.iv_yz).performClick();
		// The owner's photo opens on its own, with the backend's full URL as the first "pics"
		// entry.
		assertEquals(Backend.url("zxb/1-4-yz.png"), Host.nextActivity().getStringArrayListExtra("pics").get(0));

		// the guarantees are gone on the server: back from the detail, the list shows none
		Backend.data.add("guarantees", new JsonArray());
		detail.findViewById(R.id.bt_back).performClick();
		shadowOf(list).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
		settle(list);
		assertEquals(View.GONE, lv.getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_layout).getVisibility());
		assertEquals("还没有装修保", text(list, R.id.no_data_message));
		assertEquals(0, lv.getAdapter().getCount());
	}

	// Job 4: the company asks for acceptance of the current stage, the owner accepts, the guarantee moves on;
	// accepting the last stage finishes it without overrunning.
	@Test
	public void companyRequestsAndOwnerAccepts() throws Exception {
		// User "3" logs in as the company; login maps the user's origin to a user type.
		login("3");
		GzBizFragment biz = Robolectric.buildActivity(GzBizFragment.class).setup().get();
		biz.findViewById(R.id.ll_fitment).performClick();
		FitmentDedail detail = openDetail(Host.open(Host.nextActivity()));
		// For the company, the current stage's button is enabled.
		assertTrue(detail.findViewById(R.id.bt_nimu).isEnabled());

		// a camera shot survives the system recreating the screen while the camera is open
		detail.findViewById(R.id.bt_nimu).performClick();
		// Picture choice here goes through the GetPictureType screen instead of a dialog, and its
		// result is delivered back by hand.
		ActivityController<FitmentSubmit> shot = Robolectric.buildActivity(FitmentSubmit.class, Host.nextActivity()).setup();
		ImageView first = shot.get().findViewById(R.id.iv_pic00);
		first.performClick();
		Intent typeIntent = Host.nextActivity();
		GetPictureType type = Host.open(typeIntent);
		type.findViewById(R.id.rl_camera).performClick();
		// hasSd is forced true so that the camera branch is taken, and restored in finally so that
		// other tests keep their own value.
		boolean sd = BaseActivity.hasSd;
		BaseActivity.hasSd = true;
		try {
			shadowOf(shot.get()).receiveResult(typeIntent, shadowOf(type).getResultCode(), null);
			Intent camera = Host.nextActivity();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			// The screen is recreated between the camera launch and its result, as the system may
			// do while the camera is in front.
			shot.recreate();
			Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			try (FileOutputStream out = new FileOutputStream(output.getPath())) {
				out.write(Backend.png("2980B9", 120, 90));
			}
			// Found again because recreation built new views.
			first = shot.get().findViewById(R.id.iv_pic00);
			Drawable before = first.getDrawable();
			shadowOf(shot.get()).receiveResult(camera, Activity.RESULT_OK, null);
			assertNotSame(before, first.getDrawable());
			// Filling a slot reveals the next one.
			assertEquals(View.VISIBLE, shot.get().findViewById(R.id.iv_pic01).getVisibility());
		} finally {
			BaseActivity.hasSd = sd;
		}
		shot.get().finish();

		// The company asks for acceptance of the nimu stage with two album photos.
		submitStage(detail, R.id.bt_nimu, "完工申请", "泥木完工，请验收", 2);
		assertEquals("泥木验收完工申请已提交，等待业主验收", ShadowToast.getTextOfLatestToast());
		// Index 4 of steps holds this stage's request: company_status 1 and the two photos.
		JsonObject step = steps().get(4).getAsJsonObject();
		assertEquals(1, step.get("company_status").getAsInt());
		assertEquals(2, step.getAsJsonArray("company_photos").size());
		assertFalse(detail.findViewById(R.id.bt_nimu).isEnabled());

		login("1");
		detail = openDetail(openFromMe(R.id.ll_zhuangxiubao));
		// The owner accepts with no photos. The guarantee moves to status 5, and five stage names
		// turn green.
		submitStage(detail, R.id.bt_nimu, "验收", "泥木验收合格", 1);
		assertEquals("验收通过，进入油漆验收", ShadowToast.getTextOfLatestToast());
		assertStagesDone(detail, 5);
		assertEquals(5, guarantee().get("status").getAsInt());

		// the last stage: two more stages accepted, the company has asked for the last; the owner accepts it
		guarantee().addProperty("status", 7);
		steps().remove(5);
		for (int n = 6; n <= 8; n++) {
			steps().add(JsonParser.parseString("{step:" + n + ",company_status:1,yezhu_status:" + (n < 8 ? 1 : 0)
					+ ",company_content:'完工',company_photos:[],yezhu_content:'" + (n < 8 ? "合格" : "") + "',yezhu_photos:[]}"));
		}
		detail = openDetail(openFromMe(R.id.ll_zhuangxiubao));
		// System.err is captured so that an ArrayIndexOutOfBoundsException that gets printed
		// rather than thrown still fails the test.
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			submitStage(detail, R.id.bt_finish, "验收", "全部满意", 0);
		} finally {
			System.setErr(err);
		}
		assertEquals("验收通过，装修保已完成", ShadowToast.getTextOfLatestToast());
		// All eight stages are green once the last one is accepted.
		assertStagesDone(detail, 8);
		assertFalse(log.toString(), log.toString().contains("ArrayIndexOutOfBoundsException"));
		detail.findViewById(R.id.bt_finish).performClick();
		FitmentShow3 end = Host.open(Host.nextActivity());
		settle(end);
		assertEquals("交易结束（已完成）", text(end, R.id.tv_state));
		assertEquals("全部满意", text(end, R.id.et_yzdes));

		// the company's view of the finished guarantee has no current stage either
		login("3");
		System.setErr(new PrintStream(log, true));
		try {
			Robolectric.buildActivity(GzBizFragment.class).setup().get().findViewById(R.id.ll_fitment).performClick();
			detail = openDetail(Host.open(Host.nextActivity()));
		} finally {
			System.setErr(err);
		}
		assertStagesDone(detail, 8);
		assertFalse(log.toString(), log.toString().contains("ArrayIndexOutOfBoundsException"));
	}

	// The diaries' rules: no network, an empty entry.
	@Test
	public void diaryRefusals() {
		// The active network is set to null, so the list shows its empty view and the tips toast
		// gives net_error. The old info is put back afterwards for the steps that follow.
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		YzMeDiary offline = openFromMe(R.id.ll_riji);
		settle(offline);
		assertEquals(View.VISIBLE, offline.findViewById(R.id.no_data_layout).getVisibility());
		assertEquals(Host.app().getString(R.string.net_error), tips());
		shadowOf(cm).setActiveNetworkInfo(network);

		addDiary(4);
		DiaryInfoActivity info = openDiary();
		info.findViewById(R.id.tv_addartical).performClick();
		DiaryAddArtical add = Host.open(Host.nextActivity());
		settle(add);
		// An entry with no text is refused by a toast before any request is sent, so the backend's
		// request count is unchanged.
		int before = Backend.requests.size();
		add.findViewById(R.id.ll_submit).performClick();
		assertEquals("说点什么吧!", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Backend.requests.size());
		assertFalse(add.isFinishing());
	}

	// The guarantee's rules: the owner's stage stays shut until the company asks; notes left empty are refused.
	@Test
	public void guaranteeRefusals() {
		// The owner's disabled stage button starts no screen, which shows as Host.nextActivity
		// returning null.
		FitmentDedail owner = openDetail(openFromMe(R.id.ll_zhuangxiubao));
		assertFalse(owner.findViewById(R.id.bt_nimu).isEnabled());
		owner.findViewById(R.id.bt_nimu).performClick();
		assertNull(Host.nextActivity());

		login("3");
		GzBizFragment biz = Robolectric.buildActivity(GzBizFragment.class).setup().get();
		biz.findViewById(R.id.ll_fitment).performClick();
		FitmentDedail company = openDetail(Host.open(Host.nextActivity()));
		company.findViewById(R.id.bt_nimu).performClick();
		FitmentSubmit empty = Host.open(Host.nextActivity());
		// A company submit with empty notes is refused and changes neither the step's
		// company_status nor the guarantee's status.
		empty.findViewById(R.id.tv_submit).performClick();
		settle(empty);
		assertEquals("请填写说明", ShadowToast.getTextOfLatestToast());
		assertEquals(0, steps().get(4).getAsJsonObject().get("company_status").getAsInt());
		assertEquals(4, guarantee().get("status").getAsInt());
	}

	// ---- helpers

	/** Answers the gallery pick (content://media/external/images/media/N) with the image file N. */
	public static class Pictures extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { picture(Integer.parseInt(uri.getLastPathSegment())).getPath() });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		/** The media scan that a camera intent's file output goes through: answers the file's own Uri. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The file path arrives as arg and comes back as a file Uri under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static File picture(int n) {
		// Images live in the app's cache directory, named by their number.
		return new File(Host.app().getCacheDir(), "gallery" + n + ".png");
	}

	/** Writes image file n (a solid colour each) and gives its gallery Uri. */
	private static Uri galleryImage(int n) {
		// Colours cycle by n % 10, so images whose numbers differ by less than ten get different
		// colours.
		String[] colors = { "C0392B", "E67E22", "F1C40F", "27AE60", "16A085", "2980B9", "8E44AD", "2C3E50", "7F8C8D", "D35400" };
		try (FileOutputStream out = new FileOutputStream(picture(n))) {
			out.write(Backend.png(colors[n % colors.length], 120, 90));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// The authority "media" matches the Pictures registration in setUp.
		return Uri.parse("content://media/external/images/media/" + n);
	}

	private static void login(String uid) {
		// Sets the static TApplication fields that the screens read. The user type is looked up in
		// ConstantValues.userType by the user's origin.
		TApplication.user = new Gson().fromJson(Backend.user(uid), User.class);
		TApplication.isLogin = true;
		TApplication.usertype = ConstantValues.userType.get(TApplication.user.getFrom());
	}

	/** The owner's "me" tab, then the screen its entry opens. */
	private static <T extends Activity> T openFromMe(int entry) {
		// A fresh "me" screen on every call, so it reflects whoever is logged in at the time.
		WodeFragment me = Robolectric.buildActivity(WodeFragment.class).setup().get();
		me.findViewById(entry).performClick();
		return Host.open(Host.nextActivity());
	}

	/** From the guarantee list to the first guarantee's stages. */
	private static FitmentDedail openDetail(YzMeFitment list) {
		settle(list);
		ListView lv = list.findViewById(R.id.lv);
		// Always the first guarantee, at row 0.
		lv.performItemClick(row(list, lv, 0), 0, 0);
		FitmentDedail detail = Host.open(Host.nextActivity());
		settle(detail);
		return detail;
	}

	/** Opens the stage's submit screen, writes the notes, adds photos from the album, sends and goes back. */
	private static void submitStage(FitmentDedail detail, int stage, String title, String notes, int photos) {
		detail.findViewById(stage).performClick();
		Intent submitIntent = Host.nextActivity();
		FitmentSubmit submit = Host.open(submitIntent);
		assertEquals(title, text(submit, R.id.tv_title));
		((EditText) submit.findViewById(R.id.et_content)).setText(notes);
		// Only three slots are listed, so photos must be 0 to 3. Each photo takes the
		// GetPictureType screen, chooses the album, then answers an ACTION_GET_CONTENT pick with
		// image i.
		int[] slots = { R.id.iv_pic00, R.id.iv_pic01, R.id.iv_pic02 };
		for (int i = 0; i < photos; i++) {
			ImageView slot = submit.findViewById(slots[i]);
			Drawable before = slot.getDrawable();
			slot.performClick();
			Intent typeIntent = Host.nextActivity();
			GetPictureType type = Host.open(typeIntent);
			type.findViewById(R.id.rl_photo).performClick();
			shadowOf(submit).receiveResult(typeIntent, shadowOf(type).getResultCode(), null);
			Intent pick = Host.nextActivity();
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryImage(i)));
			assertNotSame(before, slot.getDrawable());
		}
		submit.findViewById(R.id.tv_submit).performClick();
		settle(submit);
		assertTrue(submit.isFinishing());
		// The submit screen's result is returned to the detail screen, which reloads the stages
		// before the caller asserts on them.
		shadowOf(detail).receiveResult(submitIntent, shadowOf(submit).getResultCode(), null);
		settle(detail);
	}

	/** Taps the slot, chooses the album in the sheet and answers the pick with image n. */
	private static void pickFromAlbum(Activity screen, ImageView slot, int n) {
		slot.performClick();
		// Unlike submitStage, the picture sheet here is a dialog, and its album choice starts an
		// ACTION_PICK.
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.rl_photo).performClick();
		Intent pick = Host.nextActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryImage(n)));
		frame();
	}

	/** Opens the wheel under the field and confirms the proposed item; returns what the field shows. */
	private static String pickOnWheel(Activity screen, int field) {
		screen.findViewById(field).performClick();
		AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
		// Confirms whatever the wheel proposes. The field must then show a real value, neither
		// empty nor the placeholder.
		wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frame();
		String shown = text(screen, field);
		assertFalse(shown.isEmpty() || shown.equals("请选择"));
		return shown;
	}

	private static void assertStagesDone(FitmentDedail detail, int done) {
		int[] names = { R.id.tv_fabu, R.id.tv_queren, R.id.tv_hetong, R.id.tv_shuidian, R.id.tv_nimu, R.id.tv_youqi,
				R.id.tv_jungong, R.id.tv_jieshu };
		// A stage counts as done when its name uses the green colour; for example, done = 4
		// expects names 0 to 3 green and names 4 to 7 not.
		int green = detail.getResources().getColor(R.color.green);
		for (int i = 0; i < names.length; i++) {
			TextView name = detail.findViewById(names[i]);
			assertEquals("stage " + i + " done", i < done, name.getCurrentTextColor() == green);
		}
	}

	/** A diary of the owner, at that stage (1..8), with no entries yet. */
	private static void addDiary(int stage) {
		// The stage is concatenated unquoted, so "status" is stored as a number. The diary has id
		// "1", belongs to user "1" and starts with an empty entries array.
		JsonObject d = JsonParser.parseString("{diary_id:'1',uid:'1',title:'我家的新房',type_id:'三室一厅',way_id:'全包',"
				+ "total_price:'86000',start_date:'',end_date:'',home_name:'" + SITE + "',company_name:'王工长',status:" + stage
				+ ",thumb:'',dateline:'',entries:[]}").getAsJsonObject();
		Backend.list("diaries").add(d);
	}

	/** From the diary list to the first diary's stages. */
	private static DiaryInfoActivity openDiary() {
		YzMeDiary list = openFromMe(R.id.ll_riji);
		settle(list);
		ListView lv = list.findViewById(R.id.lv);
		lv.performItemClick(row(list, lv, 0), 0, 0);
		return Host.open(Host.nextActivity());
	}

	private static JsonObject guarantee() {
		// The tests always work on the first guarantee in the list.
		return Backend.list("guarantees").get(0).getAsJsonObject();
	}

	private static JsonArray steps() {
		return guarantee().getAsJsonArray("steps");
	}

	/** Waits until the screen's requests have answered (its loading dialog is gone). */
	private static void settle(Activity screen) {
		// Waits up to 15000 ms, then lets the screen lay out once more.
		Host.waitFor(() -> loading(screen) == null, 15000);
		frame();
	}

	private static Object loading(Activity screen) {
		try {
			// Reads BaseActivity's private "dialog" field by reflection; it is non-null while the
			// screen's loading dialog is up.
			Field f = BaseActivity.class.getDeclaredField("dialog");
			f.setAccessible(true);
			return f.get(screen);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the screen lay itself out. */
	private static void frame() {
		// Advances 100 ms so that posted layout and UI work can run.
		Host.pass(Duration.ofMillis(100));
	}

	/** The list's row at that flat position, as laid out. */
	private static View row(Activity screen, ViewGroup list, int position) {
		frame();
		// getChildAt counts from the first visible row, so the position is shifted by
		// getFirstVisiblePosition. A row that is not laid out fails with its position in the
		// message.
		View v = list.getChildAt(position - ((android.widget.AdapterView<?>) list).getFirstVisiblePosition());
		assertNotNull("row " + position, v);
		return v;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The text of the latest tips toast (BaseActivity.showTips). */
	private static String tips() {
		// The tips toast uses a custom view, so its text is read from that view's tips_msg field.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
	}
}
