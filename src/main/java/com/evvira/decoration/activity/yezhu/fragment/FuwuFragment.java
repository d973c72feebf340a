/*
 * Shows the owner-side service screen: a grid of tiles that each open a service activity, plus a
 * rolling image banner fed from cached image files. On startup, findViewById posts a request when
 * the device is online, and handler passes the JSON reply to parseJson. parseJson either reuses
 * the cached images or clears and re-downloads them, and the download result is reported to
 * imageHandler. Both paths end by reading imageList from disk, building dots with initDot and then
 * building the pager with setRollViewPager1, which receives the dot list. Offline, the cached
 * images are shown directly, and the back key sends the user to the home screen instead of closing
 * the activity.
 */
package com.evvira.decoration.activity.yezhu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.LoginActivity;
import com.evvira.decoration.activity.yezhu.fuwu.Butten;
import com.evvira.decoration.activity.yezhu.fuwu.YzCheck;
import com.evvira.decoration.activity.yezhu.fuwu.YzCounselor;
import com.evvira.decoration.activity.yezhu.fuwu.YzDesign;
import com.evvira.decoration.activity.yezhu.fuwu.YzFitment;
import com.evvira.decoration.activity.yezhu.fuwu.YzPrice;
import com.evvira.decoration.activity.yezhu.fuwu.YzSupervisor;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.Service;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.DensityUtil;
import com.evvira.decoration.utils.FileUtils;
import com.evvira.decoration.utils.HttpUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.ToastUtils;
import com.evvira.decoration.view.RollViewPager1;

import java.util.ArrayList;
import java.util.List;

public class FuwuFragment extends BaseActivity {

	private View view;
	private LinearLayout ll_fitment;
	private LinearLayout ll_check;
	private LinearLayout ll_price;
	private LinearLayout ll_design;
	private LinearLayout ll_super;
	private ImageView iv_login;
	private LinearLayout ll_counselor;
	private LinearLayout ll_calculate;
	private LoginReceiver loginReceiver;
	/**
	 * Paths of the banner image files on disk; each reload replaces the list with a fresh
	 * FileUtils.getOldPath result rather than adding to it.
	 */
	private List<String> imageList = new ArrayList<String>();
	/**
	 * Indicator dots handed to each new RollViewPager1; initDot rebuilds this list, so it must run
	 * before setRollViewPager1 or the pager gets stale dots.
	 */
	private List<View> mDotLists = new ArrayList<View>();
	private LinearLayout top_news_viewpager, dots_ll;
	private RollViewPager1 viewPage1;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yz_fuwu_fragment);
	}

	/**
	 * Banner container, hidden by setError and shown by setOk only once there are images to
	 * display.
	 */
	private RelativeLayout image;
	/**
	 * Receives the reply to the service request; only what 1, carrying the JSON text in obj, is
	 * acted on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				String json = msg.obj.toString();
				Logger.e("json", "成功");
				parseJson(json);
				break;
			}
		};
	};
	/**
	 * Reports the image download: 0 falls back to whatever images are already cached, and 1 shows
	 * the freshly downloaded set.
	 */
	private Handler imageHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				setNoUpdate();
				break;
			case 1:
				imageList.clear();
				setOk();
				// Re-reads the folder so the banner shows exactly the files now on disk.
				imageList = FileUtils.getOldPath(FileUtils.SERVICE_IMAGES);
				initDot(imageList.size());
				setRollViewPager1(null, null);
				break;
			}
		};
	};

	/**
	 * Chooses between cached and server images by comparing version numbers. With a local version
	 * of 3, a server code of "4" clears the folder and downloads again, while "3" or lower keeps
	 * the cache. An empty folder always triggers a download. A code that is not an integer string
	 * makes Integer.parseInt throw.
	 */
	private void parseJson(String json) {
		Service service = g.fromJson(json, Service.class);
		//判断本地是否已有图片
		if( FileUtils.getOldPath(FileUtils.SERVICE_IMAGES).size() <=0){
			downImages(service);
		}else{
			//比较服务端与本地图片的版本号
			int code = FileUtils.judgePath(FileUtils.SERVICE_IMAGES);
			if(Integer.parseInt(service.code)>code){
				// The old images are removed first so that the later folder listing holds only the
				// new download.
				FileUtils.delFile(FileUtils.SERVICE_IMAGES);
				downImages(service);
			}else{
				//不下载
				setNoUpdate();
			}
		}
	}

	protected void setOk() {
		image.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps each URL to a local target by keeping the text after its last slash, so
	 * ".../banner/a1.jpg" is saved as SERVICE_IMAGES plus "a1.jpg". A URL without a slash keeps
	 * its whole text, since lastIndexOf gives -1 and the substring starts at 0. Two URLs ending in
	 * the same file name get the same target.
	 */
	private void downImages(Service service) {
		List<String> desc  =new ArrayList<String>();
		for(int i=0;i<service.url.size();i++){
			Logger.e("url",service.url.get(i).substring(service.url.get(i).lastIndexOf("/")+1));
			desc.add(FileUtils.SERVICE_IMAGES+service.url.get(i).substring(service.url.get(i).lastIndexOf("/")+1));
		}
		// The target list lines up with service.url by index; completion is reported through
		// imageHandler.
		HttpUtil.downLoad(service.url, desc, imageHandler);
	}

	/**
	 * Shows the cached images if any exist, otherwise hides the banner.
	 */
	private void setNoUpdate() {
		imageList = FileUtils.getOldPath(FileUtils.SERVICE_IMAGES);
		if(imageList.size()>0){
			setOk();
			initDot(imageList.size());
			setRollViewPager1(null, null);
		}else{
			setError();
		}
	}

	/**
	 * Builds one 5dp square dot per image, with the first one marked as focused; a size of 0
	 * leaves the row empty. The 5 in setMargins is raw pixels, not converted from dp.
	 */
	private void initDot(int size) {
		// 清空图标动画点
		dots_ll.removeAllViews();
		// 清空图标点集合
		mDotLists = new ArrayList<View>();
		for (int i = 0; i < size; i++) {
			View dot = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
			params.setMargins(5, 0, 5, 0);
			dot.setLayoutParams(params);
			if (i == 0) {
				dot.setBackgroundResource(R.drawable.dot_focus);
			} else {
				dot.setBackgroundResource(R.drawable.dot_normal);
			}
			dots_ll.addView(dot);
			mDotLists.add(dot);
		}
	}

	/**
	 * 顶部图片轮播
	 */
	private void setRollViewPager1(List<String> content, List<String> title) {
		// Every call builds a new pager and swaps it into top_news_viewpager after removing the
		// previous one; the callers here pass null content and titles.
		viewPage1 = new RollViewPager1(this, mDotLists,
				new RollViewPager1.MyOnClickListener() {
					@Override
					public void pagerOnClickListener(int position) {
					}
				});
		viewPage1.setImageLists(imageList);
		viewPage1.setContents(content);
		viewPage1.setTitles(title);
		// 开始轮播
		viewPage1.startRoll();
		top_news_viewpager.removeAllViews();
		top_news_viewpager.addView(viewPage1);
	}

	/**
	 * Besides binding views, this registers the login receiver, which onDestroy unregisters, and
	 * starts loading the banner.
	 */
	@Override
	protected void findViewById() {
		ll_fitment = findView(R.id.ll_fitment);
		ll_check = findView(R.id.ll_check);
		ll_price = findView(R.id.ll_price);
		ll_design = findView(R.id.ll_design);
		ll_super = findView(R.id.ll_supervisor);
		ll_counselor = findView(R.id.ll_counselor);
		iv_login = findView(R.id.iv_login);
		ll_calculate = findView(R.id.ll_calculate);
		top_news_viewpager = findView(R.id.top_news_viewpager);
		dots_ll = findView(R.id.dots_ll);
		image = findView(R.id.image);
		loginReceiver = new LoginReceiver();
		registerReceiver(loginReceiver, new IntentFilter(ActionUtil.LOGIN_ACTION));
		// A signed-in user gets no login icon.
		if (TApplication.user != null) {
			iv_login.setVisibility(View.GONE);
		}
		if(NetUtil.hasNetwork(this)){
			// Keeps the banner hidden while the request runs; setOk reveals it once images are
			// ready.
			setError();
			HttpUtil.postResult("http://app.decor.example/api/service.php", null, handler);
		}else{
			// Offline, cached images are shown if present; otherwise the banner stays hidden, and
			// in both cases a toast says there is no network.
			if( FileUtils.getOldPath(FileUtils.SERVICE_IMAGES).size() >0){
				setNoUpdate();
			}else{
				setError();
			}
			ToastUtils.showShortToast("亲,没有网络!");
		}
	}

	private void setError() {
		image.setVisibility(View.GONE);
	}

	@Override
	protected void setListeners() {
		ll_fitment.setOnClickListener(this);
		ll_check.setOnClickListener(this);
		ll_price.setOnClickListener(this);
		ll_design.setOnClickListener(this);
		ll_super.setOnClickListener(this);
		ll_counselor.setOnClickListener(this);
		iv_login.setOnClickListener(this);
		ll_calculate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// cl collects the target activity for the tapped tile; the login icon instead starts
		// LoginActivity and returns early.
		Class cl = null;
		try {

			switch (v.getId()) {
			case R.id.iv_login:
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, RequestCodeManager.LOGIN_CODE);
				return;
			case R.id.ll_fitment:
				cl = YzFitment.class;
				break;
			case R.id.ll_design:
				cl = YzDesign.class;
				break;
			case R.id.ll_price:
				cl = YzPrice.class;
				break;
			case R.id.ll_supervisor:
				cl = YzSupervisor.class;
				break;
			case R.id.ll_check:
				cl = YzCheck.class;
				break;
			case R.id.ll_counselor:
				cl = YzCounselor.class;
				break;
			case R.id.ll_calculate:
				cl = Butten.class;
				break;
			}
			// All tiles start their activity with the same YZ_FUWU request code; any exception
			// while starting it is printed and dropped.
			Intent intent = new Intent(this, cl);
			startActivityForResult(intent, RequestCodeManager.YZ_FUWU);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The back key opens the home screen and is reported as handled, so the activity stays alive
	 * instead of finishing; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			break;
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Matches the registration made in findViewById.
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			@SuppressWarnings("unused")
			boolean flag = intent.getBooleanExtra(ActionUtil.LOGIN_SUCCESS, false);
		}
	}

}
