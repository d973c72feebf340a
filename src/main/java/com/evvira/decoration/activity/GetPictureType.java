package com.evvira.decoration.activity;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;

/**
 * Bottom panel for choosing a picture source. It answers the caller with result code 37 for album
 * or 38 for camera.
 */
public class GetPictureType extends BaseActivity {

	private RelativeLayout ll_photo;
	private RelativeLayout ll_camera;
	private RelativeLayout ll_back;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.get_picture_type);
		 WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full-width window pinned to the bottom, so it reads as a sheet over the caller.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
	}

	@Override
	protected void findViewById() {
		ll_photo=(RelativeLayout) findViewById(R.id.rl_photo);
		ll_camera=(RelativeLayout) findViewById(R.id.rl_camera);
		ll_back=(RelativeLayout) findViewById(R.id.rl_back);

	}

	@Override
	protected void setListeners() {
		ll_photo.setOnClickListener(this);
		ll_camera.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_photo:
			setResult(37);
			finish();
			break;
		case R.id.rl_camera:
			setResult(38);
			finish();
			break;
		case R.id.rl_back:
			// Leaving without a result gives the caller RESULT_CANCELED, so no slot changes.
			finish();
			break;
		default:
			break;
		}
	}
    
}
