/*
 * Offers a login screen for a third-party account whose id, type, photo and nickname arrive as
 * intent extras. The login button posts these to the server. A positive reply code is turned into
 * the global user, announced by broadcast and saved. The user is then routed to the main screen
 * for its role, and codes 1 or 3 also open the binding screen. The bind button opens
 * BindingActivity instead.
 */
package com.evvira.decoration.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.cailiao.ClsMainFragmentActivity;
import com.evvira.decoration.activity.gongren.GrFragmentActivity;
import com.evvira.decoration.activity.gongzhang.GzFragmentActivity;
import com.evvira.decoration.activity.yezhu.YzMainFragmengActivity;
import com.evvira.decoration.activity.yezhu.wode.YzMeBind;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.User;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.MyShare;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectWayActivity extends BaseActivity{
	
	@ViewInject(value = R.id.back)private Button back;
	@ViewInject(value = R.id.title)private TextView title;
	@ViewInject(value = R.id.login)private LinearLayout login;
	@ViewInject(value = R.id.bind)private LinearLayout bind;
	/**
	 * The intent extras are forwarded unchanged as request parameters.
	 */
	private String open_id;
	private String photo;
	private String nickname;
	private String type;
	/**
	 * Sent as POSITION_SEND in each login broadcast and set per role in trytoLogin, so the first
	 * broadcast from beSuccess carries its earlier value.
	 */
	private  boolean send;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_selectway);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		open_id = intent.getStringExtra("open_id");
		type = intent.getStringExtra("type");
		photo = intent.getStringExtra("photo");
		nickname = intent.getStringExtra("nickname");
	}

	@Override
	protected void findViewById() {
		title.setText("会员登录");
	}

	@Override
	protected void setListeners() {
		back.setOnClickListener(this);
		login.setOnClickListener(this);
		bind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.login:
			//用第三方账号信息登录
			haveInfon();
			break;
		case R.id.bind:
			Intent intent = new Intent(this,BindingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void haveInfon() {
		RequestInfo req = new RequestInfo();
		req.requestUrl = "https://app.homedecor.example/api/login_other.php";
		req.context = this;
		req.params.put("open_id", open_id);
		req.params.put("type", type);
		req.params.put("nickname",nickname);
		req.params.put("photo",photo);
		super.getDataFromServer(req, new DataCallback<String>() {
			
			@Override
			public void processData(String paramObject) {
				JSONObject obj;
				try {
					obj = new JSONObject(paramObject);
					Logger.e("obj", obj + "----");
					int code = Integer.parseInt(obj.getString("code"));
					// Any positive code counts as success and is forwarded to trytoLogin, where 1
					// or 3 also open the binding screen; zero or negative codes show the server
					// message.
					if (code >0) {
						beSuccess(code,obj.getString("data"));
					} else {
						beFaild(obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void getDataFailed() {
				
			}
		}, this);
	}
	
	protected void beFaild(String st) {
		ToastUtils.showShortToast(st);
	}

	public void beSuccess(int code,String string) {
		TApplication.user = new User();
		TApplication.user = g.fromJson(string,User.class);
		Logger.i("user", TApplication.user.toString());
		ToastUtils.showShortToast("登录成功");
		TApplication.isLogin = true;
		// This broadcast goes out before the role is known, and a second one follows in
		// trytoLogin.
		setLoginBroadcast(TApplication.isLogin);
		// rememberuser runs before trytoLogin, which rebuilds the user from the "user" preferences
		// entry rather than from this response.
		rememberuser();
		trytoLogin(code);
		finish();
	}
	
	private void rememberuser() {
		MyShare share = new MyShare(this);
		share.updateMyshare();
	}
	
	@SuppressWarnings("static-access")
	private void trytoLogin(int code) {
		Intent intent = new Intent();
		SharedPreferences myshare = getSharedPreferences("user", MODE_PRIVATE);
		if (myshare == null) {
			return;
		}else{
			String userParam = myshare.getString("user", "");
			// An empty stored entry means no routing, no second broadcast and no binding screen.
			if (!userParam.equals("")){
				Logger.i("user", userParam.toString());
				TApplication.user = g.fromJson(userParam,User.class);
				// A missing or empty origin is treated as "member" before the role lookup.
				if(TApplication.user.getFrom() == null || TApplication.user.getFrom().equals("")){
					TApplication.user.setFrom("member");
				}
				TApplication.usertype = ConstantValues.userType.get(TApplication.user.getFrom());
				TApplication.isLogin = true;
				// Role 1 goes to the owner screen through bestart, and 2 goes to
				// GzFragmentActivity. Role 3 falls through into 2, and 4 and 5 open their own
				// screens. Roles 2 to 5 reset currentIndex to 0, and any other value navigates
				// nowhere.
				switch (TApplication.usertype) {
				case 1:
					Logger.e("data", "业主");
					ToastUtils.showShortToast("我是业主!");
					send = false;
					bestart();
					break;
				case 3:
					send = true;
				case 2:
					send = true;
					intent.setClass(this, GzFragmentActivity.class);
					TApplication.currentIndex = 0;
					startActivity(intent);
					finish();
					break;
				case 4:
					send = true;
					intent.setClass(this, GrFragmentActivity.class);
					TApplication.currentIndex = 0;
					startActivity(intent);
					finish();
					break;
				case 5:
					send = false;
					intent.setClass(this, ClsMainFragmentActivity.class);
					TApplication.currentIndex = 0;
					startActivity(intent);
					finish();
					break;
				}
				// This broadcast carries the send value chosen for the role.
				setLoginBroadcast(TApplication.isLogin);
				Logger.e("data", YzMainFragmengActivity.instance + "--------");
				// Codes 1 or 3 open YzMeBind on top of the role screen just started.
				if(code == 1 || code == 3){
					Intent bindIntent = new Intent(this,YzMeBind.class);
					startActivity(bindIntent);
				}
			}
		}
	}
	
	private void setLoginBroadcast(boolean isLogin) {
		Intent intent = new Intent(ActionUtil.LOGIN_ACTION);
		intent.putExtra(ActionUtil.LOGIN_SUCCESS, isLogin);
		intent.putExtra(ActionUtil.POSITION_SEND, send);
		sendBroadcast(intent);

	}
	/**
	 * Opens the owner main screen and closes this one.
	 */
	protected void bestart(){
		Intent intent = new Intent(this, YzMainFragmengActivity.class);
		startActivity(intent);
		finish();
	}

}
