/*
 * Hosts four tab pages, each an activity started from an Intent inside a TabHost, and keeps a
 * bottom bar of four LinearLayout buttons in step with the selected tab. The selected index lives
 * in the shared static TApplication.currentIndex. Both onClick and changeCurrentTab write that
 * index, switch the tab and recolour the buttons, so the tab shown at creation is whatever index
 * was last stored. onCreate also forwards a non-empty "data" extra to PushActivity, and onResume
 * and onPause pair the analytics session calls.
 */
package com.evvira.decoration.activity.gongren;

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
import com.evvira.decoration.activity.PushActivity;
import com.evvira.decoration.activity.gongzhang.fragment.GzWodeFragment;
import com.evvira.decoration.activity.yezhu.fragment.CircumFragment;
import com.evvira.decoration.activity.yezhu.fragment.ShangchengFragment;
import com.evvira.decoration.activity.yezhu.fragment.ShouyeFragment;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.AppManager;
import com.umeng.analytics.MobclickAgent;

public class GrFragmentActivity extends TabActivity implements
		View.OnClickListener, BaseActivity.TabHostCommonListener{

	/**
	 * Reassigned on every onCreate, so it points at the most recently created instance.
	 */
	public static GrFragmentActivity instance = null;
	private TabHost tabhost;
	/**
	 * Button i must match tab i added in findViewById, because updateButtonColor highlights button
	 * i exactly when currentIndex equals i.
	 */
	private LinearLayout[] btArray = new LinearLayout[4];
	private String data;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.gr_main_fragment);
		instance = this;
		// Must run before setListeners and updateButtonColor, since both dereference the btArray
		// entries it fills.
		findViewById();
		setListeners();
		updateButtonColor();
		data = getIntent().getStringExtra("data");
		if(!TextUtils.isEmpty(data)){
			Intent pushIntent = new Intent(this, PushActivity.class);
			pushIntent.putExtra("data", data);
			startActivity(pushIntent);
		}
	}

	private void findViewById() {
		tabhost = this.getTabHost();
		tabhost.setup();
		// Passing the LocalActivityManager is what lets the tabs below take Intents as their
		// content.
		tabhost.setup(this.getLocalActivityManager());
		Intent intent = new Intent().setClass(this, ShouyeFragment.class);
		TabHost.TabSpec spec = tabhost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(intent);
		tabhost.addTab(spec);
		
		intent = new Intent().setClass(this, ShangchengFragment.class);
		spec = tabhost.newTabSpec("tab2").setIndicator("tab2")
				.setContent(intent);
		tabhost.addTab(spec);
		
		intent = new Intent().setClass(this, CircumFragment.class);
		spec = tabhost.newTabSpec("tab3").setIndicator("tab3")
				.setContent(intent);
		tabhost.addTab(spec);
		
		intent = new Intent().setClass(this, GzWodeFragment.class);
		spec = tabhost.newTabSpec("tab4").setIndicator("tab4")
				.setContent(intent);
		tabhost.addTab(spec);
		
		// Restores the shared index; for example, 3 reopens the fourth tab if it was the last one
		// chosen.
		tabhost.setCurrentTab(TApplication.currentIndex);
		btArray[0] = (LinearLayout) findViewById(R.id.shouye);
		btArray[1] = (LinearLayout) findViewById(R.id.shangcheng);
		btArray[2] = (LinearLayout) findViewById(R.id.faxian);
		btArray[3] = (LinearLayout)findViewById(R.id.wode);
	}

	private void setListeners() {
		for (LinearLayout ll : btArray) {
			ll.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// An unknown id leaves currentIndex unchanged, so the current tab is simply selected
		// again.
		switch (v.getId()) {
		case R.id.shouye:
			TApplication.currentIndex = 0;
			break;
		case R.id.shangcheng:
			TApplication.currentIndex = 1;
			break;
		case R.id.faxian:
			TApplication.currentIndex = 2;
			break;
		case R.id.wode:
			TApplication.currentIndex = 3;
			break;	
		default:
			break;
		}
		tabhost.setCurrentTab(TApplication.currentIndex);
		updateButtonColor();
	}

	private void updateButtonColor() {
		for (int i = 0; i < btArray.length; i++) {
			// Each button layout must hold an ImageView at child 0 and a TextView at child 1, or
			// these casts fail.
			ImageView iv = (ImageView) btArray[i].getChildAt(0);
			TextView tv = (TextView) btArray[i].getChildAt(1);
			if (TApplication.currentIndex == i) {
				iv.setColorFilter(getResources().getColor(R.color.bottompic2));
				tv.setTextColor(getResources().getColor(R.color.bottompic2));
			} else {
				iv.setColorFilter(getResources().getColor(R.color.bottompic));
				tv.setTextColor(getResources().getColor(R.color.bottompic));
			}
		}
	}

	@Override
	public void changeCurrentTab(int index) {
		TApplication.currentIndex = index;
		tabhost.setCurrentTab(index);
		updateButtonColor();
	}

	protected void onDestroy() {
		super.onDestroy();
	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};


	
}
