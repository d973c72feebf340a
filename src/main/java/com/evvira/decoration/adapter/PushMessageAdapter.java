/*
 * Shows pushed customer messages, one Data entry per row with name, gender, mobile, house, address
 * and send date. Each row's button opens PushFeedBackActivity with the same fields plus send_id as
 * extras, started from the application context. setData only replaces the list, so callers must
 * refresh the list view themselves.
 */
package com.evvira.decoration.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvira.decoration.R;
import com.evvira.decoration.activity.PushFeedBackActivity;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.base.BaseListViewAdapter;
import com.evvira.decoration.holder.PushMesageHolder;
import com.evvira.decoration.model.PushMessage;
import com.evvira.decoration.model.PushMessage.Data;

import java.util.List;

public class PushMessageAdapter extends BaseListViewAdapter{

	/**
	 * This field is overwritten on every getView call and refers to the current row only until
	 * that call returns.
	 */
	private PushMesageHolder holder;
	private List<Data> datas;
	
	public PushMessageAdapter(List<Data> datas) {
		this.datas = datas;
	}
	
	/**
	 * No notifyDataSetChanged call is made here, so the list view shows the new data only after
	 * the caller notifies it.
	 */
	public void setData(List<Data> datas){
		this.datas = datas;
	}
	
	
	
	@Override
	public int getCount() {
		// The list must be non-null, or this throws NullPointerException.
		return datas.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Views are inflated from the application context, since this adapter holds no
			// activity.
			convertView = View.inflate(TApplication.instance, R.layout.push_message_listview, null);
			holder = new PushMesageHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.gender = (TextView) convertView.findViewById(R.id.gender);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.button = (Button) convertView.findViewById(R.id.button);
			convertView.setTag(holder);
		}else{
			holder = (PushMesageHolder) convertView.getTag();
		}
		
		final Data data = datas.get(position);
		holder.name.setText(data.realName);
		holder.gender.setText(data.gender);
		holder.number.setText(data.mobile);
		holder.info.setText(data.house);
		holder.address.setText(data.address);
		holder.time.setText(data.sendDate);
		
		Log.e("data", data.realName + "----" + data.gender + "----" + data.mobile + "----" + data.house + "----" + data.address + "----" + data.sendDate);
		Log.e("data", data.toString());
		
		// The listener is set again on each bind, so a recycled row's button refers to the data it
		// now shows.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(data);
			}

		});
		
		return convertView;
	}
	
	private void startActivity(Data data) {
		Intent intent = new Intent(TApplication.instance,PushFeedBackActivity.class);
		// Starting an activity from a non-activity context such as the application requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("name", data.realName);
		intent.putExtra("gender", data.gender);
		intent.putExtra("number", data.mobile);
		intent.putExtra("info", data.house);
		intent.putExtra("address", data.address);
		intent.putExtra("time", data.sendDate);
		intent.putExtra("send_id", data.send_id);
		TApplication.instance.startActivity(intent);
	}
}
