/*
 * Shows a wheel-picker dialog and writes the chosen entry of a string array into a TextView; the
 * static arrays are option lists for callers to pass in. The current pick is kept in the static
 * field res, which is set when the dialog opens and on each wheel change and read by the confirm
 * button. Because that field is shared, only the most recently opened dialog's choice is tracked.
 */
package com.evvira.decoration.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evvira.decoration.R;
import com.evvira.decoration.paint.WheelView;

import java.util.Arrays;

public class ShowWheel {
	// 新装修个人信息
	public static final String[] HOUSE_TYPE = { "一室一厅", "二室一厅", "三室一厅",
			"三室二厅", "四室二厅", "五室三厅", "小户型", "复式", "别墅", "其他" };
	public static final String[] TYPE = { "全包", "半包", "清工" };
	private static String res = null;
	private static AlertDialog.Builder dialog = null;

	public static final String[] CURRENT_PACE = { "确认工长", "合同签订", "水电验收",
			"泥木验收", "油漆验收", "竣工后30天", "交易结束" };

	/**
	 * Makes a new builder on every call and also stores it in the static dialog field.
	 */
	private static AlertDialog.Builder getInstance(Context context) {
		dialog = new AlertDialog.Builder(context);
		return dialog;
	}

	public static void showDialog(Context context, String title,
			final String[] items, final TextView tv) {
		dialog = getInstance(context);
		dialog.setTitle(title);
		View view = View.inflate(context, R.layout.wheel_view, null);
		WheelView wheelView = (WheelView) view
				.findViewById(R.id.wheel_view_wv);
		wheelView.setOffset(2);
		wheelView.setItems(Arrays.asList(items));
		// The entry at index 1 is preselected and read into res right away, so confirming without
		// scrolling still writes that entry.
		wheelView.setSeletion(1);
		res = wheelView.getSeletedItem();
		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				res = item;

			}

		});
		dialog.setTitle(title);
		dialog.setView(view);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv.setText(res);

			}
		});
		// Cancel only closes the dialog and leaves the TextView as it was.
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}
}
