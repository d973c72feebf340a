/*
 * Runs the registration screen. submit reads the four input fields and checks them in a fixed
 * order, showing a toast for the first rule that fails. When every check passes, it posts the
 * values through BaseActivity.getDataFromServer. A positive "code" in the JSON reply makes a new
 * TApplication.user, sets the Regist_res result and closes the screen. findViewById fills the view
 * fields, so setListeners and submit depend on it having run first.
 */
package com.evvira.decoration.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.User;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ViewUtils;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity {
	/**
	 * Tag under which the raw server reply is logged.
	 */
	protected static final String TAG = "RegistActivity";
	private EditText et_name;
	private EditText et_password;
	private EditText et_repassword;
	private EditText et_mail;
	private Button bt_submit;
	private Button bt_back;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.regist_activity);
	}

	@Override
	protected void findViewById() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_password = (EditText) findViewById(R.id.et_password);
		et_repassword = (EditText) findViewById(R.id.et_repassword);
		et_mail=(EditText) findViewById(R.id.et_mail);
		bt_submit=(Button) findViewById(R.id.bt_submit);
		bt_back=(Button) findViewById(R.id.bt_back);
	}

	@Override
	protected void setListeners() {
		// Both buttons share this activity as listener, and onClick tells them apart by view id.
		bt_submit.setOnClickListener(this);
		bt_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;
		case R.id.bt_submit:
			submit();
			break;
		default:
			break;
		}
	}
	/**
	 * 提交注册
	 */
	private void submit() {
		// The text is taken as typed, without trimming, so spaces count toward the length limits.
		String name=et_name.getText().toString();
		String password=et_password.getText().toString();
		String repassword=et_repassword.getText().toString();
		String mail=et_mail.getText().toString();
		// Only the first failing rule is reported. For example, name "ab" fails the 3 to 20 length
		// check, and the password and mail are never looked at.
		if(name.equals("")){
			ViewUtils.showToast(this, "账户名不能为空");
		}else if(name.length()<3||name.length()>20){
			ViewUtils.showToast(this, "账户为3-20位数字字母组合");
		}else if(password.length()<6||password.length()>20){
			ViewUtils.showToast(this, "密码为6-20位数字字母组合");
		}else if(!password.equals(repassword)){
			ViewUtils.showToast(this, "两次密码不一致");
		}else if(mail.equals("")){
			ViewUtils.showToast(this, "邮箱不能为空");
		}else{
			String check="^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		    Pattern regex = Pattern.compile(check); 
		    if(!regex.matcher(mail).matches()){
		    	ViewUtils.showToast(this, "邮箱格式不正确");
		    }else{
		    	 RequestInfo req = new RequestInfo();
				 req.context=this;
				 req.params.put("username", name);
				 req.params.put("passwd", password);
				 req.params.put("mail", mail);
				 req.requestUrl = "https://app.decoration.example/api/register.php";
				 // The callback gets the reply body as a string. getDataFailed covers a failed
				 // request rather than a rejected registration.
				 super.getDataFromServer(req, new DataCallback<String>() {
						@Override
						public void processData(String  paramObject) {
							Logger.i(TAG,paramObject);
							try {
								JSONObject jo=new JSONObject(paramObject);
								// A code of zero or below shows the server's "message". A reply
								// that is not JSON, or lacks a key, is only printed and shows no
								// toast.
								if (jo.getInt("code")>0) {
									// Replaces any current user with the values entered here, plus
									// the uid the server assigned.
									TApplication.user=new User();
									TApplication.user.setUname(name);
									TApplication.user.setPasswd(password);
									TApplication.user.setMail(mail);
									TApplication.user.setUid(jo.getString("uid"));
									TApplication.user.setFrom("member");
									BeSuccess();
								}else {
									BeFaild(jo.getString("message"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}	
						@Override
						public void getDataFailed() {
							// 获取数据失败，弹出提示框;
							ViewUtils.showToast(RegistActivity.this,
									"获取信息失败，请检查你的网络连接");
						}
					}, this);
		    }
		}
	}
	protected void BeFaild(String string) {
		ViewUtils.showToast(this, string);
	}
	protected void BeSuccess() {
		ViewUtils.showToast(this, "恭喜你注册成功");
		// The result code tells the launching screen that registration succeeded before this
		// screen finishes.
		setResult(RequestCodeManager.Regist_res);
		finish();
	}
}
