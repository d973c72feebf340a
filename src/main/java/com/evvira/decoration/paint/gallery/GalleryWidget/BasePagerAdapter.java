/*
 * Pager adapter base that uses the list of image addresses as its page count and reports page
 * changes. The pager calls setPrimaryItem on each update, and the adapter passes on only real
 * changes of position to the listener. Subclasses create the page views. destroyItem and
 * isViewFromObject require each page's object to be its View itself.
 */
package com.evvira.decoration.paint.gallery.GalleryWidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.widget.PagerAdapter;

import java.util.List;

/**
 * 图片浏览的适配器基类：保存图片地址列表，当前页变化时回调 OnItemChangeListener。
 */
public class BasePagerAdapter extends PagerAdapter {

	/**
	 * 翻到新的一页时回调，currentPosition 从 0 开始
	 */
	public static interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}

	protected final List<String> mResources;
	protected final Context mContext;
	/**
	 * -1 means no page yet, so the first setPrimaryItem, even for page 0, triggers the callback.
	 */
	protected int mCurrentPosition = -1;
	protected OnItemChangeListener mOnItemChangeListener;

	public BasePagerAdapter(Context context, List<String> resources) {
		this.mContext = context;
		this.mResources = resources;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// setPrimaryItem runs repeatedly for the same page, so repeats are dropped here.
		if (mCurrentPosition == position) {
			return;
		}
		mCurrentPosition = position;
		if (mOnItemChangeListener != null) {
			mOnItemChangeListener.onItemChange(mCurrentPosition);
		}
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}

	@Override
	public int getCount() {
		// Reads the list on each call, so the count follows changes made to that list.
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		mOnItemChangeListener = listener;
	}
}
