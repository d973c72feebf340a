/*
 * Shows the service form layout; it looks up no views and sets no listeners.
 */
package com.evvira.decoration.activity.yezhu.fuwu;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;

public class YzForm extends BaseActivity {

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yz_fuwu_form);

	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListeners() {

	}

}
