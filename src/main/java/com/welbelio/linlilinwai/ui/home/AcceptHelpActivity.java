/*
 * Shows the people who responded to one help request and lets the owner agree to or refuse each of
 * them. initData reads helpReleaseId, the type string and status from the intent, builds the
 * adapter over the shared results list and loads page 1. Refresh, load-more and retry all go back
 * through getData, and parseData merges each response into results. A row tap arrives in
 * myViewPosition, which stores the row and the chosen status in fields before acceptOrRefuse posts
 * the request; parseAcceptRefuseData then reads those fields to update that one row.
 */
package com.welbelio.linlilinwai.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.AcceptHelpAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.MyAcceptHelpBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：我的帮忙-接受帮忙，找人帮力、慈善互助、不分类请求
 */

public class AcceptHelpActivity extends BaseActivity implements View.OnClickListener, ItemClicker, LoadMoreFooterView.OnRetryListener, OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    private int helpReleaseId;
    private String threeType;
    private int status;
    /**
     * Current page number, starting at 1. onLoadMore increments it before requesting, and a failed
     * later page rolls it back.
     */
    private int page;
    /**
     * This is the same list instance the adapter displays, so it is cleared and refilled in place
     * and never replaced.
     */
    private List<MyAcceptHelpBean.ResponseBean.HelpPersonListBean> results;
    private AcceptHelpAdapter adapter;
    private LoadMoreFooterView loadMoreFooterView;
    private int categoryType;//1 找人帮力，2 慈善互助，3 不分类
    /**
     * Gates load-more. It is set false once a page reports a count below 10 and is restored only
     * by onRefresh.
     */
    private boolean isCanRefresh = true;
    private int statusType;//点击同意或拒绝的状态
    /**
     * Together with statusType, this holds the row and status of the last agree or refuse tap.
     * They are kept in fields because parseAcceptRefuseData receives only the response text.
     */
    private int tempPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.act_accept_help;
    }

    @Override
    public void initData() {
        page = 1;
        results = new ArrayList<>();
        helpReleaseId = getIntent().getIntExtra("helpReleaseId", 0);
        threeType = getIntent().getStringExtra("threeType");
        // Defaults to -1 when the extra is absent, and is passed to the adapter as is.
        status = getIntent().getIntExtra("status", -1);
        // A missing or unknown threeType leaves categoryType at 0, which is passed to the adapter
        // unchanged.
        if ("help".equals(threeType)) {
            categoryType = 1;

        } else if ("love".equals(threeType)) {
            categoryType = 2;

        } else if ("resource".equals(threeType)) {
            categoryType = 3;

        }
        adapter = new AcceptHelpAdapter(this, results, categoryType, status, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(adapter);
        getData(helpReleaseId, page);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("接受帮忙");
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.VISIBLE);
        // The list stays invisible until parseData handles the first response, so a failed first
        // load leaves it hidden.
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        loadMoreFooterView.setOnRetryListener(this);
    }

    @OnClick({R.id.tv_back})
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

    /**
     * Requests one page of 10 items for helpReleaseId. The page parameter shadows the field, which
     * lets the error callback compare the page it asked for with the current field.
     */
    private void getData(int helpReleaseId, final int page) {
        showWaitDialog();
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("_requestUrl", "handleTrans.frm");
        mMap.put("ServiceName", "HelpService");
        mMap.put("TransName", "queryHelpPersonList");
        mMap.put("startIndex", page);
        mMap.put("pageSize", 10);
        mMap.put("helpReleaseId", helpReleaseId);
        OkHttpUtils
                .post()
                .url("http://server.example:80/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(mMap))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Logger.e(e.getMessage());
                        dismissDialog();
                        if (recyclerView != null)
                            recyclerView.setRefreshing(false);
                        // Only a failed later page whose number still matches the field is rolled
                        // back. If page 3 fails while the field is 3, the field returns to 2, so
                        // the next load-more asks for page 3 again. After an intervening refresh
                        // the field is 1, and nothing changes.
                        if (page > 1 && page == AcceptHelpActivity.this.page) {
                            AcceptHelpActivity.this.page = page - 1;
                            loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * Reads Return.Code first. Only 0 maps the full body into MyAcceptHelpBean; other codes show
     * Return.Text in a toast, and malformed JSON is only printed.
     */
    private void parseData(String response) {
        Logger.e(response);
        recyclerView.setRefreshing(false);
        dismissDialog();
        recyclerView.setVisibility(View.VISIBLE);
        try {
            JSONObject result = new JSONObject(response);
            JSONObject Return = result.getJSONObject("Return");
            int code = Return.optInt("Code", -1);
            String text = Return.optString("Text", "");
            if (code == 0) {
                MyAcceptHelpBean data = GsonUtil.json2Bean(response, MyAcceptHelpBean.class);
                // Uses the page field, so a page-1 response after a refresh replaces the list
                // while later pages append to it.
                if (page == 1 && results.size() != 0) {
                    results.clear();
                }
                results.addAll(data.getResponse().getHelpPersonList());
                // A count below 10 is taken as the last page: the footer shows THE_END and
                // load-more is ignored until a refresh. For example, a count of 4 on page 1 stops
                // paging at once.
                if (data.getResponse().getCount() < 10) {
                    isCanRefresh = false;
                    recyclerView.setRefreshing(false);
                    //没有更多信息了
                    loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END);
                } else {
                    //默认就是Normal
                    loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
                }
                // This runs after the count branch, so an empty result overrides THE_END with the
                // EMPTY footer.
                if (results.size() == 0) loadMoreFooterView.setStatus(LoadMoreFooterView.EMPTY);

                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.makeShortText(this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRetry(LoadMoreFooterView view) {
        // Retries the current page number without changing it, then shows the LOADING footer.
        getData(helpReleaseId, page);
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        if (isCanRefresh) {
            // Increments before requesting; if that request fails, onError in getData decrements
            // it again.
            page++;
            getData(helpReleaseId, page);
            loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
        }

    }

    @Override
    public void onRefresh() {
        // Re-enables load-more and restarts from page 1. parseData replaces the old contents
        // because the page field is 1.
        isCanRefresh = true;
        page = 1;
        getData(helpReleaseId, page);
    }

    @Override
    public void myViewPosition(int position, int viewid) {
        // A viewid of 0 means agree (status 1) and 1 means refuse (status 0). Any other id does
        // nothing.
        switch (viewid) {
            case 0:
                tempPosition = position;
                statusType = 1;
                acceptOrRefuse(tempPosition, statusType);
                break;
            case 1:
                tempPosition = position;
                statusType = 0;
                acceptOrRefuse(tempPosition, statusType);
                break;
        }
    }

    @Override
    public void myViewPosition(View view, int position, int viewId) {

    }

    /**
     * Picks the transaction name from status: 1 gives addAgreeHelp and 0 gives editRejectHelp.
     * helpApplyId is read from the row at position, so position must be within results.
     */
    private void acceptOrRefuse(int position, int status) {
        showWaitDialog();
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("_requestUrl", "handleTrans.frm");
        mMap.put("ServiceName", "HelpService");
        if (status == 1) {
            mMap.put("TransName", "addAgreeHelp");
        } else
            if (status == 0) {
            mMap.put("TransName", "editRejectHelp");
        }
        mMap.put("helpApplyId", results.get(position).getHelpApplyId());
        mMap.put("status", status);
        OkHttpUtils
                .post()
                .url("http://server.example:80/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(mMap))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Logger.e(e.getMessage());
                        dismissDialog();
                        if (recyclerView != null)
                            recyclerView.setRefreshing(false);
                        //请求失败
                        loadMoreFooterView.setStatus(LoadMoreFooterView.ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseAcceptRefuseData(response);
                    }
                });
    }

    /**
     * On Code 0 the local row takes the new status without reloading the list, and only that row
     * is redrawn.
     */
    private void parseAcceptRefuseData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject result = new JSONObject(response);
            JSONObject Return = result.getJSONObject("Return");
            int code = Return.optInt("Code", -1);
            String text = Return.optString("Text", "");
            if (code == 0) {
                results.get(tempPosition).setStatus(statusType);
                adapter.notifyItemChanged(tempPosition);
            } else {
                ToastUtils.makeShortText(this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
