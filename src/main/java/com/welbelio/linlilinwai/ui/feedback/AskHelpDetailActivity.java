/*
 * Shows one help, donation or resource post received as a Parcelable in the intent and lets the
 * user respond to it with one server request. initView reads the extras and chooses the header and
 * button text from threeType. initData then loads the local user's id, fills the detail views and
 * decides whether the action button shows, so it relies on the status, beanData and fromType that
 * initView stored. Tapping the button posts an editGoHelp request. On return code 0 the matching
 * refresh event is posted on EventBus and the activity finishes; the server's text is shown as a
 * toast whenever the reply parses.
 */
package com.welbelio.linlilinwai.ui.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.NewLoveNeighborBean;
import com.welbelio.linlilinwai.bean.RefreshAskHelpEventBus;
import com.welbelio.linlilinwai.bean.RefreshLoveDonateEventBus;
import com.welbelio.linlilinwai.bean.RefreshResourceEventBus;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求助详情
 */

public class AskHelpDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_to_help)
    TextView tvToHelp;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_new_help)
    TextView tvNewHelp;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_publisher)
    TextView tvPublisher;
    @Bind(R.id.tv_time)
    TextView tvTime;

    /**
     * threeType is "help", "love" or "resource". It chooses the labels, the coin wording and which
     * refresh event is posted; any other value leaves the labels at their layout text and category
     * at 0.
     */
    private String threeType;
    private int category;
    /**
     * status is copied from the post; values 6 and 7 keep the action button hidden and disabled.
     */
    private int status;
    private int helpReleaseId;
    /**
     * fromType comes from the "type" extra. "1" hides the action button and uses the 需 coin
     * wording, and "0" uses the 赏 or 付 wording.
     */
    private String fromType;
    private int userId;
    private NewLoveNeighborBean.HelpInfoListBean beanData;
    private UserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.act_ask_help_detail;
    }

    @Override
    public void initData() {
        DBUserManager dbu = new DBUserManager(this);
        userInfo = dbu.queryUserById(AppConstant.TABLE_USER_ID);
        dbu.closeDB();
        userId = userInfo.getId();
        // This hide is temporary, because setKnownData always makes tvNewHelp visible again.
        tvNewHelp.setVisibility(View.GONE);
        // For status 6 or 7 the button stays hidden and disabled; the fromType check below may
        // only change INVISIBLE to GONE.
        if (status == 6 || status == 7) {
            tvToHelp.setVisibility(View.INVISIBLE);
            tvToHelp.setEnabled(false);
        }
        // beanData must already have been set by initView, or this call throws.
        setKnownData(beanData);

        if ("1".equals(fromType)) {// 隐藏
            tvToHelp.setVisibility(View.GONE);
        } else if (status != 6 && status != 7) {
            tvToHelp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        threeType = getIntent().getStringExtra("threeType");
        fromType = getIntent().getStringExtra("type");
        // The "data" extra is required: a missing Parcelable makes the next line throw.
        beanData = getIntent().getParcelableExtra("data");
        helpReleaseId = beanData.getHelpReleaseId();
        status = beanData.getStatus();
        if ("help".equals(threeType)) {
            category = 1;
            tvCenter.setText("求助详情");
            tvToHelp.setText("去帮帮忙");
        } else if ("love".equals(threeType)) {
            category = 2;
            tvCenter.setText("求捐助");
            tvToHelp.setText("献爱心");
        } else if ("resource".equals(threeType)) {
            category = 3;
            tvCenter.setText("资源详情");
            tvToHelp.setText("申请资源");
        }
    }

    @Override
    @OnClick({R.id.tv_back, R.id.tv_to_help})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_to_help:
                goToHelpOther();
                break;
        }
    }

    /**
     * Builds the request as a map of service and transaction names, the user id, the post id and
     * status 2 (the same value setKnownData labels 互助中). It is sent as one JSON form field,
     * "$$RequestData$$". The wait dialog opened here is closed in both callbacks.
     */
    private void goToHelpOther() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "HelpService");
        map.put("TransName", "editGoHelp");
        map.put("userId", userId);
        map.put("helpReleaseId", helpReleaseId);
        map.put("status", 2);
        OkHttpUtils.post().url("http://api.example:80/user/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the activity only logs and closes the dialog; the user sees
                // no message and can tap again.
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                parseHelpOtherData(response);
            }
        });
    }

    /**
     * Expects a body shaped like {"Return":{"Code":n,"Text":s}}. A missing Code counts as -1,
     * which takes the failure path. A missing "Return" object throws JSONException, which is
     * caught here, so no toast appears; the dialog is already dismissed before parsing starts.
     */
    private void parseHelpOtherData(String response) {
        Logger.e(response);
        dismissDialog();
        JSONObject returnObject = null;
        try {
            returnObject = new JSONObject(response);
            JSONObject object = returnObject.getJSONObject("Return");
            int code = object.optInt("Code", -1);
            String text = object.optString("Text", "");
            if (code == 0) {
                if ("help".equals(threeType)) {
                    // Each event carries 1 and matches threeType; for any other threeType the
                    // activity still finishes, but no event is posted.
                    EventBus.getDefault().post(new RefreshAskHelpEventBus(1));
                } else if ("love".equals(threeType)) {
                    EventBus.getDefault().post(new RefreshLoveDonateEventBus(1));
                } else if ("resource".equals(threeType)) {
                    EventBus.getDefault().post(new RefreshResourceEventBus(1));
                }
                finish();
            }
            // The toast also runs after finish() on success, using this activity as its context.
            ToastUtils.makeShortText(AskHelpDetailActivity.this, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Bind(R.id.tv_coin)
    TextView tv_coin;

    /**
     * Fills the views from the post. Statuses 0, 2, 6 and 7 get a label, while any other status
     * leaves the label text unchanged but visible. The content gets five leading spaces as an
     * indent, and the publisher name is inserted into the publish_name format string.
     */
    private void setKnownData(NewLoveNeighborBean.HelpInfoListBean beanData) {
        tvTitle.setText(beanData.getTitle());
        if (beanData.getStatus() == 0) {
            tvNewHelp.setText("待审核");
        } else if (beanData.getStatus() == 2) {
            tvNewHelp.setText("互助中");
        } else if (beanData.getStatus() == 6) {
            tvNewHelp.setText("主动取消");
        } else if (beanData.getStatus() == 7) {
            tvNewHelp.setText("审核失败");
        }
        tvNewHelp.setVisibility(View.VISIBLE);
        tvContent.setText("     " + beanData.getContent());
        tvPublisher.setText(getResources().getString(R.string.publish_name, beanData.getReleaseName()));
        tvTime.setText(beanData.getCreatetime());

        // A coin amount of -1, 0 or less hides tv_coin. For a positive amount, for example 5,
        // fromType "0" gives "赏 5 优币" for help or love and "付 5 优币" for resource; fromType "1"
        // with help gives "需  -5 优币". Any other fromType or threeType leaves the view visible with
        // its existing text.
        if (beanData.getHelpMoney() != -1) {
            int helpMoney = beanData.getHelpMoney();
            if (helpMoney > 0) {
                if ("0".equals(fromType)) {
                    if ("help".equals(threeType) || "love".equals(threeType)) {
                        tv_coin.setText("赏 " + helpMoney + " 优币");
                    } else if ("resource".equals(threeType)) {
                        tv_coin.setText("付 " + helpMoney + " 优币");
                    }
                } else if ("1".equals(fromType)) {
                    if ("help".equals(threeType) || "love".equals(threeType)) {
                        tv_coin.setText("需  -" + helpMoney + " 优币");
                    } else if ("resource".equals(threeType)) {  // 申请资源  +
                        tv_coin.setText("需  +" + helpMoney + " 优币");
                    }
                }
            } else {
                tv_coin.setVisibility(View.GONE);
            }
        } else {
            tv_coin.setVisibility(View.GONE);
        }
    }
}
