/*
 * Shows the activity_main layout on creation and does nothing else; it holds no state.
 */
package com.example.viewswitcher;

import android.app.Activity;
import android.os.Bundle;

import com.evvira.decoration.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

}
