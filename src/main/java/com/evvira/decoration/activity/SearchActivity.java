/*
 * Runs the search entry screen. It lists saved history from DbUtils, offers a category pick from a
 * fixed list, and opens SearchResluteActivity with a "type" index and a "name" text before
 * closing. The type and name fields are shared state. The category dialog sets type, the search
 * button sets name, and tapping a history row sets both from the stored record. The clear button
 * empties the shown list and deletes the stored rows.
 */
package com.evvira.decoration.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.adapter.CityListAdapter;
import com.evvira.decoration.adapter.SearchAdapter;
import com.evvira.decoration.model.History;
import com.evvira.decoration.utils.DbUtils;
import com.evvira.decoration.utils.ListViewUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 * @see BaseActivity
 *
 */
public class SearchActivity extends BaseActivity {
	
	@ViewInject(R.id.select)
	private TextView select;
	@ViewInject(R.id.edittext)
	private EditText edittext;
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.search)
	private TextView search;
	@ViewInject(R.id.clear)
	private Button clear;
	@ViewInject(R.id.back)
	private ImageView back;
	@ViewInject(R.id.title)
	private LinearLayout title;
	private PopupWindow pop;//选择标签栏的弹出框
	private AlertDialog dialog;//选择条件的弹出框
	/**
	 * Position in mObjects, so the order of that list decides what each value means. Zero is the
	 * first label.
	 */
	private int type=0;//选择条件的标签索引 综合为0
	/**
	 * Matches the label at index 0, the default type.
	 */
	private String name = "综合";
	private SearchAdapter adapter;
	/**
	 * Replaced in loadViewLayout by the stored records, which the adapter is built on.
	 */
	List<History> historites = new ArrayList<History>(); // 最近搜索的历史记录
	
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_search);
		ViewUtils.inject(this);
		historites = DbUtils.queryAll();
		adapter = new SearchAdapter(historites);
		listview.setAdapter(adapter);
		// Called here and again after clearing, each time the adapter's content changes.
		ListViewUtils.calculateHeight(listview);
	}

	@Override
	protected void findViewById() {
		// The nine labels' order is the meaning of type. Picking the fifth entry, for example,
		// sends type 4.
		mObjects =new ArrayList<String>();
		mObjects.add("综合");
		mObjects.add("工长");
		mObjects.add("商铺");
		mObjects.add("商品");
		mObjects.add("设计师");
		mObjects.add("装修案例");
		mObjects.add("在建工地");
		mObjects.add("装修知识");
		mObjects.add("工人");
	}

	@Override
	protected void setListeners() {
		back.setOnClickListener(this);
		select.setOnClickListener(this);
		search.setOnClickListener(this);
		clear.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the record's own type, not the category currently picked, so an old search
				// repeats exactly.
				History h = historites.get(position);
				type = h.type;
				name = h.name;
				startActivity();
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.search:
			// The trimmed text goes out with the current type even if it is empty.
			name = edittext.getText().toString().trim();
			startActivity();
			finish();
			break;
		case R.id.select:
			showDialog();
			break;
		case R.id.clear:
			// The list is emptied and the adapter notified, then the stored history is deleted.
			historites.clear();
			adapter.notifyDataSetChanged();
			ListViewUtils.calculateHeight(listview);
			DbUtils.deleteAll();          
		default:
			break;
		}
	}
	
	/**
	 * 启动搜索结果显示界面
	 */
	private void startActivity() {
		LogUtils.e("log="+name);
		// A private no-argument helper, apart from the framework's startActivity(Intent) it calls.
		Intent intent = new Intent(this, SearchResluteActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("name", name);
		startActivity(intent);
	}
	
	/**
	 * 把用户的搜索条件添加到数据库
	 */
	private void add2Database() {
		// Reads the edit text again and stores one row of type and name only when the trimmed text
		// is non-empty.
		name = edittext.getText().toString().trim();
		if (!TextUtils.isEmpty(name)) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("type", type);
			contentValues.put("name",name);
			DbUtils.add(contentValues);// 添加一条记录
		}
	}


	
	private List<String> mObjects;
	
	@SuppressLint("NewApi")
	private void showPop() {
		 // 实例化一个PopupWindow
		pop = new PopupWindow(this);
		// Builds a drop-down version of the category picker that sets type and the label the same
		// way the dialog does.
		View view = getLayoutInflater().inflate(R.layout.city_listview, null);
		ListView typeListview = (ListView) view.findViewById(R.id.listview);
		typeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				 select.setText(mObjects.get(position));
				 type = position;
				 // Reads the pop field when clicked, so it dismisses the window built further
				 // down, not the first instance.
				 pop.dismiss();
			}
		});
		CityListAdapter<String> adapter = new CityListAdapter<String>(this,mObjects);
        typeListview.setAdapter(adapter);
		
		// 实例化一个PopupWindow
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background is set so that touches outside can close the window.
		pop.setBackgroundDrawable(new ColorDrawable(0));
		// 设置允许在外点击消失
		pop.setOutsideTouchable(true);
		// Anchored under the title bar, aligned to its end edge.
		pop.showAsDropDown(title, 0, 0, Gravity.END);
	}
	
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// A new dialog is made on each call and kept in the field so the item listener can dismiss
		// it.
		dialog = builder.create();
		dialog.setTitle("条件选择");
		View view = getLayoutInflater().inflate(R.layout.city_listview, null);
		ListView typeListview = (ListView) view.findViewById(R.id.listview);
		typeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				select.setText(mObjects.get(position));
				// The list position becomes type directly, because the adapter shows mObjects in
				// order.
				type = position;
				dialog.dismiss();
			}
		});
		CityListAdapter<String> adapter = new CityListAdapter<String>(this,
				mObjects);
		typeListview.setAdapter(adapter);
		dialog.setView(view);
		dialog.show();
	}

}
