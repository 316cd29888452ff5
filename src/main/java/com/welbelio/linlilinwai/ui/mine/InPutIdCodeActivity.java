/*
 * Lets a user enter an ID card number and sends it, with the userId from the starting intent, to a
 * server check. initView reads the extra and installs a text watcher that enables the done button
 * only while the trimmed text is at least 15 characters long. onClick passes the trimmed text to
 * confirmIdCode, which posts it, and parseData handles the reply: a non-zero Return.Code shows the
 * server's text, while Code 0 with Response.flag equal to 1 opens FirstSetWalletPwdActivity. A
 * wait dialog is shown before the request and dismissed on both the error path and the response
 * path.
 */
package com.welbelio.linlilinwai.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.ui.wallet.FirstSetWalletPwdActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InPutIdCodeActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.etIdCode)
    EditText etIdCode;
    @Bind(R.id.done)
    TextView done;

    /**
     * Trimmed length of the entry, recomputed on every text change and read only inside the
     * watcher.
     */
    private int lengthCode;
    /**
     * Id from the "userId" intent extra, or -1 when the extra is absent.
     */
    private int userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_idcode;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("输入身份证号");
        Intent intent = getIntent();
        userId = intent.getIntExtra("userId", -1);
        // The button starts disabled, so nothing can be submitted before the watcher has seen 15
        // characters.
        done.setEnabled(false);
        etIdCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces do not count: a 14-character entry keeps done
                // disabled and typing a 15th enables it. There is no upper bound, so an
                // 18-character entry stays enabled.
                lengthCode = etIdCode.getText().toString().trim().length();
                if (lengthCode >= 15) {
                    done.setEnabled(true);
                } else {
                    done.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_back, R.id.done})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.done:
                // The same trim as in the watcher, so the submitted text is what was counted.
                String trim = etIdCode.getText().toString().trim();
                confirmIdCode(trim);
                break;
            default:
                break;
        }
    }

    /*
     * 确认身份证
     * */
    private void confirmIdCode(String idcode) {
        // The dialog opened here is closed in onError or at the start of parseData.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("ServiceName", "MoneyService");
        map.put("TransName", "checkIdcodeByUserid");
        // Concatenating with an empty string sends the id as text, for example 42 becomes "42".
        map.put("userid", userId + "");
        map.put("idcode", idcode);
        // The whole map goes out as one JSON string in a single form parameter. The tag groups
        // this request under the activity within OkHttpUtils.
        OkHttpUtils
                .post()
                .url("http://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the user sees a generic retry toast and stays on
                        // this screen.
                        Logger.e(e.getMessage());
                        dismissDialog();
                        ToastUtils.makeShortText(InPutIdCodeActivity.this, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONObject throws when "Return" is missing. The catch below then only prints the
            // stack trace and shows no toast.
            JSONObject jsonReturn = jsonObject.getJSONObject("Return");
            int code = jsonReturn.optInt("Code", -1);
            String text = jsonReturn.optString("Text", "");
            // Any code other than 0 counts as a failure, including the -1 default when Code is
            // absent, and the server's text is shown.
            if (code != 0) {
                ToastUtils.makeShortText(InPutIdCodeActivity.this, text);
                return;
            }
            JSONObject jsonResponse = jsonObject.getJSONObject("Response");
            // A missing flag defaults to 0, so no screen opens. This activity is not finished
            // after starting the next one either.
            int flag = jsonResponse.optInt("flag", 0);
            //flag 为 1 时跳转设置新的支付密码
            if (flag == 1) {
                Intent intent = new Intent(InPutIdCodeActivity.this, FirstSetWalletPwdActivity.class);
                intent.putExtra("fromType", 1);
                intent.putExtra("title", "输入新的支付密码");
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
