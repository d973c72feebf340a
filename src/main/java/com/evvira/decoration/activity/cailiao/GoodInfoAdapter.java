/*
 * Fills a list of goods rows, each with a picture, title, category, sale status and price per
 * unit. Rows reuse recycled views through a ViewHolder stored in the view tag. Pictures load
 * through the shared ImageLoader, and a static listener fades each image URI in only on its first
 * display in the process. udpateData swaps in a new list and redraws.
 */
package com.evvira.decoration.activity.cailiao;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvira.decoration.R;
import com.evvira.decoration.model.GoodInfo;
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

public class GoodInfoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Never null: a null list becomes an empty ArrayList. The caller's list is kept by reference,
	 * not copied.
	 */
	private List<GoodInfo> infos;
	private ImageLoader loader = ImageLoader.getInstance();
	private ImageLoadingListener listener = new ImageloadListener();
	private DisplayImageOptions options;

	public GoodInfoAdapter(Context context, List<GoodInfo> infos) {
		this.context = context;
		setInfos(infos);
		// Initialises the process-wide ImageLoader singleton with a default config, using a
		// loading placeholder and memory plus disk caching.
		loader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(context.getResources().getDrawable(R.drawable.pic_default1)).build();
	}

	private void setInfos(List<GoodInfo> infos) {
		if (infos != null) {
			this.infos = infos;
		} else {
			this.infos = new ArrayList<GoodInfo>();
		}
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public GoodInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is given; otherwise the holder is read
		// back from the tag, so every field must be reset for each position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goodinfo_adapter, null);
			holder = new ViewHolder();
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodInfo info = getItem(position);
		holder.tv_name.setText(info.getTitle()+"");
		holder.tv_type.setText(info.getVcat_title()+"");
		// Only 0 and 1 set the status text; other values keep whatever text the view already had.
		switch (info.getOnsale()) {
		case 0:
			holder.tv_status.setText("未上架");
			break;
		case 1:
			holder.tv_status.setText("已上架");
			break;
		}
		// For example, price 35 with danwei "m" shows "￥35/m".
		holder.tv_price.setText("￥"+info.getPrice()+"/"+info.getDanwei());
		String path = info.getPhoto();
		// getPhoto must not be null. An empty path shows the placeholder, so a recycled row drops
		// its old picture and any load still pending for it.
		if (!path.equals("")) {
			loader.displayImage(path, holder.iv_pic, options,listener);
		} else {
			loader.cancelDisplayTask(holder.iv_pic);
			holder.iv_pic.setImageResource(R.drawable.pic_default1);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_pic;
		TextView tv_name;
		TextView tv_status;
		TextView tv_type;
		TextView tv_price;
	}

	/**
	 * A null list is ignored and the current rows stay.
	 */
	public void udpateData(List<GoodInfo> newInfos) {
		if (newInfos != null) {
			this.infos = newInfos;
			notifyDataSetChanged();
		}
	}

	/**
	 * Static, so one listener and its record of displayed URIs are shared by every adapter
	 * instance.
	 */
	private static class ImageloadListener extends SimpleImageLoadingListener {
		/**
		 * Entries are only added, never removed, so the list holds every distinct URI shown since
		 * the process started.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A repeat URI, for example a row scrolled back into view and served from cache,
				// appears at once without the 500 ms fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
