/*
 * Personal centre that shows the user's name and a round avatar, and opens the screen behind each
 * menu entry with request code 100. The avatar is fetched on a ThreadUtil worker with headFile as
 * its file. It reaches the main thread as a what=1 message on handler. A crop result in
 * onActivityResult replaces the avatar directly. A receiver for INFO_CHANGED, registered in
 * findViewById and unregistered in onDestroy, refreshes the name, and the Back key opens the home
 * screen and is consumed.
 */
package com.evvira.decoration.activity.gongzhang.fragment;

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
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.CatchPicture;
import com.evvira.decoration.activity.PushMessageActivity;
import com.evvira.decoration.activity.SettingActivity;
import com.evvira.decoration.activity.gongzhang.GzBzWebActivity;
import com.evvira.decoration.activity.yezhu.wode.YzMeDiary;
import com.evvira.decoration.activity.yezhu.wode.YzMeInfo;
import com.evvira.decoration.activity.yezhu.wode.YzMeOrder;
import com.evvira.decoration.activity.yezhu.wode.YzMePassword;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.User;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.BitmapUtil;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.ThreadUtil;

import java.io.File;

/**
 * 功能:公长个人中心首页
 */
public class GzWodeFragment extends BaseActivity {
	private View view;
	private ImageView iv_photo;
	private LinearLayout ll_zjbuilding,ll_account,ll_yuyue,ll_setting,ll_ziliao,ll_mima,ll_riji,info;
	/**
	 * Becomes true once an avatar has been shown, by download or by crop, and is sent to
	 * CatchPicture as "headbmp".
	 */
	private boolean hashead=false;//用于裁剪头像 传值判断是否需要原有头像
	private File headFile;
	private TextView tv_name;
	private InfoChangeReceiver infoChangedReceiver;
	/**
	 * Runs on the main thread, so it can touch iv_photo. Only what==1 is handled, and its Bitmap
	 * is made round before display.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what==1) {
				Bitmap rbm=BitmapUtil.toRoundBitmap((Bitmap) msg.obj);
				Drawable drw = new BitmapDrawable(rbm);
				iv_photo.setImageDrawable(drw);
				hashead=true;
			}
		};
	};
	private Button bt_login;
	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.gz_wode_fragment);
	}
	@Override
	protected void findViewById() {
		ll_zjbuilding=(LinearLayout)findViewById(R.id.ll_zjbuilding);
		ll_ziliao=(LinearLayout)findViewById(R.id.ll_ziliao);
		ll_mima=(LinearLayout)findViewById(R.id.ll_mima);
		ll_account=(LinearLayout)findViewById(R.id.ll_account);
		ll_yuyue=(LinearLayout)findViewById(R.id.ll_yuyue);
		ll_riji=(LinearLayout)findViewById(R.id.ll_riji);
		ll_setting=(LinearLayout)findViewById(R.id.ll_setting);
		info=(LinearLayout)findViewById(R.id.info);
		iv_photo=(ImageView)findViewById(R.id.iv_photo);
		tv_name=(TextView)findViewById(R.id.tv_name);
		infoChangedReceiver=new InfoChangeReceiver();
		// Keep this paired with the unregisterReceiver in onDestroy. Android reports a leaked
		// receiver if the activity is destroyed while it is still registered.
		registerReceiver(infoChangedReceiver, new IntentFilter(ActionUtil.INFO_CHANGED));
		// Runs after tv_name and iv_photo are found, because it writes the name and its download
		// ends in iv_photo.
		setheadImage();
	}

	@Override
	protected void setListeners() {
		ll_ziliao.setOnClickListener(this);
		ll_mima.setOnClickListener(this);
		ll_account.setOnClickListener(this);
		ll_yuyue.setOnClickListener(this);
		ll_zjbuilding.setOnClickListener(this);
		ll_riji.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		info.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		Class cl=null;
		switch (v.getId()) {
		case R.id.info://消息列表
			cl=PushMessageActivity.class;
			break;
		case R.id.ll_yuyue://预约
			intent.putExtra("gzbz", ConstantValues.GZBZ_yuyue);//判断是哪个Fragemnt传递过来的intent
			cl=GzBzWebActivity.class;
			break;
		case R.id.iv_photo://裁剪头像
			cl=CatchPicture.class;
			// The photo entry replaces the intent with a new one aimed at CatchPicture; setClass
			// below sets the same target again.
			intent=new Intent(GzWodeFragment.this, cl);
			intent.putExtra("headbmp", hashead);
			break;
		case R.id.ll_ziliao://资料
			cl= YzMeInfo.class;
			break;
		case R.id.ll_mima://密码
			cl=YzMePassword.class;
			break;
		case R.id.ll_setting://设置
			cl=SettingActivity.class;
			break;
		case R.id.ll_zjbuilding://装修进度
			intent.putExtra("gzbz", ConstantValues.GZBZ_building);//判断是哪个Fragemnt传递过来的intent
			cl=GzBzWebActivity.class;
			break;
		case R.id.ll_account://钱包
			cl=GzFinanceFragment.class;
			break;
		case R.id.ll_riji://日记
			cl=YzMeDiary.class;
			break;
		case R.id.ll_dingdan://我的订单
			cl=YzMeOrder.class;
			break;
		}
		intent.setClass(GzWodeFragment.this, cl);
		// Every entry is started for a result with request code 100, though onActivityResult acts
		// only on the crop result.
		startActivityForResult(intent, 100);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the result code, not the request code, so any screen returning HEAD_RES is
		// treated as a crop. The cropped Bitmap travels in the "data" extra.
		switch (resultCode) {
		case RequestCodeManager.HEAD_RES://裁剪返回头像
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap headbmp = extras.getParcelable("data");
				Bitmap bm=BitmapUtil.toRoundBitmap(headbmp);
				Drawable drw = new BitmapDrawable(bm);
				iv_photo.setImageDrawable(drw);
				hashead=true;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 头像获取
	 */
	private void setheadImage(){
		User user=TApplication.user;
		try {
			if(user!=null){
				// 删除已缓存的头像文件，始终使用服务器上最新的头像
				headFile=new File(TApplication.headPath+TApplication.user.getUid()+".jpg");
				// The file at this path is deleted if present, so getNetBitmap receives a path
				// with no old copy on it.
				if (headFile.exists()) {
					headFile.delete();
					headFile=new File(TApplication.headPath+TApplication.user.getUid()+".jpg");
				}
				// A non-empty real name wins; a null or empty one falls back to the user name.
				if (TApplication.user.getRealname()!=null&&!TApplication.user.getRealname().equals("")) {
					tv_name.setText(TApplication.user.getRealname()+"");
				}else {
					tv_name.setText(TApplication
							.user.getUname()+"");
				}

				// getBitmap uses headFile, so it must follow the assignment above.
				getBitmap();
			}
		} catch (Exception e) {
			// Any failure here is printed, and the screen keeps its layout defaults.
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(infoChangedReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();  
			intent.setAction(Intent.ACTION_MAIN);  
			intent.addCategory(Intent.CATEGORY_HOME);  
			startActivity(intent);

		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	class InfoChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The name is refreshed only when the LOGIN_SUCCESS extra is true; a broadcast without
			// that extra counts as false.
			boolean ischanged=intent.getBooleanExtra(ActionUtil.LOGIN_SUCCESS, false);
			if (ischanged) {
				if (TApplication.user.getRealname()!=null&&!TApplication.user.getRealname().equals("")) {
					tv_name.setText(TApplication.user.getRealname()+"");
				}else {
					tv_name.setText(TApplication
							.user.getUname()+"");
				}
			}
		}
	}
	private void getBitmap() {
		// With a null or empty avatar address, no download starts and the layout's default image
		// stays.
		if (TApplication.user.getFace_80()!=null&&!TApplication.user.getFace_80().equals("")) {
			try {
				ThreadUtil.execute(new Runnable() {
					public void run() {
						// Runs on the worker thread. A null result sends no message, so the
						// current avatar stays.
						Bitmap headbmp=BitmapUtil.getNetBitmap(TApplication.user.getFace_80(), headFile,GzWodeFragment.this);
						if (headbmp!=null) {
							// Message.obtain takes a message from the shared pool instead of
							// allocating a new one.
							Message msg=Message.obtain();
							msg.what=1;
							msg.obj=headbmp;
							handler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
