/*
 * Runs a keyword search and shows the server's result page in an embedded web view. The search
 * type is an index into a list of nine labels, and the query is posted on a background thread. The
 * handler then receives the reply back on the main thread. A reply code of 0 or 1 saves the query
 * to the local database and loads the returned URL, while -1 swaps the web view for an error
 * panel. The back button and back key step through web history before closing the screen.
 */
package com.evvira.decoration.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.adapter.CityListAdapter;
import com.evvira.decoration.paint.CustomWebView;
import com.evvira.decoration.paint.MyWebViewClient;
import com.evvira.decoration.paint.swipeView.SwipeRefreshLayout;
import com.evvira.decoration.utils.DbUtils;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ThreadUtil;
import com.evvira.decoration.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResluteActivity extends BaseActivity{
	
	@ViewInject(value = R.id.title)private LinearLayout title;
	/**
	 * Error panel; it is toggled opposite to swipe, so exactly one of them is visible after a
	 * coded reply.
	 */
	@ViewInject(value = R.id.err)private LinearLayout err;
	
	@ViewInject(value = R.id.back)private ImageView back;
	
	/**搜索类型*/
	@ViewInject(value = R.id.select)private TextView select;
	
	@ViewInject(value = R.id.edittext)private EditText edittext;
	
	@ViewInject(value = R.id.search)private TextView search;
	
	@ViewInject(value = R.id.error_text)private TextView error_text;
	
	@ViewInject(value = R.id.swipe)private SwipeRefreshLayout swipe;
	
	@ViewInject(value = R.id.webview)private CustomWebView customWebView;
	
	/**类型列表*/
	private List<String> mObjects;
	
	/**
	 * Last page address returned by the server; it is assigned only in the handler on a successful
	 * reply.
	 */
	private String url;
	
	/**类型*/
	private int type;
	/**条件*/
	private String name;
	
	private PopupWindow pop;
	
	private MyWebViewClient myWebViewClient;
	
	 private WebView webView;
	
	 private ListView listview;
	 
	 private AlertDialog dialog;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_search_result);
		ViewUtils.inject(this);
		// List order matters because the position is the type code sent to the server and stored
		// in the database, and the intent's type must be 0 to 8 or mObjects.get throws
		// IndexOutOfBoundsException.
		mObjects = new ArrayList<String>();
		mObjects.add("综合");
		mObjects.add("工长");
		mObjects.add("商铺");
		mObjects.add("商品");
		mObjects.add("设计师");
		mObjects.add("装修案例");
		mObjects.add("在建工地");
		mObjects.add("装修知识");
		mObjects.add("工人");
		type = getIntent().getIntExtra("type", 0);
		select.setText(mObjects.get(type));
		// Without a name extra this is null, and add2Database then skips recording because
		// TextUtils.isEmpty treats null as empty.
		name = getIntent().getStringExtra("name");
		edittext.setText(name);
		// A search starts as soon as the screen opens, using the type and name from the intent.
		getUrl();
	}

	@Override
	protected void findViewById() {
		swipe.setTopColor(android.R.color.holo_blue_light ,
				android.R.color.holo_red_light ,
				android.R.color.holo_orange_light ,
				android.R.color.holo_green_light);
		customWebView.setSwipeRefreshLayout(swipe);
		customWebView.setActivityFlag(1);
		webView = customWebView.getWebView();
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		// If the parent activity does not implement TabHostCommonListener, this cast throws
		// ClassCastException.
		myWebViewClient = new MyWebViewClient(this, (TabHostCommonListener) getParent()) {		};
		// Must run after webView and myWebViewClient are assigned, since setWebClient uses both.
		setWebClient();
	}

	@Override
	protected void setListeners() {
		back.setOnClickListener(this);
		select.setOnClickListener(this);
		search.setOnClickListener(this);
		
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Reloads the current page; the spinner is stopped by onProgressChanged once
				// progress reaches 100.
				webView.loadUrl(webView.getUrl());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
			break;
		case R.id.search:
			// The trimmed text replaces name, and type keeps whatever showDialog last set.
			name = edittext.getText().toString().trim();
			getUrl();
			break;
		case R.id.select:
			// Choosing a type only changes the label and type; no request is sent until search is
			// tapped.
			showDialog();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void showPop(){
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.city_listview, null);
		listview = (ListView) view.findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				type = position;
				pop.dismiss();
			}
		});
		CityListAdapter<String> adapter = new CityListAdapter<String>(this, mObjects);
		listview.setAdapter(adapter);
		
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(title, 0, 0,Gravity.RIGHT);
	}

	protected void getUrl() {
		// The progress dialog is closed in handleMessage for both success and failure messages.
		showProgressDialog(this);
		final RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "http://app.homedecor.example/api/search.php";
		// The index is sent as decimal text, for example 3 becomes "3".
		req.params.put("type", type+"");
		req.params.put("name", name);
		// The request runs off the main thread, and the outcome is passed to handler because views
		// may only be changed on the UI thread.
		ThreadUtil.execute( new Runnable() {
			@Override
			public void run() {
				String st = NetUtil.post(req);
				// A null body is reported as what 1 (failure toast), and a body is passed as what
				// 0 with the text in obj.
				if(st !=null){
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = st;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	/**
	 * Created without a Looper argument, so it binds to the main thread that constructs the
	 * activity.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			closeProgressDialog();
			switch (msg.what) {
			case 0:
				String res = msg.obj.toString();
				LogUtils.e("url:"+res);
				try {
					JSONObject jsonObject = new JSONObject(res);
					// The code arrives as a string and must be numeric text for parseInt.
					int code = Integer.parseInt(jsonObject.getString("code"));
					// Replies with codes other than 0, 1 or -1 leave the views unchanged.
					if(code ==0 || code == 1){
						//成功，并请求数据
						add2Database();
						// The query is stored before the url key is read, so a reply without url
						// still records the search, and the resulting JSONException is caught
						// below.
						err.setVisibility(View.GONE);
						swipe.setVisibility(View.VISIBLE);
						url = jsonObject.getString("url");
						webView.loadUrl(url);
					}else if(code == -1){
						err.setVisibility(View.VISIBLE);
						swipe.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				ToastUtils.showShortToast("请求失败");
				break;

			default:
				break;
			}
		};
	};
	
	private void setWebClient(){
		customWebView.setMyWebViewClient(myWebViewClient);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Window progress uses a 0 to 10000 scale, so 50 percent becomes 5000.
				setProgress(newProgress * 100);
				if (newProgress >= 100) {
					swipe.setRefreshing(false);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

		});
	}
	
	
	private void add2Database(){
		if(!TextUtils.isEmpty(name)){
			// flag stores the label at the chosen index next to the numeric type, so each saved
			// row carries both.
			String  flag = mObjects.get(type);
			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("name", name);
			values.put("flag", flag);
			DbUtils.add(values);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when there is web history; otherwise the default handling
		// closes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(webView.canGoBack()){
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	public void showDialog(){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 // The dialog is kept in a field so the item listener can dismiss it.
		 dialog = builder.create();
		dialog.setTitle("条件选择");
		View view = getLayoutInflater().inflate(R.layout.city_listview, null);
		ListView typeListview = (ListView) view.findViewById(R.id.listview);
		typeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Updates both the visible label and the type used by the next search.
				select.setText(mObjects.get(position));
				type = position;
				dialog.dismiss();
			}
		});
		CityListAdapter<String> adapter = new CityListAdapter<String>(this, mObjects);
		typeListview.setAdapter(adapter);
		dialog.setView(view);
		dialog.show();
	}
	
}
