/*
 * Lists the current user's products from a remote service, filtered by audit state, product
 * category and keyword. On creation it requests the category list and the item list in parallel on
 * worker threads. Both replies come back through one Handler, which on the main thread either
 * fills the category spinner arrays or parses items into the adapter. The audit tabs, the category
 * spinner and the search button change shared fields (audit, hassearched, selectedTypeId,
 * searchobj), and getData reads them when it builds the next request. Back asks for confirmation
 * before leaving.
 */
package com.evvira.decoration.activity.cailiao.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.cailiao.GoodDetailInof;
import com.evvira.decoration.activity.cailiao.GoodInfoAdapter;
import com.evvira.decoration.activity.cailiao.PublishGoodActivity;
import com.evvira.decoration.adapter.AbstractSpinerAdapter;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.GoodInfo;
import com.evvira.decoration.tools.SpinerPopWindow;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ThreadUtil;
import com.evvira.decoration.utils.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClsItemFragment extends BaseActivity{

	protected static final String TAG = "ClsItemFragment";
	private Button bt_back;
	private View view;
	private EditText et_search;
	private ImageView iv_search;
	private RelativeLayout rl_publish;
	private TextView tv_checked;
	private TextView tv_unchecked;
	private TextView tv_type;
	private ListView lv;
	private GoodInfoAdapter adapter;
	/**
	 * Backing list for the adapter. getData replaces it with a new empty list before each request,
	 * and setData appends parsed items to whichever list is current.
	 */
	private List<GoodInfo> infos = new ArrayList<GoodInfo>();
	private SpinerPopWindow spw_type;	
	/**
	 * Spinner labels and category ids are kept as parallel arrays. Index 0 is the "请选择"
	 * placeholder with an empty id, and entry i+1 of each comes from the i-th category returned by
	 * getType.
	 */
	protected String[] typeAdapter =new String[] { "请选择" };
	protected String[] typeid =new String[] { "" };
	/**
	 * Audit filter sent as "audit": 1 for the checked tab, which is the default, and 0 for the
	 * unchecked tab.
	 */
	private int audit = 1;
	/**
	 * Only when this is true does getData send the category and keyword filters. Picking a
	 * category or searching sets it, and switching audit tabs clears it.
	 */
	private boolean hassearched = false;
	protected String selectedTypeId = "";
	private String searchobj = "";


	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.cls_item_fragment);
	}

	@Override
	protected void findViewById() {
		iv_search = (ImageView) findViewById(R.id.iv_search);
		rl_publish = (RelativeLayout) findViewById(R.id.rl_publish);
		tv_checked = (TextView) findViewById(R.id.tv_checked);
		tv_unchecked = (TextView) findViewById(R.id.tv_unchecked);
		tv_type = (TextView) findViewById(R.id.tv_type);
		lv = (ListView) findViewById(R.id.lv);
		et_search = (EditText) findViewById(R.id.et_search);
		adapter = new GoodInfoAdapter(this, infos);
		lv.setAdapter(adapter);
		// Both requests start before spw_type exists. The spinner only reads typeAdapter when
		// tv_type is tapped, so until the category reply arrives it shows just the placeholder.
		getType();
		getData();
		spw_type = new SpinerPopWindow(this);
	}

	@Override
	protected void setListeners() {
		rl_publish.setOnClickListener(this);
		tv_checked.setOnClickListener(this);
		tv_unchecked.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ClsItemFragment.this, GoodDetailInof.class);
				intent.putExtra("product_id", adapter.getItem(position).getProduct_id());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_publish:
			publish();
			break;
		case R.id.tv_type:
			// The labels are set again on every tap so the spinner picks up typeAdapter after the
			// category reply has replaced it.
			spw_type.setSpinnerAdatper(typeAdapter);
			ViewUtils.showSpinner(spw_type, tv_type);
			spw_type.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
				@Override
				public void onItemClick(int pos, TextView sp, String[] strs) {
					// Picking a row only records the choice; the list is not reloaded until the
					// search icon is tapped.
					if (pos >= 0 && pos < strs.length) {						
						hassearched = true;
						sp.setText(strs[pos]);
						// pos indexes typeAdapter, which is parallel to typeid, so choosing the
						// placeholder at 0 resets the filter to the empty id.
						selectedTypeId = typeid[pos];
					}

				}
			}, tv_type, typeAdapter);
			break;
		case R.id.iv_search:
			searchobj = et_search.getText().toString().trim();
			// Searches only when a keyword or a category is set. With a keyword that is blank
			// after trimming and no category, the tap does nothing.
			if (!searchobj.equals("") || !selectedTypeId.equals("")) {
				hassearched = true;
				getData();
			}
			break;
		case R.id.tv_checked: 
			audit = 1;
			// Tab switches reload without the search filters, though searchobj and selectedTypeId
			// keep their values for the next search.
			hassearched = false;
			tv_checked.setTextColor(getResources().getColor(R.color.title_bar));
			tv_unchecked.setTextColor(getResources().getColor(R.color.black));
			getData();
			break;
		case R.id.tv_unchecked:
			audit = 0;
			hassearched = false;
			tv_checked.setTextColor(getResources().getColor(R.color.black));
			tv_unchecked.setTextColor(getResources().getColor(R.color.title_bar));
			getData();
			break;
		}
	}

	private void publish() {
		Intent intent = new Intent(this, PublishGoodActivity.class);
		startActivityForResult(intent, RequestCodeManager.Publishgood_req);
	}

	private void getData() {
		// Replaced here, on the calling thread, so the adapter's next update gets a fresh list
		// rather than one appended to the previous results.
		infos = new ArrayList<GoodInfo>();
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				RequestInfo req = new RequestInfo();
				req.context = ClsItemFragment.this;
				req.params.put("uid", TApplication.user.getUid());
				req.params.put("audit", "" + audit);
				// tv_type is read on the worker thread. While it still shows the placeholder, an
				// empty vcat_id is sent.
				if (hassearched) {
					if (tv_type.getText().toString().equals("请选择")) {
						req.params.put("vcat_id", "");
					} else {
						req.params.put("vcat_id", "" + selectedTypeId);
					}
					req.params.put("keys", "" + searchobj);
				}
				req.requestUrl = "http://app.homedecor.example/api/shop_product_list.php";
				Logger.i(TAG,req.getJsonparams());
				String result = NetUtil.post(req);
				// A null reply is reported as message 0, which just refreshes the adapter with the
				// still-empty list.
				if (result != null) {
					Logger.i("data", result);
					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = result;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		});
	}

	private void getType() {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				RequestInfo req = new RequestInfo();
				req.context = ClsItemFragment.this;
				req.requestUrl = "http://app.homedecor.example/api/shop_vcate.php";
				req.params.put("uid", "" + TApplication.user.getUid());
				Logger.i("type", req.getJsonparams());
				String result = NetUtil.post(req);
				if (result != null) {
					Logger.i("typeresult", result);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}
		});
	}
	
	/**
	 * Dispatches worker-thread results on the main thread: 2 carries the item-list JSON, 0 a
	 * failed item request, 1 the category JSON and 4 a failed category request.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				String result = (String) msg.obj;
				setData(result);
			// Case 2 has no break, so after setData this refresh also runs.
			case 0:
				adapter.udpateData(infos);
				break;
			case 1:
				try {
					String paramObject = (String) msg.obj;
					JSONObject obj = new JSONObject(paramObject);
					// A positive "code" means success, and "data" holds a JSON array as a string.
					// For three categories both arrays get length 4, with titles at 1..3 and the
					// placeholder at 0.
					if (obj.getInt("code") > 0) {
						JSONArray arr = new JSONArray(obj.getString("data"));
						typeAdapter =new String[arr.length() + 1];
						typeid =new String[arr.length() + 1];
						typeid[0] = "";
						typeAdapter[0] = "请选择";
						for (int i = 0; i < arr.length(); i++) {
							typeAdapter[i + 1] = arr.getJSONObject(i).getString("title");
							typeid[i + 1] = arr.getJSONObject(i).getString("vcat_id");
						}
					} else {
						// Otherwise the server's "message" is shown as a toast.
						ViewUtils.showToast(ClsItemFragment.this,obj.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4:
				adapter.udpateData(infos);
				break;
			}
		}
	};	
	
	/**
	 * Parses each element of "data" with Gson into a GoodInfo and appends it to infos; on a
	 * non-positive code it shows the server message instead. The adapter is refreshed even after a
	 * parse error, so any items parsed before the failure still show.
	 */
	protected void setData(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getInt("code") > 0) {
				JSONArray arr = new JSONArray(obj.getString("data"));
				Gson g = new Gson();
				for (int i = 0; i < arr.length(); i++) {
					GoodInfo info = g.fromJson(arr.getJSONObject(i).toString(), GoodInfo.class);
					infos.add(info);
				}
			} else {
				ViewUtils.showToast(ClsItemFragment.this,obj.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.udpateData(infos);
	}
	

	/**
	 * Back is intercepted to ask for confirmation instead of leaving at once.
	 */
	@Override
	public void onBackPressed() {
		showdialog();
	}

	private void showdialog() {
		// The dialog is not cancelable, so it closes only through one of its two buttons.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("是否要退出？").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stops the service started with the application's positionIntent, if
						// there is one, before the normal back handling finishes this screen.
						if(TApplication.instance.positionIntent != null){
							stopService(TApplication.instance.positionIntent);
						}
						ClsItemFragment.super.onBackPressed();

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
}
