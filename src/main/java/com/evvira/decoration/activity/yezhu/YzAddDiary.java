/*
 * Presents a form for adding a decoration diary entry and posts it to the server. The entry holds
 * a title, a space-layout choice and a decoration-method choice (both picked in ShowWheel
 * dialogs), a contract price, start and end dates, and an optional picture. loadViewLayout seeds
 * the dates with today and records the screen size, and findViewById fetches the layout and method
 * lists through getData. The picture path runs from showDialog through initView to the album or
 * camera intent, then back through onActivityResult into setBitmap, which sets haspic; picPath is
 * set right after. submit reads the shared fields and hands the server reply to setResult(String),
 * which finishes the activity on success.
 */
package com.evvira.decoration.activity.yezhu;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.evvira.decoration.tools.SpinerPopWindow;
import com.evvira.decoration.utils.BitmapUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.PictureUtil;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ShowWheel;
import com.evvira.decoration.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 添加日记
 */
public class YzAddDiary extends BaseActivity {
	protected static final String TAG = "YzAddDiary";

	private TextView tv_type, tv_way, tv_begindate, tv_enddate;
	private EditText et_title, et_price;

	private LinearLayout ll_submit;
	private ImageView iv_pic;

	private int height, width;
	/**
	 * T* hold today's date; begin* and end* hold the date each picker last set, with months stored
	 * 1-based (1-12) while DatePicker works 0-based.
	 */
	private int Tyear, Tmonth, Tday, beginY, beginM, beginD, endY, endM, endD;
	/**
	 * Becomes 1 once setBitmap has decoded a picture; submit attaches picPath as a file only in
	 * that case.
	 */
	private int haspic = 0;// 是否有图片信息
	private String picPath;// 上传图片的路径

	private Button bt_back;

	private SpinerPopWindow spw_type, spw_way;
	private MySpinnerListener listener;// PopupWindow监听
	private List<String> types = new ArrayList<String>();// 空间户型
	private List<String> ways = new ArrayList<String>();// 装修方式
	private String[] typeAdapter = new String[0];
	private String[] wayAdapter = new String[0];

	protected Dialog dialog;// 底部对话框
	/**本地保存路径*/
	private String filePath;
	/**当前图片路径*/
	private Uri currentUrl;


	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yz_add_diary);
		// Built once per activity from the current millis, so each screen gets its own camera
		// target; getImageFromCamera writes to it and onActivityResult reads it back for request
		// code 2.
		filePath = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg";
		Calendar c = Calendar.getInstance();
		Tyear = c.get(Calendar.YEAR);
		beginY = Tyear;
		endY = Tyear;
		// Calendar.MONTH is 0-based, so adding 1 stores January as 1.
		Tmonth = c.get(Calendar.MONTH) + 1;
		beginM = Tmonth;
		endM = Tmonth;
		Tday = c.get(Calendar.DAY_OF_MONTH);
		beginD = Tday;
		endD = Tday;
		DisplayMetrics dm = new DisplayMetrics();
		// The full screen size is kept so that setBitmap can pick a sample size relative to half
		// the screen.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	@Override
	protected void findViewById() {
		bt_back = (Button) findViewById(R.id.bt_back);
		ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
		et_title = (EditText) findViewById(R.id.et_titlename);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_way = (TextView) findViewById(R.id.tv_way);
		et_price = (EditText) findViewById(R.id.et_price);
		tv_begindate = (TextView) findViewById(R.id.tv_begindate);
		tv_enddate = (TextView) findViewById(R.id.tv_enddate);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);

		// 初始化数据
		spw_type = new SpinerPopWindow(this);
		spw_way = new SpinerPopWindow(this);

		// 设置数据
		getData();
		
	}

	@Override
	protected void setListeners() {
		listener = new MySpinnerListener();
		bt_back.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		tv_way.setOnClickListener(this);
		ll_submit.setOnClickListener(this);
		tv_begindate.setOnClickListener(this);
		tv_enddate.setOnClickListener(this);
		iv_pic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.tv_type:
			// tv_type is the target view for the chosen item; submit later sends whatever text
			// that view holds as type_id.
			ShowWheel.showDialog(YzAddDiary.this, "空间户型",
					ShowWheel.HOUSE_TYPE, tv_type);
			break;
		case R.id.tv_way:
			ShowWheel.showDialog(YzAddDiary.this, "装修方式",
					ShowWheel.TYPE, tv_way);
			break;
		case R.id.tv_begindate:
			setBeginDate();
			break;
		case R.id.tv_enddate:
			setEndDate();
			break;
		case R.id.ll_submit:
			submit();
			break;
		case R.id.iv_pic:
			showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交日记
	 */
	private void submit() {
		String title = et_title.getText().toString();
		String type_id = tv_type.getText().toString();
		// The view's own text is the value sent; the placeholder text or an empty string means
		// nothing was chosen yet.
		if (type_id.equals("请选择") || type_id.equals("")) {
			ViewUtils.showToast(YzAddDiary.this, "请选择空间户型");
			return;
		}
		String way_id = tv_way.getText().toString();
		if (way_id.equals("请选择") || way_id.equals("")) {
			ViewUtils.showToast(YzAddDiary.this, "请选择装修方式");
			return;
		}
		// Capping the text at 9 characters keeps parseInt within int range, since 999,999,999 is
		// below 2,147,483,647.
		if (et_price.getText().toString().length() > 9) {
			ViewUtils.showToast(YzAddDiary.this, "合同总价不能超过9位");
			return;
		}
		int p = 0;
		if (!et_price.getText().toString().equals("")) {
			// An empty price leaves p at 0, so "0" is sent; "00120" parses to 120 and is sent as
			// "120".
			p = Integer.parseInt(et_price.getText().toString());
		}
		String price = p+"" ;
		String begingDate = tv_begindate.getText().toString();
		String endDate = tv_enddate.getText().toString();

		// 正式提交
		RequestInfo req = new RequestInfo();
		req.context = YzAddDiary.this;
		req.requestUrl = "http://app.sample-home.example/api/diary_add.php";
		req.params.put("uid", TApplication.user.getUid()); // 用户id
		req.params.put("diary_id", "0"); // 日记id 添加日记时该值为0
		req.params.put("title", title); // 日记标题
		req.params.put("type_id", type_id); // 空间户型
		req.params.put("way_id", way_id); // 装修方式
		req.params.put("total_price", price); // 合同总价
		req.params.put("start_date", begingDate); // 开工时间
		req.params.put("end_date", endDate); // 预计完工时间
		// The picture goes as multipart field upfile1 only after setBitmap has run.
		if (haspic == 1) {
			req.fileParmas.put("upfile1", picPath);
		}
		Logger.i(TAG, req.getJsonparams());
		Logger.i(TAG, req.requestUrl);

		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void processData(String paramObject) {
				if (paramObject != null) {
					Logger.i(TAG, paramObject);
					// A non-null reply is parsed by setResult(String); failures reported through
					// getDataFailed do nothing.
					setResult(paramObject);
				} else {
					ViewUtils.showToast(YzAddDiary.this, "提交失败");
				}
			}

			@Override
			public void getDataFailed() {

			}
		}, YzAddDiary.this);
	}

	/**
	 * 返回结果，展示数据
	 */
	protected void setResult(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// A positive code counts as success: the server message is shown, the caller gets
			// result code YzAddDiary_res and the screen closes. Any other code only shows the
			// message, and JSON errors are only printed.
			if (obj.getInt("code") > 0) {
				ViewUtils.showToast(YzAddDiary.this, obj.getString("message"));
				// Qualified with an int argument, so this calls Activity.setResult(int) rather
				// than recursing into this String overload.
				YzAddDiary.this.setResult(RequestCodeManager.YzAddDiary_res);
				finish();
			} else {
				ViewUtils.showToast(YzAddDiary.this, obj.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置开始时间
	 */
	private void setBeginDate() {
		// The picker opens on the last chosen begin date (today at first), converting the stored
		// 1-based month back to 0-based.
		DatePickerDialog d = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int y, int m, int d) {
						beginY = y;
						// For example, picking March gives m = 2, so 3 is stored and the view
						// shows 3月.
						beginM = m+1;
						beginD = d;
						tv_begindate.setText(beginY+"年"+beginM+"月"+beginD+"日");
					}
				}, beginY, beginM-1, beginD);
		d.show();
	}

	/**
	 * 设置结束时间
	 */
	private void setEndDate() {
		// Works the same as setBeginDate but keeps its own end fields, so the two dates are chosen
		// independently.
		DatePickerDialog d = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int y, int m, int d) {
						endY = y;
						endM = m+1;
						endD = d;
						tv_enddate.setText(endY+"年"+endM+"月"+endD+"日");
					}
				}, endY, endM-1, endD);
		d.show();
	}
	
	private void setBitmap(String path) {
		// 获取这个图片的宽和高
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth/outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeFile(path, opts);
		// 计算缩放比
		int scal1 = opts.outHeight / (height / 2);
		int scal2 = opts.outWidth / (width / 2);
		opts.inSampleSize = scal1 >= scal2 ? scal2 : scal1;
		opts.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		// This local shadows the screen-width field; the ImageView's current width is passed as
		// the target size.
		int width = iv_pic.getWidth();
		Bitmap rbm = BitmapUtil.centerSquareScaleBitmap(bm, width);
		iv_pic.setImageBitmap(rbm);
		haspic = 1;// 有图片了
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Posts only the uid to the diary endpoint. The reply is expected to hold "type" and "way"
		// arrays of objects that each carry a "name".
		RequestInfo req = new RequestInfo();
		req.context = YzAddDiary.this;
		req.requestUrl = "http://app.sample-home.example/api/diary_add.php";
		req.params.put("uid", TApplication.user.getUid()); // 用户id

		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void processData(String paramObject) {
				Logger.i(TAG, paramObject);
				try {
					if (paramObject != null) {
						JSONObject obj = new JSONObject(paramObject);
						// 设置空间户型
						JSONArray arrtype = new JSONArray(obj.getString("type"));
						// The list is replaced only when the array is non-empty; otherwise the
						// earlier (initially empty) list stays.
						if (arrtype.length() > 0) {
							types = new ArrayList<String>();
							for (int i = 0; i < arrtype.length(); i++) {
								String name = arrtype.getJSONObject(i)
										.getString("name");
								types.add(name);
							}
							// Passing the existing array lets toArray allocate a correctly sized
							// one when the list is longer.
							typeAdapter = types.toArray(typeAdapter);
						}
						// 设置装修方式
						JSONArray arrways = new JSONArray(obj.getString("way"));
						if (arrways.length() > 0) {
							ways = new ArrayList<String>();
							for (int i = 0; i < arrways.length(); i++) {
								String name = arrways.getJSONObject(i)
										.getString("name");
								ways.add(name);
							}
							wayAdapter = ways.toArray(wayAdapter);
						}
						
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getDataFailed() {

			}
		}, YzAddDiary.this);

	}
	
	/**
	 * 底部弹出图片选择框
	 */
	protected void showDialog() {
		View view = View.inflate(YzAddDiary.this, R.layout.get_picture_type,
				null);
		initView(view);
		// Each call builds a new dialog and stores it in the field, because the listeners set in
		// initView dismiss it through that field.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(p);
		dialogWindow.setWindowAnimations(R.style.PopupAnimation);
		// The dialog closes only through one of its three rows.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	// dialog底部布局控件初始化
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
	
	/**
	 * 从相册中获取图片
	 */
	protected void getImageFromAlbum() {
		// 通过系统的ACTION_PICK选择图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 1 is the album case in onActivityResult.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 从相机获取图片(使用的是系统自带相机)
	 */
	protected void getImageFromCamera() {
		// The camera writes to filePath on external storage, so capture is offered only while that
		// storage is mounted.
		boolean sdCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCard) {
			Intent getImageByCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(filePath);
			currentUrl = Uri.fromFile(f);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					currentUrl);
			// Request code 2 is the camera case; the image is read from filePath rather than from
			// the returned intent.
			startActivityForResult(getImageByCamera, 2);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so a cancelled pick keeps the previous picture
		// and haspic.
		if (resultCode == RESULT_OK) {
			String path = "";// 图片所在路径
			switch (requestCode) {
			// 相册
			case 1:
				Uri uri = data.getData();
				// PictureUtil turns the content Uri from ACTION_PICK into a file path for decoding
				// and upload.
				path = PictureUtil.getPath(this, uri);
				break;
			// 照相
			case 2:
				path = filePath;
				break;
			default:
				break;
			}
			// The image is decoded and shown before picPath is stored; for an unknown request code
			// the path stays "".
			setBitmap(path);// 调用图片处理方法，进行图片的压缩，适配，展示
			// 最终要保存的图片地址和路径
			picPath = path;

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
