/*
 * Shows a small rounded label over another view. The constructor only styles the label and keeps
 * it hidden. The first toggle() that shows it moves the target into a new FrameLayout at the
 * target's old slot and stacks the label on top, with gravity taken from badgePosition. Later
 * toggles only flip visibility, and once attached, setBadgePosition re-applies gravity.
 */
package com.evvira.decoration.paint;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：挂在目标控件上的一小块文字提示（如“New”），toggle() 显示或隐藏。
 * 第一次显示时把目标控件包进一个 FrameLayout，角标叠在它上面。
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;
	public static final int POSITION_CENTER_VERTICAL_RIGHT = 6;

	private View target;
	/**
	 * Takes one of the POSITION_ constants; any other value falls back to top right in
	 * applyPosition.
	 */
	private int badgePosition = POSITION_TOP_RIGHT;
	/**
	 * Visibility as set by toggle(). This field is separate from View.isShown(), which also checks
	 * ancestors.
	 */
	private boolean isShown = false;
	/**
	 * True once the FrameLayout wrapper exists. Before that, getLayoutParams() is not a
	 * FrameLayout.LayoutParams, so applyPosition must not run.
	 */
	private boolean attached = false;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		setGravity(Gravity.CENTER);
		int padH = dip(5);
		setPadding(padH, 0, padH, 0);
		// Goes through the overridden setBackgroundColor, so the badge gets a rounded background
		// instead of a flat fill.
		setBackgroundColor(0xFFFF0000);
		setTextColor(0xFFFFFFFF);
		setVisibility(View.GONE);
	}

	/**
	 * 圆角背景，颜色为 color
	 */
	@Override
	public void setBackgroundColor(int color) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		// The radius is converted from 8dp, for example 16px at density 2.
		bg.setCornerRadius(dip(8));
		setBackground(bg);
	}

	/**
	 * 角标位置，取 POSITION_ 常量
	 */
	public void setBadgePosition(int position) {
		badgePosition = position;
		if (attached) {
			applyPosition();
		}
	}

	/**
	 * 显示中则隐藏，否则显示
	 */
	public void toggle() {
		if (isShown) {
			setVisibility(View.GONE);
			isShown = false;
		} else {
			if (!attached) {
				attachToTarget();
			}
			setVisibility(View.VISIBLE);
			isShown = true;
		}
	}

	private void attachToTarget() {
		ViewParent parent = target.getParent();
		if (!(parent instanceof ViewGroup)) {
			// With no ViewGroup parent, nothing is wrapped and attached stays false, so the badge
			// is not in the view tree; a later show tries again.
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		// 用 FrameLayout 替换目标控件原来的位置
		int index = group.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		group.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		group.addView(container, index, lp);
		// The target fills the wrapper, which now carries the target's original size.
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		attached = true;
		applyPosition();
	}

	private void applyPosition() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		int margin = dip(5);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			break;
		case POSITION_CENTER_VERTICAL_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		// The same 5dp margin applies on every side, so it only insets the badge from the edges
		// its gravity points at.
		lp.setMargins(margin, margin, margin, margin);
		setLayoutParams(lp);
	}

	private int dip(float dp) {
		// Example: 5dp at density 3.0 gives 15px; the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
