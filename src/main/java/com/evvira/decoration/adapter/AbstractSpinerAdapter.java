/*
 * Backs a drop-down list. refreshData replaces the backing list, clamps the selected row and
 * redraws. getView inflates a row or reuses a recycled one, shows each item's toString() text and
 * draws only the selected row in bold. Subclasses supply only the type T. The listener interface
 * is for callers that report which row was chosen.
 */
package com.evvira.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvira.decoration.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框列表的适配器：每行用 spiner_item_layout 显示一项的 toString()。
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/**
	 * 下拉框选中一项时回调：pos 为选中的行，spinner 为显示选中结果的控件，infos 为各行的文字。
	 */
	public static interface IOnItemSelectListener {
		void onItemClick(int pos, TextView spinner, String[] infos);
	}

	private Context mContext;
	/**
	 * Replaced, not copied, by refreshData, so later changes to the caller's list show up after
	 * the next notifyDataSetChanged.
	 */
	private List<T> mObjects = new ArrayList<T>();
	private int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 替换列表数据并记下当前选中的行
	 */
	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects;
		if (selIndex < 0) {
			selIndex = 0;
		}
		// The clamps run in order. With an empty list the index first becomes 0 and then size()-1
		// = -1, so no row is bold. With 3 items and selIndex 7 it becomes 2.
		if (selIndex >= mObjects.size()) {
			selIndex = mObjects.size() - 1;
		}
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the item's text rather than the object, so getView always works on a String.
		return mObjects.get(pos).toString();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, parent, false);
			textView = (TextView) convertView.findViewById(R.id.textView);
			// The TextView is kept as the tag so recycled rows can skip findViewById.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(getItem(position).toString());
		// 选中的行字体加粗
		textView.getPaint().setFakeBoldText(position == mSelectItem);
		return convertView;
	}
}
