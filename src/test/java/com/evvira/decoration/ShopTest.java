/*
 * Robolectric tests for the materials-shop user: its five-tab home and business web lists, the
 * shop-profile form, the product publish form and unaudited list, the product page's reload after
 * a publish, and the wallet. setUp resets Backend and logs in the seeded shop user through the
 * TApplication statics, so every test starts from the seeded data with no request recorded. Forms
 * load data with background requests behind a loading dialog; the tests wait with Host.waitFor on
 * loaded or on a toast before acting. pickFromGallery and takePhoto play the picture-type screen,
 * the gallery and the camera by answering startActivityForResult with set result codes.
 */
package com.evvira.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.evvira.backend.Backend;
import com.evvira.decoration.activity.FinanceWithdraw;
import com.evvira.decoration.activity.GetPictureType;
import com.evvira.decoration.activity.PublicWebsitActivity;
import com.evvira.decoration.activity.cailiao.ClsMainFragmentActivity;
import com.evvira.decoration.activity.cailiao.ClsShopInfo;
import com.evvira.decoration.activity.cailiao.PublishGoodActivity;
import com.evvira.decoration.activity.cailiao.fragment.ClsBizFragment;
import com.evvira.decoration.activity.cailiao.fragment.ClsFinanceFragment;
import com.evvira.decoration.activity.cailiao.fragment.ClsItemFragment;
import com.evvira.decoration.activity.cailiao.fragment.ClsWodeFragment;
import com.evvira.decoration.activity.yezhu.fragment.CircumFragment;
import com.evvira.decoration.activity.yezhu.fragment.ShangchengFragment;
import com.evvira.decoration.activity.yezhu.fragment.ShouyeFragment;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.User;
import com.evvira.decoration.model.Website;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The materials shop: its home and business entries, shop profile, publishing products, the product page and the wallet. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * Upper bound in milliseconds for each wait on a background reply.
	 */
	private static final long WAIT = 15000;

	@Before
	public void setUp() {
		Backend.start();
		Backend.reset();
		Gson g = new Gson();
		TApplication.user = g.fromJson(Backend.user("5"), User.class);
		// The user type is set directly to 5 instead of being looked up from the user record.
		TApplication.usertype = 5;
		TApplication.isLogin = true;
		TApplication.currentIndex = 0;
		TApplication.websit = g.fromJson(Backend.data.get("website"), Website.class);
		// The toast record is cleared so a toast from an earlier test cannot satisfy a check here.
		ShadowToast.reset();
	}

	// Job 1: the shop home has home, mall, nearby, business and me tabs; the business tab opens the three web lists.
	@Test
	public void shopHomeHasFiveTabsAndTheBusinessTabOpensProductsOrdersAndAppointments() {
		ClsMainFragmentActivity home = Host.open(new Intent(Host.app(), ClsMainFragmentActivity.class));
		TabHost tabHost = home.getTabHost();
		Class<?>[] pages = { ShouyeFragment.class, ShangchengFragment.class, CircumFragment.class, ClsBizFragment.class,
				ClsWodeFragment.class };
		for (int i = 0; i < pages.length; i++) {
			// Tabs are tagged tab1 to tab5 in the same order as pages; each tab's content intent
			// names the page's class.
			Intent content = shadowOf(shadowOf(tabHost).getSpecByTag("tab" + (i + 1))).getContentAsIntent();
			assertEquals(pages[i].getName(), content.getComponent().getClassName());
		}

		home.findViewById(R.id.biz).performClick();
		// The business button selects tab index 3.
		assertEquals(3, tabHost.getCurrentTab());
		ClsBizFragment biz = Host.currentTab(home);
		// Each entry's title and path match, by index, the id of the button that opens it.
		String[][] entries = { { "商品列表", "/m/jcs_product.html" }, { "订单列表", "/m/jcs_order.html" },
				{ "我的预约", "/m/jcs_c4.html" } };
		int[] ids = { R.id.ll_item, R.id.ll_order, R.id.ll_yuyue };
		for (int i = 0; i < ids.length; i++) {
			biz.findViewById(ids[i]).performClick();
			PublicWebsitActivity page = Host.open(Host.nextActivity());
			assertEquals(entries[i][0], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
			String url = shadowOf(webView(page)).getLastLoadedUrl();
			// The address carries the shop user's id and name with an empty upass; the password is
			// in the posted body checked next.
			assertTrue(url, url.startsWith("https://app.homedeco.example" + entries[i][1] + "?uid=5&uname=jiancai&upass=&"));
			assertEquals("upass=123456", WebViewShadow.posted(webView(page)));
			// only the product list has the publish button
			assertEquals(i == 0, page.findViewById(R.id.rl_publish).getVisibility() == View.VISIBLE);
		}
	}

	// Job 2: the me tab's shop entry loads the stored shop; saving sends the changes and a new logo.
	@Test
	public void shopProfileLoadsTheStoredShopAndSavesChangesWithALogo() throws Exception {
		ClsWodeFragment me = meTab();
		me.findViewById(R.id.ll_shopinfo).performClick();
		ClsShopInfo form = Host.open(Host.nextActivity());
		EditText name = form.findViewById(R.id.et_shopinfo);
		// The name field fills only when the stored shop arrives, so the test waits for text
		// before reading the fields.
		Host.waitFor(() -> name.getText().length() > 0, WAIT);
		assertEquals("孙记建材", name.getText().toString());
		assertEquals("孙建材", text(form, R.id.et_name));
		assertEquals("13800000005", text(form, R.id.et_tel));
		assertEquals("郑州市金水区建材路8号", text(form, R.id.et_address));

		name.setText("孙记建材旗舰店");
		((EditText) form.findViewById(R.id.et_tel)).setText("0371-66668888");
		// The logo uses gallery request code 21.
		pickFromGallery(form, form.findViewById(R.id.iv_pic), 21, photo("E67E22"));
		// a picture the gallery gives no file path for leaves the logo picked before
		pickFromGallery(form, form.findViewById(R.id.iv_pic), 21, null);
		form.findViewById(R.id.ll_submit).performClick();
		Host.waitFor(() -> "店铺信息已保存".equals(ShadowToast.getTextOfLatestToast()), WAIT);

		JsonObject shop = Backend.list("shop_profiles").get(0).getAsJsonObject();
		assertEquals("孙记建材旗舰店", shop.get("title").getAsString());
		assertEquals("0371-66668888", shop.get("phone").getAsString());
		assertEquals("孙建材", shop.get("contact").getAsString());
		// The saved logo is a Backend address under up/, that is, an uploaded file.
		assertTrue(shop.get("logo").getAsString().startsWith(Backend.url("up/")));

		// a logo taken with the camera arrives though the system recreated the form while the camera was open
		String logo = shop.get("logo").getAsString();
		ActivityController<ClsShopInfo> again = Robolectric.buildActivity(ClsShopInfo.class).setup();
		Intent camera = takePhoto(again.get(), again.get().findViewById(R.id.iv_pic), 22);
		again.recreate();
		// The recreated form reloads the shop, so the test waits for that load to finish;
		// otherwise the reload could overwrite the photo result.
		Host.waitFor(ShopTest::loaded, WAIT);
		shadowOf(again.get()).receiveResult(camera, Activity.RESULT_OK, null);
		// hasSd is static and takePhoto set it true, so it is cleared at once for the later steps
		// and tests.
		BaseActivity.hasSd = false;
		// The toast is reset so the wait below needs a new save toast, not the one from the first
		// save.
		ShadowToast.reset();
		again.get().findViewById(R.id.ll_submit).performClick();
		Host.waitFor(() -> "店铺信息已保存".equals(ShadowToast.getTextOfLatestToast()), WAIT);
		assertNotEquals(logo, Backend.list("shop_profiles").get(0).getAsJsonObject().get("logo").getAsString());
	}

	// Rules: a shop not stored yet leaves the form empty; an empty name is refused; the first save creates the shop.
	@Test
	public void shopProfileRefusesAnEmptyNameAndCreatesAMissingShop() {
		// The shop user's stored shop is removed, so the form finds none.
		Backend.list("shop_profiles").remove(0);
		ClsShopInfo form = Host.open(new Intent(Host.app(), ClsShopInfo.class));
		// The test waits until the load was requested and its dialog has closed.
		Host.waitFor(() -> Backend.requests.contains("POST /api/shop_shop_modi.php") && loaded(), WAIT);
		assertEquals("", text(form, R.id.et_shopinfo));

		((EditText) form.findViewById(R.id.et_name)).setText("孙建材");
		form.findViewById(R.id.ll_submit).performClick();
		assertEquals("店铺信息不能为空", ShadowToast.getTextOfLatestToast());
		// The single recorded request is the load, so the refused save sent nothing.
		assertEquals(1, Backend.requests.size());

		((EditText) form.findViewById(R.id.et_shopinfo)).setText("新开建材店");
		form.findViewById(R.id.ll_submit).performClick();
		Host.waitFor(() -> "店铺信息已保存".equals(ShadowToast.getTextOfLatestToast()), WAIT);
		JsonObject shop = Backend.list("shop_profiles").get(0).getAsJsonObject();
		// The first save creates a shop record owned by uid 5.
		assertEquals("5", shop.get("uid").getAsString());
		assertEquals("新开建材店", shop.get("title").getAsString());
	}

	// Job 3: a product with name, price, unit, category and two photos is stored unaudited and listed among the unaudited ones.
	@Test
	public void publishedProductIsStoredWithItsPhotosAndListedAsUnaudited() throws Exception {
		PublishGoodActivity publish = Host.open(new Intent(Host.app(), PublishGoodActivity.class));
		// The publish form loads its categories first; the category popup needs them.
		Host.waitFor(() -> Backend.requests.contains("POST /api/shop_vcate.php") && loaded(), WAIT);
		((EditText) publish.findViewById(R.id.et_name)).setText("防水涂料");
		((EditText) publish.findViewById(R.id.et_price)).setText("128");
		((EditText) publish.findViewById(R.id.et_unit)).setText("桶");
		((EditText) publish.findViewById(R.id.et_introduce)).setText("卫生间专用");
		publish.findViewById(R.id.tv_type).performClick();
		PopupWindow spinner = shadowOf(Host.app()).getLatestPopupWindow();
		ListView types = spinner.getContentView().findViewById(R.id.listview);
		// There are three categories. The third (position 2) is shown as its name and stored below
		// as vcat_id 3.
		assertEquals(3, types.getAdapter().getCount());
		types.performItemClick(null, 2, 2);
		assertEquals("卫浴", text(publish, R.id.tv_type));

		// A picture the gallery gives no path for toasts an error and keeps the second slot
		// hidden.
		pickFromGallery(publish, publish.findViewById(R.id.iv_pic00), 0, null);
		assertEquals("无法读取该图片", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, publish.findViewById(R.id.iv_pic01).getVisibility());
		// The first readable picture in slot 0 (request 0) shows slot 1, which picks with request
		// 1.
		pickFromGallery(publish, publish.findViewById(R.id.iv_pic00), 0, photo("1F618D"));
		assertEquals(View.VISIBLE, publish.findViewById(R.id.iv_pic01).getVisibility());
		pickFromGallery(publish, publish.findViewById(R.id.iv_pic01), 1, photo("117A65"));
		publish.findViewById(R.id.rl_submit).performClick();
		Host.waitFor(publish::isFinishing, WAIT);
		assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());
		// The form finishes with result code 36, which the product page treats as a publish.
		assertEquals(36, shadowOf(publish).getResultCode());

		// The new product is stored at index 3, after the three seeded products.
		JsonObject stored = Backend.list("shop_products").get(3).getAsJsonObject();
		assertEquals("防水涂料", stored.get("title").getAsString());
		assertEquals("128", stored.get("market_price").getAsString());
		assertEquals("桶", stored.get("danwei").getAsString());
		assertEquals(3, stored.get("vcat_id").getAsInt());
		assertEquals(0, stored.get("audit").getAsInt());
		assertEquals(2, stored.getAsJsonArray("photos").size());

		// This seeded product's photos are cleared so that a photo-less row exists for the
		// recycling check.
		Backend.list("shop_products").get(2).getAsJsonObject().add("photos", new JsonArray());
		ClsItemFragment list = Host.open(new Intent(Host.app(), ClsItemFragment.class));
		ListView lv = list.findViewById(R.id.lv);
		// The default list shows two rows without the new product; the unchecked filter lists it.
		Host.waitFor(() -> lv.getAdapter().getCount() == 2, WAIT);
		assertFalse(rowTitles(lv).contains("防水涂料"));
		list.findViewById(R.id.tv_unchecked).performClick();
		Host.waitFor(() -> rowTitles(lv).contains("防水涂料"), WAIT);
		assertEquals(2, lv.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row for the new product.
		View row = lv.getAdapter().getView(rowTitles(lv).indexOf("防水涂料"), null, lv);
		assertEquals("卫浴", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("未上架", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
		assertEquals("￥128/桶", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
		// the row recycled for a product without a photo no longer shows the other product's picture
		ImageView pic = row.findViewById(R.id.iv_pic);
		pic.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		Drawable shown = pic.getDrawable();
		// Passing the same row as convertView reuses it for the product without a photo.
		lv.getAdapter().getView(rowTitles(lv).indexOf("智能马桶"), row, lv);
		assertNotSame(shown, pic.getDrawable());

		// a photo taken with the camera arrives though the system recreated the form while the camera was open
		ActivityController<PublishGoodActivity> again = Robolectric.buildActivity(PublishGoodActivity.class).setup();
		// The camera uses request 20 on the publish form.
		Intent camera = takePhoto(again.get(), again.get().findViewById(R.id.iv_pic00), 20);
		again.recreate();
		// The result goes to the recreated instance, which still shows the photo and opens slot 1.
		shadowOf(again.get()).receiveResult(camera, Activity.RESULT_OK, null);
		BaseActivity.hasSd = false;
		assertEquals(View.VISIBLE, again.get().findViewById(R.id.iv_pic01).getVisibility());
	}

	// Rules: an empty name or price is refused before sending; with no network nothing is stored and the form stays.
	@Test
	public void publishRefusesAnEmptyNameOrPriceAndKeepsTheFormOffline() {
		PublishGoodActivity publish = Host.open(new Intent(Host.app(), PublishGoodActivity.class));
		Host.waitFor(() -> Backend.requests.contains("POST /api/shop_vcate.php") && loaded(), WAIT);
		((EditText) publish.findViewById(R.id.et_price)).setText("99");
		publish.findViewById(R.id.rl_submit).performClick();
		assertEquals("商品名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et_name)).setText("踢脚线");
		((EditText) publish.findViewById(R.id.et_price)).setText("");
		publish.findViewById(R.id.rl_submit).performClick();
		assertEquals("商品价格不能为空", ShadowToast.getTextOfLatestToast());
		// Only the category load was sent, so both refusals happened before any request.
		assertEquals(1, Backend.requests.size());

		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the active network cleared, submitting shows the net_error tip instead of sending.
		shadowOf(cm).setActiveNetworkInfo(null);
		((EditText) publish.findViewById(R.id.et_price)).setText("15");
		publish.findViewById(R.id.rl_submit).performClick();
		Host.waitFor(() -> tipText().equals(publish.getString(R.string.net_error)), WAIT);
		assertFalse(publish.isFinishing());
		// The store still holds only the three seeded products.
		assertEquals(3, Backend.list("shop_products").size());
	}

	// Job 4: the product page's publish button opens the publish form; the page reloads after a product is published,
	// not when the form is left without publishing.
	@Test
	public void productPagePublishButtonOpensTheFormAndReloadsAfterPublishing() {
		Intent products = new Intent(Host.app(), PublicWebsitActivity.class).putExtra("title", "商品列表").putExtra("url", 6);
		PublicWebsitActivity page = Host.open(products);
		page.findViewById(R.id.rl_publish).performClick();
		ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(PublishGoodActivity.class.getName(), started.intent.getComponent().getClassName());
		// The page starts the form with request code 35.
		assertEquals(35, started.requestCode);

		PublishGoodActivity left = Host.open(started.intent);
		left.findViewById(R.id.bt_back).performClick();
		// The page gets the code of a form left with back, which is not a publish, so the page
		// does not reload.
		shadowOf(page).receiveResult(started.intent, shadowOf(left).getResultCode(), null);
		assertEquals(0, shadowOf(webView(page)).getReloadInvocations());

		PublishGoodActivity publish = Host.open(started.intent);
		Host.waitFor(ShopTest::loaded, WAIT);
		((EditText) publish.findViewById(R.id.et_name)).setText("美缝剂");
		((EditText) publish.findViewById(R.id.et_price)).setText("45");
		publish.findViewById(R.id.rl_submit).performClick();
		Host.waitFor(publish::isFinishing, WAIT);
		// This time the page gets the publish result code 36, and the WebView reloads once.
		shadowOf(page).receiveResult(started.intent, shadowOf(publish).getResultCode(), null);
		assertEquals(1, shadowOf(webView(page)).getReloadInvocations());
	}

	// Job 5: the me tab's account entry opens the wallet with the user's gold, and the wallet opens the withdraw form.
	@Test
	public void meTabAccountOpensTheWalletWithTheBalanceAndTheWithdrawForm() {
		ClsWodeFragment me = meTab();
		me.findViewById(R.id.ll_account).performClick();
		// The wallet is started for a result from the me page.
		ShadowActivity.IntentForResult started = shadowOf(me).getNextStartedActivityForResult();
		assertEquals(ClsFinanceFragment.class.getName(), started.intent.getComponent().getClassName());
		ClsFinanceFragment wallet = Host.open(started.intent);
		// The balance is the user's gold with two decimals.
		assertEquals("560.00", text(wallet, R.id.tv_remain));

		wallet.findViewById(R.id.tv_tixian).performClick();
		started = shadowOf(wallet).getNextStartedActivityForResult();
		// The withdraw form is started with request code 48.
		assertEquals(48, started.requestCode);
		FinanceWithdraw withdraw = Host.open(started.intent);
		assertNotNull(withdraw.findViewById(R.id.et_money));

		// a me page that is closed leaves no info-change receiver behind
		Intent infoChanged = new Intent("FDHETYTASJK");
		// Receivers for this action are counted before and after a me page is created and
		// destroyed; equal counts mean destroy unregisters it.
		int receivers = shadowOf(Host.app()).getReceiversForIntent(infoChanged).size();
		Robolectric.buildActivity(ClsWodeFragment.class).setup().destroy();
		assertEquals(receivers, shadowOf(Host.app()).getReceiversForIntent(infoChanged).size());
	}

	// the shop home with its me tab selected, as the bottom bar's 我的 button does
	private ClsWodeFragment meTab() {
		ClsMainFragmentActivity home = Host.open(new Intent(Host.app(), ClsMainFragmentActivity.class));
		// The me button selects the me tab before it is read.
		home.findViewById(R.id.wode).performClick();
		return Host.currentTab(home);
	}

	// the picture button, then 相册 on the picture-type screen, then the gallery answering with that file
	private void pickFromGallery(Activity screen, View button, int galleryRequest, File picture) {
		button.performClick();
		ShadowActivity.IntentForResult type = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(GetPictureType.class.getName(), type.intent.getComponent().getClassName());
		// Result code 37 from the picture-type screen chooses the gallery.
		shadowOf(screen).receiveResult(type.intent, 37, null);
		ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		assertEquals(galleryRequest, gallery.requestCode);
		// The file's name goes into the address, or cloud when there is no file.
		Uri uri = Uri.parse("content://gallery/images/" + (picture == null ? "cloud" : picture.getName()));
		// The cursor returns index 0 for any column and the file's path, or null for no file,
		// which the app treats as an unreadable picture.
		shadowOf(screen.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public String getString(int column) {
				return picture == null ? null : picture.getAbsolutePath();
			}

			@Override
			public void close() {
			}
		});
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	// with a storage card, the picture button, then 拍照 on the picture-type screen; the camera writes its photo
	private Intent takePhoto(Activity screen, View button, int cameraRequest) throws Exception {
		// The card flag is set so the picture screen offers the camera; callers clear it after the
		// result.
		BaseActivity.hasSd = true;
		// the media store, which no process runs here: DiaryTest's stand-in answers the scan of the camera's file
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(DiaryTest.Pictures.class).create(media);
		button.performClick();
		ShadowActivity.IntentForResult type = shadowOf(screen).getNextStartedActivityForResult();
		// Result code 38 from the picture-type screen chooses the camera.
		shadowOf(screen).receiveResult(type.intent, 38, null);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(cameraRequest, camera.requestCode);
		// The photo is written to the path in the camera intent's EXTRA_OUTPUT, as a camera app
		// would, before the result is delivered.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			f.write(Backend.png("8E44AD", 120, 90));
		}
		return camera.intent;
	}

	private File photo(String color) throws Exception {
		// A temporary PNG of the given colour; its name becomes part of the gallery address.
		File f = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(Backend.png(color, 120, 90));
		}
		return f;
	}

	private static List<String> rowTitles(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh through the adapter, so titles can be read without laying
			// out the ListView.
			View row = adapter.getView(i, null, lv);
			titles.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		}
		return titles;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static WebView webView(PublicWebsitActivity page) {
		return page.findViewById(R.id.custom_webview);
	}

	// the text of the latest icon toast (BaseActivity's net_error tip)
	private static String tipText() {
		Toast t = ShadowToast.getLatestToast();
		// A missing toast, a toast without a custom view, or a view without tips_msg gives an
		// empty string, so waits can compare it without a null check.
		if (t == null || t.getView() == null)
			return "";
		TextView tv = t.getView().findViewById(R.id.tips_msg);
		return tv == null ? "" : tv.getText().toString();
	}

	// the loading dialog of the last request is closed (its reply was handled)
	private static boolean loaded() {
		Dialog d = ShadowDialog.getLatestDialog();
		// This is false before any dialog exists, and true once the latest loading dialog has been
		// dismissed.
		return d != null && !d.isShowing();
	}
}
