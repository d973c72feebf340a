/*
 * Shows any list of objects as one text row each for pop-up pickers. getItem returns the object
 * itself, so a click handler gets the original value back.
 */
package com.evvira.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.evvira.decoration.R;

/**
 * 城市、搜索条件等弹出列表的适配器，每行显示一项的文字。
 */
public class CityListAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> objects;

	public CityListAdapter(Context context, List<T> objects) {
		this.context = context;
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_cityname;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.city_listview_item, parent, false);
			tv_cityname = (TextView) convertView.findViewById(R.id.tv_cityname);
			// The tag holds the TextView so a recycled convertView reuses it directly.
			convertView.setTag(tv_cityname);
		} else {
			tv_cityname = (TextView) convertView.getTag();
		}
		// String.valueOf turns a null item into the text "null" instead of throwing.
		tv_cityname.setText(String.valueOf(getItem(position)));
		return convertView;
	}
}
