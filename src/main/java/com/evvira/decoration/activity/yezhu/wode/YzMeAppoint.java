/*
 * An activity whose three BaseActivity hooks are all empty, so it sets no layout and registers no
 * listeners.
 */
package com.evvira.decoration.activity.yezhu.wode;

import com.evvira.decoration.BaseActivity;

/**
 * Description : 我的预约<br/>
 */
public class YzMeAppoint extends BaseActivity
{

	@Override
	protected void loadViewLayout()
	{

	}

	@Override
	protected void findViewById()
	{

	}

	@Override
	protected void setListeners()
	{

	}

}
