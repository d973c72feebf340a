/*
 * A full-width chooser pinned to the bottom of the screen. It returns PHOTO_PIC or CAMERA_PIC as
 * the result code to the activity that started it, such as FitmentSubmit, and then closes.
 */
package com.evvira.decoration.activity;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.utils.RequestCodeManager;

public class GetPictureType extends BaseActivity {

	private RelativeLayout rl_photo;
	private RelativeLayout rl_camera;
	private RelativeLayout rl_back;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.get_picture_type);
		 WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Widening the window to full width and setting bottom gravity makes the chooser sit along
        // the bottom edge of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
	}

	@Override
	protected void findViewById() {
		rl_photo=(RelativeLayout) findViewById(R.id.rl_photo);
		rl_camera=(RelativeLayout) findViewById(R.id.rl_camera);
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);

	}

	@Override
	protected void setListeners() {
		rl_photo.setOnClickListener(this);
		rl_camera.setOnClickListener(this);
		rl_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_photo:
			setResult(RequestCodeManager.PHOTO_PIC);
			finish();
			break;
		case R.id.rl_camera:
			setResult(RequestCodeManager.CAMERA_PIC);
			finish();
			break;
		case R.id.rl_back:
			// Back finishes without calling setResult, so the caller receives the default
			// RESULT_CANCELED.
			finish();
			break;
		default:
			break;
		}
	}
    
}
