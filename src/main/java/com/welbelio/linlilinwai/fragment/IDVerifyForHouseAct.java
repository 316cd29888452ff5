/*
 * Shows the houses a user holds authority for and lets them start a new house verification.
 * initData builds an empty list and adapter, then getHouseData posts a getHouseAuthority request
 * carrying mUserId. parseData turns the reply into list rows and keeps the returned id code and
 * real name. Those two values, with estateName from the intent, go to IDVerifyActivity when the
 * add-house view is tapped. A matching result (request 220, result 221, refresh "Y") reruns
 * initData to reload the list.
 */
package com.welbelio.linlilinwai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.MyIdHouseVerifyAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.IdHouseVerifyBean;
import com.welbelio.linlilinwai.ui.mine.IDVerifyActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class IDVerifyForHouseAct extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.addhouse)
    TextView addHouse;
    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    private String estateName;
    private int mUserId;
    private MyIdHouseVerifyAdapter adapter;
    /**
     * Backs the adapter; parseData replaces its contents in place, so the adapter sees the change
     * after notifyDataSetChanged.
     */
    private List<IdHouseVerifyBean.HouseAuthorityListBean> list;
    /**
     * Set only after a successful reply; until then idCode and realName are null when passed to
     * IDVerifyActivity.
     */
    private String idCode;
    private String realName;

    @Override
    public int getLayoutId() {
        return R.layout.act_id_verify_for_house;
    }

    @Override
    public void initData() {


        // Each call makes a fresh list and adapter, so a rerun from onActivityResult starts from
        // an empty view before the reload.
        list = new ArrayList<>();
        adapter = new MyIdHouseVerifyAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIAdapter(adapter);
        getHouseData();

    }

    private void getHouseData() {
        showWaitDialog();
        Map<String, Object> params = new HashMap<>();
        // The service and transaction names travel inside one JSON string posted under the
        // $$RequestData$$ key, not as separate form fields.
        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "UserImpService");
        params.put("TransName", "getHouseAuthority");
        // mUserId comes from the userId intent extra and is -1 when that extra is absent.
        params.put("userid", mUserId);

        OkHttpUtils.post().url("http://api.service.example:80/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // On a network error the list keeps whatever it already showed and
                        // addHouse is left as it was.
                        Logger.e(e.getMessage());
                        dismissDialog();
                        if (recyclerView != null) {
                            recyclerView.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        parseData(response);
                    }
                });
    }

    private void parseData(String response) {
        // addHouse is shown on any reply, success or not, but not after a network error.
        if(addHouse != null ){
            addHouse.setVisibility(View.VISIBLE);
        }
        dismissDialog();
        Logger.e(response);
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
            recyclerView.setVisibility(View.VISIBLE);
        }
        CommonResBean resBean = GsonUtil.json2Bean(response, CommonResBean.class);
        String text = resBean.getReturn().getText();
        // Code 0 means success; any other code shows the server's text as a toast and leaves the
        // list unchanged.
        if (resBean.getReturn().getCode() == 0) {
            IdHouseVerifyBean bean = GsonUtil.json2ResponseBean(response, IdHouseVerifyBean.class);

            if (list.size() != 0) {
                list.clear();
            }
            list.addAll(bean.getHouseAuthorityList());
            adapter.notifyDataSetChanged();
            idCode = bean.getIdcode();
            realName = bean.getRealName();
        } else {
            ToastUtils.makeShortText(this, text);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("房屋认证");
        mUserId = getIntent().getIntExtra("userId", -1);
        estateName = getIntent().getStringExtra("estateName");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only for request code 220, the one used in onClick, with result 221 and
        // a refresh extra of "Y"; any other result is ignored.
        if (requestCode == 220 && resultCode == 221) {
            if (data.getStringExtra("refresh").equals("Y")) {

                initData();
            }
        }
    }

    @OnClick({R.id.tv_back, R.id.addhouse})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.addhouse:
                Intent intent = new Intent(IDVerifyForHouseAct.this, IDVerifyActivity.class);
                intent.putExtra("id", idCode);
                intent.putExtra("realName", realName);
                intent.putExtra("estateName", estateName);
                intent.putExtra("fromType", 2);
                startActivityForResult(intent, 220);
                break;
        }
    }
}
