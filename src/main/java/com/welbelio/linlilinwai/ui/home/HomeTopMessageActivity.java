/*
 * Shows the message list for the stored user and their default community, fetched in one POST and
 * replacing the list on success. A tapped message opens the notice detail only when its typeOne is
 * 3, passing its id and typeTwo as strings. Taps on any other message type do nothing.
 */
package com.welbelio.linlilinwai.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.TopMessageAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.TopMessageBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.manager.HomePublishNoticeDetailActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 消息记录: the messages of the user and of the default community (TopMessageAdapter). A message
 * about a published notice (typeOne 3) opens the notice detail.
 */
public class HomeTopMessageActivity extends BaseActivity implements View.OnClickListener, ItemClicker {
    private List<TopMessageBean.ResponseBean.MessagePushListBean> list = new ArrayList<>();
    private TopMessageAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_home_top_message;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText("消息记录");
        findViewById(R.id.tv_back).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopMessageAdapter(this, list, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "MessageService");
        map.put("TransName", "findMessagePushList");
        // Both ids are taken from the locally stored user row and sent as numbers, not strings.
        map.put("userId", userInfo.getId());
        map.put("estateId", userInfo.getDefault_community());
        OkHttpUtils.post().url("http://pmc.backend.example/user/freedom.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(response);
            }
        });
    }

    private void parseData(String response) {
        Logger.e(response);
        // The dialog closes before parsing, so a response that fails to parse still leaves no
        // spinner on screen.
        dismissDialog();
        CommonResBean resBean = GsonUtil.json2Bean(response, CommonResBean.class);
        if (resBean.getReturn().getCode() == 0) {
            // Clearing first means a reload replaces the list instead of duplicating it.
            list.clear();
            list.addAll(GsonUtil.json2Bean(response, TopMessageBean.class).getResponse().getMessagePushList());
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.makeShortText(this, resBean.getReturn().getText());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    public void myClick(View v, int position) {
        TopMessageBean.ResponseBean.MessagePushListBean message = list.get(position);
        // Only typeOne 3 has a destination; taps on other message types are ignored.
        if (message.getTypeOne() == 3) {
            Intent intent = new Intent(this, HomePublishNoticeDetailActivity.class);
            // Both values are sent as strings, e.g. id 15 becomes "15", for the detail screen to
            // read.
            intent.putExtra("id", message.getId() + "");
            intent.putExtra("typeFlag", message.getTypeTwo() + "");
            startActivity(intent);
        }
    }

    /**
     * Both position callbacks are empty; on this screen only myClick acts.
     */
    @Override
    public void myViewPosition(int position, int viewId) {
    }

    @Override
    public void myViewPosition(View v, int position, int viewId) {
    }
}
