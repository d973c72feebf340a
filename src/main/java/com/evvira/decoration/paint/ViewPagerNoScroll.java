/*
 * A pager that ignores touch, so pages change only through code such as setCurrentItem.
 */
package com.evvira.decoration.paint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.internal.widget.ViewPager;

/**
 * 不能左右滑动的 ViewPager，只能用 setCurrentItem 切换页面。
 * 基于框架自带的 ViewPager（支持库的 ViewPager 不在依赖中）。
 */
public class ViewPagerNoScroll extends ViewPager {

	public ViewPagerNoScroll(Context context) {
		super(context);
	}

	public ViewPagerNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so touches still reach the views inside each page.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Not consuming touches stops swipe paging; events pass on to the parents.
		return false;
	}
}
