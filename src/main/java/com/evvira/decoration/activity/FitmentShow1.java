/*
 * Shows the details of the publish or confirm stage of one order. loadViewLayout takes the order
 * id and the 1-based step number from the intent, and findViewById binds the views and then calls
 * getData. getData sends both values, with the user's uid and from, to the stage-view endpoint and
 * passes the first record of the reply to setView.
 */
package com.evvira.decoration.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 装修显示页面1：发布 or 确认
 */

public class FitmentShow1 extends BaseActivity {

	protected static final String TAG = "FitmentShow1";
	private Button bt_back;
	private TextView tv_title;
	private TextView tv_yzname;
	private TextView tv_yzntel;
	private TextView tv_gzname;
	private TextView tv_gzntel;
	private String zxb_id;
	private String step;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.fitment_show1);
		Intent intent = getIntent();
		// FitmentDedail.gotoshow sends both extras as strings, and step holds the 1-based stage
		// number, 1 or 2 for this screen.
		zxb_id = intent.getStringExtra("zxb_id");
		step = intent.getStringExtra("step");
	}

	@Override
	protected void findViewById() {
		bt_back = (Button)findViewById(R.id.bt_back);
		tv_title = (TextView)findViewById(R.id.tv_state);
		tv_yzname = (TextView)findViewById(R.id.tv_yzname);
		tv_yzntel = (TextView)findViewById(R.id.tv_yztel);
		tv_gzname = (TextView)findViewById(R.id.tv_gzname);
		tv_gzntel = (TextView)findViewById(R.id.tv_gztel);
		
		// The fetch starts after the views are bound, because its callback writes into them.
		getData();
	}

	/**
	 * Every key is read before any text is set. If one key is missing, the exception skips all
	 * updates and the views keep their layout text.
	 */
	protected void setView(JSONObject ob) {
		try {
			String state = ob.getString("setpTitle");
			String yzName = ob.getString("yezhuName");
			String yzTel = ob.getString("yezhuMobile");
			String gzName = ob.getString("comName");
			String gzTel = ob.getString("comMobile");
			tv_title.setText(state+"");
			tv_yzname.setText(yzName+"");
			tv_yzntel.setText(yzTel+"");
			tv_gzname.setText(gzName+"");
			tv_gzntel.setText(gzTel+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	
	private void getData() {
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "http://app.homefit.example/api/zxb_step_view.php";
		req.params.put("zxb_id", zxb_id);
		req.params.put("uid",TApplication.user.getUid());
		req.params.put("from",TApplication.user.getFrom());
		// The stage number travels under the name status.
		req.params.put("status",step);
		Logger.i(TAG, req.getJsonparams());
		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void getDataFailed() {
			}

			@Override
			public void processData(String object) {
				Logger.i(TAG, object);
				if (object != null) {
					try {
						JSONObject ob = new JSONObject(object);
						// With a positive code, only the first record of the data array is shown,
						// and an empty array shows nothing. Any other code shows the server's
						// message as a toast.
						if(ob.getInt("code")>0){
							JSONArray arr = new JSONArray(ob.getString("data"));
							if(arr.length()>0){
								JSONObject obj = arr.getJSONObject(0);
								setView(obj);
							}
							
						}else{
							ViewUtils.showToast(FitmentShow1.this, ob.getString("message"));
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, this);
	}
}
