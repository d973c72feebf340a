/*
 * Persists the current TApplication.user as JSON under "user" in the private "user" preferences
 * file and mirrors it into SPUtils under "userParam". The static preferences handle is set only by
 * the constructor, so getUser needs an instance built first.
 */
package com.evvira.decoration.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvira.decoration.application.TApplication;
import com.google.gson.Gson;

/***
 * 用户本地存储
 * 
 */
public class MyShare {
	public static SharedPreferences myshare;
	public SharedPreferences.Editor myEditor;
	static Gson gson = new Gson();

	public MyShare(Context context) {
		myshare = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		myEditor = myshare.edit();
	}

	/***
	 * 清除存储
	 */
	public void clear() {
		myEditor.clear().commit();
	}

	/***
	 * 更新存储
	 */
	public void updateMyshare() {
		String userParam = gson.toJson(TApplication.user);
		myEditor.putString("user", userParam);
		SPUtils.saveString("userParam", userParam);
		myEditor.commit();
	}

	/***
	 * 获取用户信息
	 * 
	 * @return
	 */
	public static String getUser() {
		return myshare.getString("user", null);
	}
}
