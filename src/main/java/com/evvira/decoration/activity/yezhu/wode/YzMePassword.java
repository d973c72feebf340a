/*
 * Changes the signed-in user's password. Once the views are bound, the stored password for the
 * user's uid is fetched; if one is returned it fills the old-password field, which is then locked,
 * and focus moves to the new password. Submit checks the fields and posts the old and new
 * passwords. On success it stores the new password in TApplication.user and closes the screen.
 */
package com.evvira.decoration.activity.yezhu.wode;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.MyShare;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YzMePassword extends BaseActivity {
	private static final String TAG = "YzMePassword";
	private Button bt_back, bt_submit;
	private EditText et_oldpw, et_newpw, et_againpw;
	/**
	 * Password returned by get_passwd.php; when present it becomes the old password sent on
	 * submit.
	 */
	private String wxPwd;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yz_me_password);
	}

	@Override
	protected void findViewById() {
		bt_back = (Button) findViewById(R.id.bt_back);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		et_oldpw = (EditText) findViewById(R.id.et_oldpw);
		et_newpw = (EditText) findViewById(R.id.et_newpw);
		et_againpw = (EditText) findViewById(R.id.et_againpw);
		// Runs after the fields are bound, because the reply writes into et_oldpw.
		getData();
	}

	@Override
	protected void setListeners() {
		bt_back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void getData() {
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "https://app.homebuild.example/api/get_passwd.php";
		Logger.i(TAG, req.requestUrl);
		req.params.put("uid", TApplication.user.getUid());
		super.getDataFromServer(req, new DataCallback<String>() {
			@Override
			public void processData(String data) {
				try {
					JSONObject obj = new JSONObject(data);
					// The field is filled only when the code is positive and a passwd key is
					// present; otherwise the user must type the old password.
					if (obj.getInt("code") > 0) {
						if (obj.has("passwd")) {
							wxPwd = obj.getString("passwd");
							if(wxPwd!=null){
								et_oldpw.setText(wxPwd);
								et_oldpw.setEnabled(false);	
								et_newpw.requestFocus();					
							}
						}					
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getDataFailed() {
				// A failed fetch closes the screen instead of letting the user go on.
				Toast.makeText(YzMePassword.this, "获取数据出错,请重试", Toast.LENGTH_SHORT).show();
				finish();
			}
		}, this);
	}

	private void submit() {
		String oldpw = et_oldpw.getText().toString();
		// final because the reply callback reads it to update the stored user.
		final String newpw = et_newpw.getText().toString();
		String againpw = et_againpw.getText().toString();
		if (oldpw.equals("")) {
			ViewUtils.showToast(this, "请输入旧密码");
			return;
		}
		if (newpw.equals("")) {
			ViewUtils.showToast(this, "请输入新密码");
			return;
		}
		// Length is counted in chars, so 6 and 20 are accepted and 5 and 21 are refused.
		if(newpw.length()<6||newpw.length()>20){
			ViewUtils.showToast(this, "密码为6-20为数字字母组合");
			return;
		}
		if (againpw.equals("")) {
			ViewUtils.showToast(this, "请再次输入新密码");
			return;
		}
		if (!newpw.equals(againpw)) {
			ViewUtils.showToast(this, "两次新密码输入不相同");
			return;
		}
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "https://app.homebuild.example/api/passwd_edit.php";
		Logger.i(TAG, req.requestUrl);
		req.params.put("uid", TApplication.user.getUid());
		req.params.put("old_passwd", oldpw);
		req.params.put("new_passwd", newpw);
		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void processData(String data) {
				try {
					Logger.i(TAG, data);
					JSONObject obj = new JSONObject(data);
					if (obj.getInt("code") > 0) {
						// The user object is updated before updateMyshare runs, so that call sees
						// the new password.
						TApplication.user.setPasswd(newpw);
						new MyShare(YzMePassword.this).updateMyshare();
						beSuccess();
					} else {
						// On a non-positive code the server's message is shown and the screen
						// stays open.
						beFaild(obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void getDataFailed() {

			}

		}, this);

	}

	protected void beFaild(final String msg) {
		ViewUtils.showToast(this, msg);
	}

	protected void beSuccess() {
		ViewUtils.showToast(this, "修改成功");
		finish();
	}
}
