/*
 * Visitor management list screen. initData wires the recycler view's refresh and load-more
 * listeners, reads the stored user's id, attaches an adapter over a shared list and requests page
 * 1 with 10 rows. getData posts that request; parseData replaces the list when page is 1 or
 * appends otherwise, and disables load-more once a reply holds fewer than 10 entries.
 * Pull-to-refresh resets page to 1 and re-enables load-more before the reply arrives.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.VisitorManagerAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.MyVisitorManagerBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;
import com.welbelio.linlilinwai.view.refresh.LoadMoreFooterView;
import com.welbelio.linlilinwai.view.refresh.OnLoadMoreListener;
import com.welbelio.linlilinwai.view.refresh.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class VisitorManagerAct extends BaseActivity implements View.OnClickListener, ItemClicker, OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    /**
     * Set to 1 in initData and onRefresh; parseData clears the list only while it is 1.
     */
    private int page;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    List<MyVisitorManagerBean.GuestListBean> list;
    private VisitorManagerAdapter adapter;
    private int userId;

    @Override
    public int getLayoutId() {
        return R.layout.act_visitor_manager;
    }

    @Override
    public void initData() {
        // Casting the footer assumes CommonRecyclerView supplies a LoadMoreFooterView; its status
        // is later switched between NORMAL and THE_END.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.VISIBLE);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        DBUserManager manager = new DBUserManager(this);
        UserInfo userInfo = manager.queryUserById(AppConstant.TABLE_USER_ID);
        manager.closeDB();
        page = 1;
        // Requires a stored user row for TABLE_USER_ID; the id is cached and sent as the userid
        // parameter.
        userId = userInfo.getId();
        list = new ArrayList<>();
        adapter = new VisitorManagerAdapter(this, list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(adapter);
        // The page size of 10 here and in onRefresh must match the fewer-than-10 test in parseData
        // that detects the last page.
        getData(page, 10);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("访客管理");
    }

    @OnClick(R.id.tv_back)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void myClick(View view, int position) {

    }

    @Override
    public void myViewPosition(int page, int clickpage) {

    }

    @Override
    public void myViewPosition(View view, int page, int clickpage) {

    }

    @Override
    public void onLoadMore(View loadMoreView) {
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(page, 10);
        // Load-more is re-enabled and the footer reset because an earlier short page may have
        // disabled it.
        recyclerView.setLoadMoreEnabled(true);
        loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
    }

    /**
     * 获取访客信息
     */
    private void getData(int pageIndex, int pageSize) {
        showWaitDialog();
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("_requestUrl", "freedom.frm");
        mMap.put("ServiceName", "LingLingAPPService");// string 控制类名
        mMap.put("TransName", "getGuestListByUserid");// string 方法名
        // startIndex receives the page number passed in, not an item offset.
        mMap.put("startIndex", pageIndex);
        mMap.put("pageSize", pageSize);
        mMap.put("userid", userId + "");
        OkHttpUtils
                .post()
                .url("http://pmc.service.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(mMap))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        // recyclerView is null-checked because the reply can arrive after the view
                        // fields have been cleared by unbind.
                        if (recyclerView != null)
                            recyclerView.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // The Return block is read first with CommonResBean; the visitor bean is parsed only when
        // the code is 0.
        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
        String text = commonResBean.getReturn().getText();
        int code = commonResBean.getReturn().getCode();
        if (code == 0) {
            MyVisitorManagerBean myVisitorManager = GsonUtil.json2ResponseBean(response, MyVisitorManagerBean.class);
            // Page 1 replaces the contents: after a refresh, for example, 3 old rows are cleared
            // before the new ones are added.
            if (page == 1) {
                if (list.size() != 0) {
                    list.clear();
                }
            }
            List<MyVisitorManagerBean.GuestListBean> tmpData = myVisitorManager.getGuestList();
            list.addAll(tmpData);
            // A short page marks the end. For example, 7 rows disables load-more and shows
            // THE_END, while exactly 10 rows keeps the footer NORMAL.
            if (tmpData.size() < 10) {
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END);
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.makeShortText(this, text);
        }
    }
}
