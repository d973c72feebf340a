package com.evvira.decoration;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/** getTabHost answers the TabHost of the content view, as Android does (Robolectric's own shadow makes a new empty one). */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivityGroup {

	@RealObject
	private TabActivity real;

	@Implementation
	protected TabHost getTabHost() {
		// Gives null when the content view has no view with android.R.id.tabhost. A view with that
		// id that is not a TabHost throws ClassCastException.
		return (TabHost) real.findViewById(android.R.id.tabhost);
	}
}
