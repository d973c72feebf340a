/*
 * Shows a list of RimShopInfo records as rows with an avatar, name, distance, contact, address and
 * phone. Tapping the distance pans a shared Baidu map to that shop. The constructor stores the
 * list, or an empty one for null, and prepares the shared image loader and circular avatar
 * options. getView first decides each view's visibility, then sets all texts and loads the avatar.
 * undateData replaces the list and redraws.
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
import com.evvira.decoration.model.RimShopInfo;
import com.evvira.decoration.tools.CircleBitmapDisplayer;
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

public class RimShopAdapter extends BaseAdapter{
	private ImageLoader imageload=ImageLoader.getInstance();
	private ImageLoadingListener listener=new ImageloadListener();
	private DisplayImageOptions options;
	private Context context;
    private List<RimShopInfo> infos;
    private BaiduMap mMap;
	public RimShopAdapter(Context context,List<RimShopInfo> infos,BaiduMap mMap){
		this.context=context;
		this.mMap=mMap;
		setInfos(infos);
		
		// Because ImageLoader is a singleton and ignores repeated init, the configuration from the
		// first adapter constructed in the process stays in force.
		imageload.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
		        .displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(context.getResources().getDrawable(R.drawable.pic_default1))
				.build();
	}
	/**
	 * Substituting an empty list means getCount returns 0 instead of failing when the caller
	 * passes null.
	 */
	private void setInfos(List<RimShopInfo> infos) {
		if (infos==null) {
			this.infos=new ArrayList<RimShopInfo>();
		}else {
			this.infos=infos;
		}
	}
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public RimShopInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps the previous shop's visibility and text, so every view is reset on
		// each bind below.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.rim_shop_adapter, null);
			holder=new ViewHolder();
			
			holder.iv_head=(ImageView)convertView.findViewById(R.id.iv_head);
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_distance=(TextView)convertView.findViewById(R.id.tv_distance);
			holder.tv_tel=(TextView)convertView.findViewById(R.id.tv_tel);
			holder.tv_connect=(TextView)convertView.findViewById(R.id.tv_connect);
			holder.tv_add=(TextView)convertView.findViewById(R.id.tv_add);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		final RimShopInfo info=getItem(position);
		
	    // Visibility is decided from the raw fields before any text is set, so null and empty
	    // values both hide their view.
	    if(TextUtils.isEmpty(info.getUname())){
	    	holder.tv_name.setVisibility(View.GONE);
	    }else{
			holder.tv_name.setVisibility(View.VISIBLE);
	    }
	    if( TextUtils.isEmpty(info.getDistance())){
	    	holder.tv_distance.setVisibility(View.GONE);
	    }else{
			holder.tv_distance.setVisibility(View.VISIBLE);
	    }
	    if( TextUtils.isEmpty(info.getContact())){
	    	holder.tv_connect.setVisibility(View.GONE);
	    }else{
			holder.tv_connect.setVisibility(View.VISIBLE);
	    }
	    if(TextUtils.isEmpty(info.getAddr())){
	    	holder.tv_add.setVisibility(View.GONE);
	    }else{
			holder.tv_add.setVisibility(View.VISIBLE);
	    }
	    if(TextUtils.isEmpty(info.getPhone())){
	    	holder.tv_tel.setVisibility(View.GONE);
	    }else{
			holder.tv_tel.setVisibility(View.VISIBLE);
	    }
		
		// Concatenating with "" turns a null field into the text "null", but that only happens for
		// views already set to GONE above, since isEmpty is true for null.
		holder.tv_name.setText(info.getUname()+"");
		// No concatenation here; TextView shows a null value as empty text.
		holder.tv_distance.setText(info.getDistance());
		holder.tv_connect.setText(info.getContact()+"");
		holder.tv_add.setText(info.getAddr()+"");
		holder.tv_tel.setText(info.getPhone()+"");
		
		final String path=info.getFace_80();
		// The loader ties this image view to the current URL, so a recycled row's old avatar is
		// replaced and pic_default1 shows in the meantime.
		imageload.displayImage(path, holder.iv_head, options, listener);
		
		// Tapping the distance centers the map on this item's position
		holder.tv_distance.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String lat=info.getLat();
				String lng=info.getLng();
		    	// Missing and unparsable coordinates both lead to the same toast, and the map
		    	// stays where it is.
		    	if(lat !=null && lng!=null){
		    		try {
						// parseDouble throws NumberFormatException on text such as "abc", which
						// the catch turns into the toast. newLatLng changes only the centre, so
						// the zoom is kept.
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
	 * The adapter keeps the caller's list object without copying it; null is ignored and the
	 * current rows stay on screen.
	 */
	public void undateData(List<RimShopInfo> rimshopInfos) {
		if(rimshopInfos != null){
			this.infos =rimshopInfos;
			notifyDataSetChanged();
		}
	}
	
	class ViewHolder{
		ImageView iv_head;
		TextView tv_name;
		TextView tv_distance;
		TextView tv_tel;
		TextView tv_connect;
		TextView tv_add;
	}
	
	// Fades an image in only the first time it is displayed
	private static class ImageloadListener extends SimpleImageLoadingListener {

		/**
		 * This list is static, so it is shared by every RimShopAdapter and grows by one entry per
		 * distinct URI that loads.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI fades in only the first time it loads; later loads into any row of this
				// adapter class appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	
	
}
