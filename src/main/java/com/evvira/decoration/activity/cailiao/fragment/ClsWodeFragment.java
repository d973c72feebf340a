/*
 * Builds the account page: it shows the user's display name and a round avatar and opens other
 * screens from its menu rows. On creation it registers a receiver for info-change broadcasts,
 * deletes any cached avatar file and downloads the avatar on a worker thread. The Handler then
 * shows the downloaded bitmap on the main thread. A new avatar picked in CatchPicture comes back
 * through onActivityResult. The receiver is unregistered in onDestroy, and the back key sends the
 * user to the home screen instead of closing the page.
 */
package com.evvira.decoration.activity.cailiao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.CatchPicture;
import com.evvira.decoration.activity.PublicWebsitActivity;
import com.evvira.decoration.activity.SettingActivity;
import com.evvira.decoration.activity.cailiao.ClsShopInfo;
import com.evvira.decoration.activity.yezhu.wode.YzMeInfo;
import com.evvira.decoration.activity.yezhu.wode.YzMePassword;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.BitmapUtil;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.ThreadUtil;
import com.evvira.decoration.utils.WebsitId;

import java.io.File;

public class ClsWodeFragment extends BaseActivity implements WebsitId {

	private LinearLayout ll_ziliao;
	private LinearLayout ll_shopinfo;
	private LinearLayout ll_mima;
	private LinearLayout ll_account;
	private LinearLayout ll_pos;
	private LinearLayout ll_setting;
	private LinearLayout ll_order;
	private ImageView iv_photo;
	private TextView tv_name;
	private File headFile;
	/**
	 * Set once an avatar is displayed, and passed to CatchPicture as "headbmp".
	 */
	private boolean hashead = false;
	private InfoChangeReceiver infoChangedReceiver;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.cls_wode_fragment);
	}

	@Override
	protected void findViewById() {
		ll_order = (LinearLayout) findViewById(R.id.ll_order);
		ll_shopinfo = (LinearLayout) findViewById(R.id.ll_shopinfo);
		ll_mima = (LinearLayout) findViewById(R.id.ll_mima);
		ll_account = (LinearLayout) findViewById(R.id.ll_account);
		ll_ziliao = (LinearLayout) findViewById(R.id.ll_ziliao);
		ll_pos = (LinearLayout) findViewById(R.id.ll_pos);
		ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, or the
		// receiver leaks or unregistering throws.
		infoChangedReceiver = new InfoChangeReceiver();
		registerReceiver(infoChangedReceiver, new IntentFilter(ActionUtil.INFO_CHANGED));
		setheadImage();
	}

	@Override
	protected void setListeners() {
		ll_ziliao.setOnClickListener(this);
		ll_mima.setOnClickListener(this);
		ll_shopinfo.setOnClickListener(this);
		ll_account.setOnClickListener(this);
		ll_order.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every row shares one Intent. Each case picks the target class and adds any extras, and
		// all targets are then started with request code 100.
		Intent intent = new Intent();
		Class cl = null;
		switch (v.getId()) {
		case R.id.ll_account:
			cl = ClsFinanceFragment.class;
			break;
		case R.id.ll_order:
			// The order list is a web page, opened in PublicWebsitActivity with its title and the
			// CLS_dingdan URL from WebsitId.
			intent.putExtra("title", "订单列表");
			intent.putExtra("url", CLS_dingdan);
			cl = PublicWebsitActivity.class;
			break;
		case R.id.iv_photo:
			cl = CatchPicture.class;
			intent.putExtra("headbmp", hashead);
			break;
		case R.id.ll_shopinfo:
			cl = ClsShopInfo.class;
			break;
		case R.id.ll_ziliao:
			cl = YzMeInfo.class;
			break;
		case R.id.ll_mima:
			cl = YzMePassword.class;
			break;
		case R.id.ll_setting:
			cl = SettingActivity.class;
			break;
		}

		intent.setClass(ClsWodeFragment.this, cl);
		startActivityForResult(intent, 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code, so an avatar is accepted from
		// whichever launched screen returns HEAD_RES. The bitmap is read from the "data" extra,
		// rounded and shown.
		switch (resultCode) {
		case RequestCodeManager.HEAD_RES:
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap headbmp = extras.getParcelable("data");
				Bitmap bm = BitmapUtil.toRoundBitmap(headbmp);
				Drawable drw = new BitmapDrawable(bm);
				iv_photo.setImageDrawable(drw);
				hashead = true;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setheadImage() {
		if (TApplication.user != null) {
			// The local avatar path is headPath plus the uid plus ".jpg".
			headFile = new File(TApplication.headPath + TApplication.user.getUid()
					+ ".jpg");
			// An existing cached file is deleted, so the avatar is fetched again from the network
			// each time this page is built.
			if (headFile.exists()) {
				headFile.delete();
				headFile = new File(TApplication.headPath + TApplication.user.getUid()
						+ ".jpg");
			}
			// The real name is preferred; a null or empty real name falls back to the user name.
			if (TApplication.user.getRealname() != null
					&& !TApplication.user.getRealname().equals("")) {
				tv_name.setText("" + TApplication.user.getRealname());
			} else {
				tv_name.setText("" + TApplication.user.getUname());
			}
			getBitmap();
		}
	}

	private void getBitmap() {
		// Nothing is downloaded when face_80 is null or empty, so the layout's default image
		// stays.
		if (TApplication.user.getFace_80() != null
				&& !TApplication.user.getFace_80().equals("")) {
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					// Fetches the image at face_80, passing headFile along. A null result posts
					// nothing, so the current image stays.
					Bitmap headbmp = BitmapUtil.getNetBitmap(
							TApplication.user.getFace_80(), headFile,
							ClsWodeFragment.this);
					if (headbmp != null) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = headbmp;
						handler.sendMessage(msg);
					}
				}
			});
		}
	}

	/**
	 * Runs on the main thread. Message 1 carries the downloaded bitmap, which is rounded before
	 * display.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				Bitmap rbm = BitmapUtil.toRoundBitmap((Bitmap) msg.obj);
				Drawable drw = new BitmapDrawable(rbm);
				iv_photo.setImageDrawable(drw);
				hashead = true;
			}
		};
	};	
	
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(infoChangedReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed and the home screen opened, so this activity stays alive in the
		// background.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent intent = new Intent();
		    intent.setAction("android.intent.action.MAIN");
		    intent.addCategory("android.intent.category.HOME");
		    startActivity(intent);			
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}	

	class InfoChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a broadcast with LOGIN_SUCCESS set to true refreshes the name, using the same
			// real-name-then-user-name rule as setheadImage.
			boolean ischanged = intent.getBooleanExtra(ActionUtil.LOGIN_SUCCESS, false);
			if (ischanged) {
				if (TApplication.user.getRealname() != null
						&& !TApplication.user.getRealname().equals("")) {
					tv_name.setText("" + TApplication.user.getRealname());
				} else {
					tv_name.setText("" + TApplication.user.getUname());
				}
			}
		}
	}

}
