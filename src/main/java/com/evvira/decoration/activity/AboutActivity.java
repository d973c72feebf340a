/*
 * Shows a contact phone number and an about-page link, both fetched from a server and cached in
 * SPUtils under "phone", "url" and "time". findViewById chooses between the cache and a fresh
 * request. getData posts on a ThreadUtil worker, the handler brings the reply back to the main
 * thread, and parseJson fills the view and rewrites the cache. Tapping the number asks for
 * confirmation in a dialog before call places the call, and tapping the about text opens AboutUs
 * with the current url.
 */
package com.evvira.decoration.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.SPUtils;
import com.evvira.decoration.utils.StringUtils;
import com.evvira.decoration.utils.ThreadUtil;
import com.evvira.decoration.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity{
	
	private Button back;
	private RelativeLayout rl_call;
	private TextView tv_phoneNum,tv_aboutUs;
	/**
	 * number is filled by showDialog and read by call; url starts empty and stays so until the
	 * cache or a successful fetch sets it.
	 */
	private String number = "",url ="",time="";
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void findViewById() {
		 back = (Button) findViewById(R.id.bt_back);
		 rl_call = (RelativeLayout) findViewById(R.id.rl_call);
		 tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
		 tv_aboutUs = (TextView) findViewById(R.id.tv_aboutUs);
		 // Seeds the timestamp on first run so timeOut always finds a parseable number.
		 if(TextUtils.isEmpty(SPUtils.getString("time"))){
			 SPUtils.saveString("time", StringUtils.getToday()+"");
		 }
		 // timeOut only runs when a url is cached, because of the short-circuit, and the seed
		 // above guarantees "time" is set by then.
		 if(TextUtils.isEmpty(SPUtils.getString("url"))|| timeOut()){
		 getData();}
		 else{
			 url = SPUtils.getString("url");
			 tv_phoneNum.setText(SPUtils.getString("phone"));
		 }
		 
	}
	
	@Override
	protected void setListeners() {
		back.setOnClickListener(this);
		rl_call.setOnClickListener(this); 
		tv_aboutUs.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
			case R.id.tv_aboutUs:
				Intent intent = new Intent(AboutActivity.this,AboutUs.class);
				intent.putExtra("url", url);
				startActivity(intent);
				break;
		case R.id.rl_call:
			showDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提示对话框
	 */
	private void showDialog() {
		
		// Dials exactly what the view shows, so a cached phone and a freshly parsed one both work;
		// an empty view means neither has arrived yet.
		number = tv_phoneNum.getText().toString().trim();
		if(TextUtils.isEmpty(number)){
			ToastUtils.showShortToast("号码暂时无法获取!");
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提醒:");
			builder.setMessage("拨打电话:"+number);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					call();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		
	
	}

	/**
	 * 呼叫
	 */
	protected void call() {
		// ACTION_CALL places the call without stopping at the dialer screen, so the platform
		// requires call-phone permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
		startActivity(intent);
		
	}
	
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// what 0 carries the raw reply body in obj; what 1 means NetUtil.post returned null.
			switch (msg.what) {
			case 0:
				String str = msg.obj.toString();
				parseJson(str);
				break;
			case 1:
				Toast.makeText(AboutActivity.this, "请求服务器失败", Toast.LENGTH_SHORT).show();
				closeProgressDialog();
				break;
			}
		};
	};
	private void getData() {
		showProgressDialog(this);
		final RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "http://app.homedecor.example/api/about.php";
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				String st = NetUtil.post(req);
				// A null reply is the only failure signal checked; any non-null body, even one
				// that is not JSON, goes to parseJson.
				if(st != null){
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = st;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	protected void parseJson(String str) {
		try {
			// All four keys must be present, even when code is "0"; a missing one throws and lands
			// in the catch below.
			JSONObject object = new JSONObject(str);
			String code = object.getString("code");
			object.getString("message");
			String data = object.getString("data");
			String phone = object.getString("phone");
			// A code other than "1" or "0" changes nothing and shows no message, but the dialog is
			// still closed.
			if("1".equals(code)){
				tv_phoneNum.setText(phone);
				url = data;
				SPUtils.saveString("phone", phone);
				SPUtils.saveString("url", url);
				// the three days of the cache count from this fetch
				SPUtils.saveString("time", StringUtils.getToday()+"");
			}else if("0".equals(code)){
				Toast.makeText(AboutActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
			closeProgressDialog();
		} catch (JSONException e) {
			e.printStackTrace();
			closeProgressDialog();
			Toast.makeText(AboutActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
		}
		
	}
	public boolean timeOut(){
		time = SPUtils.getString("time");
		long savedTime = Long.parseLong(time);
		long now = StringUtils.getToday();
		// Integer division by the milliseconds in a day truncates: a gap of 3.9 days gives 3, so
		// the cache is kept, and it is refetched only once 4 whole days have passed.
		long day = (now-savedTime)/(1000*60*60*24);
		boolean expired =false;
		if(day>3){
			expired = true;
		}
		return expired;
	}
}
