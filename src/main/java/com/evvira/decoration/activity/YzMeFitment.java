/*
 * Lists the current user's fitment records and opens a detail screen for the one tapped.
 * findViewById builds the adapter over infos and loads the first page; returning from the detail
 * screen with FitmentDetail_res reloads it. An empty result, a non-positive code or a failed
 * request shows the no-data layout instead of the list.
 */
package com.evvira.decoration.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.adapter.FitmentAdapter;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.FitmentInfo;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YzMeFitment extends BaseActivity {
	private ListView lv;
	private Button bt_back;
	private FitmentAdapter adapter;
	private List<FitmentInfo> infos = new ArrayList<FitmentInfo>();
	private TextView no_data_message;
	private View no_data_layout;
	private static final String TAG = "YzMeFitment";
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.mefitment_activity);
	}

	@Override
	protected void findViewById() {
		bt_back = (Button) findViewById(R.id.bt_back);
		lv = (ListView) findViewById(R.id.lv);
		adapter = new FitmentAdapter(this, infos);
		lv.setAdapter(adapter);
		no_data_layout = findViewById(R.id.no_data_layout);
		no_data_message = (TextView) no_data_layout
				.findViewById(R.id.no_data_message);
		// Loading starts during view setup and reads TApplication.user, so a logged-in user must
		// exist before this screen opens.
		getData();
	}

	@Override
	protected void setListeners() {
		bt_back.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Logger.i(TAG, "点了listview");
				gotofitmentDeDiail(adapter.getItem(position));
			}
		});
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

	public void gotofitmentDeDiail(FitmentInfo item) {
		Intent intent = new Intent(YzMeFitment.this, FitmentDedail.class);
		intent.putExtra("FitmentInfo", item);
		// The request code lets the detail screen answer, and onActivityResult then reloads on
		// FitmentDetail_res.
		startActivityForResult(intent, RequestCodeManager.FitmentDetail_req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on resultCode only, so any child returning FitmentDetail_res triggers a reload.
		switch (resultCode) {
		case RequestCodeManager.FitmentDetail_res:
			getData();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getData() {
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "http://app.homedeco.example/api/zxb_list.php";
		req.params.put("uid", TApplication.user.getUid());
		req.params.put("from", TApplication.user.getFrom());
		Logger.i(TAG, req.getJsonparams());
		getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void processData(String paramObject) {
				try {
					Logger.i(TAG, paramObject);
					JSONObject obj = new JSONObject(paramObject);
					// Any "message" is written into the no-data text even when data follows, so it
					// is ready if the list turns out empty.
					if (obj.has("message"))
						no_data_message.setText(obj.getString("message"));
					// 每次刷新都从空列表开始，旧的条目不再显示
					infos = new ArrayList<FitmentInfo>();
					// Only a positive code is parsed; each array element is mapped to a
					// FitmentInfo in order.
					if (obj.getInt("code") > 0) {
						JSONArray arr = new JSONArray(obj.getString("data"));
						// 解析json 得到list 然后set进去
						if (arr.length() > 0) {
							for (int i = 0; i < arr.length(); i++) {
								JSONObject ar = arr.getJSONObject(i);
								FitmentInfo fit = g.fromJson(ar.toString(), FitmentInfo.class);
								infos.add(fit);
							}
							// The adapter is updated here only for a non-empty array; the empty
							// case is handled below.
							adapter.updateData(infos);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Covers a non-positive code, an empty array, or an exception before any item was
				// added: the adapter is cleared and the no-data layout replaces the list.
				if (infos == null || infos.size() == 0) {
					adapter.updateData(infos);
					lv.setVisibility(View.GONE);
					no_data_layout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void getDataFailed() {
				lv.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.VISIBLE);
			}
		}, this);

	}
}
