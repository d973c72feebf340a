package com.evvira.decoration.activity.yezhu.shouye;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity that only calls the framework's onCreate and sets no layout, so it shows an empty
 * window.
 */
public class ZhoubianActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
