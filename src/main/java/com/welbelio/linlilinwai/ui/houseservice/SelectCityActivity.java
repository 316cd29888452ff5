/*
 * Loads the cities where the house service is open and shows them in a vertical list. initData
 * sends a POST request, and initView sets up the list and adapter on an empty list. The response
 * goes to parseData, which swaps the parsed cities into the adapter and refreshes it. A wait
 * dialog covers the request and is dismissed on both success and error.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.SelectCityBean;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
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
 * @desc 选择开通城市
 */

public class SelectCityActivity extends BaseActivity {


    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * parseData replaces this list with the parsed one and passes the new list to the adapter, so
     * parseData needs initView to have created the list and mAdapter.
     */
    private List<SelectCityBean.City> citys;
    private CityAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initData() {
        requestCityList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("选择城市");
        // The null guards keep an existing list and adapter if initView runs again.
        if (citys == null) {
            citys = new ArrayList<>();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        if (mAdapter == null) {
            mAdapter = new CityAdapter(citys, this);
        }

        recyclerView.setAdapter(mAdapter);
    }


    @OnClick(R.id.tv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * The city rows are read again from the same text through GsonUtil, as SelectCityBean's
     * getResponse().getResultList().
     */
    public void parseData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Status sits under the top-level "Return" object. If "Return" is missing, a
            // JSONException is thrown and a toast is shown. A missing Code becomes -1 and takes the
            // error branch.
            jsonObject = jsonObject.getJSONObject("Return");
            int code = jsonObject.optInt("Code", -1);
            String jsonStr = jsonObject.optString("Text", "");
            // Code 0 means success. Any other code shows the server's Text as a long toast.
            if (code == 0) {
                Log.e("size", citys.size() + "");
                // The old list is emptied before the field points at the new one. An empty parsed
                // list still reaches the adapter, after a toast saying that no city is open yet.
                if (citys.size() != 0) {
                    citys.clear();
                }
                citys=GsonUtil.json2Bean(json,SelectCityBean.class).getResponse().getResultList();
                if(citys.size()==0){
                    ToastUtils.ShowToast(this,"尚没有城市开通");
                }
                Log.e("size", citys.size() + "");
                // The adapter was built with the earlier list object, so it must be given the new
                // reference before notifyDataSetChanged redraws the rows.
                mAdapter.setCitys(citys);
                mAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.makeLongText(SelectCityActivity.this, jsonStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.ShowToast(this, "数据解析失败");
        }

    }

    /**
     * 城市列表请求
     */
    public void requestCityList() {
        showWaitDialog();
        Map<String, Object> baseMap = new HashMap<>();
        // The form POST sends this map as JSON in one parameter, naming the service and
        // transaction to run.
        baseMap.put("_requestUrl", "handleTrans.frm");
        baseMap.put("ServiceName", "SellHouseServiceWeb");
        baseMap.put("TransName", "queryCityList");
        OkHttpUtils
                .post()
                .url("http://house.example:80/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(baseMap))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dismissDialog();
                        ToastUtils.ShowToast(SelectCityActivity.this, "网络请求失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("城市", s);
                        // The dialog closes before parsing, so it is closed even when parsing
                        // fails. parseData shows its own toast on a JSONException.
                        dismissDialog();
                        parseData(s);
                    }
                });
    }



}
