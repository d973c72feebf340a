/*
 * Form for sending feedback on an owner record. loadViewLayout injects the views with xUtils
 * ViewUtils, fills name, gender, number, info, address and time from intent extras, keeps send_id
 * and preselects the first radio option. A radio change maps the checked button to 1, 2 or 3 in
 * id. The submit button posts send_id, the logged-in uid, that number and the trimmed text to the
 * feedback endpoint through HttpUtil.postResult, with the reply arriving at the handler. On code 1
 * the handler shows the server message and closes the screen.
 */
package com.evvira.decoration.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.utils.HttpUtil;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业主信息反馈
 */
public class PushFeedBackActivity extends BaseActivity {

    @ViewInject(R.id.back)
    private Button back;
    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.name)
    private TextView name;

    @ViewInject(R.id.gender)
    private TextView gender;

    @ViewInject(R.id.number)
    private TextView number;

    @ViewInject(R.id.info)
    private TextView info;

    @ViewInject(R.id.address)
    private TextView address;

    @ViewInject(R.id.time)
    private TextView time;

    @ViewInject(R.id.edittext)
    private EditText edittext;

    @ViewInject(R.id.button)
    private Button button;

    @ViewInject(R.id.type)
    private RadioGroup type;

    @ViewInject(R.id.button1)
    private RadioButton button1;
    @ViewInject(R.id.button2)
    private RadioButton button2;
    @ViewInject(R.id.button3)
    private RadioButton button3;

    private String send_id;

    private int typeId;
    /**
     * Starts at 1, so a submission made without touching the radio group reports the first option,
     * which loadViewLayout checks.
     */
    private int id = 1;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_push_feed_back);
        // Injection needs the content view already set; until it runs, every @ViewInject field is
        // null, so it comes before any view use.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        name.setText(intent.getStringExtra("name"));
        gender.setText(intent.getStringExtra("gender"));
        number.setText(intent.getStringExtra("number"));
        info.setText(intent.getStringExtra("info"));
        address.setText(intent.getStringExtra("address"));
        send_id = intent.getStringExtra("send_id");
        time.setText(intent.getStringExtra("time"));
        typeId = R.id.button1;
        type.check(typeId);
    }

    @Override
    protected void findViewById() {
        title.setText("业主信息反馈");
    }

    @Override
    protected void setListeners() {
        back.setOnClickListener(this);
        button.setOnClickListener(this);
        type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is a view resource id that the switch turns into a feedback number,
                // for example button2 becomes 2; an unlisted id stays as the raw resource id.
                id = checkedId;
                switch (id) {
                    case R.id.button1:
                        id = 1;
                        break;
                    case R.id.button2:
                        id = 2;
                        break;
                    case R.id.button3:
                        id = 3;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button:
                // Without a network only a toast is shown, and no dialog or request starts.
                if (NetUtil.hasNetwork(this)) {
                    showProgressDialog(this);
                    Map<String, String> map = new HashMap<>();
                    map.put("send_id", send_id);
                    // Assumes a user is logged in, since TApplication.user is dereferenced
                    // directly.
                    map.put("uid", TApplication.user.getUid());
                    // Sends the option as text, for example 3 becomes "3".
                    map.put("isFeedBack", "" + id);
                    map.put("feedBack", edittext.getText().toString().trim());
                    // The server reply is handed to the handler below.
                    HttpUtil.postResult("http://www.homedeco.example/api/iccompanyownerfeedback.php", map, handler);
                } else {
                    ToastUtils.showShortToast("亲，没有网络");
                }
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is parsed; a reply whose code is not 1 leaves the screen open with no
            // message.
            switch (msg.what) {
                case 1:
                    String json = msg.obj.toString();
                    try {
                        JSONObject obj = new JSONObject(json);
                        if (obj.getInt("code") == 1) {
                            ToastUtils.showShortToast(obj.getString("message"));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("json", json + "feedback");
                    break;
            }
            // The progress dialog is closed for every message, including parse failures.
            closeProgressDialog();
        }
    };
}
