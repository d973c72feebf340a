/*
 * Menu screen whose three entries each open PublicWebsitActivity, passing a title and a URL
 * constant from WebsitId. The back button closes the screen, while the hardware back key sends the
 * user to the home screen instead.
 */
package com.evvira.decoration.activity.cailiao.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.PublicWebsitActivity;
import com.evvira.decoration.utils.WebsitId;

public class ClsBizFragment extends BaseActivity implements WebsitId {
	private Button bt_back;
	private LinearLayout ll_item,ll_order,ll_yuyue;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.cls_biz_fragment);
	}
	
	@Override
	protected void findViewById() {
		ll_item=(LinearLayout) findViewById(R.id.ll_item);
		ll_order=(LinearLayout) findViewById(R.id.ll_order);
		ll_yuyue=(LinearLayout) findViewById(R.id.ll_yuyue);
		bt_back=(Button) findViewById(R.id.bt_back);
	}
	@Override
	protected void setListeners() {
		ll_item.setOnClickListener(this);
		ll_order.setOnClickListener(this);
		ll_yuyue.setOnClickListener(this);
		bt_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		Class<PublicWebsitActivity> cl=null;
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			return;
		case R.id.ll_item:
			intent.putExtra("title", "商品列表");
			intent.putExtra("url", CLS_shangpin);
			cl = PublicWebsitActivity.class;
			break;
		case R.id.ll_order:
			intent.putExtra("title", "订单列表");
			intent.putExtra("url", CLS_dingdan);
			cl = PublicWebsitActivity.class;
			break;
		case R.id.ll_yuyue:
			intent.putExtra("title", "我的预约");
			intent.putExtra("url", CLS_yuyue);
			cl = PublicWebsitActivity.class;
			break;
		default:
			break;
		}
	    // One launch path serves all three entries; the back button has already returned before
	    // reaching it.
	    intent.setClass(this, cl);
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key launches the home screen, so this activity goes to the background instead
		// of finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
					Intent intent=new Intent();
					intent.setAction("android.intent.action.MAIN");
					intent.addCategory("android.intent.category.HOME");
					startActivity(intent);
		 }
		 // Returning true for the back key consumes it, so the default finish does not run. Other
		 // keys go to the superclass.
		 return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
