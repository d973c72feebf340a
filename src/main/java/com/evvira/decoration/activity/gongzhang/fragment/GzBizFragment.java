/*
 * Shows the business menu and sets the visibility of the fitment and progress entries from the
 * user type that ConstantValues.userType maps from TApplication.user.getFrom(). The four entries
 * that get listeners open either YzMeFitment or GzBzWebActivity, and GzBzWebActivity gets a "gzbz"
 * extra naming the section. The Back key opens the home screen and is consumed, so it does not
 * finish this screen.
 */
package com.evvira.decoration.activity.gongzhang.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.YzMeFitment;
import com.evvira.decoration.activity.gongzhang.GzBzWebActivity;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.ConstantValues;

/**
 * 功能:业务   主页面
 */
public class GzBizFragment extends BaseActivity {
	private ImageView iv_head;
	private LinearLayout ll_fitment,ll_building,ll_anli,ll_yuyue,ll_fit01,ll_zj01;
	private View view;
	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.gz_biz_fragment);
	}

	@Override
	protected void findViewById() {
		iv_head=(ImageView)findViewById(R.id.iv_head);
		ll_fitment=(LinearLayout)findViewById(R.id.ll_fitment);
		ll_building=(LinearLayout)findViewById(R.id.ll_zjbuilding);
		ll_anli=(LinearLayout)findViewById(R.id.ll_anli);
		ll_yuyue=(LinearLayout)findViewById(R.id.ll_yuyue);
		ll_fit01=(LinearLayout)findViewById(R.id.ll_fit01);
		ll_zj01=(LinearLayout)findViewById(R.id.ll_zj01);
		// The map value is unboxed for the switch, so a from value with no entry throws
		// NullPointerException. A type other than designer or foreman leaves the entries as the
		// layout declares them.
		switch (ConstantValues.userType.get(TApplication.user.getFrom())) {
		case ConstantValues.DESIGN_PT://设计师
			ll_fit01.setVisibility(View.GONE);
			ll_zj01.setVisibility(View.GONE);
			ll_fitment.setVisibility(View.GONE);
			ll_building.setVisibility(View.GONE);
			break;
		case ConstantValues.GONGZHANG_PT://工长
			ll_fit01.setVisibility(View.VISIBLE);
			ll_zj01.setVisibility(View.VISIBLE);
			ll_fitment.setVisibility(View.VISIBLE);
			ll_building.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void setListeners() {
		// Uses the views assigned in findViewById, so that hook has to have run first.
		ll_fitment.setOnClickListener(this);
		ll_building.setOnClickListener(this);
		ll_anli.setOnClickListener(this);
		ll_yuyue.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is made before the target is known so each case can add its extra. setClass
		// below then fills in the class the switch chose.
		Intent intent=new Intent();
		Class cl=null;
		switch (v.getId()) {
		case R.id.ll_fitment://个人中心   装修管理
			cl= YzMeFitment.class;
			break;
		case R.id.ll_zjbuilding://装进度管理
			intent.putExtra("gzbz", ConstantValues.GZBZ_building);//判断是哪个Fragemnt传递过来的intent
			cl=GzBzWebActivity.class;
			break;
		case R.id.ll_anli:
			intent.putExtra("gzbz", ConstantValues.GZBZ_anli);//判断是哪个Fragemnt传递过来的intent
			cl=GzBzWebActivity.class;
			break;
		case R.id.ll_yuyue:
			intent.putExtra("gzbz", ConstantValues.GZBZ_yuyue);//判断是哪个Fragemnt传递过来的intent
			cl=GzBzWebActivity.class;
			break;
		}
		intent.setClass(GzBizFragment.this, cl);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();  
			intent.setAction(Intent.ACTION_MAIN);  
			intent.addCategory(Intent.CATEGORY_HOME);  
			startActivity(intent);
		}
		// Returning true for Back stops the default handling, which would finish the activity.
		// Every other key goes to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
