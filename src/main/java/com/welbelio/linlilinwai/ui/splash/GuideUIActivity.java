package com.welbelio.linlilinwai.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.util.SystemTool;

/**
 * The guide shown on the first start and after an update. Entering the app records this version,
 * so SplashActivity skips the guide until the next update.
 */
public class GuideUIActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_guide;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.tvEnter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                        .putBoolean("show_guide", false)
                        .putInt("versionCode", SystemTool.getAPKVersionCode())
                        .apply();
                startActivity(new Intent(GuideUIActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }
}
