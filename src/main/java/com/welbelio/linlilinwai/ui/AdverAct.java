/*
 * Full-screen ad page. It takes an image URL and a jump URL from its intent extras and loads the
 * image with Glide. Its window is laid out under transparent system bars. It closes itself after
 * 10 seconds unless the user leaves earlier: tapping the image opens the jump URL in a web view,
 * and tvNext or tv_back close the page. The timer is cancelled in onDestroy.
 */
package com.welbelio.linlilinwai.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.webview.CommonWebViewActivity;

/**
 * 广告页
 */

public class AdverAct extends BaseActivity {

    private String imageUrl;
    private String jumpUrl;
    /**
     * Holds only the auto-close runnable, which is why onDestroy can clear it entirely.
     */
    private final Handler closeHandler = new Handler();
    public static final String IMAGE_URL = "image_url";
    public static final String JUMP_URL = "jump_url";
    @Bind(R.id.ivAdver)
    ImageView ivAdver;

    @Override
    public int getLayoutId() {
        return R.layout.act_adver;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        imageUrl = getIntent().getStringExtra(IMAGE_URL);
        jumpUrl = getIntent().getStringExtra(JUMP_URL);
        // A half-size thumbnail appears first, and the decoded result is cached on disk for later
        // visits.
        Glide.with(this)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .thumbnail(0.5f)
                .dontAnimate()
                .into(ivAdver);
        // On Lollipop and later, the translucent flags are cleared and the content is laid out
        // behind the bars, which are painted with colour 0 (fully transparent). KitKat can only
        // make the navigation bar translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    |WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // 10 * 1000 ms = 10 seconds, after which the page closes by itself.
        closeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips finish when the user has already closed the page with a button.
                if (!isFinishing())
                    finish();
            }
        }, 10 * 1000);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending close runnable so it does not fire after the activity is destroyed.
        closeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.ivAdver, R.id.tvNext, R.id.tv_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAdver:
                // With a null or empty jump URL, tapping the image does nothing and the page stays
                // open.
                if (TextUtils.isEmpty(jumpUrl))
                    return;
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("category", 210);
                intent.putExtra("url", jumpUrl);
                startActivity(intent);
                break;
            // Both buttons share this case, so either one only closes the page.
            case R.id.tvNext:
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
