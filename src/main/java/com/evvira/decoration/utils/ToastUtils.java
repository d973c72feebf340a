/*
 * Shows long or short toasts through the application object TApplication.instance, so callers need
 * no Context of their own; as with any Toast, call it from a thread that has a Looper.
 */
package com.evvira.decoration.utils;

import android.widget.Toast;

import com.evvira.decoration.application.TApplication;

public class ToastUtils {
  /**
   * 
   * 功能描述：显示吐丝
   */
  public static void showLongToast(String content) {
    Toast.makeText(TApplication.instance, content, Toast.LENGTH_LONG).show();
  }

  public static void showShortToast(String content) {// 显示时间短的toast
    Toast.makeText(TApplication.instance, content, Toast.LENGTH_SHORT).show();
  }
}
