/*
 * Shows the login entry screen, with a banner carousel, a WeChat login, and links to other login,
 * registration or skipping straight to the owner main screen. On load, and again from the retry
 * button, it posts with no parameters; the reply reaches handler, then parseJson, which builds the
 * dot indicators before the RollViewPager that receives them. WeChat authorization comes back
 * through onNewIntent into submitqq, which fills the openid, type, photo and nickName fields;
 * bindHandler and haveInfon then reuse those fields. Both successful login paths run
 * setLoginBroadcast, rememberuser and trytoLogin, and trytoLogin routes to a main screen by user
 * type while setting the send flag that setLoginBroadcast carries.
 */
package com.evvira.decoration.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.cailiao.ClsMainFragmentActivity;
import com.evvira.decoration.activity.gongren.GrFragmentActivity;
import com.evvira.decoration.activity.gongzhang.GzFragmentActivity;
import com.evvira.decoration.activity.yezhu.YzMainFragmengActivity;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.contant.ContantValues;
import com.evvira.decoration.model.Images;
import com.evvira.decoration.model.User;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.AppManager;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.DensityUtil;
import com.evvira.decoration.utils.HttpUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.MyShare;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ToastUtils;
import com.evvira.decoration.view.RollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomToLoginActivity extends BaseActivity{
	@ViewInject(R.id.login)
	private LinearLayout login;
	@ViewInject(R.id.other)
	private TextView other;
	@ViewInject(R.id.regist)
	private TextView regist;
	@ViewInject(R.id.jumpRegist)
	private TextView jumpRegist;
	@ViewInject(R.id.button)
	private Button button;
	@ViewInject(R.id.listview)
	private ListView listView;
	@ViewInject(R.id.dots_ll)
	private LinearLayout dots_ll;
	// 页面上的点的View集合
		private List<View> mDotLists = new ArrayList<View>();
		// 轮播图片地址集合
		private List<String> imageList = new ArrayList<String>();
		@ViewInject(R.id.top_news_viewpager)
		private LinearLayout top_news_viewpager;
		private RollViewPager viewPage;
		@ViewInject(R.id.image)
		private LinearLayout image;
		private String data;
		/**
		 * Set per user type in trytoLogin and sent as the POSITION_SEND extra, so a broadcast sent
		 * before trytoLogin runs carries the previous value.
		 */
		private boolean send = false; 
		private IWXAPI wxApi = null;
		private static final int ZERO = 0;
		private static final int ONE = 1;
		private static final int TWO = 2;
		private static final int THREE = 3;
		private static final int FOUR = 4;
		/**
		 * Only what == 1 is handled: the response text hides the error image and is parsed into
		 * the carousel; if parsing throws, the carousel from any earlier fetch stays in place.
		 */
		private Handler handler = new  Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String json = msg.obj.toString();
					image.setVisibility(View.GONE);
					try {
						parseJson(json);
					} catch (JSONException e) {
							e.printStackTrace();
					}
				default:
					break;
			}
			}
			
		};
		/**
		 * Filled by submitqq and read later by bindHandler and haveInfon, so submitqq must run
		 * before either of them.
		 */
		private String openid;
		private String type;
		private String photo;
		private String nickName;
		/**
		 * Handles the bind reply: code 1 opens SelectWayActivity with the four WeChat values, code
		 * -1 starts the second request in haveInfon, and any other code does nothing.
		 */
		private Handler bindHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String json = msg.obj.toString();
					Logger.e("json", json);
					try {
						JSONObject obj = new JSONObject(json);
						int code = obj.getInt("code");
						if (code==1) {
							Intent intent = new Intent(WelcomToLoginActivity.this,SelectWayActivity.class);
							intent.putExtra("open_id", openid);
							intent.putExtra("type", type);
							intent.putExtra("photo", photo);
							intent.putExtra("nickname", nickName);
							startActivity(intent);
						}else if (code == -1) {
							haveInfon();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		}; 
		/**
		 * Shows the error image; handler hides it again once a response arrives.
		 */
		private void setError(){
			image.setVisibility(View.VISIBLE);
		}
		@Override
		protected void loadViewLayout() {
			setContentView(R.layout.activity_welcome_login);
			ViewUtils.inject(this);
			// Without a network the fetch is skipped and the error image plus a toast are shown
			// instead; the button in onClick repeats this same check.
			boolean hasNetwork = NetUtil.hasNetwork(this);
			if(hasNetwork)
				HttpUtil.postResult("http://app.homedeco.example/api/event.php", null, handler);
			else {
				setError();
				ToastUtils.showShortToast("亲,没有网络!");
			}
		}
		
		@Override
		protected void findViewById() {
			// onClick dereferences wxApi for the login view, so it must be set before that click
			// can be handled.
			wxApi = TApplication.instance.wxApi;
			button.setOnClickListener(this);
		}
		@Override
		protected void setListeners() {
			login.setOnClickListener(this);
			other.setOnClickListener(this);
			regist.setOnClickListener(this);
			jumpRegist.setOnClickListener(this);
		}
		
		private void showdialog(String st){
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setCancelable(false)
			.setMessage(st)
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					}).create().show();

		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button:
				boolean hasNetwork = NetUtil.hasNetwork(this);
				if(hasNetwork)
					HttpUtil.postResult("http://app.homedeco.example/api/event.php", null, handler);
				else {
					setError();
					ToastUtils.showShortToast("亲,没有网络!");
				}
				break;
			case R.id.login:
				// The client check comes before the network check, so a device without the client
				// gets the dialog even when offline.
				if(!wxApi.isWXAppInstalled()){
					showdialog("请安装微信客户端");
				}else{
					if(NetUtil.hasNetwork(WelcomToLoginActivity.this))
						loginByWeChat();
					else
						ToastUtils.showShortToast("亲,没有网络!");	
				}
				break;
			case R.id.other:
				Intent intent = new Intent(this,Login1Activity.class);
				startActivity(intent);
				break;
			case R.id.regist:
				Intent registIntent = new Intent(this,RegistActivity.class);
				startActivityForResult(registIntent, RequestCodeManager.Regist_req);
				break;
			// Skips login: opens the owner main screen and asks AppManager to finish the earlier
			// activities.
			case R.id.jumpRegist:

				Intent mainIntent = new Intent(WelcomToLoginActivity.this, YzMainFragmengActivity.class);
				startActivity(mainIntent);
				AppManager.getAppManager().finishBefoActivitry();
				break;
			default:
				break;
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Switches on resultCode rather than requestCode, so any child activity returning
			// Regist_res runs this path: finish, mark logged in, broadcast, save the user, then
			// route.
			switch (resultCode) {
			case RequestCodeManager.Regist_res:
				AppManager.getAppManager().finishBefoActivitry();
				finish();
				TApplication.isLogin = true;
				setLoginBroadcast(TApplication.isLogin);
				
				rememberuser();
				trytoLogin();
				break;
			default:
				break;
			}
		}
		
		/**
		 * Rebuilds one 5dp dot per image, with the first one focused; size 0 leaves the container
		 * empty.
		 */
		private void initDot(int size) {
			dots_ll.removeAllViews();
			// A fresh list is created here because setRollViewPager hands mDotLists to the new
			// pager built right after.
			mDotLists = new ArrayList<View>();
			for (int i = 0; i < size; i++) {
				View dot = new View(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this,
						5.0F), DensityUtil.dip2px(this, 5.0F));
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
		 * Copies each url of the parsed Images into imageList, so the dot count equals the image
		 * count; for example, three urls produce three dots and a three-page pager.
		 */
		private void parseJson(String json) throws JSONException{
			Images images = g.fromJson(json, Images.class);
			imageList = new ArrayList<String>();
			for (int i = 0; i < images.url.size(); i++)
				imageList.add(images.url.get(i));
			initDot(imageList.size());
			setRollViewPager(images);

		}
		/**
		 * The page click listener is empty; the container is cleared before adding so only the
		 * newest pager is shown.
		 */
		private void setRollViewPager(Images images) {
			viewPage = new RollViewPager(this, mDotLists,
					new RollViewPager.MyOnClickListener() {
						@Override
						public void pagerOnClickListener(int position) {
						}
					});
			viewPage.setImageLists(imageList);
			viewPage.setContents(images.content);
			viewPage.setTitles(images.title);
			// 开始轮播效果
			viewPage.startRoll();
			top_news_viewpager.removeAllViews();
			top_news_viewpager.addView(viewPage);
		}
		/**
		 * flag 0 with a "data" bundle continues the login, any other flag is silently ignored, and
		 * a missing flag shows the authorization failure toast.
		 */
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			if (intent.hasExtra("flag")) {
				int flag = intent.getIntExtra("flag", -1);
				switch (flag) {
				case 0:
					Bundle bundle = intent.getBundleExtra("data");
					JSONObject jobj = new JSONObject();
					try {
						jobj.put("openid", bundle.getString("openid"));
						jobj.put("nickname", bundle.getString("nickname"));
						// The headimgurl value is stored under "photo", and type is fixed to "2"
						// for this path.
						jobj.put("photo",bundle.getString("headimgurl"));
						jobj.put("type","2");
						submitqq(jobj);
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(WelcomToLoginActivity.this, "微信授权失败,请使用其他方式登陆", Toast.LENGTH_LONG).show();
					}
					
					break;
				default:
					break;
				}
			}else{
				ToastUtils.showShortToast("微信授权失败,请使用其他方式登陆");
			}
		}

		/**
		 * Copies the four values into fields and into the static ContantValues, then posts them
		 * under the same keys; the reply goes to bindHandler. If a bundle value was null, put
		 * removed that key, getString throws here, and no request is sent.
		 */
		protected void submitqq(JSONObject values) {
			try {
				openid = values.getString("openid");
				nickName = values.getString("nickname");
				type = values.getString("type");
				photo = values.getString("photo");
				ContantValues.open_id = openid;
				ContantValues.type = type;
				ContantValues.nickname = nickName;
				ContantValues.photo = photo;
				Logger.e("json", "openid="+openid+"---nickName="+nickName+"---type="+type+"---photo="+photo);
				
				Map<String, String> map = new HashMap<String,String>();
				map.put("open_id", openid);
				map.put("nickname", nickName);
				map.put("type", type);
				map.put("photo", photo);
				HttpUtil.postResult("https://app.homedeco.example/api/login-weixin.php", map, bindHandler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Second request with the same four values, answered through getDataFromServer; a code
		 * read from the string that is above 0 passes "data" to beSuccess, otherwise "message" is
		 * toasted, and a failed request shows nothing.
		 */
		private void haveInfon() {
			 RequestInfo req = new RequestInfo();
				req.requestUrl ="https://app.homedeco.example/api/login_other.php";
			    req.context = this;
			    req.params.put("open_id", openid);
			    req.params.put("type",type);
			    req.params.put("nickname", nickName);
			    req.params.put("photo",photo);
			getDataFromServer(req, new DataCallback<String>() {

				@Override
				public void processData(String paramObject) {
					try {
						JSONObject obj = new JSONObject(paramObject);
						Logger.e("obj", obj+"----");
						int code = Integer.parseInt(obj.getString("code"));
						if(code>0)
							beSuccess(code, obj.getString("data"));
						else
							beFaild(obj.getString("message"));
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
		/**
		 * Replaces the global user with the parsed "data", marks login, broadcasts, persists,
		 * routes through trytoLogin and finishes; the code argument is not read.
		 */
		public void beSuccess(int code,String string){
			// 保存用户信息
			TApplication.user = new User();
			TApplication.user = g.fromJson(string, User.class);
			Logger.i("user", TApplication.user.toString());
			ToastUtils.showShortToast("登录成功");
			TApplication.isLogin = true;
			setLoginBroadcast(TApplication.isLogin);
			rememberuser();
			trytoLogin();
			finish();
		}
		
		/**
		 * In both login paths this runs right before trytoLogin, which reads the "user" entry from
		 * the "user" preferences.
		 */
		private void rememberuser() {
			MyShare share = new MyShare(this);
			share.updateMyshare();
		}
		
		/**
		 * The userinfo scope is what onNewIntent later reads as openid, nickname and headimgurl.
		 */
		private void loginByWeChat() {
			// 发送授权请求
			SendAuth.Req req = new SendAuth.Req();
			req.state = "0";
			req.scope = "snsapi_userinfo";
			wxApi.sendReq(req);
		}
		
		/**
		 * Loads the saved user; an empty entry falls back to bestart, and an empty or missing
		 * "from" is treated as "member" before the type is looked up in ConstantValues.userType.
		 */
		private void trytoLogin(){
			Intent intent = new Intent();
			intent.putExtra("data", data);
			SharedPreferences myshare = getSharedPreferences("user", MODE_PRIVATE);
			if (myshare != null) {
				String userParam = myshare.getString("user", "");
				if (!userParam.equals("")) {
					Logger.i("user", userParam.toString());
					TApplication.user = g.fromJson(userParam,User.class);

					if (TApplication.user.getFrom() == null|| TApplication.user.getFrom().equals(""))
						TApplication.user.setFrom("member");
					
					TApplication.usertype = ConstantValues.userType.get(TApplication.user.getFrom());
					TApplication.isLogin = true;
					
					// Type 1 goes to the owner screen with send false; 3 falls into case 2, so
					// both open GzFragmentActivity with send true; 4 opens GrFragmentActivity; 5
					// opens ClsMainFragmentActivity with send false; any other type stays here.
					// Every launching branch resets currentIndex to 0.
					switch (TApplication.usertype) {
					case 1:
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
						intent.setClass(WelcomToLoginActivity.this, ClsMainFragmentActivity.class);
						TApplication.currentIndex = 0;
						startActivity(intent);
						finish();
						break;
					default:
						break;
					}
					// Runs after the switch so the broadcast carries the send value chosen for
					// this user type.
					setLoginBroadcast(TApplication.isLogin);
				} else {
					bestart();
				}
			}else {
				bestart();
			}
		}
		/**
		 * Announces the login state and the send flag to any registered receiver of LOGIN_ACTION.
		 */
		private void setLoginBroadcast(boolean isLogin){
			Intent intent = new Intent(ActionUtil.LOGIN_ACTION);
			intent.putExtra(ActionUtil.LOGIN_SUCCESS, isLogin);
			intent.putExtra(ActionUtil.POSITION_SEND, send);
			sendBroadcast(intent);
		}
		/**
		 * Opens the owner main screen and closes this one.
		 */
		protected void bestart(){
			Intent intent = new Intent(WelcomToLoginActivity.this,YzMainFragmengActivity.class);
			intent.putExtra("data", data);
			startActivity(intent);
			finish();
		}
		
}
