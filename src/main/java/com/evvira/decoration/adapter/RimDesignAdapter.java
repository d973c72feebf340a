/*
 * Lists nearby designers as RimDesignInfo rows with a round avatar, name, distance, phone, case
 * count and school, hiding each text field whose value is empty. Avatars load through the shared
 * ImageLoader with memory and disk caching, a circular displayer and a placeholder image. A
 * listener fades each avatar in the first time its URL is shown. Tapping the distance parses the
 * designer's coordinates and animates the given BaiduMap to centre on them, or shows a toast when
 * they are missing or cannot be parsed.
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
import com.evvira.decoration.model.RimDesignInfo;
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

public class RimDesignAdapter extends BaseAdapter {
	private Context context;
	private List<RimDesignInfo> infos;
	/**
	 * The caller supplies this map; the adapter only moves its centre.
	 */
	private BaiduMap mMap;
	private ImageLoader imageload = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * One listener serves this adapter, but its record of shown URLs is static and shared by all
	 * instances.
	 */
	private ImageLoadingListener listener = new ImageloadListener();

	public RimDesignAdapter(Context context, List<RimDesignInfo> infos,
			BaiduMap mMap) {
		this.context = context;
		this.mMap = mMap;
		setInfos(infos);
		// The loader must be initialised before getView calls displayImage.
		imageload.init(ImageLoaderConfiguration.createDefault(context));
		// The placeholder shows while an avatar loads, and CircleBitmapDisplayer draws the loaded
		// bitmap.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(context.getResources().getDrawable(R.drawable.pic_default1))
				.build();
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0.
	 */
	private void setInfos(List<RimDesignInfo> rimdesignInfos) {
		if (rimdesignInfos != null) {
			infos = rimdesignInfos;
		} else {
			infos = new ArrayList<RimDesignInfo>();
		}

	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public RimDesignInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rim_design_adapter, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.tv_anli = (TextView) convertView.findViewById(R.id.tv_anli);
			holder.tv_school = (TextView) convertView
					.findViewById(R.id.tv_school);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RimDesignInfo info = getItem(position);
		// Visibility is set both ways on every bind, because a recycled row may have hidden views
		// left over from an earlier item.
		if(TextUtils.isEmpty(info.getUname())){
			holder.tv_name.setVisibility(View.GONE);
		}else{
			holder.tv_name.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(info.getDistance())){
			holder.tv_distance.setVisibility(View.GONE);
		}else{
			holder.tv_distance.setVisibility(View.VISIBLE);
		}		
		if(TextUtils.isEmpty(info.getCase_num())){
			holder.tv_anli.setVisibility(View.GONE);
		}else{
			holder.tv_anli.setVisibility(View.VISIBLE);
		}		
		if(TextUtils.isEmpty(info.getSchool())){
			holder.tv_school.setVisibility(View.GONE);
		}else{
			holder.tv_school.setVisibility(View.VISIBLE);
		}	
		if(TextUtils.isEmpty(info.getPhone())){
			holder.tv_tel.setVisibility(View.GONE);
		}else{
			holder.tv_tel.setVisibility(View.VISIBLE);
		}
		// For a null name this writes the text "null", but the view is already gone in that case.
		holder.tv_name.setText(info.getUname()+"");			
		holder.tv_distance.setText(info.getDistance());		
		// The labelled prefixes are visible only when their values are non-empty, since empty
		// fields are hidden above.
		holder.tv_anli.setText("案例: " + info.getCase_num());		
		holder.tv_school.setText("毕业院校: " + info.getSchool());		
		holder.tv_tel.setText("电话: " + info.getPhone());
		String path = info.getFace_80();
		// The listener runs once loading finishes and applies the first-time fade.
		imageload.displayImage(path, holder.iv_head, options,listener);
		holder.tv_distance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String lat = info.getLat();
				String lng = info.getLng();
				// Both coordinates must be present strings; otherwise the toast is shown.
				if (lat != null && lng != null) {
					// parseDouble throws NumberFormatException on malformed text; that, and any
					// failure from the map call, ends in the same toast.
					try {
						double d_lat = Double.parseDouble(lat);
						double d_lng = Double.parseDouble(lng);
						MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
								.newLatLng(new LatLng(d_lat, d_lng));
						mMap.animateMapStatus(mapStatusUpdate);
					} catch (Exception e) {
						Toast.makeText(context, "未能获取到位置", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(context, "未能获取到位置", Toast.LENGTH_SHORT).show();
				}

			}
		});
		return convertView;
	}

	/**
	 * A null list is ignored and the current rows stay.
	 */
	public void updateData(List<RimDesignInfo> rimdesignInfos) {
		if (rimdesignInfos != null) {
			this.infos = rimdesignInfos;
			notifyDataSetChanged();
		}
	}

	private static class ImageloadListener extends SimpleImageLoadingListener {
		/**
		 * Holds every URL that has faded in, for as long as the class stays loaded, so each avatar
		 * URL fades in only once; the list is synchronized because loading callbacks may come from
		 * several adapters.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed or empty load gets no animation and is not recorded, so the next successful
			// load of that URL still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// For example, the first load of an avatar fades in over 500 ms, while
					// reloading the same URL after scrolling shows it at once.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Caches the row's view lookups so that findViewById runs once for each inflated row.
	 */
	class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
		TextView tv_distance;
		TextView tv_tel;
		TextView tv_anli;
		TextView tv_school;
	}

}
