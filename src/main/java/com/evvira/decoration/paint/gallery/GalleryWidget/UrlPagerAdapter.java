/*
 * Pager adapter that shows one network image per page, scaled to fit whole inside the page. The
 * shared ImageLoader is given a default configuration when the adapter is built. Each page's new
 * ImageView is then filled asynchronously from the string at its position in mResources.
 */
package com.evvira.decoration.paint.gallery.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 网络图片的浏览适配器：每页一张按比例完整显示的图片。
 */
public class UrlPagerAdapter extends BasePagerAdapter {

	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public UrlPagerAdapter(Context context, List<String> resources) {
		super(context, resources);
		loader.init(ImageLoaderConfiguration.createDefault(context));
		// Loaded images are kept in both the memory and the disk cache.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		ImageView iv = new ImageView(mContext);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		loader.displayImage(mResources.get(position), iv, options);
		// The same view is returned as the key for this page.
		collection.addView(iv, 0);
		return iv;
	}
}
