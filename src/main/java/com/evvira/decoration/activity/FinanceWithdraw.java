/*
 * Shows a withdrawal form with amount and note fields and a submit label. onClick acts only on the
 * back button, which closes the screen; taps on tv_submit reach the default case and have no
 * effect.
 */
package com.evvira.decoration.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;

/**
 *  提现
 */
public class FinanceWithdraw extends BaseActivity {
	private EditText et_money;
	private EditText et_beizhu;
	private TextView tv_submit;
	private Button bt_back;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.financewithdraw_activity);
	}

	@Override
	protected void findViewById() {
		et_money = (EditText) findViewById(R.id.et_money);
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		bt_back = (Button) findViewById(R.id.bt_back);
	}

	@Override
	protected void setListeners() {
		// Both views share this activity as listener, so onClick decides by view id.
		tv_submit.setOnClickListener(this);
		bt_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;
		default:
			break;
		}
		
	}

}
