/*
 * Checks the user's payment password before opening one of two follow-up screens, chosen by the
 * integer type extra. initView sets the title from type. initData loads the user id from the local
 * database and connects the pad to its keypad. checkPwd sends each finished entry as an MD5 hash,
 * and parseData reads the JSON reply. Code 0 opens the next screen and closes this one; any other
 * code, or JSON that cannot be parsed, shows a message and clears the pad for another try.
 */
package com.welbelio.linlilinwai.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.security.Md5Security;
import com.welbelio.linlilinwai.ui.mine.PayWithoutPwdActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.PayPwdView;
import com.welbelio.linlilinwai.view.PwdInputMethodView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InputPwdToBindBankActivity extends BaseActivity implements View.OnClickListener, PayPwdView.InputCallBack {

    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.payPwdView)
    PayPwdView payPwdView;
    @Bind(R.id.inputMethodView)
    PwdInputMethodView inputMethodView;
    private int userId;
    /**
     * Defaults to 0 when the extra is absent, which selects the add-bank-card path.
     */
    private int type; //1：支付密码 其他：添加银行卡

    @Override
    public int getLayoutId() {
        return R.layout.act_input_pwd_tobind_bank;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            tvCenter.setText("支付密码");
        } else {
            tvCenter.setText("添加银行卡");
        }
    }

    @Override
    public void initData() {

        // userId is set only here; checkPwd sends whatever value it holds. The database is closed
        // right after the single lookup.
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();

        // Registers this activity as the pad's callback so onInputFinish receives the completed
        // password.
        payPwdView.setInputMethodView(inputMethodView);
        payPwdView.setInputCallBack(this);

    }

    @OnClick({R.id.tv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onInputFinish(String passwordStr) {

        // The password is not kept on this screen; it is only hashed and sent.
        checkPwd(passwordStr);

    }

    private void checkPwd(String pwd) {

        // The wait dialog is closed in both callbacks: directly on error, and in parseData on a
        // response.
        showWaitDialog();

        Map<String, Object> params = new HashMap<>();

        params.put("_requestUrl", "handleTrans.frm");
        params.put("ServiceName", "CommerUserService");
        params.put("TransName", "checkPayPassword");
        params.put("userId", userId + "");
        params.put("payPassword", Md5Security.md5Encrypt(pwd));

        OkHttpUtils
                .post()
                .url("http://api.wallet.example:80/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        // A network failure clears the pad so the user can enter the password
                        // again.
                        payPwdView.clearResult();
                        ToastUtils.makeShortText(InputPwdToBindBankActivity.this, "网络异常，请重试");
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
            JSONObject object = new JSONObject(response);
            JSONObject returnObject = object.getJSONObject("Return");
            // A missing Code defaults to -1 and counts as failure, while a missing Return object
            // throws JSONException and reaches the catch below.
            int code = returnObject.optInt("Code", -1);
            String text = returnObject.optString("Text", "");
            if (code == 0) {
                if (type == 1) { //支付密码
                    // Result code 301 with showPwd false goes to whichever activity launched this
                    // one. It is delivered because finish follows.
                    Intent intent2 = new Intent();
                    intent2.putExtra("showPwd", false);
                    setResult(301, intent2);
                    Intent intent = new Intent(this, PayWithoutPwdActivity.class);
                    startActivity(intent);
                } else { //添加银行卡
                    Intent intent = new Intent(this, MyAddBankCardActivity.class);
                    // type is passed on, so the add-card screen receives the same value this
                    // screen got.
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
                // Both success branches close this screen, so back navigation from the next screen
                // skips the pad.
                finish();
            } else {
                payPwdView.clearResult();
                ToastUtils.makeShortText(this, text);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            payPwdView.clearResult();
            ToastUtils.makeShortText(this, "数据解析失败，请重试");
        }


    }


}
