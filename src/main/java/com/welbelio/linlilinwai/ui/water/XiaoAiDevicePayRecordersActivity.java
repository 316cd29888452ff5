package com.welbelio.linlilinwai.ui.water;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.XiaoAiPayRecorderAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.XiaoAiPayRecorderBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 充值记录: lists the user's top-ups of purifier days (XiaoAiService.findTopUpList).
 */
public class XiaoAiDevicePayRecordersActivity extends BaseActivity {

    private List<XiaoAiPayRecorderBean.PayListBean> list;
    private XiaoAiPayRecorderAdapter adapter;
    private int userId;

    @Override
    public int getLayoutId() {
        return R.layout.act_xiaoai_device_recorder;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText("充值记录");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        DBUserManager userManager = new DBUserManager(this);
        UserInfo userInfo = userManager.queryUserById(1);
        userManager.closeDB();
        userId = userInfo.getId();

        list = new ArrayList<>();
        adapter = new XiaoAiPayRecorderAdapter(list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#cccccc"))
                .build());
        getData();
    }

    private void getData() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "XiaoAiService");
        map.put("TransName", "findTopUpList");
        map.put("userId", "" + userId);
        OkHttpUtils
                .post()
                .url("http://device.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String s, int i) {
                parseData(s);
            }
        });
    }

    private void parseData(String s) {
        Logger.e(s);
        dismissDialog();
        CommonResBean resBean = GsonUtil.json2Bean(s, CommonResBean.class);
        if (resBean.getReturn().getCode() == 0) {
            XiaoAiPayRecorderBean trueBean = GsonUtil.json2ResponseBean(s, XiaoAiPayRecorderBean.class);
            list.clear();
            if (trueBean.getPayList() != null) {
                list.addAll(trueBean.getPayList());
            }
            adapter.notifyDataSetChanged();
            if (list.isEmpty()) {
                ToastUtils.makeShortText(this, "暂无记录");
            }
        } else {
            ToastUtils.makeShortText(this, resBean.getReturn().getText());
        }
    }
}
