/*
 * Lets the user replace their avatar with a picture from the gallery or the camera, crop it to a
 * 320 by 320 square, preview it round, and upload it on leaving. The BaseActivity hooks run in
 * order: loadViewLayout sets the layout and reads screen metrics, findViewById binds views and
 * shows the stored avatar, and setListeners wires the clicks. Both picture sources lead to
 * startPhotoZoom, whose crop result comes back as PIC_CUT and is stored by setImageToView in
 * resultbm, finishData and finishdraw, which also sets headChanged. Leaving with headChanged set
 * goes through befinish, which returns HEAD_RES to the caller and starts a background upload whose
 * reply reaches handler on the main thread.
 */
package com.evvira.decoration.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.BitmapUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.MyShare;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ThreadUtil;
import com.evvira.decoration.utils.UploadBitmap;
import com.evvira.decoration.utils.ViewUtils;

import java.io.File;

import org.json.JSONObject;

public class CatchPicture extends BaseActivity {
	private final static String TAG = "CatchPicture";

	private TextView tv_title;
	private Button bt_back;
	private LinearLayout ll_photo;
	private LinearLayout ll_camera;
	private RelativeLayout rl_pic;
	private ImageView iv_pic;

	/**
	 * Screen size in pixels and density, filled in loadViewLayout and only written to the log
	 * here.
	 */
	private int width;
	private int height;
	private float density;
	private int densityDpi;
	/**
	 * The largest bitmap size a Canvas reports, and one eighth of it in maxWidth and maxHeight;
	 * for example a limit of 2048 gives 256.
	 */
	private int pmaxWidth;
	private int pmaxHeight;
	private int maxWidth;
	private int maxHeight;
	private float scal;
	
	private boolean hasbmp = false;
	private int picNum = 0;
	private ImageView pics[] = new ImageView[6];
	
	
	/**
	 * Read once when the activity is constructed, so the camera path uses the storage state from
	 * that moment.
	 */
	private boolean hasSd = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	/**
	 * File under the external storage root: the camera is told to write here, and the CAMERA_REQ
	 * result reads the same path back.
	 */
	private final static String FACE_IMAGE = "/face_image.jpg";
	
	/**
	 * Set only by setImageToView; it decides whether leaving the screen returns a result and
	 * uploads.
	 */
	private boolean headChanged = false;
	
	/**
	 * The crop result intent returned to the caller, the round drawable shown, and the raw cropped
	 * bitmap that uploadbm sends.
	 */
	private Intent finishData;
	private Drawable finishdraw;
	private Bitmap resultbm;
	

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.catch_picture_activity);
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
        
        // A fresh Canvas is built for each call only to query its bitmap size limits.
        pmaxWidth = new Canvas().getMaximumBitmapWidth();
        pmaxHeight = new Canvas().getMaximumBitmapHeight();
        maxWidth = pmaxWidth/8;
        maxHeight = pmaxHeight/8;
        
        Logger.i(TAG, "width="+width+",height="+height+",density="+density+",densityDpi="+densityDpi+",pmaxWidth="+pmaxWidth+",pmaxHeight="+pmaxHeight+",maxWidth="+maxWidth+",maxHeight="+maxHeight);
	}

	@Override
	protected void findViewById() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_back = (Button) findViewById(R.id.bt_back);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
		ll_camera = (LinearLayout) findViewById(R.id.ll_camera);
		rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);

		pics[0] = (ImageView) findViewById(R.id.iv_pic01);
		pics[1] = (ImageView) findViewById(R.id.iv_pic02);
		pics[2] = (ImageView) findViewById(R.id.iv_pic03);
		pics[3] = (ImageView) findViewById(R.id.iv_pic04);
		pics[4] = (ImageView) findViewById(R.id.iv_pic05);
		pics[5] = (ImageView) findViewById(R.id.iv_pic06);
		Intent intent = getIntent();
		if(intent != null){
			boolean hasHead = intent.getBooleanExtra("headbmp", false);
			if(hasHead){
				try{
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// First pass decodes only the bounds, filling outWidth and outHeight without
					// allocating pixels.
					opts.inJustDecodeBounds=true;
					BitmapFactory.decodeFile(TApplication.headPath+TApplication.user.getUid()+".jpg", opts);
					// 按屏幕尺寸计算采样率
					if(opts.outHeight/appHeight>opts.outWidth/appWidth){
						// Integer division picks the larger ratio, e.g. a 2400 by 1080 image with
						// appHeight 800 and appWidth 480 gives 3 against 2, so inSampleSize is 3.
						opts.inSampleSize = opts.outHeight/appHeight;
					} else {
						opts.inSampleSize = opts.outWidth/appWidth;
					}
					opts.inJustDecodeBounds=false;
					// Second pass decodes the pixels at the chosen sample size.
					Bitmap headbmp = BitmapFactory.decodeFile(TApplication.headPath+TApplication.user.getUid()+".jpg", opts);
					// decodeFile returns null for a missing or undecodable file; the layout's
					// image then stays as it is.
					if(headbmp != null){
						Bitmap rbm = BitmapUtil.toRoundBitmap(headbmp);
						Drawable drw = new BitmapDrawable(rbm);
						iv_pic.setImageDrawable(drw);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void setListeners() {
		bt_back.setOnClickListener(this);
		ll_photo.setOnClickListener(this);
		ll_camera.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// Only a crop made on this screen leads to the result and upload; otherwise the screen
			// just closes.
			if(headChanged){
			befinish();
			}else{
			finish();
			}
			break;
		case R.id.ll_photo:
			Intent pickIntent = new Intent();
			/* 开启Pictures画面Type设定为image */
			pickIntent.setType("image/*");
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			pickIntent.setAction(Intent.ACTION_GET_CONTENT);
			/* 取得相片后返回本画面 */
			startActivityForResult(pickIntent, RequestCodeManager.PHOTO_REQ);
			break;
		case R.id.ll_camera:
			// EXTRA_OUTPUT makes the camera write the full picture to FACE_IMAGE instead of
			// returning it in the intent, so storage must be mounted.
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			if(hasSd){
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), FACE_IMAGE)));
				startActivityForResult(cameraIntent, RequestCodeManager.CAMERA_REQ);
			}else{
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri = null;
		// Cancelled or failed results from any request are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequestCodeManager.PHOTO_REQ:    
				// The gallery returns the chosen picture's URI as the intent data.
				uri = data.getData();
                Logger.i(TAG, uri.toString());
				
                  Logger.i(TAG, data.toString());
                
                startPhotoZoom(uri);
				break;
			case RequestCodeManager.CAMERA_REQ:    
				if(hasSd){
					// The camera result carries no URI because EXTRA_OUTPUT was set, so the same
					// file is rebuilt from the storage root and FACE_IMAGE.
					File f = new File(Environment.getExternalStorageDirectory()+FACE_IMAGE);
					Logger.i("f", f.getAbsolutePath());
					startPhotoZoom(Uri.fromFile(f));
				}
				break;
			case RequestCodeManager.PIC_CUT:
	            // With return-data set, the cropped bitmap comes back inside this intent.
	            if (data != null) {
	                setImageToView(data);
	            }
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 320 by 320, returned inline under the
	 * "data" extra that setImageToView reads.
	 */
	private void startPhotoZoom(Uri uri) {// 缩放
	        Intent intent = new Intent("com.android.camera.action.CROP");
	        intent.setDataAndType(uri, "image/*");
	        intent.putExtra("crop", "true");
	        intent.putExtra("aspectX", 1);
	        intent.putExtra("aspectY", 1);
	        intent.putExtra("outputX", 320);//像素，长宽
	        intent.putExtra("outputY", 320);//像素，长宽
	        intent.putExtra("return-data", true);//返回缩放后的图片
	        startActivityForResult(intent, RequestCodeManager.PIC_CUT);
	    }
	
	private void cameraCropImageUri(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/jpeg");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置是正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        // From KITKAT on the crop comes back inline in the intent; on earlier versions it is
        // written to the given URI instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
            intent.putExtra("return-data", true);  
        } else {
            intent.putExtra("return-data", false);  
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
        }  
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
        intent.putExtra("noFaceDetection", true); 
        startActivityForResult(intent, RequestCodeManager.PIC_CUT);
	}

	/**
	 * Shows a round copy of the cropped bitmap while keeping the square original in resultbm for
	 * upload.
	 */
	private void setImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap bm = extras.getParcelable("data");
			resultbm = bm;
			Bitmap rbm = BitmapUtil.toRoundBitmap(bm);  
			Drawable drw = new BitmapDrawable(rbm);
			iv_pic.setImageDrawable(drw);
			
			// These fields are set together, so befinish finds either all of them or none.
			headChanged = true;
			finishData = data;
			finishdraw = drw;
		}

	}
	
	private void updataPic(Drawable drw){
		ThreadUtil.execute(new Runnable(){

			@Override
			public void run() {
				
			}
			
		});
	}
	
	
	private void befinish(){
		if(finishData != null){
			if(finishdraw != null){
				// HEAD_RES is passed as the result code, with the crop intent as data so the
				// caller can read the bitmap.
				setResult(RequestCodeManager.HEAD_RES, finishData);
			}
		}
		// The upload runs on ThreadUtil's worker, so it keeps going after finish closes the
		// screen.
		uploadbm(resultbm);
		finish();
	}
	
	private void uploadbm(final Bitmap bitmap){
		ThreadUtil.execute(new Runnable(){

			@Override
			public void run() {
				// Saves the bitmap to a file named after the user id; that file's path is sent as
				// the multipart "upfile" part alongside the uid.
				File f = UploadBitmap.saveBitmap(bitmap, TApplication.user.getUid(), getApplicationContext());
				try {
					String bs = UploadBitmap.getBitmapString(bitmap);
					RequestInfo req = new RequestInfo();
					req.requestUrl = "http://app.example/api/head_upload.php";
					req.fileParmas.put("upfile", f.getAbsolutePath());
					req.params.put("uid", TApplication.user.getUid());
					
					Logger.i(TAG, req.getJsonparams());
					
					bs = NetUtil.filepost(req);
					Logger.i(TAG, bs);
					
					// The reply string goes to handler so the JSON is parsed on the main thread,
					// where toasts may be shown.
					Message msg = Message.obtain();
					msg.obj = bs;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			

			}
			
		});
	}
	
	/**
	 * A positive "code" means success: the new face_80 value is stored on the user, the server
	 * message is shown, and MyShare persists the user. Other codes and parse failures change
	 * nothing.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			String st = (String) msg.obj;
			try{
				JSONObject obj = new JSONObject(st);
				if(obj.getInt("code")>0){
					TApplication.user.setFace_80(obj.getString("face_80"));
					ViewUtils.showToast(CatchPicture.this, obj.getString("message"));
					rememberuser();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		};
	};
	
	@Override
	public void onBackPressed() {
		// With a new crop, befinish returns the result and starts the upload before the default
		// back handling runs.
		if(headChanged){
			befinish();
		}
		super.onBackPressed();
	}
	
	private void rememberuser() {
		MyShare share = new MyShare(this);
		share.updateMyshare();
	}
}
