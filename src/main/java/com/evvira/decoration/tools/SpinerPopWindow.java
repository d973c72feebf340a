/*
 * Popup list for picking one string. The caller fills it with setSpinnerAdatper, registers a
 * listener and target text view with setItemListener, and shows it with ViewUtils.showSpinner. A
 * tap on a row closes the popup and passes the row index, the target and the registered array to
 * the listener.
 */
package com.evvira.decoration.tools;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvira.decoration.R;
import com.evvira.decoration.adapter.AbstractSpinerAdapter;
import com.evvira.decoration.adapter.CustemSpinerAdapter;
import com.evvira.decoration.model.CustemObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：弹出 spiner_window_layout 的列表，点中一行后关闭并回调选择监听。
 * 由 ViewUtils.showSpinner 设置宽度并显示在文本框下方。
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context mContext;
	private ListView mListView;
	private CustemSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;
	private TextView mTarget;
	/**
	 * Starts empty rather than null, so the listener gets an array even before setItemListener is
	 * called.
	 */
	private String[] mItems = new String[0];

	public SpinerPopWindow(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key input, including back, while it is shown.
		setFocusable(true);
		// 有背景时点击外部才能关闭
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);

		mListView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new CustemSpinerAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 设置下拉列表的各行文字
	 */
	public void setSpinnerAdatper(String[] items) {
		List<CustemObject> objects = new ArrayList<CustemObject>();
		// items must not be null; each string is wrapped in a new CustemObject and stored in its
		// data field.
		for (String item : items) {
			CustemObject object = new CustemObject();
			object.data = item;
			objects.add(object);
		}
		mAdapter.refreshData(objects, 0);
	}

	/**
	 * 设置选中监听：点中第 pos 行时回调 listener.onItemClick(pos, target, items)
	 */
	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener, TextView target, String[] items) {
		mItemSelectListener = listener;
		mTarget = target;
		mItems = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The popup is closed before the listener runs.
		dismiss();
		if (mItemSelectListener != null) {
			// pos is the row index in the adapter, so it points into mItems only when
			// setItemListener got the same array as setSpinnerAdatper.
			mItemSelectListener.onItemClick(pos, mTarget, mItems);
		}
	}
}
