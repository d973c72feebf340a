/*
 * Loads one step's details for the zxb_id and step passed in the Intent, then fills two groups of
 * labels (the yz fields and the gz fields), one yz photo and up to nine gz photo slots.
 * loadViewLayout reads the Intent extras and the screen size and initialises the image loader.
 * findViewById then binds the views, shows the title and calls getData, so it relies on those
 * extras having been read first. getData's callback sends the reply's first data record to setView
 * and collects the photo URLs into paths for setPic. Tapping the gz picture area or the yz photo
 * opens GalleryUrlActivity with the matching URLs.
 */
package com.evvira.decoration.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.DensityUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FitmentShow3 extends BaseActivity {
	protected static final String TAG = " FitmentShow3";
	private Button bt_back;
	private TextView tv_state;
	private TextView tv_yzname;
	private TextView tv_yztel;
	private TextView tv_yzdes;
	private LinearLayout ll_yzpic;
	private TextView tv_gzname;
	private TextView tv_gztel;
	private TextView tv_gzdes;
	private LinearLayout ll_gzpic;
	/**
	 * Photo URLs from the reply's photo array, kept in reply order; entry i is shown in slot
	 * ivs[i] and is also the list handed to the gallery.
	 */
	private List<String> paths = new ArrayList<String>();
	private Map<String, String> fnames = new HashMap<String, String>();
	private String title;
	private int width;
	private int height;
	private TextView tv_title;
	private float density;
	private int densityDpi;
	private int pmaxWidth;
	private int pmaxHeight;
	private int maxWidth;
	private int maxHeight;
	private String step;
	private String zxb_id;
	private ImageView iv_yz;

	// what == 10 carries the owner photo, otherwise what is the index of the picture slot
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			for (int i = 0; i < paths.size(); i++) {
				if (msg.what == 10) {
					Bitmap bm = (Bitmap) msg.obj;
					iv_yz.setImageBitmap(bm);
				}
				if (msg.what == i) {
					Logger.i(TAG, "msg.what=" + msg.what);
					Bitmap bm = (Bitmap) msg.obj;
					// msg.what doubles as the slot index here, so it has to lie within ivs, that
					// is 0 to 8.
					ivs[i].setImageBitmap(bm);
				}
			}
		}
	};

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.fitment_show3);
		Intent intent = getIntent();
		zxb_id = intent.getStringExtra("zxb_id");
		step=intent.getStringExtra("step");
		title=intent.getStringExtra("title");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;
		densityDpi = dm.densityDpi;
		// iv_width is a third of the screen width in pixels, for example 360 on a display 1080
		// pixels wide.
		iv_width = width / 3;
		pmaxWidth = new Canvas().getMaximumBitmapWidth();
		pmaxHeight = new Canvas().getMaximumBitmapHeight();
		// maxWidth and maxHeight are an eighth of the largest bitmap size that a fresh software
		// Canvas reports.
		maxWidth = pmaxWidth / 8;
		maxHeight = pmaxHeight / 8;
		// The loader has to be initialised before setyzphoto or addPics call displayImage, and
		// both of those run only after getData's reply arrives.
		loader.init(ImageLoaderConfiguration.createDefault(this));
	}

	@Override
	protected void findViewById() {
		bt_back = (Button) findViewById(R.id.bt_back);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_yzname = (TextView) findViewById(R.id.tv_yzname);
		tv_yztel = (TextView) findViewById(R.id.tv_yztel);
		tv_yzdes = (TextView) findViewById(R.id.et_yzdes);
		ll_yzpic = (LinearLayout) findViewById(R.id.ll_yzpic);
		iv_yz = (ImageView) findViewById(R.id.iv_yz);
		tv_gzname = (TextView) findViewById(R.id.tv_gzname);
		tv_gztel = (TextView) findViewById(R.id.tv_gztel);
		tv_gzdes = (TextView) findViewById(R.id.et_gzdes);
		ll_gzpic = (LinearLayout) findViewById(R.id.ll_gzpic);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ivs[0] = (ImageView) findViewById(R.id.iv_0);
		ivs[1] = (ImageView) findViewById(R.id.iv_1);
		ivs[2] = (ImageView) findViewById(R.id.iv_2);
		ivs[3] = (ImageView) findViewById(R.id.iv_3);
		ivs[4] = (ImageView) findViewById(R.id.iv_4);
		ivs[5] = (ImageView) findViewById(R.id.iv_5);
		ivs[6] = (ImageView) findViewById(R.id.iv_6);
		ivs[7] = (ImageView) findViewById(R.id.iv_7);
		ivs[8] = (ImageView) findViewById(R.id.iv_8);
		// title, zxb_id and step are set in loadViewLayout, so this method has to run after it.
		// getData is fired only once every view exists, because its callback writes into them.
		tv_title.setText(title);
		getData();
		ll_gzpic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The gallery opens only after at least one photo URL has arrived. paths is copied
				// into a new ArrayList because the extra takes an ArrayList.
				if (paths!=null&&paths.size()>=1) {
					Intent intent=new Intent(FitmentShow3.this, GalleryUrlActivity.class);
					intent.putStringArrayListExtra("pics", new ArrayList<String>(paths));
					startActivity(intent);
				}
			}
		});
		

	}

	/**
	 * All eight keys are read before any label is set. If one key is missing, getString throws and
	 * the catch leaves every label unchanged.
	 */
	protected void setView(JSONObject ob) {
		try {
			String state = ob.getString("setpTitle");
			String yzName = ob.getString("yezhuName");
			String yzTel = ob.getString("yezhuMobile");
			String gzName = ob.getString("comName");
			String gzTel = ob.getString("comMobile");
			String yzContent = ob.getString("yezhu_content");
			String gzContent = ob.getString("company_content");
			String yz_photo=ob.getString("yezhu_photo");
			tv_state.setText(state + "");
			tv_yzname.setText(yzName + "");
			tv_yztel.setText(yzTel + "");
			tv_gzname.setText(gzName + "");
			tv_gztel.setText(gzTel + "");
			tv_yzdes.setText(yzContent + "");
			tv_gzdes.setText(gzContent + "");
			// An empty yz_photo skips the load, so iv_yz keeps its layout size and gets no click
			// handler.
			if (!yz_photo.equals("")) {
				setyzphoto(yz_photo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setyzphoto(final String yz_photo) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_yz.getLayoutParams();
		// The square side is a third of appWidth after 42 dp of margins. With appWidth 1080 and
		// dip2px giving 126 for 42 dp, the side is (1080 - 126) / 3 = 318 pixels.
		params.width = (appWidth - DensityUtil.dip2px(this, 42)) / 3;
		params.height = params.width;
		Logger.i("xy", xydensity + ",width=" + params.width + ",height=" + params.height);
		iv_yz.setLayoutParams(params);
		// displayImage fetches the URL in the background and places it in iv_yz, using the
		// inherited loadOptions and loadListener.
		loader.displayImage(yz_photo, iv_yz, loadOptions, loadListener);
		iv_yz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The gallery receives a one-item list that holds only this URL, which is captured
				// through the final parameter.
				Intent intent=new Intent(FitmentShow3.this, GalleryUrlActivity.class);
				ArrayList<String> array=new ArrayList<String>();
				array.add(yz_photo);
				intent.putStringArrayListExtra("pics", array);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void setListeners() {
		bt_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Sizes and loads one slot per URL in paths, in order, so slot i always shows paths.get(i).
	 */
	protected void setPic() {
		for (int i = 0; i < paths.size(); i++) {
			addPics(i);
		}
	}

	private ImageView[] ivs = new ImageView[9];
	private int iv_width;

	private void addView() {
		Logger.i(TAG, "width=" + iv_width);
		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_gzpic.getLayoutParams();
		params.width = (appWidth - DensityUtil.dip2px(this, 40)) / 3;
		params.height = params.width;
		ll_gzpic.addView(iv);
	}

	private void addPics(int i) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivs[i].getLayoutParams();
		// Same square rule as setyzphoto, but with 40 dp of margins: appWidth 1080 and 120 pixels
		// for 40 dp give (1080 - 120) / 3 = 320-pixel slots.
		params.width = (appWidth - DensityUtil.dip2px(this, 40)) / 3;
		params.height = params.width;
		Logger.i("xy", xydensity + "");
		// Writing the changed params back is what applies the new size to the slot.
		ivs[i].setLayoutParams(params);

		loader.displayImage(paths.get(i), ivs[i], loadOptions, loadListener);
	}

	private void getData() {
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "http://app.decoration-api.example/api/zxb_step_view.php";
		// The record is identified by zxb_id and by the step extra sent as status, together with
		// the logged-in user's uid and from values taken from TApplication.user.
		req.params.put("zxb_id", zxb_id);
		req.params.put("uid", TApplication.user.getUid());
		req.params.put("from", TApplication.user.getFrom());
		req.params.put("status", step);
		Logger.i(TAG, req.getJsonparams());
		super.getDataFromServer(req, new DataCallback<String>() {

			// A failed request does nothing, so the screen stays as laid out.
			@Override
			public void getDataFailed() {

			}

			@Override
			public void processData(String paramObject) {
				Logger.i(TAG, paramObject);
				if (paramObject != null) {
					try {
						JSONObject obj = new JSONObject(paramObject);
						// A positive code is treated as success. Zero or a negative code shows the
						// server's message as a toast instead.
						if (obj.getInt("code") > 0) {
							JSONArray arr = new JSONArray(obj.getString("data"));
							// Only the first element of data is displayed. An empty array leaves
							// the labels as they are.
							if (arr.length() > 0) {
								JSONObject ob = arr.getJSONObject(0);
								setView(ob);
							}
							// The photo key is optional. Each element's own photo field is
							// appended to paths before setPic runs once over the whole list.
							if (obj.has("photo")) {
								JSONArray ar = new JSONArray(obj.getString("photo"));
								for (int i = 0; i < ar.length(); i++) {
									String path = ar.getJSONObject(i).getString("photo");
									paths.add(path);
								}
								setPic();
							}
						} else {
							ViewUtils.showToast(FitmentShow3.this, obj.getString("message"));
						}
					} catch (Exception e) {
						// Any parse failure, including a missing key, is only printed, which can
						// leave the screen partly filled.
						e.printStackTrace();
					}
				}

			}
		}, this);
	}

}
