/*
 * Pages through images by swiping and reports a tap on the shown page to an OnItemClickListener.
 * dispatchTouchEvent notes where each gesture starts and, on release, treats it as a tap when the
 * finger stayed within the touch slop on both axes. Every event is still passed on to the pager,
 * so swiping works unchanged.
 */
package com.evvira.decoration.paint.gallery.GalleryWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.internal.widget.ViewPager;

/**
 * 图片浏览的 ViewPager：左右滑动翻页，单击当前图片时回调 OnItemClickListener。
 * 基于框架自带的 ViewPager（支持库的 ViewPager 不在依赖中）。
 */
public class GalleryViewPager extends ViewPager {

	/**
	 * 单击第 position 页时回调，view 为该页的图片
	 */
	public interface OnItemClickListener {
		void onItemClicked(View view, int position);
	}

	private OnItemClickListener mOnItemClickListener;
	private float mDownX, mDownY;
	private int mTouchSlop;

	public GalleryViewPager(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Watching events here rather than in onTouchEvent sees the whole gesture, even when the
		// page's own views consume it.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		// With a slop of 16 px, a release 10 px from the down point fires the listener and a
		// release 20 px away does not; either way the event still reaches super.
		case MotionEvent.ACTION_UP:
			// 没有移动即为单击
			if (mOnItemClickListener != null && Math.abs(ev.getX() - mDownX) < mTouchSlop
					&& Math.abs(ev.getY() - mDownY) < mTouchSlop) {
				mOnItemClickListener.onItemClicked(getCurrentView(), getCurrentItem());
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 当前页的图片 */
	private View getCurrentView() {
		Object current = getCurrent();
		// Null when getCurrent() gives anything other than a View, so the listener's view argument
		// may be null.
		return current instanceof View ? (View) current : null;
	}
}
