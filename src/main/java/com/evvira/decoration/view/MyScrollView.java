/*
 * A plain ScrollView subclass with no behaviour of its own; its three constructors only pass their
 * arguments to ScrollView, so it can be named in layouts.
 */
package com.evvira.decoration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 包住 MyListView 的 ScrollView，整页（含列表）一起滚动。
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
