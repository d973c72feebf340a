package com.evvira.decoration.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 圆形占位图
 */
public class CriImageUtils {

	/**
	 * 把图片资源画成圆形，返回 Drawable（给图片加载的占位图用）
	 */
	@SuppressWarnings("deprecation")
	public static Drawable toRoundBitmap(Context context, int resId) {
		Drawable d = context.getResources().getDrawable(resId);
		// A shape drawable has no size of its own; it is drawn at 80dp.
		int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : DensityUtil.dip2px(context, 80);
		// A sizeless drawable becomes an 80dp square, since the height falls back to the width.
		int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : w;
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		d.setBounds(0, 0, w, h);
		d.draw(canvas);
		// toRoundBitmap crops to the shorter of w and h, so a wide resource loses its sides.
		return new BitmapDrawable(context.getResources(), BitmapUtil.toRoundBitmap(bm));
	}
}
