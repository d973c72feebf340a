/*
 * Lists FitmentInfo records, one row each, showing a numbered title, eight stage icons and the
 * current date. The status string is parsed as a count of completed stages, and that many icons,
 * counted from the first, are tinted with the title bar colour. Tapping the detail area opens
 * FitmentDedail for that record through startActivityForResult, which requires the context to be a
 * YzMeFitment activity. updateData swaps in a new list and redraws.
 */
package com.evvira.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvira.decoration.R;
import com.evvira.decoration.activity.FitmentDedail;
import com.evvira.decoration.activity.YzMeFitment;
import com.evvira.decoration.model.FitmentInfo;
import com.evvira.decoration.utils.RequestCodeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FitmentAdapter extends BaseAdapter{
	private Context context;
	private List<FitmentInfo> infos;
	public FitmentAdapter(Context context, List<FitmentInfo>infos){
		this.context = context;
		setInfos(infos);
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0.
	 */
	private void setInfos(List<FitmentInfo> infos) {
		if(infos != null)
			this.infos = infos;
		else
			this.infos = new ArrayList<FitmentInfo>();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public FitmentInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.fitment_adapter,null);
			holder = new ViewHolder();
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_fitname);
			holder.iv_kaiye = (ImageView)convertView.findViewById(R.id.iv_kaiye);
			holder.iv_insuregz = (ImageView)convertView.findViewById(R.id.iv_insuregz);
			holder.iv_compact = (ImageView)convertView.findViewById(R.id.iv_pact);
			holder.iv_shuidian = (ImageView)convertView.findViewById(R.id.iv_shuidian);
			holder.iv_niwa = (ImageView)convertView.findViewById(R.id.iv_niwa);
			holder.iv_youqi = (ImageView)convertView.findViewById(R.id.iv_youqi);
			holder.iv_anzhuang = (ImageView)convertView.findViewById(R.id.iv_anzhuang);
			holder.iv_yanshou = (ImageView)convertView.findViewById(R.id.iv_yanshou);
			holder.rl_detail = (RelativeLayout)convertView.findViewById(R.id.tv_statename);
			holder.tv_state = (TextView)convertView.findViewById(R.id.tv_state);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The icons are in stage order, so an index into this array is a stage number counted from
		// zero.
		final ImageView[] ivs = new ImageView[]{holder.iv_kaiye,holder.iv_insuregz,holder.iv_compact,holder.iv_shuidian,holder.iv_niwa,holder.iv_youqi,holder.iv_anzhuang,holder.iv_yanshou};
		final FitmentInfo inf = getItem(position);
		holder.tv_name.setText("我的装修保"+inf.getZxb_id());
		// Status must be a whole number, since parseInt throws NumberFormatException on anything
		// else. It is expected to be at most 8, the number of icons; for example, "3" tints kaiye,
		// insuregz and compact.
		int status = Integer.parseInt(inf.getStatus());
		// Every icon is reset, so a recycled row keeps no tint from the item it showed before.
		for (int i = 0; i < ivs.length; i++) {
			ivs[i].clearColorFilter();
		}
		// A negative status leaves every icon untinted.
		if(status >= 0){
			for(int i = 0 ;i < status ;i++){
				int color = context.getResources().getColor(R.color.title_bar);
				ivs[i].setColorFilter(color);
			}
		}
		// The listener is set again on each bind, so a recycled row opens the item it shows now
		// and not the one it showed before.
		holder.rl_detail.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				gotofitmentDetail(inf);
			}});
		// The date shown is today's, formatted as year-month-day, and does not come from the item.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String time = format.format(System.currentTimeMillis());
		holder.tv_time.setText(time+"");
		return convertView;
	}
	/**
	 * 跳转到装修保的详细信息页面
	 * @param inf
	 */
	protected void gotofitmentDetail(FitmentInfo inf) {
		// The context must be a YzMeFitment activity, or the cast throws ClassCastException; the
		// result comes back under request code FitmentDetail_req.
		Intent intent = new Intent(context,FitmentDedail.class);
		// putExtra with an object needs FitmentInfo to be Serializable or Parcelable.
		intent.putExtra("FitmentInfo", inf);
		((YzMeFitment)context).startActivityForResult(intent,RequestCodeManager.FitmentDetail_req);
	}
	
	
	/**
	 * A null list is ignored and the current rows stay.
	 */
	public void updateData(List<FitmentInfo> infos) {
		if(infos!=null){
			this.infos = infos;
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches the row's view lookups so that findViewById runs once for each inflated row.
	 */
	class ViewHolder{
		TextView tv_name;
		ImageView iv_kaiye;
		ImageView iv_insuregz;
		ImageView iv_compact;
		ImageView iv_shuidian;
		ImageView iv_niwa;
		ImageView iv_youqi;
		ImageView iv_anzhuang;
		ImageView iv_yanshou;
		RelativeLayout rl_detail;
		TextView tv_state;
		TextView tv_time;
	}
	
}
