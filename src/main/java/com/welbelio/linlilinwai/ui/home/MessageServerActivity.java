/*
 * A static page that only sets its title and closes on back; it loads no data.
 */
package com.welbelio.linlilinwai.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;

/**
 * 信息服务 (home grid item 7): a plain page with its title.
 */
public class MessageServerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.act_message_server;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText("信息服务");
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    /**
     * Overridden with an empty body because this page has nothing to fetch.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
