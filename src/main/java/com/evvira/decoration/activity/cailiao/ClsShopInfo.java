/*
 * Edits the current user's shop record. As soon as views are bound it requests the record by uid,
 * fills the form and keeps the returned shop_id and logo. Submitting posts every field with that
 * shop_id, plus a picked image file when there is one. Picking an image takes two round trips
 * through onActivityResult. GetPictureType answers with a custom result code that launches the
 * gallery or the camera. That second activity then returns RESULT_OK with PHOTO_REQ or CAMERA_REQ,
 * and the chosen file path is shown as a round preview and stored for upload.
 */
package com.evvira.decoration.activity.cailiao;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.GetPictureType;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.tools.CircleBitmapDisplayer;
import com.evvira.decoration.utils.BitmapUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClsShopInfo extends BaseActivity {
	private static final String TAG = "ClsShopInfo";
	private Button bt_back;
	private LinearLayout ll_submit;
	private EditText et_shopinfo;
	private EditText et_name;
	private EditText et_tel;
	private EditText et_address;
	private EditText et_introduce;
	private ImageView iv_pic;
	/**
	 * Stays 0 until getDataSuccess reads shop_id from the server, and is sent back as-is on
	 * submit.
	 */
	private int shopid=0;
	private DisplayImageOptions logoOptions;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.cls_shopinfo);
		loader.init(ImageLoaderConfiguration.createDefault(this));
		logoOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.displayer(new CircleBitmapDisplayer()).cacheOnDisk(true)
				.build();
	}

	@Override
	protected void findViewById() {
		bt_back = (Button) findViewById(R.id.bt_back);
		ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
		et_shopinfo=(EditText) findViewById(R.id.et_shopinfo);
		et_name=(EditText) findViewById(R.id.et_name);
		et_tel=(EditText) findViewById(R.id.et_tel);
		et_address=(EditText) findViewById(R.id.et_address);
		et_introduce=(EditText) findViewById(R.id.et_introduce);
		iv_pic=(ImageView) findViewById(R.id.iv_pic);
		// The shop record is fetched from inside view binding, so the EditTexts already exist when
		// the response fills them.
		getData();
	}
	

	@Override
	protected void setListeners() {
		bt_back.setOnClickListener(this);
		ll_submit.setOnClickListener(this);
		iv_pic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.iv_pic:
			// GetPictureType's answer arrives as a resultCode, not RESULT_OK, in the else branch
			// of onActivityResult.
			startActivityForResult(new Intent(this,GetPictureType.class),RequestCodeManager.PIC_GET_TYPE);
			break;
		case R.id.ll_submit:
			submit();
			break;
		}
	}
	/**
	 * Only the title is required; an empty title shows a toast and sends nothing. The other fields
	 * are sent even when empty.
	 */
	private void submit() {
		String title = et_shopinfo.getText().toString();
		if (title.equals("")) {
			ViewUtils.showToast(this, "店铺信息不能为空");
		} else {
			String shopername = et_name.getText().toString();
			String tel=et_tel.getText().toString();
			String address=et_address.getText().toString();
			String info=et_introduce.getText().toString();
			RequestInfo req = new RequestInfo();
			req.context = this;
			req.requestUrl = "http://app.homedeco.example/api/shop_shop_modi.php";
			req.params.put("uid", TApplication.user.getUid());
			req.params.put("title", title);
			req.params.put("shop_id", shopid+"");
			req.params.put("contact", shopername);
			req.params.put("phone", tel);
			req.params.put("addr", address);
			req.params.put("info", info);
			// path is set only after a picture was picked in this screen, so a submit without
			// picking sends no file and leaves the logo to the server.
			if (path != null) {
				req.fileParmas.put("upfile1", path);
			}
			Logger.i(TAG, req.getJsonparams());
			super.getDataFromServer(req, new DataCallback<String>() {

				@Override
				public void processData(String paramObject) {
					Logger.i(TAG, paramObject + "");
					if (paramObject != null) {
						try {
							JSONObject obj = new JSONObject(paramObject);

							// Both branches show the server's "message", so the user sees the
							// reply whatever the code. A reply that fails to parse is only logged.
							if (obj.getInt("code") > 0) {
								ViewUtils.showToast(ClsShopInfo.this,
										obj.getString("message"));
							} else {
								ViewUtils.showToast(ClsShopInfo.this,
										obj.getString("message"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void getDataFailed() {

				}
			}, this);
		}
	}

	/**
	 * Absolute file path of the last picked or captured image; both the preview and the upload
	 * read it.
	 */
	private String path;
	/**
	 * File Uri given to the camera as EXTRA_OUTPUT; the captured photo is read back from it.
	 */
	private Uri currentUrl;
	private String currentFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera's file Uri, kept when the system recreates the screen while the camera is open.
		if (savedInstanceState != null) {
			currentUrl = savedInstanceState.getParcelable("currentUrl");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a CAMERA_REQ result can still find its file if the screen is destroyed while
		// the camera is in front.
		outState.putParcelable("currentUrl", currentUrl);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequestCodeManager.PHOTO_REQ:
				Uri uri = data.getData();
				Logger.i(TAG, uri.toString());
				String[] projection = { MediaStore.Images.Media.DATA };
				// The DATA column turns the gallery's content Uri into a file path, which the
				// upload and BitmapFactory need.
				Cursor cursor = managedQuery(uri, projection, null, null, null);
				if (cursor != null) {
					getContentResolver();
					int colunm_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					if (cursor.getString(colunm_index) != null) {
						path = cursor.getString(colunm_index);
						setBitmap(path);
					} else {
						// The provider gives no file path: nothing to show or upload.
						ViewUtils.showToast(this, "无法读取该图片");
					}
				}
				break;
			case RequestCodeManager.CAMERA_REQ:
				// currentUrl was set when the camera was launched for case 38 (restored in onCreate
				// after a recreation).
				if (hasSd) {
					path = currentUrl.getPath();
					setBitmap(path);
				}
				break;

			}

		} else {
			// A non-OK code here is the choice made in GetPictureType: PHOTO_PIC opens the gallery
			// and CAMERA_PIC opens the camera. Any other code, including a plain cancel, does
			// nothing.
			switch (resultCode) {
			case RequestCodeManager.PHOTO_PIC:
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, RequestCodeManager.PHOTO_REQ);
				break;
			case RequestCodeManager.CAMERA_PIC:
				Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				if (hasSd) {
					// The photo goes to the external storage root, named with the current time in
					// milliseconds and no extension.
					File f = new File(Environment
							.getExternalStorageDirectory(),
							System.currentTimeMillis() + "");
					currentUrl = Uri.fromFile(f);
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentUrl);
					startActivityForResult(captureIntent, RequestCodeManager.CAMERA_REQ);
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
							.show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Decodes in two passes: bounds only, then a subsampled bitmap, so a large photo is not loaded
	 * at full size just for the small preview.
	 */
	private void setBitmap(String filePath) {
		try {
			Logger.i(TAG, filePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			float scal = 0;
			// The sample factor is the image's width or height divided by the preview's on-screen
			// width. For example, a 2000 px dimension and a 200 px wide ImageView give scal 10, so
			// about one pixel in ten is kept per side.
			if (options.outWidth / appWidth < options.outHeight / appHeight)
				scal = (float) options.outWidth / iv_pic.getWidth();
			else
				scal = (float) options.outHeight / iv_pic.getWidth();
			// The cast drops the fraction, so 2.7 becomes 2.
			options.inSampleSize = (int) scal;
			options.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeFile(path, options);
			// Any failure while decoding or rounding leaves the previous preview in place, since
			// the catch only logs.
			bm = BitmapUtil.toRoundBitmap(bm);
			iv_pic.setImageBitmap(bm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same endpoint as submit, but with only uid, which loads the existing record instead
	 * of saving one.
	 */
	private void getData(){
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "http://app.homedeco.example/api/shop_shop_modi.php";
		req.params.put("uid", TApplication.user.getUid());
		Logger.i(TAG, req.getJsonparams());
		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void processData(String paramObject) {
				Logger.i(TAG, paramObject + "");
				if (paramObject != null) {
					getDataSuccess(paramObject);
				}
			}

			@Override
			public void getDataFailed() {
			}
		}, this);
	}
	 private String getpicpath="";
	protected void getDataSuccess(String paramObject){
		try {
			JSONObject obj=new JSONObject(paramObject);
			// Only code 2 fills the form; any other code leaves it empty and shopid at 0.
			if (obj.getInt("code")==2) {
				// "data" is a string holding a JSON array; only its first element is read.
				JSONObject ob=new JSONArray(obj.getString("data")).getJSONObject(0);
				shopid=ob.getInt("shop_id");
				et_shopinfo.setText(ob.getString("title"));
				et_name.setText(ob.getString("contact"));
				et_tel.setText(ob.getString("phone"));
				et_address.setText(ob.getString("addr"));
				et_introduce.setText(ob.getString("info"));
				getpicpath= ob.getString("logo");
				setpic(getpicpath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows the server logo through the shared image loader with round, cached display. A picked
	 * image later replaces it in the view.
	 */
	private void setpic(String picPath){
		if (picPath!=null) {
			loader.displayImage(picPath, iv_pic, logoOptions, loadListener);
		}
	}
}
