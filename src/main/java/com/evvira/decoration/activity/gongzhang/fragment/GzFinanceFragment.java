/*
 * Wallet screen that shows the user's gold balance and lets a type be picked from a popup list
 * tied to tv_type. It starts FinanceWithdraw for a result with request code 48. Back opens a
 * confirmation dialog. Only its positive button stops the service started from
 * TApplication.instance.positionIntent, if that is set, and then runs the normal Back handling.
 */
package com.evvira.decoration.activity.gongzhang.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.FinanceWithdraw;
import com.evvira.decoration.adapter.AbstractSpinerAdapter;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.listener.MySpinnerListener;
import com.evvira.decoration.tools.SpinerPopWindow;
import com.evvira.decoration.utils.ViewUtils;

/**
 * 功能:个人中心  我的钱包
 */
public class GzFinanceFragment extends BaseActivity {
	private View view;
	private ListView lv;
	private TextView tv_remain,tv_tixian,tv_type;
	/**
	 * The same array is handed to the popup adapter and to the item listener, so both index the
	 * same entries. While it is empty, the popup has nothing to pick.
	 */
	private String[]typeAdapter=new String[]{};
	private MySpinnerListener listener;
	private SpinerPopWindow spw_type;
	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.gz_finance_fragment);
	}

	@Override
	protected void findViewById() {
		tv_remain=(TextView)findViewById(R.id.tv_remain);
		tv_tixian=(TextView)findViewById(R.id.tv_tixian);
		tv_type=(TextView)findViewById(R.id.tv_type);
		lv=(ListView)findViewById(R.id.lv);
		// Appending an empty string makes a String. That selects the CharSequence overload of
		// setText rather than the one that takes a resource id.
		tv_remain.setText(TApplication.user.getGold()+"");
		spw_type=new SpinerPopWindow(this);
		spw_type.setSpinnerAdatper(typeAdapter);
	}

	@Override
	protected void setListeners() {
		tv_tixian.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		listener=new MySpinnerListener();
		spw_type.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {

			@Override
			public void onItemClick(int pos, TextView sp, String[] strs) {
				// Positions outside the array, such as -1 or strs.length, are ignored and the text
				// stays as it was.
				if (pos >= 0 && pos < strs.length) {
					sp.setText(strs[pos]+"");
				}
			}
		},tv_type,typeAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_type:
			ViewUtils.showSpinner(spw_type,tv_type);
			break;
		case R.id.tv_tixian:
			startActivityForResult(new Intent(this,FinanceWithdraw.class), 48);
			break;
		}
	}
	@Override
	public void onBackPressed() {
		showdialog();
	}
	/**
	 * 提示框……
	 */
	private void showdialog(){
		// The dialog is not cancelable, so Back or a touch outside cannot dismiss it; one of the
		// two buttons must be pressed.
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("是否要退出？")
		.setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(TApplication.instance.positionIntent!=null){
					 stopService(TApplication.instance.positionIntent);
				}
				// Calls the superclass version directly, because calling this class's
				// onBackPressed here would only show the dialog again.
				GzFinanceFragment.super.onBackPressed();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
}
