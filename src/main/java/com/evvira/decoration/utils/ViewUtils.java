package com.evvira.decoration.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvira.decoration.R;
import com.evvira.decoration.tools.SpinerPopWindow;

/**
 * 界面工具：加载框、提示、下拉框
 */
public class ViewUtils {

	/**
	 * 创建加载框（未显示），显示 msg
	 */
	public static Dialog createDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_view, null);
		TextView tv_dialog_content = (TextView) v.findViewById(R.id.tv_dialog_content);
		tv_dialog_content.setText(msg);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		// The request finishes or fails on its own; back does not close the dialog.
		dialog.setCancelable(false);
		dialog.setContentView(v);
		return dialog;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 在 tv 下方显示下拉框，宽度与 tv 相同
	 */
	public static void showSpinner(SpinerPopWindow spw, TextView tv) {
		// tv.getWidth() is 0 before tv is laid out, so call this after layout, e.g. from a click.
		spw.setWidth(tv.getWidth());
		spw.showAsDropDown(tv);
	}
}
