/*
 * Feeds nearby site records into list rows and shows at most thirty, each with a circular avatar,
 * name, distance, community, foreman and phone line. Inflated rows are reused through a holder
 * kept in the view tag, and empty fields are hidden. Tapping a row's distance text parses the
 * record's latitude and longitude and animates the shared map to that point, or shows a short
 * toast when they are missing or cannot be parsed. Avatars come from the process-wide image
 * loader, and a static URI list makes each image fade in only the first time it appears.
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
import com.evvira.decoration.model.RimSiteInfo;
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

/**
 * 周边网点适配器
 */
public class RimSiteAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Never null after construction: setInfos swaps in an empty list for null, and updataDataa
	 * ignores null.
	 */
	private List<RimSiteInfo> infos;
	/**
	 * The loader is a process-wide singleton, so the init call in the constructor affects every
	 * user of it.
	 */
	private ImageLoader imageload = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener listener = new ImageloadListener();
	/**
	 * Map that a click on the distance text re-centers; the adapter holds it but does not create
	 * it.
	 */
	private BaiduMap mMap;
	public RimSiteAdapter(Context context, List<RimSiteInfo> infos, BaiduMap mMap) {
		this.context = context;
		this.mMap = mMap;
		setInfos(infos);

		// Initializes the loader with a default configuration built from the context, before any
		// displayImage call runs.
		imageload.init(ImageLoaderConfiguration.createDefault(context));
		// Avatars are cached in memory and on disk, cropped by the circle displayer, and show the
		// default drawable while loading.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(context.getResources().getDrawable(R.drawable.pic_default1))
				.build();

	}

	private void setInfos(List<RimSiteInfo> infos) {
		if (infos != null) {
			this.infos = infos;
		} else {
			this.infos = new ArrayList<RimSiteInfo>();
		}
	}

	/** 最多显示30条 */
	@Override
	public int getCount() {
		// Caps the row count: with 45 records this returns 30, so positions 30 to 44 are never
		// requested.
		return Math.min(infos.size(), 30);
	}

	@Override
	public RimSiteInfo getItem(int postion) {
		return infos.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row and not on every
	 * bind.
	 */
	class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
		TextView tv_distance;
		TextView tv_tel;
		TextView tv_area;
		TextView tv_gz;
	}

	@Override
	public View getView(final int postion, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.rim_site_adapter, null);
			viewHolder = new ViewHolder();

			viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_head);

			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_distance = (TextView) view
					.findViewById(R.id.tv_distance);
			viewHolder.tv_tel = (TextView) view.findViewById(R.id.tv_tel);
			viewHolder.tv_area = (TextView) view.findViewById(R.id.tv_area);
			viewHolder.tv_gz = (TextView) view.findViewById(R.id.tv_gz);

			// Keeping the holder in the tag lets a recycled view skip the lookups in the else
			// branch.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final RimSiteInfo info = getItem(postion);
		// Logging calls toString on the record, so the list must not contain null entries.
		Logger.i("rimsiteinfo", "postion="+postion+",info=" + info.toString());
		if (TextUtils.isEmpty(info.getTitle())) {
			viewHolder.tv_name.setVisibility(View.GONE);
		} else {
			viewHolder.tv_name.setVisibility(View.VISIBLE);

		}
		if (TextUtils.isEmpty(info.getTitle())) {
			viewHolder.tv_name.setVisibility(View.GONE);
		} else {
			viewHolder.tv_name.setVisibility(View.VISIBLE);
		}
		// Visibility is set in both branches because a recycled row may still carry the state of
		// another record.
		if (TextUtils.isEmpty(info.getDistance())) {
			viewHolder.tv_distance.setVisibility(View.GONE);
		} else {
			viewHolder.tv_distance.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(info.getHome_name())) {

			viewHolder.tv_area.setVisibility(View.GONE);
		} else {
			viewHolder.tv_area.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(info.getPhone())) {
			
			viewHolder.tv_tel.setVisibility(View.GONE);
		} else {
			viewHolder.tv_tel.setVisibility(View.VISIBLE);
		}
		
		
		if (TextUtils.isEmpty(info.getComname())) {
			viewHolder.tv_gz.setVisibility(View.GONE);
		} else {
			viewHolder.tv_gz.setVisibility(View.VISIBLE);
		}

		// Appending an empty string turns a null title into the text "null", but in that case
		// tv_name is already hidden.
		viewHolder.tv_name.setText(info.getTitle() + "");
		viewHolder.tv_distance.setText(info.getDistance());
		viewHolder.tv_area.setText("小区名称: " + info.getHome_name());
		viewHolder.tv_gz.setText("承接工长: " + info.getComname());
		viewHolder.tv_tel.setText("联系电话: " + info.getPhone());

		String path = info.getFace_80();
		// Loads asynchronously; the listener decides whether the finished bitmap fades in.
		imageload.displayImage(path, viewHolder.iv_head, options, listener);
		// A new listener is attached on each bind so it captures this row's record and not the one
		// a recycled view showed before.
		viewHolder.tv_distance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String lat=info.getLat();
				String lng=info.getLng();
				// For example, "31.23" and "121.47" move the map center there, while an empty or
				// non-numeric string throws and falls into the catch.
				if(lat!=null&&lng!=null){
					try {
						double d_lat = Double.parseDouble(lat);
						double d_lng = Double.parseDouble(lng);
						MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
								.newLatLng(new LatLng(d_lat, d_lng));
				
						mMap.animateMapStatus(mapStatusUpdate);
					} catch (Exception e) {
						Toast.makeText(context, "未能获取到位置", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(context, "未能获取到位置", Toast.LENGTH_SHORT).show();
				}

			}
		});

		return view;
	}

	/**
	 * The URI list is static, so the first-display check is shared by every instance of this
	 * listener in the process.
	 */
	private static class ImageloadListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// contains scans the linked list linearly, and the list grows by one entry for
				// each new URI.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/** 执行局部刷新用 */
	public void updataDataa(List<RimSiteInfo> rimsiteInfos) {
		// A null argument keeps the current list; otherwise the given list replaces it by
		// reference and the rows are redrawn.
		if (rimsiteInfos != null) {
			this.infos = rimsiteInfos;
			notifyDataSetChanged();

		}

	}
}
