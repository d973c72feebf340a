/*
 * The same rolling pager, except that its two hooks make each path a file URI for the image loader
 * and inflate a different page layout.
 */
package com.evvira.decoration.view;

import android.content.Context;
import android.view.View;

import com.evvira.decoration.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 自动轮播的图片，图片为本地文件（已下载到 SD 卡的服务页图片）；其余同 RollViewPager。
 */
public class RollViewPager1 extends RollViewPager {

	public RollViewPager1(Context context, List<View> dotViews, MyOnClickListener onClickListener) {
		super(context, dotViews, onClickListener);
	}

	@Override
	protected String getImageUri(String path) {
		return ImageDownloader.Scheme.FILE.wrap(path);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.viewpager_item1;
	}
}
