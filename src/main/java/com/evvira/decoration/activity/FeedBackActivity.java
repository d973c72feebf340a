/*
 * Collects feedback text and a contact phone number, checks both, and posts them to the feedback
 * endpoint on a worker thread. submit runs isEmpty and then the phone check before getData shows a
 * progress dialog and starts the request. The worker sends what 0 with the reply, or what 1 when
 * NetUtil.post returned null, and handler turns these into parseJson or a failure toast, so the
 * dialog is closed in every path.
 */
package com.evvira.decoration.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.StringUtils;
import com.evvira.decoration.utils.ThreadUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈页面	Activity
 */
public class FeedBackActivity extends BaseActivity {


	
	private Button back;
	private EditText et_message;
	private Button btn_clear;
	private Button btn_submit;
	private EditText et_way;
	/**
	 * Set by isEmpty to the trimmed feedback text each time it runs.
	 */
	private String message;

	/**
	 * The server reply carries "code" as a string. "1" is success and clears the form, "0" shows
	 * the server message. The dialog is closed in both cases, and a reply that fails to parse
	 * closes it with a failure toast.
	 */
	protected void parseJson(String str) {
		try {
			JSONObject object = new JSONObject(str);
			String code = object.getString("code");
			String message = object.getString("message");
			// Codes other than "1" and "0" show nothing, but the dialog is still closed below.
			if("1".equals(code)){
				Toast.makeText(FeedBackActivity.this, message, Toast.LENGTH_SHORT).show();
				clear();
			}else if("0".equals(code)){
				Toast.makeText(FeedBackActivity.this, message, Toast.LENGTH_SHORT).show();
			}
			closeProgressDialog();
		} catch (JSONException e) {
			e.printStackTrace();
			closeProgressDialog();
			Toast.makeText(FeedBackActivity.this, "请求服务器失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void findViewById() {
		back = (Button) findViewById(R.id.bt_back);
		et_message = (EditText) findViewById(R.id.et_message);
		btn_clear = (Button) findViewById(R.id.btn_clear);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_way = (EditText) findViewById(R.id.et_way);
	}

	@Override
	protected void setListeners() {
		back.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.btn_clear:
			clear();
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}		
	}
	
	
	private void submit() {
		if(isEmpty()){
			Toast.makeText(FeedBackActivity.this, "请填写信息!", Toast.LENGTH_SHORT).show();
		}else{
			// The phone check runs only after both fields are non-empty; a bad number clears just
			// the phone field so the feedback text survives.
			if(StringUtils.valiPhone(et_way.getText().toString().trim())){
				getData();
			}else{
				Toast.makeText(FeedBackActivity.this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
				clearPhone();
			}
		}
	}
	
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The reply is trimmed so surrounding whitespace does not break JSON parsing.
				String str = msg.obj.toString().trim();
				parseJson(str);
				break;
			case 1:
				closeProgressDialog();
				Toast.makeText(FeedBackActivity.this, "请求服务器失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	private void getData() {
		// The dialog is shown before the thread starts, so the reply or the null-reply message is
		// what dismisses it.
		showProgressDialog(FeedBackActivity.this);
		RequestInfo req = new RequestInfo();
		req.context=FeedBackActivity.this;
		req.requestUrl = "http://app.example/api/advice.php";
		req.params.put("type", "android");
		// Field values are read here on the UI thread, not inside the worker.
		req.params.put("content", et_message.getText().toString().trim());
		req.params.put("phone", et_way.getText().toString().trim());
		ThreadUtil.execute(new Runnable(){
			
			@Override
			public void run() {
				String st = NetUtil.post(req);
				if(st != null){
					Message msg = Message.obtain();
					msg.what=0;
					msg.obj=st;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(1);
				}
				}
		});
		
		
		
	}


	
	/**
	 * Trimming means a field of only spaces counts as empty.
	 */
	private boolean isEmpty() {
		String way = et_way.getText().toString().trim();
		message = et_message.getText().toString().trim();
		if(TextUtils.isEmpty(way)||TextUtils.isEmpty(message)){
			return true;
		}else{
			return false;
			}
	}



	private void clear() {
		et_message.setText("");
		et_way.setText("");
		
	}
	public void clearPhone(){
		et_way.setText("");
	}

}
