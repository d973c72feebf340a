/*
 * Pull-to-refresh container: when no visible child can scroll further up, a downward drag is taken
 * from the children and its length sets a pull progress from 0 to 1. Releasing at full progress
 * starts refreshing and calls onRefresh. onInterceptTouchEvent decides when to take the gesture
 * and records the down point that onTouchEvent measures from. dispatchDraw paints the bar over the
 * children from mRefreshing and mPull, and the caller ends a refresh with setRefreshing(false).
 */
package com.evvira.decoration.paint.swipeView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新容器：内容已在顶部（不能再向上滚）时向下拉，松手时拉够距离就开始刷新并回调 onRefresh。
 * 下拉和刷新中在顶部画一条彩色进度条，颜色由 setTopColor 指定。
 */
public class SwipeRefreshLayout extends FrameLayout {

	/**
	 * 用户下拉触发刷新时回调
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mListener;
	private boolean mRefreshing = false;
	/**
	 * Default bar colours until setTopColor replaces them; refreshing draws each as a quarter of
	 * the width, and pulling uses only the first.
	 */
	private int[] mColors = { 0xB3000000, 0x80000000, 0x4D000000, 0x1A000000 };
	private Paint mPaint = new Paint();
	private int mTouchSlop;
	/** 触发刷新需要下拉的距离 */
	private float mDistanceToTrigger;
	private int mBarHeight;
	private float mDownY;
	private boolean mBeingDragged = false;
	/** 当前下拉进度 0..1 */
	private float mPull = 0;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Worked out once in pixels; at a density of 2.0, 120 dp is 240 px of pull for full
		// progress.
		mDistanceToTrigger = dip(120);
		mBarHeight = dip(4);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 进度条的四种颜色，参数为颜色资源 id
	 */
	public void setTopColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		mColors = new int[] { getResources().getColor(colorRes1), getResources().getColor(colorRes2),
				getResources().getColor(colorRes3), getResources().getColor(colorRes4) };
		invalidate();
	}

	/**
	 * 显示或隐藏刷新进度条；只由代码调用时不回调 onRefresh
	 */
	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		// Progress is reset so that starting or ending a refresh leaves no pull bar behind.
		mPull = 0;
		invalidate();
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** 内容（或其中可滚动的控件）还能向上滚动时不拦截下拉 */
	private boolean canChildScrollUp(View view) {
		// Views that are not VISIBLE are ignored along with everything inside them; any visible
		// descendant that can scroll up is enough to return true.
		if (view.getVisibility() != VISIBLE) {
			return false;
		}
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canChildScrollUp(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean canChildScrollUp() {
		for (int i = 0; i < getChildCount(); i++) {
			if (canChildScrollUp(getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, or while any child can still scroll up, every event goes to the
		// children.
		if (!isEnabled() || mRefreshing || canChildScrollUp()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move beyond the slop starts a drag; an upward move never does.
			if (ev.getY() - mDownY > mTouchSlop) {
				mBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Claims the gesture only when not refreshing, so during a refresh no further events
			// of it arrive here.
			return !mRefreshing;
		case MotionEvent.ACTION_MOVE:
			// Progress is clamped to 0..1 from the down point: 180 px down with a 240 px trigger
			// gives 0.75, and moving back above the down point gives 0.
			mPull = Math.max(0, Math.min(1, (ev.getY() - mDownY) / mDistanceToTrigger));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// Only a release at full progress starts a refresh; anything shorter just clears the
			// bar.
			boolean trigger = mPull >= 1;
			mPull = 0;
			mBeingDragged = false;
			if (trigger) {
				setRefreshing(true);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else {
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mPull = 0;
			mBeingDragged = false;
			invalidate();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the bar stays on top of the content.
		super.dispatchDraw(canvas);
		int width = getWidth();
		if (mRefreshing) {
			// 刷新中：四种颜色各占四分之一
			for (int i = 0; i < 4; i++) {
				mPaint.setColor(mColors[i]);
				canvas.drawRect(width * i / 4f, 0, width * (i + 1) / 4f, mBarHeight, mPaint);
			}
		} else if (mPull > 0) {
			// 下拉中：从中间向两边展开，拉够距离时满宽
			float half = width * mPull / 2f;
			// A width of 1000 and progress 0.75 give half 375, so the bar runs from 125 to 875.
			mPaint.setColor(mColors[0]);
			canvas.drawRect(width / 2f - half, 0, width / 2f + half, mBarHeight, mPaint);
		}
	}

	private int dip(float dp) {
		// The converted value is truncated to whole pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
