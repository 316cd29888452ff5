/*
 * Reads the stored user's id from the local database, binds the subclass's adapter to a list, then
 * posts one JSON request that names XiaoAiService and the subclass's transaction. A reply with
 * return code 0 replaces the list's contents with the subclass's rows; any other code shows the
 * server's text. Each record screen only supplies its title, transaction name, adapter and row
 * parsing.
 */
package com.welbelio.linlilinwai.ui.water;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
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
 * A record list of the user's purifiers (top-ups, filter changes), fetched with one XiaoAiService
 * transaction: the subclasses give its title, transaction, adapter and rows.
 */
public abstract class XiaoAiRecordersActivity<T> extends BaseActivity {

    /**
     * This is the one list instance handed to the adapter; it is refilled in place and never
     * replaced, so the adapter keeps seeing the current rows.
     */
    private List<T> list;
    private BaseQuickAdapter adapter;
    /**
     * Id of the user stored under AppConstant.TABLE_USER_ID, sent with every request.
     */
    private int userId;

    protected abstract String title();

    protected abstract String transName();

    protected abstract BaseQuickAdapter createAdapter(List<T> list);

    /** The rows of a successful reply (null when it has none). */
    protected abstract List<T> rows(String response);

    @Override
    public int getLayoutId() {
        return R.layout.act_xiaoai_device_recorder;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText(title());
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
        UserInfo userInfo = userManager.queryUserById(AppConstant.TABLE_USER_ID);
        // The database helper is closed right after its single query; only the id is kept.
        userManager.closeDB();
        userId = userInfo.getId();

        list = new ArrayList<>();
        adapter = createAdapter(list);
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
        map.put("TransName", transName());
        // Concatenating with "" sends the id as a string, so 42 becomes "42".
        map.put("userId", "" + userId);
        OkHttpUtils
                .post()
                .url("http://device.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On a failed request only the wait dialog closes; the list keeps its old contents
                // and no message is shown.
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
        // The reply is parsed twice: here only for its return code and text, then by rows() for
        // the data.
        CommonResBean resBean = GsonUtil.json2Bean(s, CommonResBean.class);
        if (resBean.getReturn().getCode() == 0) {
            List<T> rows = rows(s);
            // The list is cleared and refilled rather than replaced, so the adapter's reference
            // stays valid before notifyDataSetChanged redraws it.
            list.clear();
            if (rows != null) {
                list.addAll(rows);
            }
            adapter.notifyDataSetChanged();
            if (list.isEmpty()) {
                ToastUtils.makeShortText(this, "暂无记录");
            }
        } else {
            // On a non-zero code the list is left unchanged.
            ToastUtils.makeShortText(this, resBean.getReturn().getText());
        }
    }
}
