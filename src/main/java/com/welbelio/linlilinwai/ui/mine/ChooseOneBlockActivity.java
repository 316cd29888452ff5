/*
 * Lists the estates of one district, fetched by the province, city and area names in the intent.
 * The tapped estate's id and name go back to the caller with result code 213, and the screen
 * closes. The search button opens CommonSearchActivity. A choice made there arrives as a
 * RefreshMySearchWyCommunityEventBus event and goes through the same choose path, so both routes
 * hand back identical extras. The activity stays registered on the default EventBus from initView
 * until onDestroy.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.MyCommonSearchBean;
import com.welbelio.linlilinwai.bean.RefreshMySearchWyCommunityEventBus;
import com.welbelio.linlilinwai.ui.home.CommonSearchActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择小区: the estates of the district chosen in AddMyAreaBlockActivity, or one found by name in
 * the community search; the choice hands back the estate's id and name (result 213).
 */
public class ChooseOneBlockActivity extends BaseActivity {

    private ListView listView;
    /**
     * Kept in the same order as the names given to the adapter, so a list position indexes
     * straight into it.
     */
    private final List<MyCommonSearchBean.ResponseBean.EstateInfoBean> estates = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_choose_one_block;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText("选择小区");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChooseOneBlockActivity.this, CommonSearchActivity.class));
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(estates.get(position).getEstateId(), estates.get(position).getEstateName());
            }
        });
        // Must pair with the unregister in onDestroy. It has to stay registered while the search
        // screen is open so that screen's event reaches this activity.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onSearchResult(RefreshMySearchWyCommunityEventBus event) {
        // Only events with refresh 1 count; any other value is ignored and the screen stays open.
        if (event.getRefresh() == 1) choose(event.getId(), event.getName());
    }

    /**
     * Shared by list taps and search results. It sets the extras id and name, sets result 213 and
     * closes, so the caller sees the same shape either way.
     */
    private void choose(int estateId, String estateName) {
        Intent intent = new Intent();
        intent.putExtra("id", estateId);
        intent.putExtra("name", estateName);
        setResult(213, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "CommunityService");
        params.put("TransName", "queryEstateList");
        params.put("token", "");
        // The district is given by name; a missing extra is read as null.
        params.put("provincesName", getIntent().getStringExtra("provincesName"));
        params.put("cityName", getIntent().getStringExtra("cityName"));
        params.put("areasName", getIntent().getStringExtra("areasName"));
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
                // The reply is read twice: first as the common envelope for Code and Text, then,
                // when Code is 0, as the estate list.
                CommonResBean res = GsonUtil.json2Bean(response, CommonResBean.class);
                if (res.getReturn().getCode() != 0) {
                    ToastUtils.makeShortText(ChooseOneBlockActivity.this, res.getReturn().getText());
                    return;
                }
                // Cleared before filling so a repeated load does not duplicate rows or shift
                // positions against the names.
                estates.clear();
                estates.addAll(GsonUtil.json2Bean(response, MyCommonSearchBean.class).getResponse().getEstateInfo());
                List<String> names = new ArrayList<>();
                for (MyCommonSearchBean.ResponseBean.EstateInfoBean estate : estates) names.add(estate.getEstateName());
                // Each load builds a new adapter of plain names, using item_core_text as the row
                // layout.
                listView.setAdapter(new ArrayAdapter<>(ChooseOneBlockActivity.this, R.layout.item_core_text, names));
            }
        });
    }
}
