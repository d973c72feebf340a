/*
 * Builds the owner's main screen as a TabActivity that hosts five activity tabs, with a five-item
 * bottom bar. The selected tab index lives in the shared static TApplication.currentIndex. onClick
 * and changeCurrentTab both write that index, switch the tab and recolor the bar, so other screens
 * and later launches see the same selection. onCreate registers the activity with AppManager,
 * publishes it in the static instance, and forwards any "data" extra to PushActivity. onResume and
 * onPause report to Umeng analytics.
 */
package com.evvira.decoration.activity.yezhu;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.LoginActivity;
import com.evvira.decoration.activity.PushActivity;
import com.evvira.decoration.activity.yezhu.fragment.CircumFragment;
import com.evvira.decoration.activity.yezhu.fragment.FuwuFragment;
import com.evvira.decoration.activity.yezhu.fragment.ShangchengFragment;
import com.evvira.decoration.activity.yezhu.fragment.ShouyeFragment;
import com.evvira.decoration.activity.yezhu.fragment.WodeFragment;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.paint.ViewPagerNoScroll;
import com.evvira.decoration.utils.AppManager;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestCodeManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 业主主界面
 * 
 */
public class YzMainFragmengActivity extends TabActivity implements
		View.OnClickListener, BaseActivity.TabHostCommonListener {

	/**
	 * Entry i must match tab i: shouye 0, faxian 1, fuwu 2, shangcheng 3, wode 4. onClick and
	 * updateButtonColor both rely on this order.
	 */
	private LinearLayout[] btArray = new LinearLayout[5];
	private TabHost tabhost;
	private ViewPagerNoScroll viewpager;
	/**
	 * Set in onCreate so that other code can reach the running main screen.
	 */
	public static YzMainFragmengActivity instance;
	public String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将当前Activity添加到AppManager管理
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_main);
		YzMainFragmengActivity.instance = this;
		Logger.e("data", "data="+instance);
		setViews();
		setListeners();
		updateButtonColor();// 当前按钮变色
		data = getIntent().getStringExtra("data");
		if (!TextUtils.isEmpty(data)) {
			Intent intent = new Intent(YzMainFragmengActivity.this,
					PushActivity.class);
			intent.putExtra("data", data);
			startActivity(intent);
		}
	}

	@SuppressWarnings("deprecation")
	private void setViews() {
		tabhost = getTabHost();
		tabhost.setup();
		// Tabs built from Intents need the local activity manager for their content activities to
		// start.
		tabhost.setup(this.getLocalActivityManager());
		Intent intent = new Intent().setClass(this, ShouyeFragment.class);
		TabHost.TabSpec spec = tabhost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(intent);
		tabhost.addTab(spec);

		intent = new Intent().setClass(this, CircumFragment.class);
		spec = tabhost.newTabSpec("tab2").setIndicator("tab2").setContent(intent);
		tabhost.addTab(spec);

		intent = new Intent().setClass(this, FuwuFragment.class);
		spec = tabhost.newTabSpec("tab3").setIndicator("tab3").setContent(intent);
		tabhost.addTab(spec);

		intent = new Intent().setClass(this, ShangchengFragment.class);
		spec = tabhost.newTabSpec("tab4").setIndicator("tab4").setContent(intent);
		tabhost.addTab(spec);

		intent = new Intent().setClass(this, WodeFragment.class);
		spec = tabhost.newTabSpec("tab5").setIndicator("tab5").setContent(intent);
		tabhost.addTab(spec);

		// Reopens the tab last stored in the shared index instead of always starting on the first
		// tab.
		tabhost.setCurrentTab(TApplication.currentIndex);

		btArray[0] = (LinearLayout) findViewById(R.id.shouye);
		btArray[1] = (LinearLayout) findViewById(R.id.faxian);
		btArray[2] = (LinearLayout) findViewById(R.id.fuwu);
		btArray[3] = (LinearLayout) findViewById(R.id.shangcheng);
		btArray[4] = (LinearLayout) findViewById(R.id.wode);
	}

	private void setListeners() {
		// Runs after setViews has filled btArray; a missing view id would leave a null entry here.
		for (LinearLayout bt : btArray) {
			bt.setOnClickListener(this);
		}
	}

	protected void login() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, RequestCodeManager.LOGIN_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shouye:
			TApplication.currentIndex = 0;
			break;
		case R.id.shangcheng:
			TApplication.currentIndex = 3;
			break;
		case R.id.faxian:
			TApplication.currentIndex = 1;
			break;
		case R.id.fuwu:
			TApplication.currentIndex = 2;
			break;
		case R.id.wode:
			TApplication.currentIndex = 4;
			break;
		default:
			break;
		}
		// Whatever index was set above is applied, and with an unknown id the current tab is
		// simply reapplied.
		tabhost.setCurrentTab(TApplication.currentIndex);
		updateButtonColor();
	}

	/**
	 * 底部更换颜色
	 */
	private void updateButtonColor() {
		for (int i = 0; i < btArray.length; i++) {
			// Each bar item must have an ImageView as child 0 and a TextView as child 1, or these
			// casts fail.
			ImageView iv = (ImageView) btArray[i].getChildAt(0);
			TextView bt = (TextView) btArray[i].getChildAt(1);
			// Only the item whose position equals the shared index gets the bottompic2 color;
			// every other item gets bottompic.
			if (TApplication.currentIndex == i) {
				iv.setColorFilter(this.getResources()
						.getColor(R.color.bottompic2));
				bt.setTextColor(this.getResources().getColor(
						R.color.bottompic2));
			} else {
				iv.setColorFilter(this.getResources()
						.getColor(R.color.bottompic));
				bt.setTextColor(this.getResources().getColor(R.color.bottompic));
			}
		}
	}

	@Override
	public void changeCurrentTab(int index) {
		TApplication.currentIndex = index;
		tabhost.setCurrentTab(index);
		updateButtonColor();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void onResume() {
		super.onResume();
		 // Umeng session tracking needs onResume and onPause called in pairs for each activity.
		 MobclickAgent.onResume(this);
	}
	  
	  protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	  }
}
