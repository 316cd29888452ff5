/*
 * Shows one mutual-help record passed in by the caller. initData reads the record from the intent
 * extra "data" and fills the title, content, apply name, mobile and time views. initView sets the
 * screen heading, and the back view closes the screen.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.MyHelpEachOtherBean;

public class MyHelpEachOtherDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.tv_time)
    TextView tvTime;

    private MyHelpEachOtherBean.ResponseBean.ResultListBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_help_each_other_detail;
    }

    @Override
    public void initData() {
        Intent mIntent = getIntent();
        // The caller must put a MyHelpEachOtherBean.ResponseBean.ResultListBean under the key
        // "data"; the cast and every getter call below assume it is present.
        bean = (MyHelpEachOtherBean.ResponseBean.ResultListBean) mIntent.getSerializableExtra("data");
        // A moneyType of 3 labels the person shown as the helper; any other value, such as 1 or 2,
        // labels them as the one asking for help.
        if (bean.getMoneyType() == 3) //下面的是帮忙人
            tvType.setText("帮忙人：");
        else
            tvType.setText("求助人：");
        tvTitle.setText(bean.getTitle());
        tvContent.setText(bean.getContent());
        tvName.setText(bean.getApplyName());
        tvMobile.setText(bean.getApplyMobile());
        tvTime.setText(bean.getCreatetime());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("互助详情");
    }

    @Override
    @OnClick(R.id.tv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
