/*
 * Shows a translucent screen whose title comes from the "title" intent extra and closes when the
 * back view is tapped; initData does nothing.
 */
package com.welbelio.linlilinwai.ui;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;

public class NowNoTargetActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;

    @Override
    public int getLayoutId() {
        return R.layout.act_no_target;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A translucent pixel format lets this window keep alpha so whatever lies underneath can
        // show through.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        String title = getIntent().getStringExtra("title");
        // A missing extra gives null, and the title shows empty.
        tvCenter.setText(title);
    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick(R.id.tv_back)
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the tv_back view is routed here, and tapping it closes the screen.
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
