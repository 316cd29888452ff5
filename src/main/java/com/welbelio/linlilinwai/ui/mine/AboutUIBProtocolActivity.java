/*
 * Shows the about screen. BaseActivity uses the layout id from getLayoutId, and ButterKnife fills
 * the three bound fields. initView then sets the title and a version line built from the APK
 * version name, and the back button closes the screen.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.util.SystemTool;

public class AboutUIBProtocolActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.versionName)
    TextView versionName;

    @Override
    public int getLayoutId() {
        return R.layout.act_uib_protocol;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText(getString(R.string.about_uib));
        // R.string.version is a format string, and SystemTool's version name fills its argument.
        versionName.setText(getString(R.string.version, SystemTool.getAPKVersionName()));
    }

    @Override
    public void initData() {
    }

    @Override
    @OnClick(R.id.tv_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
