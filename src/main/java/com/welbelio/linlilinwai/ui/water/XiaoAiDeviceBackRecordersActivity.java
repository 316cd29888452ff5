/*
 * Lets the user pick one of their devices and file a return order for it. initData reads the user
 * id from the local database, sets up the list, and calls getData to request findReturnDeviceList.
 * Tapping a row toggles its selection and clears every other row, so at most one row is selected,
 * and changeBottomTextEnable keeps the commit button enabled exactly when one is. Commit opens
 * ApplyReturnBackDeviceFragment, whose okToApply callback sends addReturnOrder for the row at
 * tempPosition. On success that row is removed from the list.
 */
package com.welbelio.linlilinwai.ui.water;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.XiaoAiReturnRecorderAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.bean.XiaoAiBackRecorderBean;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 申请退机
 */
public class XiaoAiDeviceBackRecordersActivity extends BaseActivity
        implements View.OnClickListener, ApplyReturnBackDeviceFragment.OkListener {


    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.commit)
    TextView commit;


    /**
     * Each entry's canSelect flag serves as its selected state; the adapter shares this list.
     */
    private List<XiaoAiBackRecorderBean.DeviceListBean> backList;
    /**
     * Index of the last tapped row; okToApply reads the device from it and parseSimpleData removes
     * it, so it must still point at the submitted row when the reply arrives.
     */
    private int tempPosition;
    private XiaoAiReturnRecorderAdapter adapter;
    /**
     * Taken from the local user record in initData and sent as a string in both requests.
     */
    private int userId;

    private void applyReturn(String deviceNum) {
        showWaitDialog();
        Map map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "XiaoAiService");
        map.put("TransName", "addReturnOrder");
        map.put("userId", "" + userId);
        // realName is always the same fixed string here, not read from the user record.
        map.put("realName", "暂无");
        map.put("deviceNum", deviceNum);
        OkHttpUtils
                .post()
                .url("https://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String s, int i) {
                parseSimpleData(s);
            }
        });
    }

    /**
     * On code 0 the submitted row is dropped and the button state recomputed, which disables
     * commit since no remaining row is selected; any other code shows the server's text as a toast
     * and keeps the row.
     */
    private void parseSimpleData(String s) {
        Logger.e(s);
        dismissDialog();
        CommonResBean resBean = GsonUtil.json2Bean(s, CommonResBean.class);
        String text = resBean.getReturn().getText();
        if (resBean.getReturn().getCode() == 0) {

            backList.remove(tempPosition);
            adapter.notifyDataSetChanged();
            changeBottomTextEnable();
        } else {
            ToastUtils.makeShortText(this, text);
        }
    }

    /**
     * 改变底部操作按钮状态
     */
    private void changeBottomTextEnable() {
        // Enables commit as soon as any row is selected and returns; otherwise it ends disabled.
        // E.g. [false, true] disables at index 0, then enables at index 1 and returns. An empty
        // list skips the loop and disables it.
        for (int i = 0; i < backList.size(); i++) {
            if (backList.get(i).isCanSelect()) {
                commit.setEnabled(true);
                return;
            } else {
                commit.setEnabled(false);
            }
        }
        commit.setEnabled(false);
    }


    private void clearAllStatus(int position) {
        // The row at position keeps its flag so the caller's toggle can flip it; e.g. tapping an
        // already selected row clears it, leaving nothing selected.
        for (int i = 0; i < backList.size(); i++) {
            if (i != position) {
                backList.get(i).setCanSelect(false);
            }
        }
    }

    /**
     * Same request wrapping as applyReturn, asking for the user's device list; a transport error
     * only dismisses the wait dialog.
     */
    private void getData() {
        showWaitDialog();
        Map map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "XiaoAiService");
        map.put("TransName", "findReturnDeviceList");
        map.put("userId", "" + userId);
        OkHttpUtils
                .post()
                .url("https://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String s, int i) {
                parseData(s);
            }
        });
    }

    private void parseData(String s) {
        Logger.e(s);
        dismissDialog();
        CommonResBean resBean = GsonUtil.json2Bean(s, CommonResBean.class);
        String text = resBean.getReturn().getText();
        if (resBean.getReturn().getCode() == 0) {
            XiaoAiBackRecorderBean trueBean = GsonUtil.json2ResponseBean(s, XiaoAiBackRecorderBean.class);
            // Commit is shown only when devices came back. Each arriving device starts unselected,
            // so the changeBottomTextEnable call after the loop leaves commit disabled until a row
            // is tapped.
            if (trueBean.getDeviceList().size() > 0) {
                commit.setVisibility(View.VISIBLE);
                for (int i = 0; i < trueBean.getDeviceList().size(); i++) {
                    XiaoAiBackRecorderBean.DeviceListBean bean = trueBean.getDeviceList().get(i);
                    bean.setCanSelect(false);
                    backList.add(bean);
                }
                adapter.notifyDataSetChanged();
            }else {
                commit.setVisibility(View.GONE);
            }
            changeBottomTextEnable();
        } else {
            ToastUtils.makeShortText(this, text);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_xiaoai_device_recorder;
    }

    @Override
    public void initData() {
        // The database is closed right after the single lookup, and userId must be set before
        // getData, which sends it.
        DBUserManager userManager = new DBUserManager(this);
        UserInfo userInfo = userManager.queryUserById(AppConstant.TABLE_USER_ID);
        userManager.closeDB();
        userId = userInfo.getId();

        backList = new ArrayList<>();
        adapter = new XiaoAiReturnRecorderAdapter(backList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        TextView textView = new TextView(this);
        // A full-width (-1 is MATCH_PARENT) blank footer 150 pixels tall is added after the rows.
        textView.setLayoutParams(new RelativeLayout.LayoutParams(-1, 150));
        adapter.addFooterView(textView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Order matters: other rows are cleared before the tapped one is toggled, then the
                // adapter redraws and the button state is recomputed from the new flags.
                tempPosition = position;
                clearAllStatus(position);
                XiaoAiBackRecorderBean.DeviceListBean bean = (XiaoAiBackRecorderBean.DeviceListBean) adapter.getItem(position);
                boolean canApply = bean.isCanSelect();
                bean.setCanSelect(!canApply);
                adapter.notifyDataSetChanged();

                changeBottomTextEnable();
            }
        });
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#cccccc"))
                .build());
        getData();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("申请退机");
        commit.setText("提交");
        commit.setEnabled(false);
    }

    @Override
    @OnClick({R.id.tv_back, R.id.commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.commit:
                // Commit is enabled only while a row is selected, so tempPosition refers to that
                // row when the dialog confirms.
                ApplyReturnBackDeviceFragment dialog = new ApplyReturnBackDeviceFragment();
                dialog.show(getSupportFragmentManager(), "applyReturnDialog");
                break;
        }
    }

    @Override
    public void okToApply() {
        String device_name = backList.get(tempPosition).getDevice_name();
        // Sends the device number of the row at tempPosition; the list is updated only once the
        // server reply comes back.
        applyReturn(backList.get(tempPosition).getDevice_num());
    }
}
