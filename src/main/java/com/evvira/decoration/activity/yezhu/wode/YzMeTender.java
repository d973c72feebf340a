/*
 * Sets up a TabHost with four tabs. Each tab gets an indicator inflated from tabhost_tab and
 * showing its label, and displays the child view whose id sits at the same index in layRes; clicks
 * are not handled.
 */
package com.evvira.decoration.activity.yezhu.wode;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;

public class YzMeTender extends BaseActivity{
    private TabHost myTabhost;
    private int[] layRes={R.id.tab1,R.id.tab2,R.id.tab3,R.id.tab4};
    private String[] labels={"免费招标","免费报价","免费设计","免费量房"};
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.yz_me_tender);
	}

	@Override
	protected void findViewById() {
		myTabhost=(TabHost) findViewById(R.id.tabhost);
		// setup() must run before addTab when the TabHost is looked up by id.
		myTabhost.setup();
		// layRes and labels are read at the same index, so labels must be at least as long as
		// layRes.
		for(int i=0;i<layRes.length;i++){
			TabHost.TabSpec tab=myTabhost.newTabSpec("tab"+i);
			tab.setIndicator(createView(i));
			tab.setContent(layRes[i]);
			myTabhost.addTab(tab);
		}
		myTabhost.setCurrentTab(0);
	}

	private View createView(int i) {
		View view=View.inflate(getApplicationContext(), R.layout.tabhost_tab, null);
		TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(labels[i]);
		return view;
	}

	@Override
	protected void setListeners() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
