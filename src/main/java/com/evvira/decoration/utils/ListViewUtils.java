/*
 * Sizes a ListView to show all its rows at once by measuring each row.
 */
package com.evvira.decoration.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 工具
 */
public class ListViewUtils {

	/**
	 * 把 ListView 的高度设为全部行高与分隔线之和（ScrollView 里的 ListView 用）
	 */
	public static void calculateHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			// Zero specs measure without limits, so each row takes its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Three 50 px rows with a 2 px divider give 150 + 2 x 2 = 154 px; an empty list gives 0.
		params.height = totalHeight + (count > 0 ? listView.getDividerHeight() * (count - 1) : 0);
		listView.setLayoutParams(params);
	}
}
