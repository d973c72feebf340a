/*
 * Helpers for the QQ login flow: showing a toast from any thread by posting it to the UI thread,
 * and closing the shared progress dialog.
 */
package com.evvira.decoration.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * QQ 登录的辅助方法
 */
public class QQUtil {

	/**QQ 登录时显示的进度框*/
	private static ProgressDialog mProgressDialog;

	/**
	 * 在主线程显示提示（QQ 回调可能不在主线程）
	 */
	public static void toastMessage(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void dismissDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Cleared after dismissing, so a second call does nothing.
			mProgressDialog = null;
		}
	}
}
