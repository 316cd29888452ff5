/*
 * Lets the user search estates by name and pick one. initData keeps searchContent in step with the
 * text box and starts getBlocks when the keyboard's search or enter action fires with non-empty
 * text. getBlocks posts the query, and parseData replaces the list contents and switches between
 * the list and the no-data label. Choosing an item posts a RefreshMySearchWyCommunityEventBus with
 * the estate's name and id on the default EventBus and closes the screen, so the choice reaches
 * subscribers rather than returning through an intent.
 */
package com.welbelio.linlilinwai.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.MyCommonSearchListAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.MyCommonSearchBean;
import com.welbelio.linlilinwai.bean.RefreshMySearchWyCommunityEventBus;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSearchActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.etSearch)
    EditText etSearch;
    @Bind(R.id.tvCancel)
    TextView tvCancel;
    @Bind(R.id.tvNoData)
    TextView tvNoData;
    @Bind(R.id.listView)
    ListView listView;
    /**
     * Trimmed text of the search box, rewritten after every edit. It is null until the first edit.
     */
    private String searchContent;
    private boolean isSearch = true;
    private MyCommonSearchListAdapter adapter;
    /**
     * The adapter's backing list; parseData clears and refills this same instance.
     */
    private List<MyCommonSearchBean.ResponseBean.EstateInfoBean> list;

    @Override
    public int getLayoutId() {
        return R.layout.act_common_search;
    }

    @Override
    public void initData() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input made only of spaces counts as empty and is never sent.
                searchContent = etSearch.getText().toString().trim();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers an enter key press as well as the keyboard's search button.
                // Returning true consumes the action whether or not a search starts.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // Empty input only closes the soft keyboard and sends no request.
                    if (StringUtil.isEmpty(searchContent)) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive())
                            //关闭键盘
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    } else {
                        getBlocks(searchContent);
                    }
                    return true;
                }
                return false;
            }
        });
        list = new ArrayList<>();
        adapter = new MyCommonSearchListAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, which relies on the adapter showing list in the
                // same order.
                int estateId = list.get(position).getEstateId();
                String estateName = list.get(position).getEstateName();
                EventBus.getDefault().post(new RefreshMySearchWyCommunityEventBus(1, estateName, estateId));
                finish();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @OnClick({R.id.iv_back, R.id.tvCancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvCancel:
                finish();
                break;
        }
    }

    /**
     * Sends a single findEstateInfo query for the given name. There is no paging, so each search
     * returns one complete result set.
     */
    private void getBlocks(String estateName) {
        isSearch = false;
        showWaitDialog();
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("_requestUrl", "handleTrans.frm");
        mMap.put("ServiceName", "CommunityService");
        mMap.put("TransName", "findEstateInfo");
        mMap.put("token", "");
        mMap.put("estateName", estateName);
        OkHttpUtils
                .post()
                .url("http://server.example:80/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(mMap))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // On failure only the wait dialog closes, and the previous results stay on
                        // screen.
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * Only a Return.Code of 0 replaces the results. Other codes show Return.Text in a toast and
     * leave the list untouched, and unparsable JSON is only printed.
     */
    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        isSearch = true;
        try {
            JSONObject result = new JSONObject(response);
            JSONObject Return = result.getJSONObject("Return");
            int code = Return.optInt("Code", -1);
            String text = Return.optString("Text", "");
            if (code == 0) {
                MyCommonSearchBean data = GsonUtil.json2Bean(response, MyCommonSearchBean.class);
                // Each search replaces the previous results instead of adding to them.
                if (list.size() != 0) list.clear();
                list.addAll(data.getResponse().getEstateInfo());
                // An empty result hides the list and shows tvNoData; any results reverse this.
                if (list.size() == 0) {
                    listView.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.makeShortText(this, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
