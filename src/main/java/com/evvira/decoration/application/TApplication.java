/*
 * Sets up process-wide state when the app starts and keeps it in public static fields that other
 * code reads directly. onCreate publishes the instance first. It then picks and creates the image
 * cache folder and restores the saved website and city list from preferences through Gson. Only
 * after that does it call the framework's onCreate, initialise the Baidu map SDK and register the
 * WeChat API. This class never changes the login, role, location or time fields after their
 * initialisers.
 */
package com.evvira.decoration.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.evvira.decoration.model.CityList;
import com.evvira.decoration.model.User;
import com.evvira.decoration.model.Website;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.SPUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class TApplication extends Application {

	public  static BDLocation location = null;
	public static int currentIndex = 0;
	//用户登录状态 0：没有登录，1：等待验证，2.登录成功.3用户名尚未注册
	public static int LOGIN_STATE = 0 ;
	//用户角色 1.业主，2.装修公司，3.装修工长
	public static int usertype = 1;
	public static boolean isLogin = false;
	public static  TApplication instance;
	public static int span = 3000;
	//地理信息
	public static String time;
	public  static String longitude;
	public  static String latitude;
	public static Website websit;
	public static CityList cityList;
	public IWXAPI wxApi;
	
	public static  User user;
	public static String headPath = "";
	
	public LocationClient locationClient;
	public  Intent positionIntent;
	@Override
	public void onCreate() {
		// Assigned before anything else so that instance is already non-null while the remaining
		// setup steps run.
		instance = this;
		setHeadPath();
		getWebsits();
		getCityList();
		super.onCreate();
		// A failure during map SDK setup is printed and swallowed, so the WeChat registration
		// below still runs.
		try{
	        SDKInitializer.initialize(getApplicationContext());
	    }catch(Exception e){
	        e.printStackTrace() ;
	    }
		// The app id that WXEntryActivity's token exchange also sends.
		wxApi = WXAPIFactory.createWXAPI(this, ConstantValues.WECHAT_APP_ID, true);
		wxApi.registerApp(ConstantValues.WECHAT_APP_ID);
	}

	/**
	 * 从sharedPreferece中获取登陆时候的网址
	 * */
	private void getWebsits() {
		// websit is left unchanged when the key is missing or holds an empty string; any other
		// value is parsed as Website JSON.
		SharedPreferences webshare = getSharedPreferences("websit", Context.MODE_PRIVATE);
		
		if (webshare != null) {
			String  tempWebsit = webshare.getString("websit", "");
			
			if (!tempWebsit.equals("")) {
				websit = new Gson().fromJson(tempWebsit, Website.class);
			}
		}
	
	}
	
	private void getCityList(){
		String city_list = SPUtils.getString("citylist");
		// Only a non-empty stored string is parsed, and the parsed data list is then also assigned
		// to ConstantValues.cityList, so both refer to the same list.
		if(!"".equals(city_list)){
			cityList = new Gson().fromJson(city_list, CityList.class);
			ConstantValues.cityList = cityList.data;
		}
	}
	private void setHeadPath() {
		// With mounted external storage and package com.evvira.decoration, headPath becomes
		// /sdcard/apps_images/com.evvira.decoration/cach/images/. Otherwise it becomes
		// /data/data/com.evvira.decoration/cach/images/. The folder is created when it does not
		// exist.
		boolean isHaveSD = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String packageName = getApplicationContext().getPackageName();
		String imageName = "/cach/images/";
		File file;
		
		if (isHaveSD) {
			Logger.i("application", "有sd卡");
			headPath = "/sdcard/apps_images/"+packageName+imageName;
			file = new File(headPath);
			
			if (!file.exists()) {
				Logger.i("application", "文件夹不存在");
				if (!file.mkdirs()) {
					Logger.i("application", "文件夹创建失败");
					file.mkdirs();
				}
				
			}else {
				Logger.i("application", "文件夹存在");
			}
		}else {
			headPath = "/data/data/"+packageName+imageName;
			file = new File(headPath);
			
			if (!file.exists()) {
				Logger.i("application", "文件夹不存在");
				if (!file.mkdirs()) {
					Logger.i("application", "文件夹创建失败");
					file.mkdirs();
				}
				
			}else {
				Logger.i("application", "文件夹存在");
			}
		}
	}
}
