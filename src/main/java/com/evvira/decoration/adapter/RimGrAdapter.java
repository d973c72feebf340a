/*
 * Shows a list of RimGrInfo records as rows with a round avatar, name, phone and distance. Tapping
 * a row's distance pans a shared Baidu map to that record's coordinates. The constructor stores
 * the list, or an empty one for null, and sets up the shared image loader and avatar options.
 * getView reuses each row's holder and sets every view from the current record. updateData swaps
 * in a new list and redraws.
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
import com.evvira.decoration.model.RimGrInfo;
import com.evvira.decoration.tools.CircleBitmapDisplayer;
import com.evvira.decoration.utils.Logger;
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

public class RimGrAdapter extends BaseAdapter{
	private ImageLoader imageload=ImageLoader.getInstance();
	private ImageLoadingListener listener=new ImageloadListener();
	private DisplayImageOptions options;
	private Context context;
    private List<RimGrInfo> infos;
    private BaiduMap mMap;
	public RimGrAdapter(Context context,List<RimGrInfo> rimgrInfos,BaiduMap mMap){
		this.context=context;
		this.mMap=mMap;
		setInfos(rimgrInfos);
		
		// The library ignores init once a configuration is set, so only the first adapter to run
		// this in the process decides it.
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
	private void setInfos(List<RimGrInfo> rimgrInfos) {
		if (rimgrInfos==null) {
			this.infos=new ArrayList<RimGrInfo>();
		}else {
			this.infos=rimgrInfos;
		}
	}
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public RimGrInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not stay with its item after updateData
		// reorders or replaces the list.
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps the previous item's text and visibility, so each field below sets
		// VISIBLE or GONE on every bind, not only on first inflation.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.rim_gr_adapter, null);
			holder=new ViewHolder();

			holder.iv_head=(ImageView)convertView.findViewById(R.id.iv_head);
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_distance=(TextView)convertView.findViewById(R.id.tv_distance);
			holder.tv_tel=(TextView)convertView.findViewById(R.id.tv_tel);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		final RimGrInfo info=getItem(position);
		// TextUtils.isEmpty treats null and empty strings alike, so a record without a name hides
		// the view instead of showing blank text.
		if(!TextUtils.isEmpty(info.getUname())){
			holder.tv_name.setText(info.getUname()+"");
			holder.tv_name.setVisibility(View.VISIBLE);
		}else{
			holder.tv_name.setVisibility(View.GONE);
		}
		Logger.e("path", "phone="+info.getPhone()+"------"+!TextUtils.isEmpty(info.getPhone()));
		if(!TextUtils.isEmpty(info.getPhone())){
			holder.tv_tel.setText("联系电话: "+info.getPhone());
			holder.tv_tel.setVisibility(View.VISIBLE);
		}else{
			holder.tv_tel.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(info.getDistance())){
			holder.tv_distance.setText(info.getDistance());
			holder.tv_distance.setVisibility(View.VISIBLE);
		}else{
			holder.tv_distance.setVisibility(View.GONE);
		}
		final String path=info.getFace_80();
		// This runs on every bind, so a recycled row's image view is tied to this position's URL
		// and pic_default1 shows until the image arrives.
		imageload.displayImage(path, holder.iv_head, options, listener);
		
		// Tapping the distance centers the map on this item's position
		holder.tv_distance.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String lat=info.getLat();
				String lng=info.getLng();
		    	// A missing coordinate gets the same toast as an unparsable one; for example, lat
		    	// "31.2" with lng null goes straight to the else branch.
		    	if(lat !=null && lng!=null){
		    		try {
						// parseDouble throws NumberFormatException on non-numeric text, and the
						// catch turns that into the toast; newLatLng moves only the centre, so the
						// zoom stays as it is.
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
	 * The adapter keeps the caller's list object itself, so later edits to that list show after
	 * the next notifyDataSetChanged.
	 */
	public void updateData(List<RimGrInfo> rimgrInfos) {
		if (rimgrInfos!=null) {
			this.infos=rimgrInfos;
			notifyDataSetChanged();
		}
	}
	
	class ViewHolder{
		ImageView iv_head;
		TextView tv_name;
		TextView tv_distance;
		TextView tv_tel;
	}
	
	// Fades an image in only the first time it is displayed
	private static class ImageloadListener extends SimpleImageLoadingListener {

		/**
		 * This list is static, so it is shared by every RimGrAdapter, and it is never cleared
		 * while the process lives.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
}
