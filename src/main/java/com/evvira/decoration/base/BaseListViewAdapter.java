/*
 * Gives list adapters fixed defaults: no item objects, and row ids equal to positions.
 */
package com.evvira.decoration.base;

import android.widget.BaseAdapter;

/**
 * 列表适配器基类：子类只需实现 getCount 和 getView。
 */
public abstract class BaseListViewAdapter extends BaseAdapter {

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
