/*
 * Pages advance through rollTask, which startRoll posts on the view's Handler and which reposts
 * itself every ROLL_DELAY ms. A touch-down cancels the pending task, and an up or cancel posts it
 * again, but only if startRoll has set rolling. Detaching from the window removes the task and
 * attaching posts it again. Each page selection repaints the dots through showDot. The setters
 * only store the lists; RollAdapter reads them when pages are built, inflating getItemLayout and
 * loading getImageUri of each path, the two hooks a subclass can change.
 */
package com.evvira.decoration.view;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.widget.PagerAdapter;
import com.android.internal.widget.ViewPager;
import com.evvira.decoration.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 自动轮播的顶部图片（网络图片）：每隔几秒翻到下一张，到最后一张后回到第一张；
 * 当前页对应的圆点显示为选中，按住时暂停轮播，点击图片回调 MyOnClickListener。
 * 基于框架自带的 ViewPager（支持库的 ViewPager 不在依赖中）。
 */
public class RollViewPager extends ViewPager {

	/**
	 * 点击第 position 张图片时回调
	 */
	public interface MyOnClickListener {
		void pagerOnClickListener(int position);
	}

	/** 轮播间隔 */
	private static final int ROLL_DELAY = 4000;

	private Context context;
	/**
	 * One dot per page, in page order; showDot matches them to pages by index.
	 */
	private List<View> dotViews;
	private MyOnClickListener onClickListener;
	private List<String> imageLists;
	private List<String> contents;
	private List<String> titles;
	private ImageLoader loader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Handler handler = new Handler();
	/**
	 * Set only by startRoll and never cleared here, so touch and reattach resume rolling only
	 * after rolling has been started.
	 */
	private boolean rolling = false;
	/**
	 * Point of the last touch-down, compared on ACTION_UP to tell a tap from a drag.
	 */
	private float downX, downY;
	private int touchSlop;

	/**
	 * It reposts itself even when there are zero or one pages, so rolling continues once pages
	 * exist. With 3 pages at item 2, (2 + 1) % 3 = 0 returns to the first.
	 */
	private Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			}
			handler.postDelayed(this, ROLL_DELAY);
		}
	};

	public RollViewPager(Context context, List<View> dotViews, MyOnClickListener onClickListener) {
		super(context);
		this.context = context;
		this.dotViews = dotViews;
		this.onClickListener = onClickListener;
		// Movement below this scaled distance, on both axes, counts as a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		loader.init(ImageLoaderConfiguration.createDefault(context));
		// Images are kept in memory and on disk, so pages built again on later turns reuse the
		// loaded image.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void setImageLists(List<String> imageLists) {
		this.imageLists = imageLists;
	}

	/** 各张图片的说明文字，可为 null */
	public void setContents(List<String> contents) {
		this.contents = contents;
	}

	/** 各张图片的标题，可为 null */
	public void setTitles(List<String> titles) {
		this.titles = titles;
	}

	/**
	 * 开始轮播；第一次调用时设置适配器
	 */
	public void startRoll() {
		// The adapter is set only on the first call. showDot(0) marks the first dot at once,
		// without waiting for a page change.
		if (getAdapter() == null) {
			setAdapter(new RollAdapter());
			showDot(0);
		}
		rolling = true;
		// Removing before posting keeps repeated calls from queuing two tasks, which would advance
		// twice per interval.
		handler.removeCallbacks(rollTask);
		handler.postDelayed(rollTask, ROLL_DELAY);
	}

	private void showDot(int position) {
		// Dots are optional. A position at or past the dot count leaves every dot normal.
		if (dotViews == null) {
			return;
		}
		for (int i = 0; i < dotViews.size(); i++) {
			dotViews.get(i).setBackgroundResource(i == position ? R.drawable.dot_focus : R.drawable.dot_normal);
		}
	}

	/** 图片地址；子类可改写（如本地文件） */
	protected String getImageUri(String path) {
		return path;
	}

	/** 每页的布局 */
	protected int getItemLayout() {
		return R.layout.viewpager_item;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Handled before ViewPager's own touch logic, which still runs through super at the end.
		// Pausing on down keeps the auto-advance from moving the page under a finger.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// 按住时暂停轮播
			handler.removeCallbacks(rollTask);
			break;
		case MotionEvent.ACTION_UP:
			// A tap requires both axes to move less than touchSlop. With a slop of 16 px, a 10 px
			// wobble still counts as a click on the current item.
			if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
					&& onClickListener != null) {
				onClickListener.pagerOnClickListener(getCurrentItem());
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// ACTION_UP falls through to here, so both a finished tap or drag and a cancelled
			// gesture restart the full delay.
			if (rolling) {
				handler.removeCallbacks(rollTask);
				handler.postDelayed(rollTask, ROLL_DELAY);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开界面（如被新的轮播替换）后停止轮播
		handler.removeCallbacks(rollTask);
		// The Handler outlives the view, so without the removal a detached pager would keep
		// paging.
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the delay on reattachment, but only for a pager that startRoll has already set
		// rolling.
		if (rolling) {
			handler.removeCallbacks(rollTask);
			handler.postDelayed(rollTask, ROLL_DELAY);
		}
	}

	/**
	 * Each page object is the inflated view itself, hence the identity check in isViewFromObject
	 * and the cast in destroyItem.
	 */
	private class RollAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageLists == null ? 0 : imageLists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(context, getItemLayout(), null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
			TextView tv_title = (TextView) view.findViewById(R.id.top_news_title);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			setText(tv_title, titles, position);
			setText(tv_content, contents, position);
			// The image loads asynchronously into the page that is already attached.
			loader.displayImage(getImageUri(imageLists.get(position)), imageView, options);
			container.addView(view);
			return view;
		}

		/**
		 * The text view is hidden when the list is null, too short for this position, or holds a
		 * null or empty entry here; titles and contents may be shorter than imageLists.
		 */
		private void setText(TextView tv, List<String> texts, int position) {
			if (texts != null && position < texts.size() && texts.get(position) != null
					&& texts.get(position).length() > 0) {
				tv.setText(texts.get(position));
				tv.setVisibility(View.VISIBLE);
			} else {
				tv.setVisibility(View.GONE);
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
