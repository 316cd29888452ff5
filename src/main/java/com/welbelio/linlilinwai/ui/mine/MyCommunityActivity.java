/*
 * Lists the estates saved for the current user and lets one be made the default. Every request
 * goes through post, which adds the shared fields and checks Code. It then optionally refills the
 * list and runs a follow-up Runnable, so list loads and edits share one path. After a successful
 * default change, the follow-up stores the estate in shared preferences and the local user row,
 * posts two refresh events, and reloads the list. Returning from AddMyAreaBlockActivity with
 * result 211 also reloads.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.MyCommunityAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.MyCommunityBeans;
import com.welbelio.linlilinwai.bean.RefreshHomeIdAndCommunityEventBus;
import com.welbelio.linlilinwai.bean.RefreshMyIdentifyEventBus;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.SpUtils;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的小区: the estates the user has added; one is made the default (local user row, SpUtils and
 * the home page follow), and "add" opens AddMyAreaBlockActivity for a result.
 */
public class MyCommunityActivity extends BaseActivity implements ItemClicker {

    private static final String URL = "http://api.service.example:80/user/handleTrans.frm";
    /**
     * Shared with the adapter; post refills it in place when readList is true.
     */
    private final List<MyCommunityBeans.MyEstateListBean> list = new ArrayList<>();
    private MyCommunityAdapter adapter;
    /**
     * Read from the local user row in initData, and reused by the default change.
     */
    private int userId;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_community;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText("我的小区");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCommunityActivity.this, AddMyAreaBlockActivity.class);
                intent.putExtra("type", 2);
                // Request code 210 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 210);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCommunityAdapter(this, list, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        DBUserManager manager = new DBUserManager(this);
        userId = manager.queryUserById(AppConstant.TABLE_USER_ID).getId();
        manager.closeDB();
        Map<String, Object> params = new HashMap<>();
        params.put("ServiceName", "CommunityService");
        params.put("TransName", "queryMyEstate");
        params.put("userId", userId);
        // readList is true with no follow-up, so this call only refreshes the list.
        post(params, null, true);
    }

    /** Posts the request; on success the list is read from the reply (when asked) and done, if any, runs. */
    private void post(Map<String, Object> params, final Runnable done, final boolean readList) {
        showWaitDialog();
        // The fields every request needs are written into the caller's map here.
        params.put("_requestUrl", "handleTrans.frm");
        params.put("token", "");
        OkHttpUtils.post().url(URL).tag(this).addParams("$$RequestData$$", GsonUtil.map2Json(params))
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
                // On a nonzero Code neither the list refresh nor done runs, so a rejected default
                // change leaves local state untouched.
                if (res.getReturn().getCode() != 0) {
                    ToastUtils.makeShortText(MyCommunityActivity.this, res.getReturn().getText());
                    return;
                }
                if (readList) {
                    list.clear();
                    list.addAll(GsonUtil.json2ResponseBean(response, MyCommunityBeans.class).getMyEstateList());
                    adapter.notifyDataSetChanged();
                }
                // done runs only after a Code 0 reply, and after any list refresh.
                if (done != null) done.run();
            }
        });
    }

    @Override
    public void myViewPosition(int position, int viewId) {
        final MyCommunityBeans.MyEstateListBean estate = list.get(position);
        // Tapping the estate that is already the default sends nothing.
        if (estate.getIsDefault() == 1) return;
        Map<String, Object> params = new HashMap<>();
        params.put("ServiceName", "CommunityService");
        params.put("TransName", "editDefaultEstate");
        params.put("userId", userId);
        params.put("estateId", estate.getEstateId());
        // readList is false because the edit reply is not read as a list; the follow-up reloads
        // the list through initData instead.
        post(params, new Runnable() {
            @Override
            public void run() {
                // Local stores are written only after the server accepted the change, keeping them
                // in step with it.
                SpUtils.init(MyCommunityActivity.this, "account", Context.MODE_APPEND).put("Communityid", estate.getEstateId() + "");
                DBUserManager manager = new DBUserManager(MyCommunityActivity.this);
                ContentValues values = new ContentValues();
                values.put("community_id", estate.getEstateId());
                values.put("community_name", estate.getEstateName());
                // Writes the new community id and name into the current user's row.
                manager.updateUserById(AppConstant.TABLE_USER_ID, values);
                manager.closeDB();
                ToastUtils.makeShortText(MyCommunityActivity.this, "已设为默认小区");
                // The two events are posted for other screens to refresh, before this list
                // reloads.
                EventBus.getDefault().post(new RefreshMyIdentifyEventBus(1, ""));
                EventBus.getDefault().post(new RefreshHomeIdAndCommunityEventBus(1));
                // Reloading re-reads the list so the default flag moves to the newly chosen row.
                initData();
            }
        }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 210 returning result 211 reloads; a cancel or any other result leaves the
        // list as it was.
        if (requestCode == 210 && resultCode == 211) initData();
    }

    @Override
    public void myClick(View view, int position) {
    }

    @Override
    public void myViewPosition(View view, int position, int viewId) {
    }
}
