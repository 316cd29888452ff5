/*
 * Screen that lets the current user post a help request, a donation request or a shared resource,
 * chosen by the threeType intent extra. initView reads that extra to set the category code, the
 * labels and whether the count controls show. initData loads the local user id and adds listeners
 * that enable publishing only when title and content both hold non-blank text. The count controls
 * change the number shown. The publish click sends title, content, number, category and user id as
 * one JSON request, and on success posts the refresh event for the mode and closes the screen.
 */
package com.welbelio.linlilinwai.ui.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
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

public class PublishAskHelpActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_publish_message)
    TextView tvPublish;
    @Bind(R.id.tvNumber)
    TextView tvNumber;
    @Bind(R.id.tv_watch)
    TextView tvWatch;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.et_content)
    EditText etContent;
    /**
     * Trimmed lengths of title and content, recomputed by both text watchers; they hold only the
     * latest check and nothing else reads them.
     */
    private int lengthTitle;
    private int lengthContent;
    @Bind(R.id.rlMin)
    RelativeLayout rlMin;
    @Bind(R.id.rlPlus)
    RelativeLayout rlPlus;
    /**
     * userId comes from the stored user in initData, and userType is set to 1 in initView.
     * category is 1, 2 or 3 by mode and stays 0 if the extra matches none of them.
     */
    private int userId;
    private int userType;
    private int category;
    private String threeType;

    @Override
    public int getLayoutId() {
        return R.layout.act_publish_ask_help;
    }

    @Override
    public void initData() {
        DBUserManager db = new DBUserManager(PublishAskHelpActivity.this);
        UserInfo user = db.queryUserById(AppConstant.TABLE_USER_ID);// 这里默认传1
        db.closeDB();
        userId = user.getId();
        etTitle.addTextChangedListener(new TextWatcher() {// 监听标题和内容的改变，来设置是否可以发布
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both lengths are read again because a change to either field can change whether
                // publishing is allowed. For example, title "  " and content "x" give lengths 0
                // and 1, so the button stays disabled.
                lengthTitle = etTitle.getText().toString().trim().length();
                lengthContent = etContent.getText().toString().trim().length();
                if (lengthTitle > 0 && lengthContent > 0) {
                    tvPublish.setEnabled(true);
                } else {
                    tvPublish.setEnabled(false);
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lengthTitle = etTitle.getText().toString().trim().length();
                lengthContent = etContent.getText().toString().trim().length();
                // The content watcher also hides the hint text once content is non-blank and shows
                // it again when the content is cleared.
                if (lengthContent > 0) {
                    tvWatch.setVisibility(View.GONE);
                } else {
                    tvWatch.setVisibility(View.VISIBLE);
                }
                if (lengthTitle > 0 && lengthContent > 0) {
                    tvPublish.setEnabled(true);
                } else {
                    tvPublish.setEnabled(false);
                }
            }
        });
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {// 监听是否处于获取焦点状态
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the hint hides at once. On losing focus it comes back only if the
                // content is blank, so it is not shown over typed content.
                if (hasFocus) {
                    tvWatch.setVisibility(View.GONE);
                } else if (etContent.getText().toString().trim().length() == 0) {
                    tvWatch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The extra sets the mode. With a missing or unknown value no branch runs, so the layout's
        // own labels remain and category stays 0.
        threeType = getIntent().getStringExtra("threeType");
        userType = 1;
        if ("help".equals(threeType)) {// 求助
            category = 1;
            tvCenter.setText("发布求助");
            tvPublish.setText("发布求助信息");
            tvWatch.setText("填写求助的内容，最好注明时间、地点");
        } else if ("love".equals(threeType)) {// 爱心捐助
            category = 2;
            // Donation mode hides both count controls and fixes the number at 1, so in this mode
            // the help amount sent is 1.
            rlMin.setVisibility(View.GONE);
            rlPlus.setVisibility(View.GONE);
            tvNumber.setText("1");
            tvCenter.setText("求捐助");
            tvPublish.setText("发布爱心求助");
            tvWatch.setText("填写捐助的内容，最好注明时间、地点");
        } else if ("resource".equals(threeType)) {// 资源共享
            category = 3;
            tvCenter.setText("发布资源");
            tvPublish.setText("发布资源共享");
            tvWatch.setText("填写资源的内容，最好注明时间、地点");
        }
        // Publishing starts disabled until the watchers see non-blank text in both fields.
        tvPublish.setEnabled(false);
    }

    @Override
    @OnClick({R.id.tv_back, R.id.tv_publish_message, R.id.rlMin, R.id.rlPlus})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:// 返回
                finish();
                break;
            case R.id.rlMin:
                // The minus control stops at zero: 0 stays 0, while 3 becomes 2. The value is
                // parsed from the label text, so the label must hold an integer.
                Integer num = Integer.valueOf(tvNumber.getText().toString().trim());
                if(num == 0){
                    num = 0;
                }else{
                    num = num - 1;
                }
                tvNumber.setText(String.valueOf(num));
                break;
            case R.id.rlPlus:// 加减金额
                // Adds one to the shown number, so 2 becomes 3, with no upper check.
                int n = Integer.valueOf(tvNumber.getText().toString().trim());
                tvNumber.setText(String.valueOf(n + 1));
                break;
            case R.id.tv_publish_message:// 发布求助信息
                // Fields are trimmed before sending, matching the trimmed checks that enabled the
                // button. The number label becomes the help amount.
                publishHelp(etTitle.getText().toString().trim(), etContent.getText().toString().trim(), tvNumber.getText().toString().trim());
                break;
        }
    }

    /**
     * 发布求助
     */
    private void publishHelp(String title, String content, final String money) {
        // The wait dialog opened here is closed in both the error callback and the response
        // callback.
        showWaitDialog();
        Map<String, Object> infoMap = new HashMap<>();
        // The service name, transaction name and fields go into one map, which is turned into JSON
        // and sent as the single form parameter of the post.
        infoMap.put("_requestUrl", "handleTrans.frm");
        infoMap.put("ServiceName", "HelpService");
        infoMap.put("TransName", "addHelpReleaseInfo");
        infoMap.put("userId", userId);// 发布求助人的id
        infoMap.put("title", title);// 求助标题
        infoMap.put("content", content);// 求助内容
        infoMap.put("helpMoney", Integer.valueOf(money));// 帮扶金额
        infoMap.put("type", category);// 求助分类：1求助,2捐助,3资源共享
        // The planned helper count is fixed at 10, and the release type is the userType set in
        // initView.
        infoMap.put("planNum", 10);// 预期帮扶人数
        infoMap.put("releaseType", userType);// 发布类型
        OkHttpUtils
                .post()
                .url("http://api.example:80/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(infoMap))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Logger.e(s);
                        dismissDialog();
                        try {
                            JSONObject object = new JSONObject(s);
                            JSONObject jsonObject = object.getJSONObject("Return");
                            // A missing Code reads as -1, so only an explicit 0 counts as success.
                            // The Text message is toasted whether or not the call succeeded.
                            int code = jsonObject.optInt("Code", -1);
                            String text = jsonObject.optString("Text", "");
                            if (code == 0) {
                                // On success, the refresh event type is chosen by the same mode
                                // string as in initView, and then the activity closes. The toast
                                // below still runs after finish is called.
                                if ("help".equals(threeType)) {
                                    EventBus.getDefault().post(new RefreshAskHelpEventBus(1));
                                } else if ("love".equals(threeType)) {
                                    EventBus.getDefault().post(new RefreshLoveDonateEventBus(1));
                                } else if ("resource".equals(threeType)) {
                                    EventBus.getDefault().post(new RefreshResourceEventBus(1));
                                }
                                finish();
                            }
                            ToastUtils.makeShortText(PublishAskHelpActivity.this, text);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
