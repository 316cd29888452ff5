/*
 * Shows one community notice's detail screen. initView sets the title and stores the notice id and
 * type flag from the launching intent, then initData sends both to the server in a single GET
 * request. The reply is only logged, and the wait dialog is dismissed on both success and error.
 */
package com.welbelio.linlilinwai.ui.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 小区公示公告详情
 */

public class HomePublishNoticeDetailActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;

    /**
     * Read from the intent extra named id; getStringExtra gives null when the launcher did not
     * supply it.
     */
    private String id;
    private String typeFlag;

    @Override
    public int getLayoutId() {
        return R.layout.act_home_publish_notice_detail;
    }

    @Override
    public void initData() {
        // Depends on initView having already read id and typeFlag from the intent.
        getData(id, typeFlag);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("公告详情");
        id = getIntent().getStringExtra("id");
        typeFlag = getIntent().getStringExtra("typeFlag");
    }

    @OnClick({R.id.tv_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void getData(String id, String typeID) {
        showWaitDialog();
        OkHttpUtils.get().url("http://user.backend.example/user/handleTrans.frm")
                .addParams("opt", "4")
                .addParams("id", "" + id)
                .addParams("typeFlag", "" + typeID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.e(response);
                        dismissDialog();
                    }
                });
    }
}
