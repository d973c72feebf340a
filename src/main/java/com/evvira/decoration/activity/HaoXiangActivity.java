/*
 * Shows a titled screen whose settings icon is hidden, with a back button and two entries that
 * each open another screen. One shared Intent gets its target class from the click handler and is
 * then started. The injected views must be bound in loadViewLayout before findViewById touches
 * them, and before setListeners registers the activity as their click listener.
 */
package com.evvira.decoration.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @Description: 好享
 */
public class HaoXiangActivity extends BaseActivity{
	@ViewInject(R.id.back)
	private Button back;
	@ViewInject(R.id.circle)
	private TextView circle;
	@ViewInject(R.id.attention)
	private TextView attention;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.setting)
	private ImageView setting;
	private Intent intent;
	

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_haoxiang);
		ViewUtils.inject(this);
	}
	@Override
	protected void findViewById() {
		// A single Intent is reused for every navigation; onClick only swaps its target class
		// before starting it.
		intent = new Intent();
		setting.setVisibility(View.GONE);
		title.setText(R.string.haoxiang);
	}
	@Override
	protected void setListeners() {
		back.setOnClickListener(this);
		circle.setOnClickListener(this);
		attention.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			// Return rather than break, so the shared intent is not started after finish().
			return;
		case R.id.circle:
			intent.setClass(this, HaoxiangCircleActivity.class);
			break;
		case R.id.attention:
			intent.setClass(this, MyAttentionActivity.class);
			break;

		default:
			break;
		}
		startActivity(intent);
	}
	
}
