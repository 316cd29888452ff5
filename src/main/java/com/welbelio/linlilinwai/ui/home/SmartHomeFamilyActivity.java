/*
 * Shows a grid with a single smart-device entry and, on a tap, asks the server whether the user
 * has already bought a purifier before it picks the next screen. initView copies the title and the
 * ids from the starting intent into fields. The grid click calls getBindData, which posts a
 * checkBuyType request, and its callback passes the body to parseData, which chooses and starts
 * the next activity. The wait dialog opened in getBindData is closed on both the error path and
 * the response path, so a failed call leaves the user on this grid with no message.
 */
package com.welbelio.linlilinwai.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.HomeNineCommonAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.ui.water.AddXiaoAiDeviceActivity;
import com.welbelio.linlilinwai.ui.water.XiaoAiWaterActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能家居: the smart devices grid (the water purifier). Its callers pass the promoted purifier's
 * goodId, standardId and shopId, handed on to the purifier screen as from the "more services" page.
 */
public class SmartHomeFamilyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * names and icons are parallel arrays that the adapter reads by index. names[0] also becomes
     * the purifier screen's title, so both arrays must keep the same length and order.
     */
    private String[] names = {"智能净水机"};
    private int[] icons = {R.mipmap.more_jingshuiji};
    private int goodId;
    private String standardId;
    private int shopId;
    private int userId;

    @Override
    public int getLayoutId() {
        return R.layout.act_home_convenient_service;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_back).setOnClickListener(this);
        // A missing goodId or shopId reads as -1 and a missing standardId as null. These values go
        // on unchanged to the purifier screen.
        goodId = getIntent().getIntExtra("goodId", -1);
        standardId = getIntent().getStringExtra("standardId");
        shopId = getIntent().getIntExtra("shopId", -1);
        userId = getIntent().getIntExtra("userId", -1);
    }

    @Override
    public void initData() {
        GridView gv = (GridView) findViewById(R.id.gv);
        gv.setAdapter(new HomeNineCommonAdapter(this, names, icons));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With only one entry in the grid, the position isn't checked. Every tap starts a
                // new request.
                getBindData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    /**
     * Whether the user already has a purifier: type 0 opens the purifier, else adding a device.
     */
    private void getBindData() {
        showWaitDialog();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("_requestUrl", "freedom.frm");
        paramsMap.put("ServiceName", "XiaoAiService");
        paramsMap.put("TransName", "checkBuyType");
        paramsMap.put("userId", userId + "");
        OkHttpUtils.post().url("http://xiaoai.service-host.example/user/freedom.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(paramsMap)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(response);
            }
        });
    }

    private void parseData(String response) {
        Logger.e(response);
        // The dialog is closed before parsing, so it also goes away when the JSON can't be read. A
        // JSONException is only logged, and no screen opens.
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject returnJSON = jsonObject.getJSONObject("Return");
            // A missing Code counts as -1, which is treated as failure. On failure the server's
            // Text is toasted, and an empty text is toasted when Text is absent.
            if (returnJSON.optInt("Code", -1) == 0) {
                Intent intent;
                // A missing type counts as 0, so a successful reply without it opens the purifier
                // screen with the four forwarded extras. Any other type opens the add-device
                // screen with no extras.
                if (jsonObject.getJSONObject("Response").optInt("type", 0) == 0) {
                    intent = new Intent(this, XiaoAiWaterActivity.class);
                    intent.putExtra("title", names[0]);
                    intent.putExtra("goodId", goodId);
                    intent.putExtra("standardId", standardId);
                    intent.putExtra("shopId", shopId);
                } else {
                    intent = new Intent(this, AddXiaoAiDeviceActivity.class);
                }
                startActivity(intent);
            } else {
                ToastUtils.makeShortText(this, returnJSON.optString("Text", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
