/*
 * A form that binds an account name and password to the logged-in user. submit() checks the name,
 * the password and the repeated password in that order. The first failure shows as an error on its
 * field and stops the submit. When all checks pass, it posts the user's uid, the name and the MD5
 * of the password. A positive "code" in the reply closes the activity, and a toast shows the
 * server's message either way. The bind button opens BindingActivity with type "0".
 */
package com.evvira.decoration.activity.yezhu.wode;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.BindingActivity;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.MD5Util;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :业主中账户绑定<br/>
 */
public class YzMeBind extends BaseActivity
{

	private Button bt_back;
	private Button bt_submit;
	private Button bt_bind;
	private EditText et_username;
	private EditText et_pwd;
	private EditText et_againpwd;
	private static final String TAG = "YzMePassword";

	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.activity_other_bind);
	}

	@Override
	protected void findViewById()
	{
		et_username = (EditText) findViewById(R.id.et_username);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_againpwd = (EditText) findViewById(R.id.et_againpwd);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_back = (Button) findViewById(R.id.bt_back);
		bt_bind = (Button) findViewById(R.id.bt_bind);
	}

	@Override
	protected void setListeners()
	{
		bt_submit.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		bt_bind.setOnClickListener(this);
	}

	/**
	 * Wraps the text in a black font tag so the setError popup shows black text. The text is
	 * inserted as is, without HTML escaping.
	 */
	private Spanned errorHtml(String str)
	{
		return Html.fromHtml("<font color='black'>" + str + "</font>");
	}

	private void submit()
	{
		// A null or empty name skips all other checks and ends at the "fill in account" error in
		// the outer else branch.
		if (et_username.getText() != null
				&& !et_username.getText().toString().equals(""))
		{
			// Only the length in characters is checked here: "ab" (2) fails, "abc" (3) passes, and
			// 21 characters fail.
			if (et_username.getText().toString().length() < 3
					|| et_username.getText().toString().length() > 20)
			{
				et_username.setError(errorHtml("账户为3-20位数字字母组合"));
				return;
			}
			if (et_pwd.getText() != null
					&& !et_pwd.getText().toString().equals(""))
			{
				// The password must be 6 to 20 characters long, so "12345" is rejected and
				// "123456" passes.
				if (et_pwd.getText().toString().length() < 6
						|| et_pwd.getText().toString().length() > 20)
				{
					et_pwd.setError(errorHtml("密码为6-20位数字字母组合"));
					return;
				}
				if (et_againpwd.getText() != null
						&& !et_againpwd.getText().toString().equals(""))
				{
					// A mismatch only marks the confirmation field and sends no request.
					if (!et_pwd.getText().toString()
							.equals(et_againpwd.getText().toString()))
					{
						et_againpwd.setError(errorHtml("两次密码不一致"));
					} else
					{
						String name = et_username.getText().toString();
						// The password is hashed with MD5Util before it goes into the request
						// parameters, so the typed text is never sent.
						String pwd = MD5Util.encode(et_pwd.getText().toString());
						RequestInfo requestInfo = new RequestInfo();
						requestInfo.context = this;
						requestInfo.requestUrl = "https://app.homedeco.example/api/contact_uname.php";
						requestInfo.params.put("uid", TApplication.user.getUid());
						requestInfo.params.put("uname", name);
						requestInfo.params.put("passwd", pwd);
						super.getDataFromServer(requestInfo, new DataCallback<String>()
						{

							@Override
							public void processData(String paramObject)
							{
								JSONObject obj;
								try
								{
									obj = new JSONObject(paramObject);
									String msg = "更新用户信息成功";
									// Falls back to a default success text when the reply carries
									// no "message".
									if (obj.has("message"))
									{
										msg = obj.getString("message");
									}

									// Any code above 0 counts as success and closes the screen.
									// The toast still shows after finish(). A reply without "code"
									// makes getInt throw a JSONException, which leads to the
									// failure toast.
									if (obj.getInt("code") > 0)
									{
										finish();
									}
									ViewUtils.showToast(YzMeBind.this, msg);
								} catch (JSONException e)
								{
									ViewUtils.showToast(YzMeBind.this, "更新用户信息失败");
									e.printStackTrace();
								}

							}

							@Override
							public void getDataFailed()
							{
								ViewUtils.showToast(YzMeBind.this, "更新用户信息失败");
							}
						}, this);
					}
				} else
				{
					et_againpwd.setError(errorHtml("请再次输入密码"));
				}
			} else
			{
				et_pwd.setError(errorHtml("请输入密码"));
			}
		} else
		{
			et_username.setError(errorHtml("请填写账户"));
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_submit:
			submit();
			break;
		case R.id.bt_bind:
			Intent intent = new Intent(this, BindingActivity.class);
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
		case R.id.bt_ignore:
			finish();
			break;
		}
		// Every click is also passed to BaseActivity.onClick, including the ones handled above.
		super.onClick(v);
	}
}
