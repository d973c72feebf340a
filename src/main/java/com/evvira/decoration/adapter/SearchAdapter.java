/*
 * Lists History entries and shows each entry's name. Row ids come from each entry's id rather than
 * its position.
 */
package com.evvira.decoration.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvira.decoration.R;
import com.evvira.decoration.model.History;

import java.util.List;

/**
 * 最近搜索记录的列表，每行显示搜索的关键字。
 */
public class SearchAdapter extends BaseAdapter {

	private List<History> historites;

	public SearchAdapter(List<History> historites) {
		this.historites = historites;
	}

	@Override
	public int getCount() {
		return historites.size();
	}

	@Override
	public History getItem(int position) {
		return historites.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the record's own id, so a click listener's id argument identifies the History
		// entry even if the list order changes.
		return historites.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_content;
		if (convertView == null) {
			// No context is stored, so the inflater is taken from the parent list view.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_listview_item, parent, false);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(tv_content);
		} else {
			tv_content = (TextView) convertView.getTag();
		}
		tv_content.setText(getItem(position).name);
		return convertView;
	}
}
