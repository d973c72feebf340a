/*
 * Opens a product's detail screen from the "product_id" extra and requests that product for the
 * current user as the screen's views are bound. The response is only logged; no view is filled
 * from it.
 */
package com.evvira.decoration.activity.cailiao;

import android.view.View;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestInfo;

public class GoodDetailInof extends BaseActivity {
	private static final String TAG = "GoodDetailInof";
	private String product_id;
	private View bt_back;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.good_detail_info);
		// A missing extra leaves product_id null, and it is put in the request params as-is.
		product_id = getIntent().getStringExtra("product_id");
	}

	@Override
	protected void findViewById() {
		bt_back = findViewById(R.id.bt_back);
		getData();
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
		}
	}

	private void getData() {
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.params.put("uid", TApplication.user.getUid());
		req.params.put("product_id", product_id);
		req.requestUrl = "http://app.homedeco.example/api/shop_product_view.php";
		Logger.i(TAG, req.getJsonparams());
		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void processData(String paramObject) {
				// The reply is written to the log and nothing else; getDataFailed does nothing
				// either.
				Logger.i(TAG, paramObject);
			}

			@Override
			public void getDataFailed() {

			}
		}, this);
	}
}
