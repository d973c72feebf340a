/*
 * Shows nearby entries of one category on a Baidu map and in a list under it, centred on the
 * device's position. A LocationClient delivers a fix every 30 seconds. The first fix, and the
 * first one after the locate button, recentres the map and calls getData. Picking a category in
 * the spinner or the popup sets from and calls getData with the last stored fix. getData clears
 * the map and lists, posts lat, lng and the category, and turns a current, successful reply into
 * the typed list for from, the list adapter and setmark's markers. Tapping a marker fills the one
 * shared info-window view from that list at the marker's index, and tapping it or a list row opens
 * PublicWebsitActivity with the entry's http link.
 */
package com.evvira.decoration.activity.yezhu.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.LoginActivity;
import com.evvira.decoration.activity.PublicWebsitActivity;
import com.evvira.decoration.adapter.AbstractSpinerAdapter;
import com.evvira.decoration.adapter.RimDesignAdapter;
import com.evvira.decoration.adapter.RimGrAdapter;
import com.evvira.decoration.adapter.RimGzAdapter;
import com.evvira.decoration.adapter.RimInfoAdapter;
import com.evvira.decoration.adapter.RimShopAdapter;
import com.evvira.decoration.adapter.RimSiteAdapter;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.RimDesignInfo;
import com.evvira.decoration.model.RimGrInfo;
import com.evvira.decoration.model.RimGzInfo;
import com.evvira.decoration.model.RimInfo;
import com.evvira.decoration.model.RimShopInfo;
import com.evvira.decoration.model.RimSiteInfo;
import com.evvira.decoration.tools.CircleBitmapDisplayer;
import com.evvira.decoration.tools.SpinerPopWindow;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.CriImageUtils;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ViewUtils;
import com.evvira.decoration.utils.WebsitId;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Despite the name this is an activity: it fills in BaseActivity's hooks loadViewLayout,
 * findViewById and setListeners, and uses itself as the click listener for the login icon, locate
 * button and filter bar.
 */
public class CircumFragment extends BaseActivity  {

	private static final String TAG = "CircumActivity";
	MapView mMapView;
	BaiduMap mBaiduMap;
	LocationClient mLocClient;
	/**
	 * Tap area inside the info-window layout; setmark gives it a new click listener on every
	 * marker tap, so it always opens the last tapped entry.
	 */
	private View ll_jump;
	private Button bt_locate;
	private ListView lv;
	/** 地图 列表 */
	private RelativeLayout	map_layout, lv_layout;
	/**
	 * switchMap makes exactly one of these two handles visible, so the shown handle always matches
	 * the current map size.
	 */
	private TextView	map_handler_up, map_handler_down;

	private LinearLayout ll_sp;
	private TextView tv_filter;
	private SpinerPopWindow spw_filter;
	private String[] filterAdapter;
	private BaseAdapter adapter;
	private PopupWindow pop;
	private int llwidth;
	private ImageView iv_login;
	private LoginReceiver loginReceiver;
	/**
	 * Last fix from the location listener, null until the first one arrives; while it is null a
	 * category change only shows the "please wait" toast and sends nothing.
	 */
	private BDLocation mylocation;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Which of switchMap's two layouts is current; false means the map and the list share the
	 * screen.
	 */
	private boolean isFullScreen = false;
	protected InfoWindow mInfoWindow;
	Button requestLocButton;
	
	/**
	 * The shared ImageLoader instance, configured in loadViewLayout and used to load the round
	 * header picture in the info window.
	 */
	private ImageLoader imageload = ImageLoader.getInstance();
	private ImageLoadingListener listener = new ImageloadListener();
	private DisplayImageOptions options;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.circum_activity);
		showProgressDialog(this);
		// Disk cache folder under the app's own cache directory, passed to UnlimitedDiscCache
		// below.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this,
				"imageloader/Cache");
		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheExtraOptions(480, 800) // maxwidth,
														// maxheight,即保存的每个缓存文件的最大长宽
				.threadPoolSize(5)// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(100) // 缓存的文件数量
				.discCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout
																						// (5
																						// s),
																						// readTimeout
																						// (30
																						// s)超时时间
				.writeDebugLogs()
				.build();
		imageload.init(config);
		// Options for the info-window header: cached in memory and on disk, drawn by
		// CircleBitmapDisplayer, with a rounded default picture shown while loading.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new CircleBitmapDisplayer())
		.showImageOnLoading(CriImageUtils.toRoundBitmap(this, R.drawable.pic_default1))
		.build();
		initView();
	}

	private void initView(){
		// The info-window view is inflated once and reused for every marker; iv_header and
		// tv_1..tv_3 point into it, so a marker tap only rewrites its contents.
		markView = View.inflate(this, R.layout.mark_layout, null);
		iv_header = (ImageView) markView.findViewById(R.id.iv_header);
		tv_1 = (TextView) markView.findViewById(R.id.tv_1);
		tv_2 = (TextView) markView.findViewById(R.id.tv_2);
		tv_3 = (TextView) markView.findViewById(R.id.tv_3);
		ll_jump = markView.findViewById(R.id.ll_jump);
	}
	
	@Override
	protected void findViewById() {
		map_layout = (RelativeLayout) findViewById(R.id.map_layout);
		lv_layout = (RelativeLayout) findViewById(R.id.lv_layout);
		map_handler_up = (TextView) findViewById(R.id.map_handler_up);
		map_handler_down = (TextView) findViewById(R.id.map_handler_down);
		// Reacts on ACTION_DOWN and returns false, so the handle's own touch handling still gets
		// the event.
		map_handler_up.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					switchMap();
				return false;
			}
		});
		map_handler_down.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					switchMap();
				return false;
			}
		});
		// An exception anywhere in this setup is printed and skips the remaining steps, which
		// leaves the later fields null.
		try {
		mMapView = (MapView) findViewById(R.id.map);
		// 隐藏缩放控件
		mMapView.showZoomControls(false);
		
		mBaiduMap = mMapView.getMap();
		// Fixed starting point, shown as the device position and used as the map centre until the
		// first real fix arrives.
		MyLocationData locData = new MyLocationData.Builder()
		.latitude(34.765388)
		.longitude(113.670916)
		.build();
		mBaiduMap.setMyLocationData(locData);
		// mapZoom is a field initialised to 16 at construction, so it already holds that value
		// here.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
				new LatLng(locData.latitude, locData.longitude),mapZoom);
		mBaiduMap.animateMapStatus(msu);
		mBaiduMap.setMyLocationEnabled(true);
		// Starts location updates; the listener will later replace the fixed starting point and
		// trigger the first getData.
		initmap();
		ll_sp = (LinearLayout) findViewById(R.id.ll_sp);
		bt_locate = (Button) findViewById(R.id.bt_locate);
		lv = (ListView) findViewById(R.id.lv);
		lv.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

		// An adapter with no data, set on the list whenever getData replaces the lists and whenever
		// the server reports failure, so stale results are cleared.
		adapter = new RimInfoAdapter(this, null);
		// These adapters start on the empty lists; processData creates new ones on each successful
		// reply.
		rimGzAdapter = new RimGzAdapter(this, rimgzInfos,mBaiduMap);
		rimGrAdapter = new RimGrAdapter(this, rimgrInfos,mBaiduMap);
		rimDesignAdapter = new RimDesignAdapter(this, rimdesignInfos,mBaiduMap);
		rimSiteAdapter = new RimSiteAdapter(this, rimsiteInfos,mBaiduMap);
		rimShopAdapter = new RimShopAdapter(this, rimshopInfos,mBaiduMap);
		tv_filter = (TextView) findViewById(R.id.tv_filter);
		spw_filter = new SpinerPopWindow(this);
		// Position p in this array becomes from = p + 1, e.g. 设计师 at index 1 gives from 2, which
		// matches the cases in getData and in the marker click handler.
		filterAdapter = new String[] {"工长","设计师","在建工地","工人","材料商" };
		spw_filter.setSpinnerAdatper(filterAdapter);
		iv_login = (ImageView) findViewById(R.id.iv_login);
		
		loginReceiver = new LoginReceiver();
		// Registered here and unregistered in onDestroy.
		this.registerReceiver(loginReceiver, new IntentFilter(ActionUtil.LOGIN_ACTION));
		if(TApplication.user!=null){
			iv_login.setVisibility(View.GONE);
		}
		// One icon shared by every marker setmark adds; it is recycled in onDestroy.
		bd = BitmapDescriptorFactory.fromResource(R.drawable.mark);
		
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initmap() {
		try {
			// 定位初始化
			mLocClient = new LocationClient(getApplicationContext());
			mLocClient.registerLocationListener(myListener);
			// GPS on, Baidu bd09ll coordinates, and a 30000 ms scan span, so fixes repeat every 30
			// seconds rather than arriving once.
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(30000); // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
			mLocClient.setLocOption(option);
			mLocClient.requestLocation();
			mLocClient.start();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	private View view,markView;
	@Override
	protected void setListeners() {
		iv_login.setOnClickListener(this);
		bt_locate.setOnClickListener(this);
		ll_sp.setOnClickListener(this);
		spw_filter.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
			@Override
			public void onItemClick(int pos,TextView sp,String[] strs) {
				// Ignores positions outside the label array before it maps the position to from.
				if (pos >= 0 && pos <strs.length) {
					sp.setText(strs[pos]+"");
					from = pos+1;
					getData(mylocation);
				}
			}
		}, tv_filter, filterAdapter);
		// A row's position indexes infos, which processData points at the same list the current
		// adapter shows, so row i and infos.get(i) are the same entry.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Intent intent = new Intent(CircumFragment.this,PublicWebsitActivity.class);
					intent.putExtra("http", infos.get(position).getHttp() + "");
					intent.putExtra("url", WebsitId.ZHOUBIAN);
					intent.putExtra("title", "周边");
					startActivity(intent);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each view id picks its action; the map handles are also wired to switchMap by the touch
		// listeners in findViewById.
		switch (v.getId()) {
		case R.id.iv_login:
			Intent intent = new Intent(this,LoginActivity.class);
			startActivityForResult(intent, RequestCodeManager.LOGIN_CODE);
			break;
		case R.id.bt_locate:
			// Sets the flag only; the next fix, up to 30 seconds later, recentres the map and
			// reloads the data.
			isFirstLoc = true;
			break;
		case R.id.ll_sp:
			showPopup();
			break;
		case R.id.map_handler_up:
			switchMap();
		case R.id.map_handler_down:
			switchMap();
			break;
		default:
			break;
		}
	}
	/**
	 * Switches between two weight layouts. Split mode gives the map 2 and the list 3, so the map
	 * gets 2/5 of the height; full mode gives the map 5 and the list 0, so the map takes all of
	 * it.
	 */
	private void switchMap(){
		if(isFullScreen){
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,3.0f);
			lv_layout.setLayoutParams(lp2);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,2.0f);
			map_layout.setLayoutParams(lp1);
			map_handler_up.setVisibility(View.GONE);
			map_handler_down.setVisibility(View.VISIBLE);
			isFullScreen = false;
		}else{
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,5.0f);
			map_layout.setLayoutParams(lp1);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,0.0f);
			lv_layout.setLayoutParams(lp2);
			map_handler_up.setVisibility(View.VISIBLE);
			map_handler_down.setVisibility(View.GONE);
			isFullScreen = true;
		}
	}
	private boolean first = true;
	/**
	 * 显示popupWindow
	 */
	private void showPopup() {
		// Runs once, so llwidth holds the filter bar width plus 100 px as measured on the first
		// popup.
		if(first){
			llwidth = ll_sp.getWidth()+100;
			first = false;
		}
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.circum_pop, null);
		// Each call inflates a new popup layout and replaces pop, so the click listeners always
		// dismiss the popup that is showing.
		pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// Focusable, with a background drawable set, so a touch outside the popup dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		// 显示窗口
		pop.showAsDropDown(ll_sp);
		// The five labels are looked up in the new layout and get new listeners on every showing.
		setViews(view);
		setListeners(view);
	}

	RadioGroup.OnCheckedChangeListener radioButtonListener;
	private TextView tv_1,tv_2,tv_3;
	/**
	 * Slot k holds the popup label for from = k + 1, the same order as filterAdapter.
	 */
	private TextView[] tv = new TextView[5];
	private void setViews(View view){
		tv[0] = (TextView) view.findViewById(R.id.tv_gz);
		tv[1] = (TextView) view.findViewById(R.id.tv_sjs);
		tv[2] = (TextView) view.findViewById(R.id.tv_zjgd);
		tv[3] = (TextView) view.findViewById(R.id.tv_gr);
		tv[4] = (TextView) view.findViewById(R.id.tv_cls);
	}
	private void setListeners(View popView) {
		for (int i = 0; i < tv.length; i++) {
			final int k =i;
			// k is final and captured, so each label keeps its own category number.
			tv[k].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_filter.setText(tv[k].getText().toString());
					from = k+1;
					getData(mylocation);
					pop.dismiss();
				}
			});
		}
	}

	// 定位相关
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is set to null in onDestroy, so a fix that arrives after destruction is
			// dropped here.
			if (location == null || mMapView == null){
				return;
			}
			// The heading is a fixed value of 100; only the accuracy radius and the coordinates
			// come from the fix.
			MyLocationData locData = new MyLocationData.Builder()
			.direction(100)
			.accuracy(location.getRadius())
			.latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			Logger.i("经纬", "维度="+location.getLatitude()+"经度="+location.getLongitude());
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			 // Only the first fix after start or after the locate button moves the camera and
			 // loads data; later fixes just move the position dot.
			 if (isFirstLoc) {
				isFirstLoc = false;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				getData(location);
			}
			// Stored after the load, so a category change made later searches around this newest
			// fix.
			mylocation = location;
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private int mapZoom = 16;
	BitmapDescriptor mCurrentMarker;
	/**
	 * Starts true so the first fix loads data; bt_locate sets it back to true.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	/** The latest nearby request; a reply to an earlier one is dropped. */
	private RequestInfo dataReq;
	/**
	 * Clears all markers, rows and lists before the request, so a failed or empty response
	 * leaves no old markers or rows and setmark's indexes always refer to the new lists.
	 */
	private void getData(BDLocation location) {
		mBaiduMap.clear();
		rimgzInfos = new ArrayList<RimGzInfo>();
		rimgrInfos = new ArrayList<RimGrInfo>();
		rimdesignInfos = new ArrayList<RimDesignInfo>();
		rimsiteInfos = new ArrayList<RimSiteInfo>();
		rimshopInfos = new ArrayList<RimShopInfo>();
		infos = new ArrayList<RimInfo>();
		// Shows the empty adapter at once, so the list is blank while the request is pending.
		lv.setAdapter(adapter);
		if(location==null){
			ViewUtils.showToast(this, "正在获取您的位置信息，请稍后");
		}else{
			RequestInfo req = new RequestInfo();
			req.context = this;
			req.requestUrl = "http://app.homeservice.example/api/surround.php";
			req.params.put("lat", location.getLatitude() + "");
			req.params.put("lng", location.getLongitude() + "");
			// from becomes the server's category value through ConstantValues.filterType; the
			// default 100 is looked up the same way.
			req.params.put("from", ConstantValues.filterType.get(from));
			Logger.i(TAG, req.getJsonparams());
			// Recorded before sending, so both callbacks can tell whether a newer getData has
			// replaced this request.
			dataReq = req;
			super.getDataFromServer(req, new DataCallback<String>() {
				
				@Override
				public void processData(String paramObject) {
					Logger.i(TAG, paramObject);
					// A reply to an older request is ignored; getData has already replaced the
					// lists it would fill.
					if (req != dataReq)
						return;
					try {
						JSONObject obj= new JSONObject(paramObject);
						// code > 0 means success; the data field is a JSON array in string form.
						// An empty array adds no markers and leaves the list empty.
						if(obj.getInt("code")>0){
							JSONArray arr = new JSONArray(obj.getString("data"));
							Logger.e("json", paramObject);
							if(arr.length()>0){
								RimGzInfo info = null;
								Logger.i(TAG, arr.length() + ",from=" + from);
								// from is read when the reply arrives; 3 and 100 both parse as
								// RimSiteInfo and show in RimSiteAdapter.
								switch (from) {
								case 1:
									for (int i = 0; i < arr.length(); i++) {
										info =g.fromJson(arr.getJSONObject(i).toString(), RimGzInfo.class);
										rimgzInfos.add(info);
									}
									infos = rimgzInfos;
									rimGzAdapter = new RimGzAdapter(CircumFragment.this,
											rimgzInfos,mBaiduMap);
									lv.setAdapter(rimGzAdapter);
									break;
								case 3:
										RimSiteInfo sinfo = null;
										for (int i = 0; i < arr.length(); i++) {
											sinfo =g.fromJson(arr.getJSONObject(i).toString(), RimSiteInfo.class);
											rimsiteInfos.add(sinfo);
										}
										infos = rimsiteInfos;
										rimSiteAdapter = new RimSiteAdapter(
												CircumFragment.this, rimsiteInfos,mBaiduMap);
										lv.setAdapter(rimSiteAdapter);;
										break;
								case 2:
										RimDesignInfo dinfo = null;
										for (int i = 0; i < arr.length(); i++) {
											dinfo =g.fromJson(arr.getJSONObject(i).toString(), RimDesignInfo.class);
											rimdesignInfos.add(dinfo);
										}
										infos = rimdesignInfos;
										rimDesignAdapter = new RimDesignAdapter(
												CircumFragment.this, rimdesignInfos,mBaiduMap);
										lv.setAdapter(rimDesignAdapter);;
										break;
								case 4:
										RimGrInfo grinfo = null;
										for (int i = 0; i < arr.length(); i++) {
											grinfo =g.fromJson(arr.getJSONObject(i).toString(), RimGrInfo.class);
											rimgrInfos.add(grinfo);
										}
										infos = rimgrInfos;
										rimGrAdapter = new RimGrAdapter(
												CircumFragment.this, rimgrInfos,mBaiduMap);
										lv.setAdapter(rimGrAdapter);
										break;
								case 5:
										RimShopInfo shopinfo = null;
										for (int i = 0; i < arr.length(); i++) {
											shopinfo =g.fromJson(arr.getJSONObject(i).toString(), RimShopInfo.class);
											rimshopInfos.add(shopinfo);
										}
										infos = rimshopInfos;
										rimShopAdapter = new RimShopAdapter(
												CircumFragment.this, rimshopInfos,mBaiduMap);
										lv.setAdapter(rimShopAdapter);
										break;
								case 100 :
									RimSiteInfo dinfos = null;
									for (int i = 0; i < arr.length(); i++) {
										dinfos =g.fromJson(arr.getJSONObject(i).toString(), RimSiteInfo.class);
										rimsiteInfos.add(dinfos);
									}
									infos = rimsiteInfos;
									Logger.i(TAG, "info="+infos.size());
									rimSiteAdapter = new RimSiteAdapter(
											CircumFragment.this, rimsiteInfos,mBaiduMap);
									lv.setAdapter(rimSiteAdapter);;
									rimSiteAdapter.notifyDataSetChanged();
									break;
								default:
									break;
								}
								// infos now points at the list just filled, so marker indexes
								// match list rows and the typed lists the click handler reads.
								setmark(infos);
							}
						}else{
							// A code of zero or below keeps the list empty, and the map stays
							// cleared.
							lv.setAdapter(adapter);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void getDataFailed() {
					// A failed request clears the list only if it is still the current request.
					if (req == dataReq)
						lv.setAdapter(adapter);
				}
			}, this);
		}
	}
	
	BitmapDescriptor bd;
	private String path = "";
	/**
	 * Adds one marker per entry and replaces the map's marker click listener with one bound to
	 * this batch.
	 */
	protected void setmark(final List<? extends RimInfo> markInfos) {
		try {
			// mark[i] is the marker for markInfos.get(i); the click handler finds an index by
			// comparing references against this array.
			final Marker[] mark = new Marker[markInfos.size()];
			for (int i = 0; i < markInfos.size(); i++) {
				// Coordinates arrive as strings; one that doesn't parse throws, the catch below
				// swallows it, the markers already added stay, and no new click listener is set.
				LatLng lt = new LatLng(
						Double.parseDouble(markInfos.get(i).getLat()), 
						Double.parseDouble(markInfos.get(i).getLng()));
				// zIndex i draws later entries above earlier ones where markers overlap.
				OverlayOptions oo = new MarkerOptions().position(lt).icon(bd).zIndex(i);
				mark[i] = (Marker) mBaiduMap.addOverlay(oo);
				Logger.i(TAG, "LatLnt="+lt.latitude+","+lt.longitude);
			}
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public boolean onMarkerClick(Marker mar) {
					// temp1..temp3 hold the raw values that decide which text rows are visible;
					// tv1..tv3 hold the labelled text.
					String temp1="",temp2="",temp3="";
					for (int i = 0; i < markInfos.size(); i++) {
						if(mar==mark[i]){
							// 获得marker中的数据
							switch (from) {
							case 1:
								http = rimgzInfos.get(i).getHttp();
								path = rimgzInfos.get(i).getFace_80();
								temp1 = rimgzInfos.get(i).getUname();
								temp2 = rimgzInfos.get(i).getCase_num();
								temp3 = rimgzInfos.get(i).getPhone();
								tv1 = "工长:"+rimgzInfos.get(i).getUname();
								tv2 = "案例:"+rimgzInfos.get(i).getCase_num()+"个";
								tv3 = "电话:"+rimgzInfos.get(i).getPhone();
								break;
							case 3:
								http = rimsiteInfos.get(i).getHttp();
								path = rimsiteInfos.get(i).getFace_80();
								temp1 = rimsiteInfos.get(i).getTitle();
								temp2 = rimsiteInfos.get(i).getHome_name();
								temp3 = rimsiteInfos.get(i).getPhone();
								tv1 = "工地:"+rimsiteInfos.get(i).getTitle();
								tv2 = "小区:"+rimsiteInfos.get(i).getHome_name();
								tv3 = "电话:"+rimsiteInfos.get(i).getPhone();
								break;
							case 2:
								http = rimdesignInfos.get(i).getHttp();
								path = rimdesignInfos.get(i).getFace_80();
								temp1 = rimdesignInfos.get(i).getUname();
								temp2 = rimdesignInfos.get(i).getCase_num();
								temp3 = rimdesignInfos.get(i).getPhone();
								tv1 = "设计师:"+rimdesignInfos.get(i).getUname();
								tv2 = "案例:"+rimdesignInfos.get(i).getCase_num();
								tv3 = "电话:"+rimdesignInfos.get(i).getPhone();
								break;
							case 4:
								http = rimgrInfos.get(i).getHttp();
								path = rimgrInfos.get(i).getFace_80();
								temp1 = rimgrInfos.get(i).getUname();
								// Workers and suppliers set no second value, so temp2 stays empty
								// and the row check below hides tv_2.
								temp3 = rimgrInfos.get(i).getPhone();
								tv1 = "工人:"+rimgrInfos.get(i).getUname();
								tv_2.setVisibility(View.GONE);
								tv3 = "电话:"+rimgrInfos.get(i).getPhone();
								break;
							case 5:
								http = rimshopInfos.get(i).getHttp();
								path = rimshopInfos.get(i).getFace_80();
								temp1 = rimshopInfos.get(i).getUname();
								temp3 = rimshopInfos.get(i).getPhone();
								tv1 = "材料商:"+rimshopInfos.get(i).getUname();
								tv_2.setVisibility(View.GONE);
								tv3 = "电话:"+rimshopInfos.get(i).getPhone();
								break;
							case 100:
									http = rimsiteInfos.get(i).getHttp();
									path = rimsiteInfos.get(i).getFace_80();
									temp1 = rimsiteInfos.get(i).getTitle();
									temp2 = rimsiteInfos.get(i).getHome_name();
									temp3 = rimsiteInfos.get(i).getPhone();
									tv1 = "工地:"+rimsiteInfos.get(i).getTitle();
									tv2 = "小区:"+rimsiteInfos.get(i).getHome_name();
									tv3 = "电话:"+rimsiteInfos.get(i).getPhone();
								break;

							default:
								break;
							}
							// InfoWindow初始化
							
							Logger.e("url::", path);
								// Looks the image up in the memory cache only for the log line;
								// displayImage below does the actual loading.
								Bitmap bitmap = imageload.getMemoryCache().get(
										path );
								Logger.e("bitmap", bitmap + "");
								imageload.displayImage(path, iv_header,
										options, listener);
							// A row is hidden when its raw value is empty, e.g. an empty phone
							// hides the line that would read only "电话:".
							if(TextUtils.isEmpty(temp1)){tv_1.setVisibility(View.GONE);}else{tv_1.setVisibility(View.VISIBLE);}
							if(TextUtils.isEmpty(temp2)){tv_2.setVisibility(View.GONE);}else{tv_2.setVisibility(View.VISIBLE);}
							if(TextUtils.isEmpty(temp3)){tv_3.setVisibility(View.GONE);}else{tv_3.setVisibility(View.VISIBLE);}
							tv_1.setText(tv1);
							tv_2.setText(tv2);
							tv_3.setText(tv3);
							// Reads the http field when tapped, which holds the link of the most
							// recently tapped marker.
							ll_jump.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(CircumFragment.this, PublicWebsitActivity.class);
									intent.putExtra("http", http);
									intent.putExtra("url", WebsitId.ZHOUBIAN);
									intent.putExtra("title", "周边");
									startActivity(intent);
									mBaiduMap.hideInfoWindow();
								}	
							});
							LatLng ll = mar.getPosition();

							// The window is anchored 0.0001 degrees west of the marker, and the
							// -55 offset raises it 55 pixels so it sits above the marker icon.
							LatLng lng = new LatLng(ll.latitude,ll.longitude-0.0001);
							mInfoWindow = new InfoWindow(markView, lng , -55);  
							mBaiduMap.showInfoWindow(mInfoWindow);
						}
					}
					// Returning true consumes every marker click, including one on a marker that
					// isn't in this batch.
					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Gson g = new Gson();
	private List<RimGzInfo> rimgzInfos = new ArrayList<RimGzInfo>();
	private List<RimGrInfo> rimgrInfos = new ArrayList<RimGrInfo>();
	private List<RimDesignInfo> rimdesignInfos = new ArrayList<RimDesignInfo>();
	private List<RimSiteInfo> rimsiteInfos = new ArrayList<RimSiteInfo>();
	private List<RimShopInfo> rimshopInfos = new ArrayList<RimShopInfo>();
	/**
	 * Points at whichever typed list the last successful reply filled; list row clicks read from
	 * it.
	 */
	private List<? extends RimInfo> infos = new ArrayList<RimInfo>();
	private RimGzAdapter rimGzAdapter;
	private RimGrAdapter rimGrAdapter;
	private RimDesignAdapter rimDesignAdapter;
	private RimSiteAdapter rimSiteAdapter;
	private RimShopAdapter rimShopAdapter;
	private ImageView iv_header;
	/**
	 * Info-window state written by the marker click handler; http is read later by the ll_jump
	 * click.
	 */
	private String tv1="",tv2="",tv3="",http="";
	// 默认全部
	private int from =100;

	@Override
	public void onPause() {
		// Stops location updates while the screen is paused; onResume restarts them together with
		// the map view.
		mMapView.onPause();
		mLocClient.stop();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		mLocClient.start();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Stops updates before the map is destroyed and the field is nulled, so the listener's
		// null check drops late fixes.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		unregisterReceiver(loginReceiver);
		super.onDestroy();
		// Runs after super.onDestroy and after the map view is destroyed.
		bd.recycle();
	}

	/**
	 * Returns false only for null, an empty string or the literal text "null"; any other string,
	 * such as "abc", gives true.
	 */
	public static boolean isDouble(String str) {
		boolean bisNumber = true;
		Logger.i("isDouble",str+"");
		if (str == null || str.equals("") || str.equals("null")) {
			bisNumber = false;
			Logger.i("isDouble", "fasle");
		}
		return bisNumber;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 按返回键时回到桌面，而不是关闭页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();

			// 向intent中加入“Intent.ACTION_MAIN”这个“Action”
			intent.setAction(Intent.ACTION_MAIN);

			// 向intent中加入“Intent.CATEGORY_HOME”这个“Category”
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);

		}
		// Back is always reported as handled; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Fades an image in only the first time its URI is displayed; later displays of the same URI
	 * appear at once.
	 */
	private static class ImageloadListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized: shared by all instances for the life of the process and safe to
		 * use from the loader threads, and it holds every distinct URI shown.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// e.g. a URI loaded for a second marker tap is already in the list, so no 500 ms
				// fade runs.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * Receives ActionUtil.LOGIN_ACTION broadcasts while the activity exists, between its
	 * registration in findViewById and onDestroy.
	 */
	class LoginReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the success extra reads as false.
			boolean login = intent.getBooleanExtra(ActionUtil.LOGIN_SUCCESS, false);
		}
		
	}
}
