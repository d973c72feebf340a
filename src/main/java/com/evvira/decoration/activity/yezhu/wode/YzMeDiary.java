/*
 * Lists the logged-in user's diaries fetched from the server and shows a no-data view when there
 * are none. getData posts the uid and rebuilds the list from the JSON reply. It then updates the
 * adapter and switches between the list and the no-data layout. Tapping an entry opens
 * DiaryInfoActivity, and the add row opens YzAddDiary, both for a result. A return with
 * YzAddDiary_res or DiaryAddArtical_res triggers a fresh fetch.
 */
package com.evvira.decoration.activity.yezhu.wode;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.activity.yezhu.DiaryInfoActivity;
import com.evvira.decoration.activity.yezhu.YzAddDiary;
import com.evvira.decoration.adapter.YzDiaryAdapter;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.DiaryListInfo;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description :业主中我的日志<br/>
 */
public class YzMeDiary extends BaseActivity
{

	private LinearLayout ll_addnew;
	private Button bt_back;
	private ListView lv;
	private YzDiaryAdapter adapter;
	private static final String TAG = "YzMeDiary";
	/**
	 * Replaced by a new list on each successful reply, and handed to the adapter through
	 * updateData.
	 */
	private List<DiaryListInfo> diarys = new ArrayList<DiaryListInfo>();
	private View no_data_layout;
	private TextView no_data_message;

	@Override
	protected void loadViewLayout()
	{
		setContentView(R.layout.yz_me_diary);
	}

	@Override
	protected void findViewById()
	{
		ll_addnew = (LinearLayout) findViewById(R.id.ll_addnew);
		bt_back = (Button) findViewById(R.id.bt_back);
		lv = (ListView) findViewById(R.id.lv);
		// The adapter starts with the still-empty list and gets its rows later from getData.
		adapter = new YzDiaryAdapter(this, diarys, lv);
		lv.setAdapter(adapter);
		no_data_layout = findViewById(R.id.no_data_layout);
		// Both no-data views must be found before getData runs, because its callback writes the
		// server message and visibility into them.
		no_data_message = (TextView) no_data_layout
				.findViewById(R.id.no_data_message);
		getData();
	}

	@Override
	protected void setListeners()
	{
		ll_addnew.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				getoDiaryInfo(position);
			}
		});
	}

	protected void getoDiaryInfo(int position)
	{
		Intent intent = new Intent(this, DiaryInfoActivity.class);
		// The clicked entry is taken from the adapter at the same position as the tapped row.
		intent.putExtra("diaryinfo", adapter.getItem(position));
		startActivityForResult(intent, RequestCodeManager.DiaryInfo_req);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_back:
			finish();
			break;
		case R.id.ll_addnew:
			addnew();
			break;
		default:
			break;
		}
	}

	private void addnew()
	{
		Intent intent = new Intent(this, YzAddDiary.class);
		startActivityForResult(intent, RequestCodeManager.YzAddDiary_req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The switch is on resultCode, not requestCode, so any returning screen that reports one
		// of these two codes reloads the list.
		switch (resultCode)
		{
		case RequestCodeManager.YzAddDiary_res:
			getData();
			break;
		case RequestCodeManager.DiaryAddArtical_res:
			getData();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getData()
	{
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "http://app.homedeco.example/api/diary_list.php";
		req.params.put("uid", TApplication.user.getUid());
		super.getDataFromServer(req, new DataCallback<String>()
		{
			@Override
			public void processData(String paramObject)
			{
				JSONArray arr;
				try
				{
					// A null reply leaves the list and the adapter untouched, and only the
					// visibility check below runs.
					if (paramObject != null)
					{
						JSONObject obj = new JSONObject(paramObject);
						// each reply replaces the list, so an empty one clears it
						diarys = new ArrayList<DiaryListInfo>();
						if (obj.has("message"))
						{
							// The server message is written into the no-data text even on success,
							// so it is ready if the list turns out empty.
							no_data_message.setText(obj.getString("message"));
						}
						// A code of 0 or below keeps the fresh empty list, so the adapter is
						// cleared and the no-data view shows.
						if (obj.getInt("code") > 0)
						{
							// The "data" field is read as a string and parsed again as a JSON
							// array.
							arr = new JSONArray(obj.getString("data"));
							DiaryListInfo di;
							if (arr.length() > 0)
							{
								for (int i = 0; i < arr.length(); i++)
								{
									// Each array element is turned back into a JSON string and
									// mapped to one DiaryListInfo.
									di = g.fromJson(
											arr.getJSONObject(i).toString(),
											DiaryListInfo.class);
									Logger.e("di", di.toString());
									diarys.add(di);
								}
							}
						}
						adapter.updateData(diarys);
					}
				} catch (Exception e)
				{
					// Parse errors, such as a missing "code", are only printed, and the visibility
					// check below still runs.
					e.printStackTrace();
				}

				// Shows the no-data layout in place of the list when no entries were parsed.
				if (diarys == null || diarys.size() == 0)
				{
					lv.setVisibility(View.GONE);
					no_data_layout.setVisibility(View.VISIBLE);
				} else
				{
					lv.setVisibility(View.VISIBLE);
					no_data_layout.setVisibility(View.GONE);
				}
			}

			@Override
			public void getDataFailed()
			{
				// A failed request always hides the list, even if it held entries from an earlier
				// fetch.
				lv.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.VISIBLE);
			}
		}, this);
	}
}
