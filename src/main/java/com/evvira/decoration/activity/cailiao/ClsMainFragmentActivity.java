/*
 * Shows the main screen for this user type: a TabHost with five tabs, each running its own
 * activity from an Intent, and a bottom bar of five buttons that pick among them. The selected tab
 * lives in the static TApplication.currentIndex, so the last choice is restored when the screen is
 * rebuilt. Taps, external changeCurrentTab calls and the initial setup all write that index, move
 * the TabHost to it and recolour the bar. When launched with a non-empty "data" extra, it also
 * opens PushActivity with that extra on top.
 */
package com.evvira.decoration.activity.cailiao;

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
import com.evvira.decoration.activity.cailiao.fragment.ClsBizFragment;
import com.evvira.decoration.activity.cailiao.fragment.ClsWodeFragment;
import com.evvira.decoration.activity.yezhu.fragment.CircumFragment;
import com.evvira.decoration.activity.yezhu.fragment.ShangchengFragment;
import com.evvira.decoration.activity.yezhu.fragment.ShouyeFragment;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.AppManager;
import com.umeng.analytics.MobclickAgent;

public class ClsMainFragmentActivity extends TabActivity implements
		View.OnClickListener, BaseActivity.TabHostCommonListener {
	/**
	 * Slot i is the button for tab i, so the index shared with TabHost matches this array (biz is
	 * 3, wode is 4). Each button's child 0 must be an ImageView and child 1 a TextView.
	 */
	private LinearLayout[] btArray = new LinearLayout[5];
	private TabHost tabhost;
	public String data;

	/**
	 * Points to the most recently created instance; it is not cleared in onDestroy.
	 */
	public static ClsMainFragmentActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.cls_main_fragment);
		instance = this;
		// Must run before setListeners and updateButtonColor, because it fills btArray and both
		// walk every slot.
		findViewById();
		setListeners();
		updateButtonColor();
		// The extra is forwarded unchanged; an empty or missing value opens nothing.
		data = getIntent().getStringExtra("data");
		if (!TextUtils.isEmpty(data)) {
			Intent pushIntent = new Intent(this, PushActivity.class);
			pushIntent.putExtra("data", data);
			startActivity(pushIntent);
		}
	}

	private void findViewById() {
		tabhost = this.getTabHost();
		tabhost.setup();
		// The overload taking the LocalActivityManager is needed because every tab's content is an
		// activity Intent.
		tabhost.setup(this.getLocalActivityManager());
		Intent shouyeintent = new Intent().setClass(this, ShouyeFragment.class);
		TabHost.TabSpec shouyespec = tabhost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(shouyeintent);
		tabhost.addTab(shouyespec);

		Intent shangchengintent = new Intent().setClass(this,
				ShangchengFragment.class);
		TabHost.TabSpec shangchengspec = tabhost.newTabSpec("tab2")
				.setIndicator("tab2").setContent(shangchengintent);
		tabhost.addTab(shangchengspec);

		Intent circumintent = new Intent().setClass(this, CircumFragment.class);
		TabHost.TabSpec circumspec = tabhost.newTabSpec("tab3").setIndicator("tab3")
				.setContent(circumintent);
		tabhost.addTab(circumspec);

		Intent bizintent = new Intent().setClass(this, ClsBizFragment.class);
		TabHost.TabSpec bizspec = tabhost.newTabSpec("tab4").setIndicator("tab4")
				.setContent(bizintent);
		tabhost.addTab(bizspec);

		Intent wodeintent = new Intent().setClass(this, ClsWodeFragment.class);
		TabHost.TabSpec wodespec = tabhost.newTabSpec("tab5").setIndicator("tab5")
				.setContent(wodeintent);
		tabhost.addTab(wodespec);

		// currentIndex must be in 0–4 here. A value kept from an earlier session or from
		// changeCurrentTab reopens that tab.
		tabhost.setCurrentTab(TApplication.currentIndex);
		btArray[0] = (LinearLayout) findViewById(R.id.shouye);
		btArray[1] = (LinearLayout) findViewById(R.id.shangcheng);
		btArray[2] = (LinearLayout) findViewById(R.id.faxian);
		btArray[3] = (LinearLayout) findViewById(R.id.biz);
		btArray[4] = (LinearLayout) findViewById(R.id.wode);
	}

	private void setListeners() {
		for (LinearLayout ll : btArray)
			ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A view id not listed leaves currentIndex unchanged, so the lines below just reselect the
		// current tab.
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
			TApplication.currentIndex = 4;
			break;
		case R.id.biz:
			TApplication.currentIndex = 3;
			break;
		}
		tabhost.setCurrentTab(TApplication.currentIndex);
		updateButtonColor();
	}

	/**
	 * Tints the icon and label of slot currentIndex with bottompic2 and all others with bottompic.
	 * For example, index 2 highlights faxian only.
	 */
	private void updateButtonColor() {
		for (int i = 0; i < btArray.length; i++) {
			ImageView iv = (ImageView) btArray[i].getChildAt(0);
			TextView tv = (TextView) btArray[i].getChildAt(1);
			if (TApplication.currentIndex == i) {
				iv.setColorFilter(getResources()
						.getColor(R.color.bottompic2));
				tv.setTextColor(getResources().getColor(R.color.bottompic2));
			} else {
				iv.setColorFilter(getResources()
						.getColor(R.color.bottompic));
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause and onResume are paired with MobclickAgent so the analytics session follows this
		// screen's visibility.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
