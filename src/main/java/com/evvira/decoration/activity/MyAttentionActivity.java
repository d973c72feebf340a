/*
 * Activity that overrides the three BaseActivity setup hooks with empty bodies, so it sets no
 * layout, views or listeners.
 */
package com.evvira.decoration.activity;

import com.evvira.decoration.BaseActivity;

/**
 * 我的关注
 */
public class MyAttentionActivity extends BaseActivity {
    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListeners() {

    }
}
