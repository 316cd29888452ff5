/*
 * Shows the saved start-up advert full screen with a countdown, then moves on to the main screen.
 * initView reads the extras, decodes the image and starts a one-second CountDownTimer. The timer's
 * end, a tap on the skip label and a tap on the image all go through toMain. The timer is kept in
 * a field so that toMain and onDestroy can stop it.
 */
package com.welbelio.linlilinwai.ui.splash;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;

import java.io.File;

/**
 * The start-up advert that SplashActivity saved as absolutePath/ad.jpg: shown for "time" seconds
 * (or until skipped), then MainActivity; a tap opens its detailUrl.
 */
public class AdActivity extends BaseActivity {

    private CountDownTimer timer;
    private String detailUrl;

    @Override
    public int getLayoutId() {
        return R.layout.act_ad;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        detailUrl = getIntent().getStringExtra("detailUrl");
        String absolutePath = getIntent().getStringExtra("absolutePath");
        ImageView ivAd = (ImageView) findViewById(R.id.ivAd);
        ivAd.setImageBitmap(BitmapFactory.decodeFile(new File(absolutePath, "ad.jpg").getAbsolutePath()));
        final TextView tvSkip = (TextView) findViewById(R.id.tvSkip);
        int seconds = 3;
        try {
            // Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric
            // extra, so in that case the default of 3 seconds stays.
            seconds = Integer.parseInt(getIntent().getStringExtra("time"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label counts whole seconds rounded up: with 3 seconds the ticks come at
                // about 2999, 1999 and 999 ms left, showing 3, 2 and 1.
                tvSkip.setText("跳过 " + (millisUntilFinished / 1000 + 1));
            }

            @Override
            public void onFinish() {
                toMain(null);
            }
        }.start();
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMain(null);
            }
        });
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no detail link the tap does nothing and the countdown goes on.
                if (TextUtils.isEmpty(detailUrl)) return;
                Intent web = new Intent(AdActivity.this, CommonWebViewActivity.class);
                web.putExtra("category", 210);
                web.putExtra("url", detailUrl);
                toMain(web);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending onFinish from opening MainActivity after this screen has already closed,
        // for example on back.
        if (timer != null) timer.cancel();
    }

    private void toMain(Intent then) {
        // Cancelling first keeps onFinish from firing after a skip or tap. MainActivity is started
        // before the optional page, so the page sits on top and back returns to the main screen.
        timer.cancel();
        startActivity(new Intent(this, MainActivity.class));
        if (then != null) startActivity(then);
        finish();
    }
}
