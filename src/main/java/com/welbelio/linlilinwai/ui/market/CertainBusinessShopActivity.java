/*
 * Shows one shop with two switchable panes: a goods fragment placed in fl_content and a paged
 * review list in the recycler view. initData reads shopId, builds the review adapter over the
 * shared marks list, adds the fragment and loads the first review page. onLoadMore raises page and
 * fetches the next one. parseMarks appends each page to marks and sets the footer state, while a
 * failed or unreadable page steps page back so the next load-more asks for that same page again.
 * The tab clicks only swap visibility, so both panes keep their state while hidden.
 */
package com.welbelio.linlilinwai.ui.market;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.NearByShopMarksAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.NewPerShopMarksBean;
import com.welbelio.linlilinwai.fragment.MarketBlockSelfFragment;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;
import com.welbelio.linlilinwai.view.refresh.LoadMoreFooterView;
import com.welbelio.linlilinwai.view.refresh.OnLoadMoreListener;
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
 * One shop: tab "商品" shows its goods (MarketBlockSelfFragment with the shop's arguments), tab
 * "评价" its reviews (NearByShopMarksAdapter). Extras: title, shopId, parentTypeId, brokerage, sendMoney.
 */
public class CertainBusinessShopActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener {
    private TextView tvGoods;
    private TextView tvMarks;
    private View flContent;
    private CommonRecyclerView recyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * marks is owned here and shared with marksAdapter. Pages are appended to it and never
     * replaced, so the adapter must be notified after each addAll.
     */
    private List<NewPerShopMarksBean.ResponseBean.ShopEvaluatesBean> marks = new ArrayList<>();
    private NearByShopMarksAdapter marksAdapter;
    private int shopId;
    /**
     * A 1-based page number, sent as startIndex. It is raised before each load-more request and
     * lowered again when that request fails.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.act_certain_shop;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_back).setOnClickListener(this);
        tvGoods = (TextView) findViewById(R.id.tvGoods);
        tvMarks = (TextView) findViewById(R.id.tvMarks);
        flContent = findViewById(R.id.fl_content);
        recyclerView = (CommonRecyclerView) findViewById(R.id.recyclerView);
        tvGoods.setOnClickListener(this);
        tvMarks.setOnClickListener(this);
        tvGoods.setSelected(true);
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        shopId = getIntent().getIntExtra("shopId", -1);
        marksAdapter = new NearByShopMarksAdapter(this, marks);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(marksAdapter);
        // The fragment is added only when the container holds none, so a fragment the system has
        // already restored doesn't get a second copy stacked on it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("shopId", shopId);
            bundle.putInt("parentTypeId", getIntent().getIntExtra("parentTypeId", -1));
            // brokerage defaults to 0.00 and sendMoney to null when the extras are missing. The
            // fragment receives them as they are.
            bundle.putDouble("brokerage", getIntent().getDoubleExtra("brokerage", 0.00));
            bundle.putString("sendMoney", getIntent().getStringExtra("sendMoney"));
            MarketBlockSelfFragment fragment = new MarketBlockSelfFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
        getMarks();
    }

    private void getMarks() {
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "ShopService");
        map.put("TransName", "findShopEvaluate");
        map.put("shopId", shopId + "");
        map.put("startIndex", page);
        // The page size of 10 here must match the size check in parseMarks, which treats any
        // shorter page as the last one.
        map.put("pageSize", 10);
        OkHttpUtils.post().url("http://tb.service-host.example:80/ShopService/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                // Undoes the increment from onLoadMore, so a retry requests the same page again.
                page--;
                loadMoreFooterView.setStatus(LoadMoreFooterView.ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                parseMarks(response);
            }
        });
    }

    private void parseMarks(String response) {
        Logger.e(response);
        try {
            JSONObject jsonReturn = new JSONObject(response).getJSONObject("Return");
            // A non-zero or missing Code only toasts the server text. It leaves marks, page and
            // the footer unchanged.
            if (jsonReturn.optInt("Code", -1) != 0) {
                ToastUtils.makeShortText(this, jsonReturn.optString("Text", ""));
                return;
            }
            List<NewPerShopMarksBean.ResponseBean.ShopEvaluatesBean> evaluates = GsonUtil.json2Bean(response, NewPerShopMarksBean.class).getResponse().getShopEvaluates();
            marks.addAll(evaluates);
            // A page shorter than 10 ends paging. For example, pages of 10 and then 4 give 14
            // marks, load-more turned off and THE_END. A first page of 0 items gives EMPTY.
            if (evaluates.size() < 10) {
                recyclerView.setLoadMoreEnabled(false);
                loadMoreFooterView.setStatus(marks.isEmpty() ? LoadMoreFooterView.EMPTY : LoadMoreFooterView.THE_END);
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            }
            marksAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            page--;
            loadMoreFooterView.setStatus(LoadMoreFooterView.ERROR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tvGoods:
            case R.id.tvMarks:
                // Both tabs share this branch. goods is true only for tvGoods, and each view takes
                // the opposite state of its partner.
                boolean goods = v.getId() == R.id.tvGoods;
                tvGoods.setSelected(goods);
                tvMarks.setSelected(!goods);
                flContent.setVisibility(goods ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(goods ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public void onLoadMore(View view) {
        page++;
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
        getMarks();
    }
}
