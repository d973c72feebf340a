/*
 * Shows a list of RimGzInfo records as rows with an avatar, name, phone, distance and four
 * labelled counts. Tapping the distance pans a shared Baidu map to that record. The constructor
 * stores the list, or an empty one for null, and prepares the shared image loader and circular
 * avatar options. getView reuses a row's holder and sets text and visibility for every field from
 * the current record. updateData replaces the list and redraws.
 */
package com.evvira.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.evvira.decoration.R;
import com.evvira.decoration.model.RimGzInfo;
import com.evvira.decoration.tools.CircleBitmapDisplayer;
import com.evvira.decoration.utils.ImageLoadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RimGzAdapter extends BaseAdapter{
	private ImageLoadUtils loader;
	private int zoom=16;
	private ImageLoader imageload=ImageLoader.getInstance();
	private ImageLoadingListener listener=new ImageloadListener();
	private DisplayImageOptions options;
	private Context context;
    private List<RimGzInfo> rims;
    private BaiduMap mMap;
	public RimGzAdapter(Context context,List<RimGzInfo> rims,BaiduMap mMap){
		this.context=context;
		this.mMap=mMap;
		setRims(rims);
		
		// ImageLoader is a process-wide singleton, and a second init is ignored, so whichever
		// adapter initialises it first fixes the cache configuration for all of them.
		imageload.init(ImageLoaderConfiguration.createDefault(context));
		// Avatars are cached in memory and on disk, drawn through CircleBitmapDisplayer, and show
		// pic_default1 while they load.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
		        .displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(context.getResources().getDrawable(R.drawable.pic_default1))
				.build();
	}
	private void setRims(List<RimGzInfo> rims) {
		if (rims==null) {
			this.rims=new ArrayList<RimGzInfo>();
		}else {
			this.rims=rims;
		}
	}
	@Override
	public int getCount() {
		return rims.size();
	}

	@Override
	public RimGzInfo getItem(int position) {
		return rims.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids shift whenever updateData supplies a list in a
		// different order.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A recycled row still carries the previous record's state, which is why every field below
		// is set on each call, not just after inflation.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.circumadapter, null);
			holder=new ViewHolder();
			
			holder.iv_head=(ImageView)convertView.findViewById(R.id.iv_head);
			holder.tv_tel=(TextView)convertView.findViewById(R.id.tv_tel);
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_distance=(TextView)convertView.findViewById(R.id.tv_distance);
			holder.tv_yuyue=(TextView)convertView.findViewById(R.id.tv_yuyue);
			holder.tv_anli=(TextView)convertView.findViewById(R.id.tv_anli);
			holder.tv_qianyue=(TextView)convertView.findViewById(R.id.tv_qianyue);
			holder.tv_gongdi=(TextView)convertView.findViewById(R.id.tv_gongdi);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		final RimGzInfo rimInfo=rims.get(position);
		// Clears the text on a recycled row before the checks below; a hidden view is not
		// redisplayed with stale text if a later edit makes it visible again.
		holder.tv_name.setText("");
		holder.tv_yuyue.setText("");
		holder.tv_anli.setText("");
		holder.tv_qianyue.setText("");
		if(!TextUtils.isEmpty(rimInfo.getUname())){
			holder.tv_name.setText(rimInfo.getUname()+"");
			holder.tv_name.setVisibility(View.VISIBLE);
		}else{
			holder.tv_name.setVisibility(View.GONE);
		}
		
		// Each count shows as a fixed label plus the value only when the value is non-empty; a
		// null or empty count hides its view. For example, yuyue_num "3" shows the label followed
		// by 3.
		if(!TextUtils.isEmpty(rimInfo.getYuyue_num())){
			holder.tv_yuyue.setText("预约："+rimInfo.getYuyue_num());
			holder.tv_yuyue.setVisibility(View.VISIBLE);
		}else{
			holder.tv_yuyue.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(rimInfo.getCase_num())){
			holder.tv_anli.setText("案例："+rimInfo.getCase_num());
			holder.tv_anli.setVisibility(View.VISIBLE);
		}else{
			holder.tv_anli.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(rimInfo.getTenders_sign())){
			holder.tv_qianyue.setText("签约："+rimInfo.getTenders_sign());
			holder.tv_qianyue.setVisibility(View.VISIBLE);
		}else{
			holder.tv_qianyue.setVisibility(View.GONE);
		}
		// tv_gongdi is not cleared above, but both branches here either overwrite its text or hide
		// it, so stale text never shows.
		if(!TextUtils.isEmpty(rimInfo.getSite_num())){
			holder.tv_gongdi.setText("在建工地："+rimInfo.getSite_num());
			holder.tv_gongdi.setVisibility(View.VISIBLE);
		}else{
			holder.tv_gongdi.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(rimInfo.getDistance())){
			holder.tv_distance.setText(rimInfo.getDistance());
			holder.tv_distance.setVisibility(View.VISIBLE);
		}else{
			holder.tv_distance.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(rimInfo.getPhone())){
			holder.tv_tel.setText("电话: "+rimInfo.getPhone());
			holder.tv_tel.setVisibility(View.VISIBLE);
		}else{
			holder.tv_tel.setVisibility(View.GONE);
		}

		final String path=rimInfo.getFace_80();
		// On a recycled row the loader retargets the image view to this URL, so the old avatar is
		// replaced once loading finishes.
		imageload.displayImage(path, holder.iv_head, options, listener);
		
		// Tapping the distance centers the map on this item's position
		holder.tv_distance.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String lat=rimInfo.getLat();
				String lng=rimInfo.getLng();
		    	// A null coordinate and a non-numeric one both end in the same toast, and the map
		    	// is left where it is.
		    	if(lat !=null && lng!=null){
		    		try {
						// For lat "22.5" and lng "114.1", the map animates its centre to that
						// point at the current zoom; for lat "", parseDouble throws and the catch
						// shows the toast.
						double d_lat=Double.parseDouble(lat);
						double d_lng=Double.parseDouble(lng);
			    		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(d_lat,d_lng));
			    		mMap.animateMapStatus(msu);
					} catch (Exception e) {
						Toast.makeText(context, "未能获取到位置", Toast.LENGTH_SHORT).show();
					}
		    	}else{
		    		Toast.makeText(context, "未能获取到位置", Toast.LENGTH_SHORT).show();
		    	}
			}
			
		});
		
		return convertView;
	}
	/**
	 * Replaces the list rather than appending; null is ignored and leaves the current data.
	 */
	public void updateData(List<RimGzInfo> rims) {
		if (rims!=null) {
			this.rims=rims;
			notifyDataSetChanged();
		}
	}
	class ViewHolder{
		ImageView iv_head;
		TextView tv_tel;
		TextView tv_name;
		TextView tv_distance;
		TextView tv_yuyue;
		TextView tv_anli;
		TextView tv_qianyue;
		TextView tv_gongdi;
	}

	// Fades an image in only the first time it is displayed
	private static class ImageloadListener extends SimpleImageLoadingListener {

		/**
		 * This list is static, so it is shared by all RimGzAdapter instances; entries are never
		 * removed, so each URI fades in at most once per process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The contains check is linear in the number of URIs seen so far, because the list
				// is a LinkedList.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}	
	
	
}
