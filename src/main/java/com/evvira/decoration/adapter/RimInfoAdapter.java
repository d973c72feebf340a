/*
 * Holds a list of RimInfo or any subtype and reports its size, items and position-based ids to a
 * list view. Null input becomes an empty list. updateData swaps in a new list and notifies the
 * view.
 */
package com.evvira.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvira.decoration.model.RimInfo;

import java.util.ArrayList;
import java.util.List;

public class RimInfoAdapter extends BaseAdapter{
	
	private Context context;
    /**
     * The wildcard lets callers pass a list of any RimInfo subclass; the adapter only reads from
     * it.
     */
    private List<? extends RimInfo> infos;
	public RimInfoAdapter(Context context,List<? extends RimInfo> infos){
		this.context=context;
		setInfos(infos);
	}
	private void setInfos(List<? extends RimInfo> infos) {
		if (infos==null) {
			this.infos=new ArrayList<RimInfo>();
		}else {
			this.infos=infos;
		}
	}
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public RimInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public void updateData(List<? extends RimInfo> infos) {
		if (infos!=null) {
			this.infos=infos;
			notifyDataSetChanged();
		}
	}
}
