/*
 * Lets the user write a new entry for the diary passed in the intent, attach up to nine pictures
 * from the album or the camera, and post them together with the text and the chosen progress
 * stage. loadViewLayout reads the diary, the screen size and a timestamp, then findViewById fills
 * the header. Tapping an image cell stores its index in reqIndex and opens a bottom picker sheet.
 * The picker's result returns to onActivityResult, which stores the file path in paths under that
 * index and draws a thumbnail. The submit button calls finalSubmit, which sends the text, the
 * stage and every stored path as file parameters, then on a positive code sets a result and
 * closes.
 */
package com.evvira.decoration.activity.yezhu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.listener.MySpinnerListener;
import com.evvira.decoration.model.DiaryListInfo;
import com.evvira.decoration.tools.SpinerPopWindow;
import com.evvira.decoration.utils.BitmapUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.PictureUtil;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ShowWheel;
import com.evvira.decoration.utils.UploadBitmap;
import com.evvira.decoration.utils.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryAddArtical extends BaseActivity {

	protected static final String TAG = "DiaryAddArtical";
	private Button bt_back;
	private LinearLayout ll_submit;
	private DiaryListInfo diaryInfo;
	private TextView tv_name;
	private TextView tv_time;
	private TextView tv_schedule;
	private EditText et_content;

	private SpinerPopWindow spw_schedule;
	private MySpinnerListener listener;
	/**
	 * The nine picture cells; cell i's picture is stored in paths under key i and uploaded as
	 * "upfile" + (i + 1).
	 */
	private ImageView ivs[] = new ImageView[9];
	private String currentTime;
	private Dialog dialog;
	/**
	 * Set from paths.size() after each pick; finalSubmit uses it as the image count and as the
	 * loop bound over paths.
	 */
	private int picNums = 0;
	private List<String> steps = new ArrayList<String>();
	private String[] stepsAdapter = new String[0];
	/**
	 * Cell index to local file path; picking again for a filled cell replaces its entry, so the
	 * size does not grow.
	 */
	private Map<Integer, String> paths = new HashMap<Integer, String>();
	private int currentIndex = 0;
	/**
	 * The cell waiting for a picker result; set before the sheet opens and read back in
	 * onActivityResult.
	 */
	private int reqIndex = 0;
	/**
	 * Screen size in pixels, used by setBitmap to choose a decode sample size.
	 */
	private int width;
	private int height;
	/**
	 * Target file for the camera; it is kept in saved state because onActivityResult reads the
	 * photo's path from it.
	 */
	private Uri currentUrl;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.diary_addartical);
		diaryInfo = (DiaryListInfo) getIntent().getSerializableExtra(
				"diaryinfo");
		// The request is asynchronous, so steps and stepsAdapter are filled later, when the
		// response arrives.
		getData();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels; // 屏幕宽度（像素）
		height = dm.heightPixels;
		// Fixed when the screen is created; submit sends it as the "time" parameter.
		currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(System.currentTimeMillis());

	}

	@Override
	protected void findViewById() {
		bt_back = (Button) findViewById(R.id.bt_back);
		ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_schedule = (TextView) findViewById(R.id.tv_schedule);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_time = (TextView) findViewById(R.id.tv_time);

		ivs[0] = (ImageView) findViewById(R.id.iv_pic00);
		ivs[1] = (ImageView) findViewById(R.id.iv_pic01);
		ivs[2] = (ImageView) findViewById(R.id.iv_pic02);
		ivs[3] = (ImageView) findViewById(R.id.iv_pic03);
		ivs[4] = (ImageView) findViewById(R.id.iv_pic04);
		ivs[5] = (ImageView) findViewById(R.id.iv_pic05);
		ivs[6] = (ImageView) findViewById(R.id.iv_pic06);
		ivs[7] = (ImageView) findViewById(R.id.iv_pic07);
		ivs[8] = (ImageView) findViewById(R.id.iv_pic08);
		if (diaryInfo != null) {
			tv_name.setText(diaryInfo.getTitle() + "");
			tv_schedule.setText(diaryInfo.getStatusName() + "");
			// The header shows today's date, not a date taken from the diary.
			String time = new SimpleDateFormat("yyyy-MM-dd")
					.format(System.currentTimeMillis());
			tv_time.setText(time + "");
		}

		spw_schedule = new SpinerPopWindow(this);
	}

	@Override
	protected void setListeners() {
		listener = new MySpinnerListener();
		bt_back.setOnClickListener(this);
		ll_submit.setOnClickListener(this);
		tv_schedule.setOnClickListener(this);
		for (int i = 0; i < ivs.length; i++) {
			// A final copy of the loop counter, so each listener captures its own cell number.
			final int index = i;
			ivs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 选中的图片放进点击的格子
					reqIndex = index;
					showDialog();
				}
			});
		}

	}

	/**
	 * Decodes in two passes: first the bounds only, then a subsampled bitmap, which is cropped to
	 * a square as wide as the first cell. After that it reveals the next cell when the last filled
	 * one was picked.
	 */
	private void setBitmap(String path, int index) {
		Logger.e("path", path + "-----" + index);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		// Integer ratios of the image to half the screen. On a 1080x1920 screen, a 3000x4000 photo
		// gives 4000/960 = 4 and 3000/540 = 5. An image smaller than half the screen gives 0,
		// which BitmapFactory treats as 1.
		int scal1 = (opts.outHeight) / (height / 2);
		int scal2 = (opts.outWidth) / (width / 2);
		// Takes the smaller ratio (4 in the example), so neither side is shrunk more than the
		// other side needs.
		opts.inSampleSize = scal1 > scal2 ? scal2 : scal1;
		opts.inJustDecodeBounds = false;
		bm = BitmapFactory.decodeFile(path, opts);
		// This local width is the cell's width and hides the screen-width field.
		int width = ivs[0].getWidth();
		Bitmap rbm = BitmapUtil.centerSquareScaleBitmap(bm, width);
		ivs[index].setImageBitmap(rbm);
		Logger.e("bitmap::", rbm + "---");
		// Example: with cells 0 and 1 filled, picking cell 2 makes the size 3 and reveals cell 3.
		// Re-picking cell 0 reveals nothing. The index < 8 check stops at the ninth cell, where
		// the array ends.
		picNums = paths.size();
		if (index == picNums - 1 && index < 8) {
			ivs[picNums].setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.ll_submit:
			finalSubmit();
			break;

		case R.id.tv_schedule:
			// finalSubmit sends whatever text tv_schedule holds as the status, so the stage
			// chooser is given that view.
			ShowWheel.showDialog(this, "当前进度", ShowWheel.CURRENT_PACE,
					tv_schedule);
			break;

		default:
			break;
		}
	}

	/**
	 * Uploads one picture per request, chosen by currentIndex. Each response with a positive code
	 * advances currentIndex and calls submit again. Once currentIndex reaches the last picture, it
	 * calls finalSubmit.
	 */
	private void submit() {

		if (currentIndex >= picNums - 1) {
			finalSubmit();
		}
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "http://app.homediary.example/api/diary_article_add.php";
		req.params.put("time", currentTime);
		req.params.put("uid", TApplication.user.getUid());
		req.params.put("diary_id", diaryInfo.getDiary_id());
		File f = new File(paths.get(currentIndex));
		// The file's contents are encoded as a string by UploadBitmap and sent as an ordinary
		// parameter.
		String streams = UploadBitmap.getFileString(f);
		req.params.put("upfile1", streams);
		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void processData(String paramObject) {
				try {
					if (paramObject != null) {
						JSONObject obj = new JSONObject(paramObject);
						int code = obj.getInt("code");
						if (code > 0) {
							currentIndex = currentIndex + 1;
							submit();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void getDataFailed() {

			}

		}, this);

	}

	private void finalSubmit() {
		String content = et_content.getText().toString().trim();
		String status = tv_schedule.getText().toString().trim() + "";
		// Empty or whitespace-only text stops here with a toast, and no request is sent.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(DiaryAddArtical.this, "说点什么吧!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "http://app.homediary.example/api/diary_article_add.php";
		req.params.put("uid", TApplication.user.getUid());
		req.params.put("diary_id", diaryInfo.getDiary_id());
		req.params.put("status", status);
		req.params.put("contents", content);
		req.params.put("imgNums", picNums + "");
		// Sends paths.get(i) for each i below picNums, so picNums = 3 sends the entries at keys 0,
		// 1 and 2 as upfile1 to upfile3.
		for (int i = 0; i < picNums; i++) {
			req.fileParmas.put("upfile" + (i + 1), paths.get(i));
			Logger.i("DiaryAddArticalfile=" + i, paths.get(i));
		}
		Logger.i("DiaryAddArtical", req.getJsonparams());
		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void processData(String paramObject) {
				Logger.i("DiaryAddArtical", paramObject);
				try {
					if (paramObject != null) {
						JSONObject obj = new JSONObject(paramObject);
						int code = obj.getInt("code");
						// A positive code means success: the server message is shown and beSuccess
						// closes the screen. Any other code only shows the message.
						if (code > 0) {
							ViewUtils.showToast(DiaryAddArtical.this,
									obj.getString("message"));
							beSuccess();
						} else {
							ViewUtils.showToast(DiaryAddArtical.this,
									obj.getString("message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getDataFailed() {

			}

		}, this);
	}

	protected void beSuccess() {
		// DiaryInfoActivity checks for this result code to reload its expanded stage.
		setResult(RequestCodeManager.DiaryAddArtical_res);
		finish();
	}

	/**
	 * Expects a JSON array of strings. A non-empty array replaces steps and stepsAdapter; an empty
	 * array or a parse error keeps the previous values.
	 */
	private void getData() {
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "http://app.homediary.example/api/diary_article_add.php";
		req.params.put("uid", TApplication.user.getUid());
		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void processData(String paramObject) {
				Logger.i("DiaryAddArtical", String.valueOf(paramObject));
				try {
					if (paramObject != null) {
						JSONArray arr = new JSONArray(paramObject);
						if (arr.length() > 0) {
							steps = new ArrayList<String>();
							for (int i = 0; i < arr.length(); i++) {
								String st = arr.getString(i);
								steps.add(st);
							}
							// Passing the zero-length array makes toArray return a new array sized
							// to the list.
							stepsAdapter = steps.toArray(stepsAdapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getDataFailed() {

			}

		}, this);
	}

	/**
	 * A full-width sheet at the bottom of the screen. Touches outside it do not close it, so only
	 * its three rows dismiss it.
	 */
	protected void showDialog() {
		View view = View.inflate(this, R.layout.get_picture_type, null);
		initView(view);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		dialogWindow.setGravity(Gravity.BOTTOM);

		p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度为屏幕宽度
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(p);
		dialogWindow.setWindowAnimations(R.style.PopupAnimation);

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void initView(View view) {
		RelativeLayout rl_photo = (RelativeLayout) view
				.findViewById(R.id.rl_photo);
		RelativeLayout rl_camera = (RelativeLayout) view
				.findViewById(R.id.rl_camera);
		RelativeLayout rl_back = (RelativeLayout) view
				.findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		rl_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getImageFromCamera();
				dialog.dismiss();
			}
		});

		rl_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getImageFromAlbum();
				dialog.dismiss();
			}
		});
	}

	protected void getImageFromAlbum() {
		// Request code 1, which onActivityResult treats as an album pick.
		Intent intent = new Intent(Intent.ACTION_PICK);
		// 照片的原始资源地址
		intent.setType("image/*");
		// 选择图片的返回值
		startActivityForResult(intent, 1);
	}

	protected void getImageFromCamera() {
		// 判断存储卡是否可以用，可用进行存储
		String state = Environment.getExternalStorageState();
		// The camera writes to external storage, so the photo is taken only when that storage is
		// mounted.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");

			// The file is named after the current time in milliseconds, in the external storage
			// root.
			File f = new File(Environment.getExternalStorageDirectory(), System
					.currentTimeMillis() + "");
			currentUrl = Uri.fromFile(f);

			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, currentUrl);
			// Request code 2, which onActivityResult treats as a camera photo.
			startActivityForResult(getImageByCamera, 2);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG)
					.show();

		}

	}

	// 拍照时界面可能被系统回收，重建后仍要知道照片存在哪里
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target if the system recreated the activity while the camera was
		// open.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = "";
		// Cancelled or failed picks change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 相册
				Uri uri = data.getData();
				path = PictureUtil.getPath(this, uri);

				break;
			case 2:// 相机
				path = currentUrl.getPath();

				break;
			}
			// The path must be stored before setBitmap runs, because setBitmap counts paths to
			// decide whether to reveal the next cell.
			paths.put(reqIndex, path);
			setBitmap(path, reqIndex);
		}

	}
}
