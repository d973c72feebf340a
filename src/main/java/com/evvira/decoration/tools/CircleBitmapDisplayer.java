/*
 * Image loader displayer that hands the view a circular copy of each loaded bitmap, cut from the
 * centred square of its shorter side by BitmapUtil.toRoundBitmap.
 */
package com.evvira.decoration.tools;

import android.graphics.Bitmap;

import com.evvira.decoration.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * ImageLoader 的显示器：把图片居中裁成正方形后画成圆形（头像用）。
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
	}
}
