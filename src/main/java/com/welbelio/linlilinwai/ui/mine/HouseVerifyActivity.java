/*
 * Loads the current user's house authorization requests and lets each row be acted on through the
 * adapter's callback. One post method sends every request to UserImpService. It decides what to do
 * with the reply from the TransName it sent: the list query refills the shared list, while an edit
 * shows the server's text and reloads through initData. userId is read from the local user table
 * in initData and reused by each later edit.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.IdentityAuthenticationAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.HouseAuthorizenBean;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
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
 * 房屋授权: the family members and tenants who asked to be verified for the user's houses; a
 * pending one is agreed to, an approved one cancelled.
 */
public class HouseVerifyActivity extends BaseActivity implements ItemClicker {

    private final List<HouseAuthorizenBean.HouseAccreditListBean> list = new ArrayList<>();
    private IdentityAuthenticationAdapter adapter;
    /**
     * Read from the local user row in initData, and reused by edits in myViewPosition.
     */
    private int userId;

    @Override
    public int getLayoutId() {
        return R.layout.act_house_verify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText("房屋授权");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list, so refilling it and calling notifyDataSetChanged is
        // enough to redraw.
        adapter = new IdentityAuthenticationAdapter(this, list, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The local database is opened, read once for the user id, and closed before the network
        // call.
        DBUserManager manager = new DBUserManager(this);
        userId = manager.queryUserById(AppConstant.TABLE_USER_ID).getId();
        manager.closeDB();
        Map<String, Object> params = new HashMap<>();
        params.put("TransName", "getHouseAccreditList");
        params.put("userid", userId);
        post(params);
    }

    /**
     * params is final because the callback checks its TransName to tell a list load from an edit.
     */
    private void post(final Map<String, Object> params) {
        showWaitDialog();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "UserImpService");
        OkHttpUtils.post().url("http://api.service.example:80/user/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                CommonResBean res = GsonUtil.json2Bean(response, CommonResBean.class);
                // Any nonzero Code shows the server's text, whichever request was sent.
                if (res.getReturn().getCode() != 0) {
                    ToastUtils.makeShortText(HouseVerifyActivity.this, res.getReturn().getText());
                } else if ("getHouseAccreditList".equals(params.get("TransName"))) {
                    list.clear();
                    list.addAll(GsonUtil.json2ResponseBean(response, HouseAuthorizenBean.class).getHouseAccreditList());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.makeShortText(HouseVerifyActivity.this, res.getReturn().getText());
                    // Reloading after a successful edit shows the new status. It reads userId
                    // again and opens a new wait dialog.
                    initData();
                }
            }
        });
    }

    @Override
    public void myViewPosition(int position, int viewId) {
        HouseAuthorizenBean.HouseAccreditListBean item = list.get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("TransName", "editHouseAccredit");
        params.put("userid", userId);
        params.put("accreditId", item.getId());
        // a pending request is agreed to (1), an approved one cancelled (3)
        params.put("status", item.getStatus() == 0 ? 1 : 3);
        // The reply is handled by the edit branch in post's callback.
        post(params);
    }

    @Override
    public void myClick(View view, int position) {
    }

    @Override
    public void myViewPosition(View view, int position, int viewId) {
    }
}
