/*
 * Builds the owner's "me" screen: a head image and display name taken from the logged-in user in
 * TApplication, plus rows that each open a sub-activity. findViewById fills the view fields,
 * registers two broadcast receivers and shows the user through setheadImage, so it must run before
 * setListeners, which uses those fields. getBitmap fetches the head picture on a worker thread and
 * shrinks it if it exceeds appWidth by appHeight. It then passes the picture to handler, which
 * rounds it and shows it on the UI thread. Login and info-change broadcasts refresh the head and
 * the name.
 */
package com.evvira.decoration.activity.yezhu.fragment;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.CatchPicture;
import com.evvira.decoration.activity.HaoXiangActivity;
import com.evvira.decoration.activity.LoginActivity;
import com.evvira.decoration.activity.PublicWebsitActivity;
import com.evvira.decoration.activity.SettingActivity;
import com.evvira.decoration.activity.YzMeFitment;
import com.evvira.decoration.activity.yezhu.wode.YzMeCertification;
import com.evvira.decoration.activity.yezhu.wode.YzMeDiary;
import com.evvira.decoration.activity.yezhu.wode.YzMeInfo;
import com.evvira.decoration.activity.yezhu.wode.YzMePassword;
import com.evvira.decoration.activity.yezhu.wode.YzMeTender;
import com.evvira.decoration.activity.yezhu.wode.YzWeizhi;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.BitmapUtil;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.ThreadUtil;
import com.evvira.decoration.utils.ViewUtils;
import com.evvira.decoration.utils.WebsitId;

import java.io.File;

public class WodeFragment extends BaseActivity implements WebsitId{
	private LinearLayout ll_zhuangxiu;
	private LinearLayout ll_ziliao;
	private LinearLayout ll_mima;
	private LinearLayout ll_renzheng;
	private LinearLayout ll_zhuangxiubao;
	private LinearLayout ll_yuyue;
	private LinearLayout ll_riji;
	private LinearLayout ll_weizhi;
	private LinearLayout ll_dingdan;
	private LinearLayout ll_setting;
	private LinearLayout ll_haoxiang;
	private ListView lv_mine;
	private View view;
	private ImageView iv_photo;
	private File f;
	private Dialog dialog;
	private LoginReceiver loginReceiver;
	private InfoChangeReceiver infoChangedReceiver;
	/**
	 * Set true once a head bitmap is shown, either from a download or from a picture returned with
	 * HEAD_RES; it is sent to CatchPicture as the "headbmp" extra.
	 */
	private boolean hashead = false;
	private ImageView iv_login;
	private Button tv_name;
	private Button bt_head;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yz_me_fragment);
	}

	@Override
	protected void findViewById() {
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		ll_zhuangxiu = (LinearLayout) findViewById(R.id.ll_zhuangxiu);
		ll_ziliao = (LinearLayout) findViewById(R.id.ll_ziliao);
		ll_mima = (LinearLayout) findViewById(R.id.ll_mima);
		ll_renzheng = (LinearLayout) findViewById(R.id.ll_renzheng);
		ll_zhuangxiubao = (LinearLayout) findViewById(R.id.ll_zhuangxiubao);
		ll_yuyue = (LinearLayout) findViewById(R.id.ll_yuyue);
		ll_riji = (LinearLayout) findViewById(R.id.ll_riji);
		ll_weizhi = (LinearLayout) findViewById(R.id.ll_weizhi);
		ll_dingdan = (LinearLayout) findViewById(R.id.ll_dingdan);
		ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
		ll_haoxiang = (LinearLayout) findViewById(R.id.ll_haoxiang);
		iv_login = (ImageView) findViewById(R.id.iv_login);
		tv_name = (Button) findViewById(R.id.tv_name);
		tv_name.setOnClickListener(this);
		// setheadImage writes to tv_name and iv_photo, so it must follow their lookups above.
		setheadImage();
		
		loginReceiver = new LoginReceiver();
		// The login and info-change receivers are registered here and unregistered in onDestroy.
		registerReceiver(loginReceiver, new IntentFilter(ActionUtil.LOGIN_ACTION));
		infoChangedReceiver = new InfoChangeReceiver();
		registerReceiver(infoChangedReceiver, new IntentFilter(ActionUtil.INFO_CHANGED));
		if(TApplication.user != null){
			iv_login.setVisibility(View.GONE);
		}
	}
	@Override
	protected void setListeners() {
		ll_ziliao.setOnClickListener(this);
		ll_mima.setOnClickListener(this);
		ll_zhuangxiubao.setOnClickListener(this);
		ll_yuyue.setOnClickListener(this);
		ll_riji.setOnClickListener(this);
		ll_dingdan.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		iv_login.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		ll_haoxiang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case stores the target class in cl and adds any extras; the shared launch after the
		// switch starts it unless the user must log in first.
		Intent intent = new Intent();
		Class cl = null;
		switch (v.getId()) {
		// The login button skips the login check below and opens LoginActivity with LOGIN_CODE.
		case R.id.iv_login:
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivityForResult(loginIntent, RequestCodeManager.LOGIN_CODE);
			return;
		case R.id.tv_name:
			cl = CatchPicture.class;
			intent.putExtra("headbmp", hashead);
			break;
		case R.id.ll_zhuangxiu:
			cl = YzMeTender.class;
			break;
		case R.id.ll_ziliao:
			cl = YzMeInfo.class;
			break;
		case R.id.ll_mima:
			cl = YzMePassword.class;
			break;
		case R.id.ll_renzheng:
			cl = YzMeCertification.class;
			break;
		case R.id.ll_weizhi:
			cl = YzWeizhi.class;
			break;
		case R.id.ll_setting:
			cl = SettingActivity.class;
			break;
		case R.id.ll_zhuangxiubao:
			cl = YzMeFitment.class;
			break;
		case R.id.ll_riji:
			cl = YzMeDiary.class;
			break;
		// The orders and appointments rows both open PublicWebsitActivity and differ only in the
		// title and the YZ_ URL constant from WebsitId.
		case R.id.ll_dingdan:
			intent.putExtra("title", "我的订单");
			intent.putExtra("url", YZ_dingdan);
			cl = PublicWebsitActivity.class;
			break;
		case R.id.ll_yuyue:
			intent.putExtra("title", "我的预约");
			intent.putExtra("url", YZ_yuyue);
			cl = PublicWebsitActivity.class;
			break;
		case R.id.ll_haoxiang:
			cl = HaoXiangActivity.class;
			break;
		case R.id.iv_photo:
			cl = CatchPicture.class;
			intent.putExtra("headbmp", hashead);
			break;
		default:
			break;
		}
		// Settings is the one target that opens without a login; every other choice needs
		// TApplication.user, and each one starts with request code 100.
		if(cl == SettingActivity.class || TApplication.user != null){
			intent.setClass(this, cl);
			startActivityForResult(intent, 100);
		}else{
			// 先登录
			ViewUtils.showToast(this, "您尚未登录,\n请先登录");
			startActivityForResult(new Intent(this, LoginActivity.class), RequestCodeManager.LOGIN_CODE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bm = null;
		// Dispatch is on the result code, not the request code, so a HEAD_RES result from any
		// launched activity carries the new head as the "data" parcelable, which is rounded and
		// shown like a downloaded one.
		switch (resultCode) {
		case RequestCodeManager.HEAD_RES:
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap headbmp = (Bitmap) extras.getParcelable("data");
				bm = BitmapUtil.toRoundBitmap(headbmp);
				Drawable drw = new BitmapDrawable(bm);
				iv_photo.setImageDrawable(drw);
				hashead = true;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * For a logged-in user, deletes the cached head file named after the uid in headPath so that
	 * getBitmap fetches a fresh copy into f. It shows the real name, or the user name when the
	 * real name is null or empty. With no user, it shows the default head and the login/register
	 * prompt.
	 */
	private void setheadImage() {
		if(TApplication.user != null){
			f = new File(TApplication.headPath + TApplication.user.getUid() + ".jpg");
			if(f.exists()){
				f.delete();
				f = new File(TApplication.headPath + TApplication.user.getUid() + ".jpg");
			}
			if(TApplication.user.getRealname() == null || TApplication.user.getRealname().equals("")){
				tv_name.setText(TApplication.user.getUname() + "");
			}else{
				tv_name.setText(TApplication.user.getRealname() + "");
			}
			getBitmap();
		}else{
			iv_photo.setImageResource(R.drawable.head_02);
			tv_name.setText("请登录/注册");
		}
	}
	private void getBitmap() {
		// The download runs only when face_80 is non-null and non-empty; otherwise iv_photo keeps
		// what it already shows.
		if(TApplication.user.getFace_80() != null && !TApplication.user.getFace_80().equals("")){
			ThreadUtil.execute(new Runnable() {
				public void run() {
					Bitmap headbmp = BitmapUtil.getNetBitmap(TApplication.user.getFace_80(), f, WodeFragment.this);
					// Shrinks by one integer factor, taken from the larger of the width and height
					// ratios, so the aspect ratio holds; des is at least 1 because one side
					// exceeds its bound. Example: 1440x900 against 720x1280 gives ratios 2 and 0,
					// so des is 2 and the result is 720x450.
					if (headbmp != null && (headbmp.getHeight() > appHeight || headbmp.getWidth() > appWidth)) {
						int des = 1;
						if (headbmp.getWidth()/appWidth > headbmp.getHeight()/appHeight) {
							des = headbmp.getWidth() / appWidth;
						}else{
							des = headbmp.getHeight() / appHeight;
						}
						headbmp = Bitmap.createScaledBitmap(headbmp, headbmp.getWidth() / des ,headbmp.getHeight() / des, true);
					}
					if (headbmp != null) {
						// The bitmap goes through handler because views may only be changed on the
						// UI thread; what 1 is the only code handleMessage acts on.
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
	 * The handler is created as a field while the activity is constructed, so it delivers to the
	 * main thread's looper, where the views can be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Bitmap rbm = BitmapUtil.toRoundBitmap((Bitmap) msg.obj);
				Drawable drw = new BitmapDrawable(rbm);
				iv_photo.setImageDrawable(drw);
				hashead = true;
			}
		}
	};
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Back sends the app to the home screen rather than finishing this activity; other keys
         // go to the framework.
         if(keyCode == android.view.KeyEvent.KEYCODE_BACK){
        	 //如果不想返回键结束掉当前activity用下面的
		      Intent intent = new Intent();  
		      intent.setAction(Intent.ACTION_MAIN);  
		      intent.addCategory(Intent.CATEGORY_HOME);  
		      startActivity(intent); 
		 }
        // Returning true consumes the key, so the framework's default back handling, which would
        // finish the activity, does not run.
        return keyCode == android.view.KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onDestroy() {
		// Unregistering a receiver that was never registered throws, so this relies on
		// findViewById having run for this instance.
		unregisterReceiver(loginReceiver);
		unregisterReceiver(infoChangedReceiver);
		super.onDestroy();
	}
    
	/**
	 * Refreshes the head image and the name on every login broadcast, whatever its LOGIN_SUCCESS
	 * extra holds.
	 */
	class LoginReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean ischanged = intent.getBooleanExtra(ActionUtil.LOGIN_SUCCESS, false);
			setheadImage();
		}
	}
	
	/**
	 * Updates only the displayed name, and only when the broadcast's LOGIN_SUCCESS extra is true;
	 * the head image is left unchanged.
	 */
	class InfoChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean ischanged = intent.getBooleanExtra(ActionUtil.LOGIN_SUCCESS, false);
			if(ischanged){
				if(TApplication.user.getRealname() == null || TApplication.user.getRealname().equals("")){
					tv_name.setText(TApplication.user.getUname() + "");
				}else{
					tv_name.setText(TApplication.user.getRealname() + "");
				}
			}
		}
	}
}
