/*
 * Shows a diary's progress as eight fixed stages in an expandable list and loads a stage's entries
 * from the server when that stage is opened. initData builds the stages locally, and infos is the
 * same list the adapter renders, so changes appear after notifyDataSetChanged. Expanding a stage
 * collapses the others and calls getData with that stage's status; getDetail then replaces the
 * stage's children from the response's "detail" array. Tapping an entry opens a gallery of its
 * pictures. Returning from DiaryAddArtical with its success code reloads every expanded stage.
 */
package com.evvira.decoration.activity.yezhu;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.GalleryUrlActivity;
import com.evvira.decoration.adapter.DiaryInfoAdapter;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.DiaryDetailInfo;
import com.evvira.decoration.model.DiaryInfo;
import com.evvira.decoration.model.DiaryListInfo;
import com.evvira.decoration.utils.DensityUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiaryInfoActivity extends BaseActivity implements
		ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnChildClickListener {
	protected static final String TAG = "DiaryInfoActivity";
	private Button bt_back;
	private DiaryListInfo diaryInfo;
	private ExpandableListView lv;
	private DiaryInfoAdapter adapter;
	/**
	 * Group position i maps to infos.get(i); the adapter holds this same list.
	 */
	private List<DiaryDetailInfo> infos = new ArrayList<DiaryDetailInfo>();
	private TextView tv_addartical;
	private TextView tv_title;
	private TextView tv_homename;
	private TextView tv_companyname;
	private TextView tv_stepname;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.diary_info_activity);
		diaryInfo = (DiaryListInfo) getIntent().getSerializableExtra(
				"diaryinfo");
	}

	@Override
	protected void findViewById() {
		bt_back = (Button) findViewById(R.id.bt_back);
		tv_addartical = (TextView) findViewById(R.id.tv_addartical);
		tv_title = (TextView) findViewById(R.id.tv_titlename);
		tv_homename = (TextView) findViewById(R.id.tv_homename);
		tv_companyname = (TextView) findViewById(R.id.tv_companyname);
		tv_stepname = (TextView) findViewById(R.id.tv_stepname);
		lv = (ExpandableListView) findViewById(R.id.lv);
		lv.setOnGroupExpandListener(this);
		lv.setOnGroupCollapseListener(this);
		lv.setOnChildClickListener(this);
		adapter = new DiaryInfoAdapter(this, infos);
		// The width given to the adapter is the screen width minus 24dp.
		adapter.setScreenWidth(appWidth - DensityUtil.dip2px(this, 24));
		lv.setAdapter(adapter);
		// initData calls notifyDataSetChanged, so it has to run after the adapter is created.
		initData();
		// Reads diaryInfo from the intent without a null check, so the diary extra must be
		// present.
		tv_stepname.setText("当前进度：" + diaryInfo.getStatusName());
		tv_title.setText(diaryInfo.getTitle() + "");
		tv_homename.setText("小区名称：" + diaryInfo.getHome_name());
		tv_companyname.setText("承接工长：" + diaryInfo.getCompany_name());
	}

	@Override
	protected void setListeners() {
		bt_back.setOnClickListener(this);
		tv_addartical.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.tv_addartical:
			gotoDiaryAddArtical();
			break;
		default:
			break;
		}
	}

	protected void gotoDiaryAddArtical() {
		Intent intent = new Intent(this, DiaryAddArtical.class);
		intent.putExtra("diaryinfo", diaryInfo);
		startActivityForResult(intent, RequestCodeManager.DiaryAddArtical_req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 发表日记后刷新展开的阶段
		for (int i = 0; resultCode == RequestCodeManager.DiaryAddArtical_res && i < infos.size(); i++) {
			if (lv.isGroupExpanded(i)) {
				getData(i, infos.get(i).getStatus());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Statuses "1" to "8" are added in order, so group i carries status i + 1; getData sends this
	 * status to select the stage.
	 */
	private void initData() {
		DiaryDetailInfo info = new DiaryDetailInfo();
		info.setStatus("1");
		info.setStepName(getString(R.string.diary_info_status_1));
		infos.add(info);

		DiaryDetailInfo info1 = new DiaryDetailInfo();
		info1.setStatus("2");
		info1.setStepName(getString(R.string.diary_info_status_2));
		infos.add(info1);

		DiaryDetailInfo info2 = new DiaryDetailInfo();
		info2.setStatus("3");
		info2.setStepName(getString(R.string.diary_info_status_3));
		infos.add(info2);

		DiaryDetailInfo info3 = new DiaryDetailInfo();
		info3.setStatus("4");
		info3.setStepName(getString(R.string.diary_info_status_4));
		infos.add(info3);

		DiaryDetailInfo info4 = new DiaryDetailInfo();
		info4.setStatus("5");
		info4.setStepName(getString(R.string.diary_info_status_5));
		infos.add(info4);

		DiaryDetailInfo info5 = new DiaryDetailInfo();
		info5.setStatus("6");
		info5.setStepName(getString(R.string.diary_info_status_6));
		infos.add(info5);

		DiaryDetailInfo info6 = new DiaryDetailInfo();
		info6.setStatus("7");
		info6.setStepName(getString(R.string.diary_info_status_7));
		infos.add(info6);

		DiaryDetailInfo info7 = new DiaryDetailInfo();
		info7.setStatus("8");
		info7.setStepName(getString(R.string.diary_info_status_8));
		infos.add(info7);
		adapter.notifyDataSetChanged();

	}

	/**
	 * index is captured for the callback, so the response fills the group that asked for it, even
	 * if another group has been expanded since.
	 */
	private void getData(final int index, String status) {
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "http://app.homediary.example/api/diary_view.php";
		req.params.put("uid", TApplication.user.getUid());
		req.params.put("diary_id", String.valueOf(diaryInfo.getDiary_id()));
		req.params.put("status", status);
		Logger.i("DiaryInfoActivity", req.getJsonparams());
		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void processData(String paramObject) {
				Logger.i("DiaryInfoActivity", paramObject);
				try {
					if (paramObject != null) {
						JSONObject obj = new JSONObject(paramObject);
						int code = obj.getInt("code");
						// Only a positive code updates the stage; otherwise the server message is
						// shown.
						if (code > 0) {
							getDiary(obj.getString("diary"));
							getDetail(obj.getString("detail"), index);
						}else{
							ViewUtils.showToast(DiaryInfoActivity.this, obj.getString("message"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void getDataFailed() {

			}

		}, this);
	}

	/*
	 * Fills the entries of the step at index from the "detail" JSON array.
	 */
	protected void getDetail(String detail, int index) {
		try {
			// An empty array skips the clear, so the stage keeps its earlier entries.
			JSONArray arr = new JSONArray(detail);
			if (arr.length() > 0) {
				ArrayList<DiaryInfo> detaiInfos = infos.get(index).getDetail();
				detaiInfos.clear();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					DiaryInfo info = new DiaryInfo();
					info.setStatus(obj.getString("status"));
					info.setContent(obj.getString("content"));
					info.setDateline(obj.getString("dateline"));
					info.setStepName(obj.getString("stepName"));
					// "pic" holds a JSON array written as a string, so it is parsed a second time.
					JSONArray ar = new JSONArray(obj.getString("pic"));
					for (int j = 0; j < ar.length(); j++) {
						info.pic.add(ar.getString(j));
					}
					detaiInfos.add(info);
					Logger.i("info", info.toString());
				}
				adapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void getDiary(String diary) {
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Only one stage stays open at a time; every expansion sends a new request, even for a
		// stage loaded before.
		int length = infos.size();
		for (int i = 0; i < length; i++) {
			if (i != groupPosition) {
				lv.collapseGroup(i);
			}
		}
		infos.get(groupPosition).setArrowRes(R.drawable.arrow1_down);
		getData(groupPosition, infos.get(groupPosition).getStatus());
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		// Collapsing only swaps the arrow icon; the loaded entries are kept.
		infos.get(groupPosition).setArrowRes(R.drawable.arrow1_right);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(this, GalleryUrlActivity.class);
		// Sends the tapped entry's picture list to the gallery.
		intent.putStringArrayListExtra("pics", ((DiaryInfo) parent
				.getExpandableListAdapter().getChild(groupPosition,
						childPosition)).getPic());
		startActivity(intent);
		return false;
	}
}
