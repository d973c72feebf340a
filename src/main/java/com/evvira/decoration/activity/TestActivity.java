/*
 * Demo screen that loads the download progress layout and, on a ThreadUtil worker, steps its round
 * progress bar from 0 to 100 with a 100 ms sleep before each step, which is 101 steps or about ten
 * seconds.
 */
package com.evvira.decoration.activity;

import android.graphics.Color;
import android.os.SystemClock;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.utils.ThreadUtil;
import com.evvira.decoration.view.RoundProgressBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TestActivity extends BaseActivity {

    @ViewInject(R.id.progressbar)
    private RoundProgressBar progressbar;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.dialog_progressbar_download);
        // Injection runs after setContentView so the @ViewInject field finds the progressbar view,
        // which findViewById then uses.
        ViewUtils.inject(this);
    }

    @Override
    protected void findViewById() {
        progressbar.setCricleProgressColor(Color.parseColor("#ff9000"));
        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i <= 100; i++) {
                    SystemClock.sleep(100);
                    progressbar.setProgress(i);
                }
            }
        });

    }

    @Override
    protected void setListeners() {

    }
}
