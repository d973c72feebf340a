/*
 * Lists the owner records this user has sent and offers a local search over them. findViewById
 * posts the uid to the list endpoint; the handler sends a what 1 reply to parseJson and shows the
 * error view for what 0. parseJson keeps the full list in allData, creates the adapter and adds a
 * text watcher that restores the full list when the search box is emptied. The search button
 * filters allData into searchData by mobile number or real name and swaps the adapter's data.
 * setErr and setOk switch between the list's scroll view and the error layout.
 */
package com.evvira.decoration.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.adapter.PushMessageAdapter;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.PushMessage;
import com.evvira.decoration.utils.HttpUtil;
import com.evvira.decoration.utils.JsonUtils;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.ToastUtils;
import com.evvira.decoration.view.MyListView;
import com.evvira.decoration.view.MyScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已发业主信息列表
 */
public class PushMessageActivity extends BaseActivity {

    @ViewInject(R.id.back)
    private Button back;
    @ViewInject(R.id.button)
    private Button button;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.edittext)
    private EditText edittext;
    @ViewInject(R.id.listview)
    private MyListView listview;
    @ViewInject(R.id.scrollView)
    private MyScrollView scrollView;
    @ViewInject(R.id.err)
    private LinearLayout err;

    private PushMessageAdapter adapter;

    /**
     * Full list from the server; the adapter is switched between this list and searchData.
     */
    private List<PushMessage.Data> allData;
    /**
     * 查询最后分数据
     */
    private List<PushMessage.Data> searchData;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_push_message);
        ViewUtils.inject(this);
        searchData = new ArrayList<>();
    }

    protected void parseJson(String json) {
        Log.e("json", json);
        PushMessage pushMessage = JsonUtils.parseJson(PushMessage.class, json);
        // Only code 1 is treated as success; any other code shows the error view.
        if (pushMessage.code == 1) {
            allData = pushMessage.data;
            // The watcher is added only after a successful reply, so adapter already exists when
            // it fires.
            edittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Saves the current text so afterTextChanged can test whether the box is
                    // empty.
                    temp = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Emptying the box brings back every row; for example, deleting "138" after a
                    // search shows the full list again and hides the error view.
                    if (temp.length() <= 0) {
                        setOk();
                        adapter.setData(allData);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            adapter = new PushMessageAdapter(allData);
            listview.setAdapter(adapter);
        } else {
            setErr();
        }
    }

    private CharSequence temp;

    @Override
    protected void findViewById() {
        title.setText("业主信息列表");
        if (NetUtil.hasNetwork(this)) {
            showProgressDialog(this);
            Map<String, String> map = new HashMap<>();
            // Assumes a logged-in user, since TApplication.user is dereferenced directly.
            map.put("uid", TApplication.user.getUid());
            HttpUtil.postResult("http://www.homedeco.example/api/iccompanyownersendlist.php", map, handler);
        } else {
            // With no network no request is made, so allData stays null and every search shows the
            // error view.
            ToastUtils.showShortToast("亲,没有网络");
        }
    }

    @Override
    protected void setListeners() {
        back.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button:
                serachPushMessage();
                break;
        }
    }

    /**
     * 查询所要得结果
     */
    private void serachPushMessage() {

        // Clears first so that results from a previous search do not pile up.
        searchData.clear();
        String searchText = edittext.getText().toString().trim();
        if (TextUtils.isEmpty(searchText)) {
            ToastUtils.showShortToast("输入的内容不能为空");
        } else {
            if (allData != null && allData.size() > 0) {
                // Numeric input is matched against mobile numbers and anything else against real
                // names, so "138" searches mobiles and a name searches realName; input with more
                // than 19 digits fails the parse and is treated as a name.
                if (isInteger(searchText)) {
                    for (int i = 0; i < allData.size(); i++) {
                        if (allData.get(i).mobile.contains(searchText)) {
                            searchData.add(allData.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < allData.size(); i++) {
                        if (allData.get(i).realName.contains(searchText)) {
                            searchData.add(allData.get(i));
                        }
                    }
                }
                // When nothing matches, the error view is shown and the adapter keeps its previous
                // data.
                if (searchData.size() <= 0) {
                    setErr();
                } else {
                    setOk();
                    adapter.setData(searchData);
                    // Setting the adapter again forces the list to rebind to the filtered data.
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Nothing was loaded (failed request or empty list), so there is nothing to
                // search.
                setErr();
            }
        }
    }

    /**
     * True when Long.parseLong accepts the text, meaning an optional sign followed by digits
     * within the long range; "007" and "-5" pass, "12a" does not.
     */
    public boolean isInteger(String str) {
        boolean flag = false;
        try {
            Long.parseLong(str);
            flag = true;
        } catch (NumberFormatException e) {
        }
        return flag;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 0 means the request failed.
                case 0:
                    setErr();
                    break;
                case 1:
                    String json = msg.obj.toString();
                    parseJson(json);
                    break;
            }
            // The progress dialog is closed for every message, whatever its what value.
            closeProgressDialog();
        }
    };

    /**
     * Hides the list and shows the error layout.
     */
    private void setErr() {
        scrollView.setVisibility(View.GONE);
        err.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the list and hides the error layout.
     */
    private void setOk() {
        scrollView.setVisibility(View.VISIBLE);
        err.setVisibility(View.GONE);
    }
}
