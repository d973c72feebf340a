/*
 * Home screen activity that shows a web page chosen from site configuration, the logged-in user's
 * type and the selected city. It lets the user pick a city from a popup, or accept a city found by
 * location, and it checks for app updates. Setup runs through setWebClient: it fills the cityId,
 * cityName and cityCode fields from saved or default data, loads the page with startWeb, registers
 * the login receiver, then posts an update check on a background thread. The check returns through
 * handler to judge, which, depending on the response, shows an update dialog, starts one-shot
 * location, or does neither. A location fix goes to changeCity, which may offer a dialog that
 * reloads the page for the new city.
 */
package com.evvira.decoration.activity.yezhu.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.LoginActivity;
import com.evvira.decoration.activity.SearchActivity;
import com.evvira.decoration.adapter.CityListAdapter;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.CityList;
import com.evvira.decoration.paint.CustomWebView;
import com.evvira.decoration.paint.MyWebViewClient;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.AppManager;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.FileUtils;
import com.evvira.decoration.utils.HttpUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.SPUtils;
import com.evvira.decoration.utils.ShareUtil;
import com.evvira.decoration.utils.ThreadUtil;
import com.evvira.decoration.utils.ToastUtils;
import com.evvira.decoration.utils.UrlManager;
import com.evvira.decoration.zxing.activity.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The layout, view lookup and listeners are supplied through the BaseActivity hooks
 * loadViewLayout, findViewById and setListeners.
 */
public class ShouyeFragment extends BaseActivity {
	private static final String TAG = "ShouyeFragment";
	private Button button;
	private TextView search;
	private CustomWebView customWebView;
	private WebView webView;
	private SwipeRefreshLayout swipe;
	private TextView city;
	private PopupWindow pop;
	private ListView listview;
	private List<String> mObjects;
	LocationClient mLocClient;
	/**
	 * Listener instance registered with the location client in initmap; it is created with the
	 * activity so it exists before any location start.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * The currently selected city's id, display name and code; startWeb and the city popup read
	 * and write these, and changeCity compares against cityCode.
	 */
	private String cityId,cityName,cityCode;
	/**
	 * Id looked up from a located city code in showChangeCityDialog, then used when the user
	 * confirms the switch.
	 */
	private String cityid;
	/**
	 * Updated with each page title the web view reports through the chrome client.
	 */
	protected String webtitle = "";
	private LoginReceiver loginReceiver;
	private MyWebViewClient myWebViewClient;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yz_shouye_fragment);
	}

	
	
	/**
	 * Starts a location request without GPS, in battery-saving mode and with "all" address data,
	 * so the fix carries a city name and code. The listener stops the client after the first fix,
	 * so each call yields at most one changeCity check. Any setup exception is printed and
	 * location is simply skipped.
	 */
	private void initmap() {
		// 定位初始化
		try {
			mLocClient = new LocationClient(getApplicationContext());
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(false);// 是否打开GPS
			option.setCoorType("bd09ll");// 设置返回值的坐标类型。
			option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
			option.setAddrType("all");
			mLocClient.setLocOption(option);
			mLocClient.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void findViewById() {
		// Besides looking up views, this method configures the web view and then calls
		// setWebClient, which starts page loading and the update check.
		Logger.e("buffer::", ConstantValues.cityList.size() + "" + "-----");
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipe.setTopColor(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		search = (TextView) findViewById(R.id.search);
		city = (TextView) findViewById(R.id.city);
		button = (Button) findViewById(R.id.button);
		customWebView = (CustomWebView) findViewById(R.id.webview);
		// Handing the refresh layout to the custom web view lets the chrome client below stop the
		// refresh spinner once loading completes.
		customWebView.setSwipeRefreshLayout(swipe);
		customWebView.setActivityFlag(1);
		webView = customWebView.getWebView();
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		// The client is given getParent() cast to TabHostCommonListener, so this activity must be
		// hosted inside a parent that implements that interface.
		myWebViewClient = new MyWebViewClient(this, (BaseActivity.TabHostCommonListener) getParent()) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String index = TApplication.websit.getIndex();
				if (TApplication.user != null) {
					int usertype = ConstantValues.userType.get(TApplication.user.getFrom());
					switch (usertype) {
					case 2:
						String sjs_index = TApplication.websit.getSjs_index();
						break;
					case 3:
						String gz_index = TApplication.websit.getGz_index();
						Logger.e("index", gz_index);
						break;
					case 4:
						String gr_index = TApplication.websit.getGr_index();
						break;
					case 5:
						String jcs_index = TApplication.websit.getJcs_index();
						break;
					default:
						break;
					}
				}
			}
		};
		// Runs after myWebViewClient is assigned, because setWebClient installs it on the custom
		// web view.
		setWebClient();
	}
	private void setWebClient() {
		customWebView.setMyWebViewClient(myWebViewClient);
		// Links opened from the page are handled in OPEN_NEW_ACTIVITY mode rather than inside this
		// web view.
		myWebViewClient.setMode(MyWebViewClient.OPEN_NEW_ACTIVITY);
		webView.setWebChromeClient(new WebChromeClient() {
			// 设置网页加载的进度条

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Activity.setProgress works on a 0 to 10000 scale, so the web view's 0 to 100
				// value is multiplied by 100; for example, 45 becomes 4500.
				ShouyeFragment.this.setProgress(newProgress * 100);
				if (newProgress >= 100) {
					swipe.setRefreshing(false);
				}
			}

			// 设置应用程序的标题title
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				webtitle = title;
			}

		});
		// getCityData must run first so the three city fields are non-null when startWeb reads
		// them.
		getCityData();
		startWeb(cityId, cityName, cityCode);
		loginReceiver = new LoginReceiver();
		// Paired with unregisterReceiver in onDestroy, so onDestroy relies on this method having
		// run.
		registerReceiver(loginReceiver, new IntentFilter(ActionUtil.LOGIN_ACTION));
		getUpdate();
	}
	private void getCityData() {
		// The saved value has the form "id,name,code", as written by startWeb; it must hold at
		// least three comma-separated parts, or the index 2 lookup throws. A city name containing
		// a comma would shift the parts.
		String cityStr = SPUtils.getString("cityid");
		if (!TextUtils.isEmpty(cityStr)) {
			 cityId = cityStr.split(",")[0];
			 cityName = cityStr.split(",")[1];
			 cityCode = cityStr.split(",")[2];
		} else {
			// With nothing saved, the first entry of the shared city list is used; if that list is
			// empty or null, fixed fallback values are used.
			if (ConstantValues.cityList != null
					&& ConstantValues.cityList.size() != 0) {
				cityId = ConstantValues.cityList.get(0).city_id;
				cityName = ConstantValues.cityList.get(0).city_name;
				cityCode = ConstantValues.cityList.get(0).city_code;
			} else {
				cityId = "1";
				cityName = "郑州";
				cityCode = "268";
			}
		}
	}
	private void startWeb(String city_id,String city_name,String city_code) {
		// Both the site configuration and the city list are filled elsewhere; until both exist,
		// the page cannot be built, so loading is retried later.
		if (TApplication.websit != null && ConstantValues.cityList != null) {
			String url = "";
			Logger.i(TAG, TApplication.websit.getYz_a0());
				// The anonymous default URL; a logged-in user whose type maps to 2, 3, 4 or 5 gets
				// the matching type-specific URL instead, and any other type keeps this one.
				url = TApplication.websit.getYz_a0();
			if (TApplication.user != null) {
				int usertype = ConstantValues.userType.get(TApplication.user.getFrom());
				switch (usertype) {
				case 2:
					url = TApplication.websit.getSjs_a0();
					break;
				case 3:
					url = TApplication.websit.getGz_a0();
					Logger.e("url", url);
					break;
				case 4:
					url = TApplication.websit.getGr_a0();
					break;
				case 5:
					url = TApplication.websit.getJcs_a0();
					break;
				default:
					break;
				}
				// Placeholders in braces are replaced literally. Logged-in users get their uid and
				// name, anonymous users get empty strings, and both get the city id; for example,
				// "{ucityid}" with city id 7 becomes "7".
				url = url.replace("{uid}", TApplication.user.getUid());
				url = url.replace("{uname}", TApplication.user.getUname());
				url = url.replace("{upass}", "")
						.replace("{ucityid}", city_id);
			} else {
				url = url.replace("{uid}", "").replace("{uname}", "")
						.replace("{upass}", "").replace("{ucityid}", city_id);
			}

			UrlManager.loadPage(webView, url);
			city.setText(city_name);
			// Persisting the selection lets getCityData restore this city on the next launch.
			SPUtils.saveString("cityid", city_id + ","
					+ city_name + ","+city_code );
		} else {
			geturl();
		}
	}
	private void geturl() {
		// Message 0 calls startWeb again with the current fields, so loading is retried every two
		// seconds until the configuration and city list are present.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	protected void setListeners() {
		city.setOnClickListener(this);
		button.setOnClickListener(this);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads whatever page the web view currently shows.
				webView.loadUrl(webView.getUrl());
			}
		});
		search.setOnClickListener(this);
	}
	protected void share() {
		
		// When the web view has no current URL, a fixed home address is shared instead, together
		// with the title tracked by the web client.
		String url = webView.getUrl() == null ? "http://app.homedeco.example"
				: webView.getUrl();
		Logger.e("title",myWebViewClient.getTile());
		ShareUtil.share(this, url,myWebViewClient.getTile());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			Intent search = new Intent(this, SearchActivity.class);
			this.startActivity(search);
			break;
		case R.id.button:
			Intent cap = new Intent(this, CaptureActivity.class);
			this.startActivity(cap);
			break;

		case R.id.iv_login:
			// 登录
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, RequestCodeManager.LOGIN_CODE);
			break;
		case R.id.city:
			showPop();
			break;
		default:
			break;
		}
	}

	private void showPop() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.city_listview, null);
		listview = (ListView) view.findViewById(R.id.listview);
		// Names are added in city list order, so a list position indexes both mObjects and
		// ConstantValues.cityList in the click handler.
		mObjects = new ArrayList<String>();
		if (ConstantValues.cityList != null) {
			for (int i = 0; i < ConstantValues.cityList.size(); i++) {
				mObjects.add(ConstantValues.cityList.get(i).city_name);
			}
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					city.setText(mObjects.get(position));
					cityId = ConstantValues.cityList.get(position).city_id;
					cityName = ConstantValues.cityList.get(position).city_name;
					cityCode = ConstantValues.cityList.get(position).city_code;
					// Reloading through startWeb also updates the city label and saves the new
					// choice.
					startWeb(cityId, cityName, cityCode);
					pop.dismiss();
				}
			});
			CityListAdapter<String> adapter = new CityListAdapter<String>(
					this, mObjects);
			listview.setAdapter(adapter);
			// Focusable popup sized to the screen width; setting a background drawable is what
			// lets outside touches dismiss a PopupWindow.
			pop = new PopupWindow(view,  ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.showAsDropDown(city);
		} else {
			Toast.makeText(getApplicationContext(), "获取分站失败!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs on the main thread. Message 0 retries page loading, 2 carries the update response
	 * string for judge, and 3 starts location after a failed update request.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				startWeb(cityId, cityName, cityCode);
				break;
			case 2:
				String st= (String) msg.obj;
				judge(st);
				break;
			case 3:
				initmap();
				break;
			default:
				break;
			}
		}
	};

	/* 定位SDK监听函数 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The city name and code come from the address data requested in initmap.
			String cityName = location.getCity();
			final String citycode = location.getCityCode();
			Logger.e("buffer::", "我进来了......." + cityName + "---" + citycode);
			changeCity(citycode, cityName);
			// Stopping after the first fix makes location one-shot per initmap call.
			mLocClient.stop();
		}
	}

	public void changeCity(String citycode, String cityname) {
		Logger.e("buffer::", "citycode=" + citycode + ",cityname" + cityname);
		Logger.e("buffer::", ConstantValues.cityList.size() + "");
		List<String> cityCodes = new ArrayList<String>();
		// Collects every known city code, so only a located city that the site serves can trigger
		// a switch prompt.
		for (int i = 0; i < ConstantValues.cityList.size(); i++) {
			String city_code = ConstantValues.cityList.get(i).city_code;
			cityCodes.add(city_code);
		}
		if (cityCodes.contains(citycode)) {
			// No prompt appears when the located city is already the selected one.
			if (!cityCode.equals(citycode)) {
				showChangeCityDialog(cityname, cityName, citycode);
			}
		}
	}

	private void showChangeCityDialog(final String cityname, String currentCityName,
			final String citycode) {
		// Non-null on the changeCity path, because the code was already found in the city list
		// there.
		cityid = getCityCode(citycode);
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("当前城市" + cityname + ",是否切换到" + cityname + "?")
				.setCancelable(false)
				.setPositiveButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNegativeButton("立即切换",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Drops the last character of the located name before display and
								// saving; for example, a five-character name keeps its first four.
								// The name must be at least one character long, or substring
								// throws.
								String name = cityname.substring(0,
										cityname.length() - 1);
								startWeb(cityid,name,citycode);
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Linear search returning the first city id whose code matches, or null when none matches.
	 */
	private String  getCityCode(String citycode) {
		String city_id=null;
		for (int i = 0; i < ConstantValues.cityList.size(); i++) {
			CityList.Data data = ConstantValues.cityList.get(i);
			if(citycode.equals(data.city_code)) {
				city_id = data.city_id;
				break;
			}
		}
		return city_id;
		
	}

	protected void getUpdate() {
		final RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "http://app.homedeco.example/api/version_no.php";
		req.params.put("type", "android");
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				// Runs on a worker thread; only the result is handed to the main thread through
				// handler, since judge and initmap touch UI and dialogs.
				String st = NetUtil.post(req);
				if(st!=null) {
					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = st;
					handler.sendMessage(msg);
				}else{
					// A null response means no update data, so location starts right away.
					handler.sendEmptyMessage(3);
				}
			}
		});
	
	}

	protected void judge(String st) {
		try {
			int currentCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
			String currentVersion = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			Logger.i(TAG, "currentCode=" + currentCode);
			JSONObject obj = new JSONObject(st);
			// The response must be a JSON object with integer fileCode and string fileVersion; a
			// parse failure is printed and neither the update dialog nor location starts.
			int fileCode = obj.getInt("fileCode");
			String fileVersion = obj.getString("fileVersion");
			ConstantValues.CURRENT_VERSION = currentVersion;
			ConstantValues.CURRENT_CODE = currentCode;
			// An update is offered only when the server's version code is strictly greater than
			// the installed one; for example, server 12 against installed 11 proceeds, while 11
			// against 11 goes straight to location.
			if (fileCode > currentCode) {
				int type = obj.getInt("opened");
				switch (type) {
				// Mode 0 records the new version and download path without prompting, mode 1 shows
				// an optional dialog, and mode 2 shows a dialog whose other button exits the app.
				case 0:
					initmap();
					ConstantValues.NEW_VERSION = fileVersion;
					ConstantValues.NEW_CODE = fileCode;
					UrlManager.APPDOWN_INTERFACE = obj.getString("filePath");
					break;
				case 1:
					showdialog(currentVersion, fileVersion,
							obj.getString("filePath"), 1);
					break;
				case 2:
					showdialog(currentVersion, fileVersion,
							obj.getString("filePath"), 2);
					break;

				default:
					break;
				}
			} else {
				initmap();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showdialog(String versionName, final String newVersion,
			final String path, int code) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示")
				.setMessage(
						"您当前的版本为  " + versionName + ", \n最新版本为  " + newVersion
								+ ", \n是否需要更新？").setCancelable(false);
		// Code 1 lets the user skip the update and continue to location, while code 2 offers only
		// updating or exiting through AppManager.
		if (code == 1) {
			builder.setPositiveButton("更新",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateVersion(newVersion, path);
						}
					});
			builder.setNegativeButton("忽略",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							initmap();
						}
					});
		} else if (code == 2) {
			builder.setPositiveButton("更新",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateVersion(newVersion, path);
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppManager.getAppManager().appExit(
									ShouyeFragment.this);
						}
					});
		}
		builder.create().show();

	}

	protected void updateVersion(String newVersion, String path) {
		// The progress dialog cannot be cancelled, so it stays up until the download code closes
		// it.
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.show();
		String desc = FileUtils.DECORATION_DOWNLOAD;
		Logger.e("path", path);
		// The download directory is passed to FileUtils.getOldPath and delFile before the new
		// package is fetched to APK_PATH.
		FileUtils.getOldPath(desc);
		FileUtils.delFile(desc);
		HttpUtil.download(path, FileUtils.APK_PATH, progressDialog,
				downloadHandler);
	}

	/**
	 * Receives download outcomes: 0 shows a failure toast, and 1 means the file at APK_PATH is
	 * ready for the signature check.
	 */
	private Handler downloadHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showShortToast("下载失败");
				break;
			case 1:
				File file = new File(FileUtils.APK_PATH);
				// Installation is offered only when the downloaded archive is signed like the
				// running app; any other file gets the failure toast.
				if (isSameSigner(file)) {
					installApk(file);
				} else {
					ToastUtils.showShortToast("下载失败");
				}

			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back moves through web history unless there is none or the current URL contains
			// "index"; in those cases it sends the user to the home screen and leaves this
			// activity running.
			if(webView.canGoBack()&&!webView.getUrl().contains("index")){
				webView.goBack();
			}else{
				Intent intent =new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
			
		}
		// Returns true for every back press, so the default back handling that would finish the
		// activity never runs.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	private boolean isSameSigner(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Rejects an archive that cannot be parsed, declares a different package name or
			// carries no signatures.
			if (archive == null || !getPackageName().equals(archive.packageName)
					|| archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element in order, so both the
			// count and the order of signatures must match.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// A file URI with the package archive MIME type hands the APK to the system installer.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	/**
	 * Registered for ActionUtil.LOGIN_ACTION in setWebClient; onReceive reads the LOGIN_SUCCESS
	 * extra with a false default.
	 */
	class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getBooleanExtra(ActionUtil.LOGIN_SUCCESS, false);
		}
	}
}
