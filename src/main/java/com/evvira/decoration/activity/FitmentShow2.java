/*
 * Shows the contract stage of one order: its state title, total price, and a name, phone and bank
 * entry for each party. loadViewLayout reads the order id and 1-based step from the intent, and
 * findViewById binds the views and then starts getData. getData posts them with the user's uid and
 * from to the stage-view endpoint and hands the first record to setView.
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
 * 装修显示步骤2：合同
 */
public class FitmentShow2 extends BaseActivity {

	private static final String TAG = "FitmentShow2";
	private Button bt_back;
	private TextView tv_state;
	private TextView tv_price;
	private TextView tv_yzname;
	private TextView tv_yztel;
	private TextView tv_yzcard;
	private TextView tv_gzname;
	private TextView tv_gztel;
	private TextView tv_gzcard;
	private String zxb_id;
	private String step;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.fitment_show2);
		Intent intent = getIntent();
		// Both extras are strings. FitmentDedail.gotoshow opens this screen for stage index 2, so
		// step arrives as "3".
		zxb_id = intent.getStringExtra("zxb_id");
		step = intent.getStringExtra("step");
	}

	@Override
	protected void findViewById() {
		bt_back = (Button)findViewById(R.id.bt_back);
		tv_state = (TextView)findViewById(R.id.tv_state);
		tv_price = (TextView)findViewById(R.id.tv_price);
		tv_yzname = (TextView)findViewById(R.id.tv_yzname);
		tv_yztel = (TextView)findViewById(R.id.tv_yztel);
		tv_yzcard = (TextView)findViewById(R.id.tv_yzcard);
		tv_gzname = (TextView)findViewById(R.id.tv_gzname);
		tv_gztel = (TextView)findViewById(R.id.tv_gztel);
		tv_gzcard = (TextView)findViewById(R.id.tv_gzcard);
		// The request is sent only once every view is bound, since the callback fills them.
		getData();
	}

	/**
	 * All eight values are read before any view is written. A single missing key throws, the catch
	 * only prints it, and every field stays as the layout left it.
	 */
	protected void setView(JSONObject ob) {
		try {
			String state = ob.getString("setpTitle");
			String price = ob.getString("total_price");
			String yzName = ob.getString("yezhu");
			String yzTel = ob.getString("yezhu_phone");
			String yzCard = ob.getString("yezhu_bank");
			String gzName = ob.getString("company");
			String gzTel = ob.getString("company_phone");
			String gzCard = ob.getString("company_bank");
			tv_state.setText(state+"");
			tv_price.setText(price+"");
			tv_yzname.setText(yzName+"");
			tv_yztel.setText(yzTel+"");
			tv_yzcard.setText(yzCard+"");
			tv_gzname.setText(gzName+"");
			tv_gztel.setText(gzTel+"");
			tv_gzcard.setText(gzCard+"");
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
		req.requestUrl = "https://app.homefit.example/api/zxb_step_view.php";
		req.params.put("zxb_id", zxb_id);
		req.params.put("uid",TApplication.user.getUid());
		req.params.put("from",TApplication.user.getFrom());
		// The step number is sent under the parameter name status.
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
						// A positive code shows only the first record of the data array, and an
						// empty array leaves the fields untouched. A code of zero or below shows
						// the server's message as a toast.
						if(ob.getInt("code")>0){
							JSONArray arr = new JSONArray(ob.getString("data"));
							if(arr.length()>0){
								JSONObject obj = arr.getJSONObject(0);
								setView(obj);
							}
							
						}else{
							ViewUtils.showToast(FitmentShow2.this, ob.getString("message"));
						}
						
					} catch (Exception e) {
						// Parse errors, such as a data value that is not an array, are only
						// printed.
						e.printStackTrace();
					}
				}
			}
		}, this);
	}
}
