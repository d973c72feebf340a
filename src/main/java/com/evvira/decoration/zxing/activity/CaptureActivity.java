/*
 * The camera is opened only once the preview surface exists. onResume opens it at once if the
 * surface survived the pause, and otherwise registers for surfaceCreated, which opens it. Frames
 * are requested one at a time. Each one is decoded as a QR code: a miss asks for the next frame,
 * and a hit closes the camera, opens the result as the "url" extra of a web view screen and
 * finishes. onPause always releases the camera, so it is held only while the activity is resumed.
 */
package com.evvira.decoration.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvira.decoration.R;
import com.evvira.decoration.activity.ScanCodeWebViewActivity;
import com.evvira.decoration.utils.Logger;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫一扫：相机预览，逐帧识别二维码，识别到后用网页打开扫到的地址
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private static final String TAG = "CaptureActivity";

	private SurfaceView capture_preview;
	private ImageView capture_scan_line;
	private Camera camera;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; it tells onResume whether it can open
	 * the camera right away.
	 */
	private boolean hasSurface;
	/**
	 * One reader serves every frame; decode resets it after each attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scan);
		capture_preview = (SurfaceView) findViewById(R.id.capture_preview);
		capture_scan_line = (ImageView) findViewById(R.id.capture_scan_line);
		// 扫描线在取景框内从上到下循环移动
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
		// The line moves from the top to 0.9 of the parent's height in 3 s and jumps back to the
		// top each cycle.
		animation.setDuration(3000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		animation.setInterpolator(new LinearInterpolator());
		capture_scan_line.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = capture_preview.getHolder();
		// The camera is opened once the surface exists; after a pause the surface is usually
		// still there.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		// While a surface exists the callback stays registered so surfaceDestroyed can still clear
		// hasSurface. Without one it is removed, because onResume registers it again.
		if (!hasSurface) {
			capture_preview.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera only on the first creation after a destroy.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void initCamera(SurfaceHolder holder) {
		// Both onResume and surfaceCreated lead here, so an already open camera is left as it is.
		if (camera != null) {
			return;
		}
		// Any failure while opening or starting the preview releases what was opened, shows a
		// toast and finishes the activity.
		try {
			camera = Camera.open();
			// 竖屏显示预览
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			requestFrame();
		} catch (Exception e) {
			Logger.e(TAG, "open camera: " + e);
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping and releasing so no frame is delivered for a
			// released camera; nulling the field makes later calls see it as closed.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 请求下一帧预览画面
	 */
	private void requestFrame() {
		// A one-shot callback delivers a single frame. The next is requested only after decoding,
		// so frames never pile up while one is being read.
		camera.setOneShotPreviewCallback(this);
	}

	/**
	 * 识别一帧（NV21，前 宽x高 字节为亮度）；没有二维码时继续请求下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// A frame that arrives after closeCamera is ignored.
		if (camera == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text == null) {
			requestFrame();
			return;
		}
		Logger.i(TAG, "scan: " + text);
		// The camera is closed before the next screen starts, so no further frames are decoded.
		closeCamera();
		Intent intent = new Intent(this, ScanCodeWebViewActivity.class);
		intent.putExtra("url", text);
		startActivity(intent);
		finish();
	}

	private String decode(byte[] data, int width, int height) {
		// The whole frame is the scan area: no crop offset and no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
				0, 0, width, height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// The reset in finally runs on both success and failure, so state from one frame never
			// carries into the next.
			reader.reset();
		}
	}
}
