/*
 * Displays images in ImageViews through the Universal Image Loader singleton. Each loaderImage
 * call first runs initLoader, which builds a configuration and passes it to ImageLoader.init, and
 * then asks the loader to show the URI with the shared options and listener. The configuration
 * sets a 2 MB frequency-limited memory cache, a disk cache in the app's own cache directory, ten
 * worker threads and last-in first-out loading. The listener fades an image in only the first time
 * its URI finishes loading in this process, tracked in a static synchronized list.
 */
package com.evvira.decoration.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evvira.decoration.application.TApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderUtils {	
	/**
	 * Process-wide singleton, shared with any other code that calls ImageLoader.getInstance.
	 */
	private static ImageLoader imageload = ImageLoader.getInstance();
	private static DisplayImageOptions options;
	private static ImageLoadingListener listener = new ImageloadListener();
	
	/**初始化Loader*/
	private static void initLoader(){
	    
	    // The disk cache directory is "imageloader/Image" inside the app's own cache directory;
	    // memoryCacheExtraOptions caps decoded bitmaps kept in memory at 480 by 800, and LIFO
	    // order loads the most recently requested image first.
	    File cacheDir = StorageUtils.getOwnCacheDirectory(TApplication.instance,
		    "imageloader/Image");// 获取到缓存的目录地址
	    // 创建配置ImageLoader(可以不用配置使用默认的就够了)
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
		    TApplication.instance)
		    .memoryCacheExtraOptions(480, 800)
		    // 线程池内加载的数量
		    .threadPoolSize(10)
		    // 线程优先级
		    .threadPriority(Thread.NORM_PRIORITY - 2)
		    .denyCacheImageMultipleSizesInMemory()
		    // You can pass your own memory cache implementation
		    .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
		    // 缓存大小
		    .memoryCacheSize(2 * 1024 * 1024)
		    .diskCacheSize(50 * 1024 * 1024)
		    .tasksProcessingOrder(QueueProcessingType.LIFO)
		    .diskCacheFileCount(100)
		    // You can pass your own disc cache
		    // implementation
		    .diskCache(new UnlimitedDiscCache(cacheDir))
		    .defaultDisplayImageOptions(
			    DisplayImageOptions.createSimple())
		    .imageDownloader(
			    new BaseImageDownloader(TApplication.instance, 5 * 1000, 30 * 1000))
		    .writeDebugLogs() // Remove for release app
		    .build();
	    // 初始化ImageLoader
	    imageload.init(config); 
	}
	
	/***
	 * 加载图片
	 * @param image
	 * @param uri
	 */
	public static void loaderImage(ImageView image,String uri){
		// initLoader runs on every call, before displayImage.
		initLoader();
		imageload.displayImage(uri, image, options,listener);
	}
	
	private static class ImageloadListener extends SimpleImageLoadingListener {

		/**
		 * Static, so the list lives for the whole process and grows by one entry per distinct URI;
		 * nothing here removes entries.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is ignored, so no fade runs for it.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The 200 ms fade plays once per URI; later loads of the same URI, including cache
				// hits, appear without it.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 200);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
