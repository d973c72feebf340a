/*
 * Shows a circle screen whose title-bar settings icon toggles a popup menu that drops down below
 * the title bar. A boolean decides whether the next tap opens or closes the menu, and each tap
 * rotates the icon one way or the other. While the menu is open the window is dimmed, and its
 * dismiss listener restores full brightness and plays the closing rotation. The back key closes an
 * open menu before it is allowed to leave the screen.
 */
package com.evvira.decoration.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.utils.DensityUtil;
import com.evvira.decoration.utils.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @Description: 圈子页面
 */
public class HaoxiangCircleActivity extends BaseActivity{
	@ViewInject(R.id.back)
	private Button back;
	@ViewInject(R.id.setting)
	private ImageView setting;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.titlebar)
	private RelativeLayout titlebar;
	/**
	 * True means the next tap on the settings icon opens the popup; false means it closes it.
	 */
	private boolean flag = true;
	/**
	 * Stays null until the first showPop; every showPop replaces it with a new window.
	 */
	private PopupWindow popupWindow;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_haoxiangcircle);
		ViewUtils.inject(this);
	}
	@Override
	protected void findViewById() {
		title.setText(R.string.circle);
	}
	@Override
	protected void setListeners() {
		back.setOnClickListener(this);
		setting.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.setting:
			startAnimations();
			break;

		default:
			break;
		}
	}
	private void startAnimations() {
		Logger.e("flag",flag+"");
		int addAnim;
		// Example: first tap sees true, plays the counterclockwise rotation, sets false and shows
		// the popup; the second tap sees false, plays the clockwise rotation, sets true and
		// dismisses it.
		if (flag) {
			addAnim = R.anim.add_counterclockwise_rotation;
			flag = false;
			showPop();
		} else {
			addAnim = R.anim.add_clockwise_rotation;
			flag = true;
			closePop();
		}
		setAnimation(addAnim);
	}
	/**
	 * 设置动画效果
	 * @param addAnim
	 */
	private void setAnimation(int addAnim) {
		Animation animation = AnimationUtils.loadAnimation(this, addAnim);
		AccelerateInterpolator interpolator =new AccelerateInterpolator();
		float factor = 0.5f;
		interpolator.getInterpolation(factor);
		animation.setInterpolator(interpolator);
		// Only a non-null animation is started on the settings icon.
		if (animation != null) {
			setting.startAnimation(animation);
		}
	}
	
	/**
	 * 显示pop菜单
	 */
	public void showPop() {
		View v = View.inflate(this, R.layout.haoxiang_add_pop, null);
		intitView(v);

		// Full width, with a height of 70 dp converted to pixels for this device.
		popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 70));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
		// Dims the whole activity window while the popup is visible; the dismiss listener puts it
		// back to 1.
		backgroundAlpha(0.8f);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// By the time onDismiss runs the popup is no longer showing, so changeStatus plays
				// the clockwise rotation.
				changeStatus();
				backgroundAlpha(1f);
			}
		});
		popupWindow.setAnimationStyle(R.style.haoxiang_add_pop);
		// Anchors the popup directly below the title bar.
		popupWindow.showAsDropDown(titlebar);// 显示位置
	}

	private void intitView(View v) {
		LinearLayout haoxiang = (LinearLayout) v.findViewById(R.id.haoxiang);
		// Clicks on the popup's entry are routed to this activity's onClick.
		haoxiang.setOnClickListener(this);
	}
	private void changeStatus() {
		int addAnim;
		// Rotates the icon back only when there is no popup or it has already closed.
		if (popupWindow == null || !popupWindow.isShowing()) {
			addAnim = R.anim.add_clockwise_rotation;
			setAnimation(addAnim);
		}
	}

	public void closePop() {
		// Guarded, so calling this with no popup or an already closed one does nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	@Override
	public void onBackPressed() {
		if (popupWindow != null && popupWindow.isShowing()) {
			// Forcing false makes startAnimations take its closing branch: clockwise rotation,
			// flag reset to true, popup dismissed, and the activity stays open.
			flag = false;
			startAnimations();
		} else {
			super.onBackPressed();
		}
	}
	public void backgroundAlpha(float bgAlpha) 
	{ 
	  // Window alpha runs from 0 (transparent) to 1 (opaque); the attributes must be set again for
	  // the change to apply.
	  WindowManager.LayoutParams lp = getWindow().getAttributes(); 
	  lp.alpha = bgAlpha;
	  getWindow().setAttributes(lp); 
	}
	 
	
}
