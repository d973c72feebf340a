/*
 * Lets the user describe a step, attach up to nine pictures and upload them together with the
 * step's status. Tapping slot i opens GetPictureType under request code i. Its result code selects
 * either the gallery, which answers again under code i, or the camera, which writes to the file at
 * currentUrl and answers under i + 20. onActivityResult turns either answer into a file path
 * stored in paths, and setBitmap shows a downscaled square preview and refreshes picNums. submit
 * sends the text, picNums and the files, and a successful reply returns FitmentSubmit_res to the
 * caller.
 */
package com.evvira.decoration.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.FitmentStadus;
import com.evvira.decoration.utils.BitmapUtil;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FitmentSubmit extends BaseActivity {

	private static final String TAG = "FitmentSubmit";
	private Button bt_back;
	/**
	 * Nine picture slots; each array index is also the request code used for that slot.
	 */
	private ImageView[] ivs = new ImageView[9];
	/**
	 * Count of chosen pictures, refreshed from paths.size() after each preview. submit uploads the
	 * paths stored under keys 0 to picNums - 1.
	 */
	private int picNums = 0;
	private TextView tv_submit;
	private TextView tv_time;
	private EditText et_content;
	boolean isSuccess = false;
	private int submitIndex = 0;
	/**
	 * File path for each slot index. Picking a slot again replaces its entry without changing the
	 * count.
	 */
	private Map<Integer, String> paths = new HashMap<Integer, String>();
	private TextView tv_title;
	private FitmentStadus fitStatus;
	private TextView tv_temp1;
	/**
	 * File the camera is told to write to; it is read back when the i + 20 result arrives.
	 */
	private Uri currentUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The system may recreate this screen while the camera is open; currentUrl comes back from the saved state.
		if (savedInstanceState != null) {
			currentUrl = savedInstanceState.getParcelable("currentUrl");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("currentUrl", currentUrl);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.fitment_submit);
		// fitStatus supplies the status and the zxb_id that submit sends.
		fitStatus = (FitmentStadus) getIntent().getSerializableExtra("status");
	}

	@Override
	protected void findViewById() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_temp1 = (TextView) findViewById(R.id.temp1);
		// The user's from value maps to a type code. Two of the types get their own title and
		// description label, and any other type keeps the layout's text.
		int userType=ConstantValues.userType.get(TApplication.user.getFrom());
		if (userType==ConstantValues.GONGZHANG_PT) {
			tv_title.setText("完工申请");
			tv_temp1.setText("完工描述");
		}
		if (userType==ConstantValues.YEZHU_PT) {
			tv_title.setText("验收");
			tv_temp1.setText("验收描述");
		}
		bt_back = (Button) findViewById(R.id.bt_back);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ivs[0] = (ImageView) findViewById(R.id.iv_pic00);
		ivs[1] = (ImageView) findViewById(R.id.iv_pic01);
		ivs[2] = (ImageView) findViewById(R.id.iv_pic02);
		ivs[3] = (ImageView) findViewById(R.id.iv_pic03);
		ivs[4] = (ImageView) findViewById(R.id.iv_pic04);
		ivs[5] = (ImageView) findViewById(R.id.iv_pic05);
		ivs[6] = (ImageView) findViewById(R.id.iv_pic06);
		ivs[7] = (ImageView) findViewById(R.id.iv_pic07);
		ivs[8] = (ImageView) findViewById(R.id.iv_pic08);

	}

	@Override
	protected void setListeners() {
		bt_back.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		for (int i = 0; i < ivs.length; i++) {
			final int index = i;
			ivs[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The slot index is passed as the request code, so onActivityResult knows
					// which slot the chooser was opened for.
					startActivityForResult(new Intent(FitmentSubmit.this, GetPictureType.class), index);

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.tv_submit:
			submit();
			break;
		default:
			break;
		}

	}

	protected void submit() {
		String content = et_content.getText().toString();
		RequestInfo req = new RequestInfo();
		req.requestUrl = "http://app.decoration-api.example/api/zxb_upload.php";
		req.context = this;
		req.params.put("uid", TApplication.user.getUid());
		req.params.put("from", TApplication.user.getFrom());
		req.params.put("status", fitStatus.getStatus() + "");
		req.params.put("imgNums", picNums + "");
		req.params.put("content", content);
		req.params.put("zxb_id", fitStatus.getZxb_id());
		// Files are named from upfile1 upward, one per chosen picture, and are read from paths
		// keys 0 to picNums - 1. For example, three pictures send upfile1, upfile2 and upfile3.
		for (int i = 0; i < picNums; i++) {
			req.fileParmas.put("upfile" + (i + 1), paths.get(i));
			Logger.i("FitmentSubmit" + "file=" + i, paths.get(i));
		}
		Logger.i("FitmentSubmit", req.getJsonparams());
		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void getDataFailed() {

			}

			@Override
			public void processData(String paramObject) {
				Logger.i("FitmentSubmit", paramObject);
				if (paramObject != null) {
					try {
						JSONObject obj = new JSONObject(paramObject);
						// A positive code shows the server message and closes with a result. Any
						// other code shows the message through beFaild and the screen stays open.
						if (obj.getInt("code") > 0) {
							ViewUtils.showToast(FitmentSubmit.this, obj.getString("message"));
							beSuccess();
						} else {
							beFaild(obj);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}, this);

	}

	protected void beSuccess() {
		try {
			// The caller receives FitmentSubmit_res as the result code, with no data Intent
			// attached.
			setResult(RequestCodeManager.FitmentSubmit_res);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void beFaild(JSONObject obj) {
		try {
			ViewUtils.showToast(this, obj.getString("message"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 从内部获取手机照片和打开相机返回的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is on resultCode. RESULT_OK carries a picked or captured picture, while
		// PHOTO_PIC and CAMERA_PIC are the choices GetPictureType returns. Duplicate case labels
		// do not compile, so both differ from RESULT_OK.
		switch (resultCode) {
		case RESULT_OK:
			Logger.i("requestcode", requestCode + "");

			for (int i = 0; i < 9; i++) {
				if (requestCode == i) {
					// Request codes 0 to 8 are gallery answers. The content URI is resolved to a
					// file path through the MediaStore DATA column.
					Uri uri = data.getData();
					Logger.i(TAG, uri.toString());
					String[] projection = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, projection, null, null, null);
					// If the query returns no cursor, the slot and paths stay unchanged.
					if (cursor != null) {
						int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String path = cursor.getString(colunm_index);
						paths.put(i, path);
						setBitmap(path, i);
					}
				}
				// Request codes 20 to 28 are camera answers for slot i. The image is already in
				// the file at currentUrl, so that path is used directly. The offset of 20 keeps
				// these codes apart from the gallery codes 0 to 8.
				if (requestCode == i + 20 && hasSd) {
					String path = currentUrl.getPath();
					paths.put(i, path);
					setBitmap(path, i);
				}
			}
			break;
		case RequestCodeManager.PHOTO_PIC:
			for (int i = 0; i < 9; i++) {
				if (requestCode == i) {
					// For a gallery choice, the same slot index is reused as the picker's request
					// code.
					addpic(i);
				}
			}
			break;
		case RequestCodeManager.CAMERA_PIC:
			// 使用相机拍照
			for (int i = 0; i < 9; i++) {
				if (requestCode == i) {
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (hasSd) {
						// The capture file is named after the current time in milliseconds, at the
						// root of external storage. currentUrl must be set before launching so
						// that the i + 20 result can find the file.
						File f = new File(Environment.getExternalStorageDirectory(), "" + System.currentTimeMillis());
						currentUrl = Uri.fromFile(f);
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentUrl);
						startActivityForResult(cameraIntent, i + 20);
					} else {
						Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts any app that can return an image and reuses the slot index as the request code, so
	 * the answer lands in the RESULT_OK gallery branch.
	 */
	protected void addpic(int index) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, index);
	}

	// 设置把图片压缩绑定到当前img标签中
	private void setBitmap(String path, int index) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image dimensions into opts and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int heightScale = opts.outHeight / (appHeight / 2);
		int widthScale = opts.outWidth / (appWidth / 2);
		// The smaller of the two ratios to half the app size is used. A 4000 x 3000 photo on a
		// 1080 x 1920 area gives widthScale 4000 / 540 = 7 and heightScale 3000 / 960 = 3, so 3 is
		// used. An image under half size gives 0, which decodes at full size.
		opts.inSampleSize = heightScale > widthScale ? widthScale : heightScale;
		opts.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		// Every preview is cropped to the width of slot 0, so all slots are assumed to share that
		// width.
		int width = ivs[0].getWidth();
		Bitmap rbm = BitmapUtil.centerSquareScaleBitmap(bm, width);
		ivs[index].setImageBitmap(rbm);
		picNums = paths.size();
		// For users whose from is not member, the next slot is revealed when the picture just
		// placed is the last one. Filling slot 2 as the third picture makes picNums 3 and shows
		// ivs[3]. The index < 8 check keeps ivs[picNums] within the nine slots.
		if (!TApplication.user.getFrom().equals("member")){
			if (index == picNums - 1 && index < 8) {
				ivs[picNums].setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
