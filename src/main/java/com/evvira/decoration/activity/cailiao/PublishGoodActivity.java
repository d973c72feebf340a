/*
 * Lets the user fill in a product form with up to nine pictures and post it, with the picture
 * files, to the server. While the views are being bound, a category request starts; it fills two
 * parallel arrays that the type spinner uses for titles and ids. Tapping a slot opens
 * GetPictureType with the slot index as request code. Its result code then picks the gallery
 * picker (same code) or the camera (code plus 20, writing to currentUrl). onActivityResult turns
 * the chosen image into a file path stored per slot, shows a square thumbnail and reveals the next
 * slot, and submit sends the fields and files.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.GetPictureType;
import com.evvira.decoration.adapter.AbstractSpinerAdapter;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.listener.MySpinnerListener;
import com.evvira.decoration.tools.SpinerPopWindow;
import com.evvira.decoration.utils.BitmapUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ViewUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishGoodActivity extends BaseActivity{
	
	protected static final String TAG = "PublishGoodActivity";
	private Button bt_back;
	private RelativeLayout rl_submit;
	private EditText et_name,et_price,et_unit,et_introduce;
	private TextView tv_type;
	/**
	 * Nine picture slots; a slot's index is the request code for its picker, and index plus 20 is
	 * the request code for its camera.
	 */
	private ImageView[] ivs=new ImageView[9];
	private SpinerPopWindow spw_type;
	private MySpinnerListener listener;
	/**
	 * Category titles and ids are parallel: the same position gives a title and its id. Both stay
	 * empty until the category request succeeds.
	 */
	private String typeAdapter [] = new String[0];
	/**
	 * Reset from paths.size() after each picture; submit uses it both as imgNums and as the upload
	 * loop bound.
	 */
	private int picNums=0;
	/**
	 * Slot index to file path. Picking again for a filled slot overwrites its entry, so the count
	 * does not grow.
	 */
	private Map<Integer, String > paths=new HashMap<Integer, String>();
	private int typeid[] = new int[0];
	/**
	 * Stays 0 until a category is chosen and is sent as vcat_id.
	 */
	protected int selectedTypeId=0;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.publish_good_activity);
	}

	@Override
	protected void findViewById() {
		bt_back = (Button) findViewById(R.id.bt_back);
		rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
		et_name=(EditText) findViewById(R.id.et_name);
		et_price=(EditText) findViewById(R.id.et_price);
		et_unit=(EditText) findViewById(R.id.et_unit);
		tv_type=(TextView) findViewById(R.id.tv_type);
		et_introduce=(EditText) findViewById(R.id.et_introduce);
		ivs[0]=(ImageView) findViewById(R.id.iv_pic00);
		ivs[1]=(ImageView) findViewById(R.id.iv_pic01);
		ivs[2]=(ImageView) findViewById(R.id.iv_pic02);
		ivs[3]=(ImageView) findViewById(R.id.iv_pic03);
		ivs[4]=(ImageView) findViewById(R.id.iv_pic04);
		ivs[5]=(ImageView) findViewById(R.id.iv_pic05);
		ivs[6]=(ImageView) findViewById(R.id.iv_pic06);
		ivs[7]=(ImageView) findViewById(R.id.iv_pic07);
		ivs[8]=(ImageView) findViewById(R.id.iv_pic08);
		spw_type = new SpinerPopWindow(this);
		// The category request starts as soon as the views are bound.
		getData();
	}

	@Override
	protected void setListeners() {
		listener=new MySpinnerListener();
		bt_back.setOnClickListener(this);
		rl_submit.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		
		for(int i=0;i<ivs.length;i++){
			final int index=i;
			ivs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// The slot index goes out as request code so the result can be matched to
						// this slot.
						startActivityForResult(new Intent(PublishGoodActivity.this,	GetPictureType.class), index);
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
		case R.id.tv_type:
			// Set on every tap because the category request replaces typeAdapter with a new array
			// when it answers.
			spw_type.setSpinnerAdatper(typeAdapter);
			ViewUtils.showSpinner(spw_type, tv_type);
			spw_type.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
				@Override
				public void onItemClick(int pos, TextView sp, String[] strs) {
					if (pos >= 0 && pos < strs.length) {
						sp.setText(strs[pos]);
						// Same position as the shown title, so the id matches the chosen text.
						selectedTypeId =typeid[pos];
					}
				}
			}, tv_type, typeAdapter);
			break;
		case R.id.rl_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void addpictures() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, RequestCodeManager.PHOTO_REQ);
	}
	/**
	 * File Uri the camera writes to; it is set before the capture is launched and read when the
	 * result with code slot plus 20 comes back.
	 */
	private Uri currentUrl;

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
		outState.putParcelable("currentUrl", currentUrl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK comes from the picker (code 0 to 8) or the camera (code 20 to 28). Any other
		// result code comes from GetPictureType and names the chosen source.
		if (resultCode == RESULT_OK) {
			Logger.i("requestcode", requestCode+"");
			for(int i=0;i<9;i++){
				if (requestCode ==i) {
					Uri uri = data.getData();
					Logger.i( "PublishGoodActivity", uri.toString() );
					String[] projection = { MediaStore.Images.Media.DATA };
					// Asks the content provider for the DATA column to turn the picked Uri into a
					// file path the uploader can read.
					Cursor cursor = managedQuery(uri, projection, null, null, null);
					if (cursor != null) {
						getContentResolver();
						int colunm_index = cursor	.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String path = cursor.getString(colunm_index);
						if (path != null) {
							paths.put(i, path);
							setBitmap(path, i);
						} else {
							// The provider gives no file path: nothing to show or upload.
							ViewUtils.showToast(this, "无法读取该图片");
						}
	
					}
				}
				// For example, request code 23 matches slot 3 here.
				if (requestCode == (i+20)) {
					if (hasSd) {
						// The path comes from the Uri stored before the capture was launched, not
						// from the returned intent.
						String path = currentUrl.getPath();
						paths.put(i, path);
						setBitmap(path, i);
					}
				}
			}
		} else {
			// The result code says which source was chosen, while the request code is still the
			// slot index.
			switch (resultCode) {
			case RequestCodeManager.PHOTO_PIC:// 照片
				for(int i=0;i<9;i++){
					if(requestCode==i){
						addpic(i);
					}
				}
				break;
			case RequestCodeManager.CAMERA_PIC:// 拍照
				for(int i=0;i<9;i++){
					if(requestCode==i){
						Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						if (hasSd) {
							// Named by the current time in milliseconds, in the external storage
							// root.
							File f = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis() + "");
							currentUrl=Uri.fromFile(f);
							captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,currentUrl);
							startActivityForResult(captureIntent,i+20);
						} else {
							Toast.makeText(this,"未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Reopens the image picker with the slot index as request code, so its result reaches the
	 * RESULT_OK branch for that slot.
	 */
	protected void addpic(int index) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, index);
	}
	private void setBitmap(String path, int index) {
		BitmapFactory.Options opts=new BitmapFactory.Options();
		// First pass reads only the image size, without decoding pixels.
		opts.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(path, opts);
		
		// Uses integer division with the smaller ratio. For a 4000×3000 image with app size
		// 1080×1920: 3000/960 gives 3 and 4000/540 gives 7, so the sample size is 3.
		int heightScale=opts.outHeight/(appHeight/2);
		int widthScale=opts.outWidth/(appWidth/2);
		opts.inSampleSize=heightScale>widthScale?widthScale:heightScale;
		opts.inJustDecodeBounds=false;
		Bitmap bm=BitmapFactory.decodeFile(path, opts);
		// Every thumbnail is cropped square to the width of slot 0.
		int width = ivs[0].getWidth();
		Bitmap rbm = BitmapUtil.centerSquareScaleBitmap(bm, width);
		
		ivs[index].setImageBitmap( rbm );
		picNums=paths.size();
		// The next slot appears only when the picture filled the newest slot. With slots 0 to 2
		// filled, picNums is 3 and index 2 equals 2, so slot 3 is shown. Slot 8 has no next slot.
		if(index==picNums-1&&index<8){
			ivs[index+1].setVisibility(View.VISIBLE);
		}
	}
	
	private void submit() {
		String name=et_name.getText().toString();
		String price=et_price.getText().toString();
		String danwei=et_unit.getText().toString();
		tv_type.getText().toString();
		String info=et_introduce.getText().toString();
		// Only name and price are required; unit, type and introduction may be empty.
		if(name.equals("")){
			ViewUtils.showToast(this, "商品名称不能为空");
		} else if(price.equals("")){
			ViewUtils.showToast(this, "商品价格不能为空");
		} else{
			// Counts characters, not value, so "1234567890" (ten characters) is rejected.
			if(price.length()>9){
				ViewUtils.showToast(this, "商品价格不能超过9位数");
				return ;
			}
			RequestInfo req=new RequestInfo();
			req.context=this;
			req.requestUrl="http://shop.example/api/shop_product_issue.php";
			req.params.put("uid", TApplication.user.getUid());
			req.params.put("title", name);
			req.params.put("market_price",price);
			req.params.put("danwei", danwei);
			req.params.put("vcat_id", selectedTypeId+"");
			req.params.put("info", info);
			req.params.put("imgNums", picNums+"");
			for(int i=0;i<picNums;i++){
				// Slots 0 to picNums−1 are sent as upfile1 to upfileN.
				req.fileParmas.put("upfile"+(i+1), paths.get(i));
			}
			Logger.i(TAG, req.getJsonparams());
			super.getDataFromServer(req, new DataCallback<String >() {
				@Override
				public void processData(String paramObject) {
					Logger.i(TAG, paramObject);
					if(paramObject!=null){
						try {
							JSONObject obj=new JSONObject(paramObject);
							// A positive code means success. The server message is shown either
							// way, and only success closes the screen.
							if(obj.getInt("code")>0){
								ViewUtils.showToast(PublishGoodActivity.this, obj.getString("message"));
								beSuccess();
							} else{
								ViewUtils.showToast(PublishGoodActivity.this, obj.getString("message"));
							}
						} catch (JSONException e) {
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
	protected void beSuccess() {
		// The result code Publishgood_res tells the caller a product was posted.
		setResult(RequestCodeManager.Publishgood_res);
		finish();
	}
	private void getData(){
		RequestInfo req=new RequestInfo();
		req.context=this;
		req.requestUrl="http://shop.example/api/shop_vcate.php";
		req.params.put("uid", TApplication.user.getUid()+"");
		super.getDataFromServer(req, new DataCallback<String>() {
			@Override
			public void processData(String paramObject) {
				if(paramObject!=null){
					try {
						JSONObject obj=new JSONObject(paramObject);
						if(obj.getInt("code")>0){
							// The data field is a string that is parsed again as a JSON array of
							// objects, each with a title and a vcat_id.
							JSONArray arr= new JSONArray( obj.getString("data"));
							// Both arrays are rebuilt at the same length, so positions stay
							// aligned.
							typeAdapter = new String[arr.length()];
							typeid = new int [arr.length()];
							for(int i=0;i<arr.length();i++){
								typeAdapter[i]=arr.getJSONObject(i).getString("title");
								typeid[i]=arr.getJSONObject(i).getInt("vcat_id");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else{
					ViewUtils.showToast(PublishGoodActivity.this, "获取商品分类失败");
				}
			}
			
			@Override
			public void getDataFailed() {
				
			}
		}, this);
	}
}
