/*
 * A vertical picker built on ScrollView. setItems fills one column of fixed-height rows with
 * offset blank rows before and after, so scroll position y divided by itemHeight maps straight to
 * an item index. While scrolling, the row nearest the center is recolored. After the finger lifts,
 * a polling task waits for the scroll to stop, snaps to the nearest row and reports it through the
 * listener if the selection changed. The height is fixed at 2*offset+1 rows, and two lines mark
 * the center row.
 */
package com.evvira.decoration.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直滚动的一列文字，停下后对齐到中间一行，中间一行即选中项。
 * 上下各留 offset 行空白，所以第一项和最后一项也能滚到中间。
 */
public class WheelView extends ScrollView {

	/**
	 * 选中项变化时回调，selectedIndex 为 items 中的下标
	 */
	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private static final int COLOR_SELECTED = 0xFF0288CE;
	private static final int COLOR_NORMAL = 0xFFBBBBBB;

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	/**
	 * Must be set before setItems, because the blank padding rows are built there.
	 */
	private int offset = 1;
	private int selectedIndex = 0;
	private int itemHeight;
	private OnWheelViewListener onWheelViewListener;
	private Paint linePaint;
	/**
	 * -1 means no check is pending. The task stores each position it sees here to compare with the
	 * next check.
	 */
	private int lastScrollY = -1;

	/** 手指离开后每隔一段时间检查是否已停止滚动，停下则对齐 */
	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			// Still moving since the check 50 ms earlier, so check again later.
			if (y != lastScrollY) {
				lastScrollY = y;
				postDelayed(this, 50);
				return;
			}
			lastScrollY = -1;
			// Example with itemHeight 120px: y = 190 gives 1.58, which rounds to 2. The wheel
			// scrolls to 240 and item 2 is selected.
			int index = Math.round((float) y / itemHeight);
			// The clamp keeps the index inside items, even after overscrolling past either end.
			index = Math.max(0, Math.min(index, items.size() - 1));
			if (index * itemHeight != y) {
				smoothScrollTo(0, index * itemHeight);
			}
			select(index);
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		itemHeight = dip(40);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		linePaint = new Paint();
		linePaint.setColor(COLOR_SELECTED);
		linePaint.setStrokeWidth(dip(1));
	}

	/**
	 * 中间一行上下各显示几行
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		// Copied, so later changes to the caller's list do not affect the wheel.
		items = new ArrayList<String>(list);
		views.removeAllViews();
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		for (String item : items) {
			views.addView(createView(item));
		}
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		// Resets the selection without scrolling; call setSeletion afterwards to show another
		// item.
		selectedIndex = 0;
		refreshItemColor();
		requestLayout();
	}

	/**
	 * 选中第 position 项并滚动到它
	 */
	public void setSeletion(final int position) {
		// Sets the selection directly without calling the listener; position must lie within
		// items.
		selectedIndex = position;
		refreshItemColor();
		// Posted so the scroll runs after layout, when the rows exist with their height.
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, position * itemHeight);
			}
		});
	}

	public String getSeletedItem() {
		// Throws if items is empty, since selectedIndex stays 0.
		return items.get(selectedIndex);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private TextView createView(String text) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	private void select(int index) {
		// If the index is unchanged there is no recolor and no callback, so a wheel that settles
		// where it started reports nothing.
		if (index == selectedIndex) {
			return;
		}
		selectedIndex = index;
		refreshItemColor();
		if (onWheelViewListener != null) {
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	/** 中间一行用选中颜色 */
	private void refreshItemColor() {
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			// Child i shows item i - offset, because offset blank rows come first.
			tv.setTextColor(i == selectedIndex + offset ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度固定为 offset*2+1 行
		int height = itemHeight * (offset * 2 + 1);
		// With offset 1 and 40dp rows, the wheel is 120dp tall.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 滚动中随时把最靠近中间的一行标成选中色
		int index = Math.max(0, Math.min(Math.round((float) t / itemHeight), items.size() - 1));
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == index + offset ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only a release starts the settle check. Any pending check is removed first, so just one
		// poll runs at a time.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			removeCallbacks(scrollerTask);
			// Recording the position now means the first check, 50 ms later, sees a fling as
			// movement and keeps waiting.
			lastScrollY = getScrollY();
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// 中间一行上下的两条线，随滚动位置平移以保持在可见区中间
		float top = getScrollY() + itemHeight * offset;
		float bottom = top + itemHeight;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
	}

	private int dip(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
