/*
 * Asks a server for the housing estates of a city and lists them by name. initView reads the city
 * from the "cityId" extra, and initData attaches a HouseEstateAdapter and starts the POST request.
 * On success, parseData replaces the list from the JSON reply and refreshes the adapter. Tapping a
 * row is handled by HouseEstateAdapter, which reports the pick through EventBus.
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
import com.welbelio.linlilinwai.bean.SelectHouseEstate;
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

public class HouseEstateActivity extends BaseActivity {
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private HouseEstateAdapter mAdapter;
    private List<SelectHouseEstate.HouseEstate> mList;
    private String cityId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initData() {
        if (mList == null)
            mList = new ArrayList<>();
        if (mAdapter == null)
            mAdapter = new HouseEstateAdapter(HouseEstateActivity.this, mList);

        recyclerView.setLayoutManager(new LinearLayoutManager(HouseEstateActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);

        requetHouseEstate();//请求

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("选择小区 ");
        // requetHouseEstate calls trim on this value, so the caller has to supply the "cityId"
        // extra.
        cityId = getIntent().getStringExtra("cityId");
        Log.e("选择小区", cityId);
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
        }
    }

    //解析数据
    public void parseData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject jsonReturn = obj.getJSONObject("Return");
            // A missing Code counts as -1, so only an explicit Code of 0 replaces the list. Any
            // other code leaves the rows as they were.
            int code = jsonReturn.optInt("Code",-1);
            String text = jsonReturn.optString("Text", "");
            if(code==0){
                // The old list is cleared, and then the field is pointed at the parsed list. As a
                // result, mList and the adapter end up holding the response's list rather than the
                // one created in initData.
                if(mList.size()!=0){
                    mList.clear();
                }
                SelectHouseEstate selectHouseEstate = GsonUtil.json2Bean(result, SelectHouseEstate.class);
                mList = selectHouseEstate.getResponse().getResultList();
                // An empty result still reaches the adapter, which clears the rows, after a toast
                // naming the city.
                if(mList.size()==0){
                    ToastUtils.ShowToast(this,cityId+"尚没有小区开通");
                }
                mAdapter.setmList(mList);
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //请求小区
    public void requetHouseEstate() {
        // Both the error callback and the success callback below dismiss this dialog.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "SellHouseServiceWeb");
        map.put("TransName", "queryAllEstateList");
        // The fields are serialized into one JSON string and sent as the single form parameter
        // "$$RequestData$$". The cityId value goes in as "cityName".
        map.put("cityName", cityId.trim());
        String path = "http://house.example:80/user/handleTrans.frm";
        Log.e("小区", path);
        OkHttpUtils.post().url(path).tag(this).addParams("$$RequestData$$", GsonUtil.map2Json(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the dialog closes and the list stays unchanged.
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                parseData(response);
                Log.e("小区", response);
            }
        });
    }
}
