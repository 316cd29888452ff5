/*
 * Lets the signed-in user change the pay password. It reads the user's id and phone from the local
 * database and requests an SMS code for that phone. It then posts the old and new passwords, both
 * MD5-hashed, together with the code to a remote service. Submit stays disabled until all four
 * inputs hold at least six trimmed characters, using four length fields that every text watcher
 * updates and checks together. After a successful code request, a 60-second countdown blocks
 * asking again, and onDestroy cancels that countdown.
 */
package com.welbelio.linlilinwai.ui.wallet;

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
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.security.Md5Security;
import com.welbelio.linlilinwai.util.CountDownTimerUtil;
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
 * 重置交易密码
 */
public class ResetPayPwdAct extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_back)ImageView tvBack;
    @Bind(R.id.tv_center)TextView tvCenter;
    @Bind(R.id.oldPwd)EditText oldPwd;
    @Bind(R.id.etPwd)EditText etPwd;
    @Bind(R.id.ensurePwd)EditText ensurePwd;
    @Bind(R.id.tvPhone)TextView tvPhone;
    @Bind(R.id.etCode)EditText etCode;
    @Bind(R.id.tvGetCode)TextView tvGetCode;
    @Bind(R.id.tvDo)TextView tvDo;

    /**
     * Filled in initView from the stored user record; userId and phone go into the reset request,
     * and phone also goes into the SMS request.
     */
    private int userId;
    private String phone;
    /**
     * Trimmed lengths of the four inputs, each written only by its own watcher; they start at 0,
     * so submit cannot be enabled until every field has been edited.
     */
    private int lengthOld;
    private int lengthNew;
    private int lengthEnsureNew;
    private int lengthCode;
    /**
     * Created in initData and started only after a successful code request; its callbacks change
     * tvGetCode, so onDestroy cancels it.
     */
    private TimeCount timeCount;

    @Override
    protected void onDestroy() {
        // Null when initData never ran, in which case there is no countdown to cancel.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_reset_pay_pwd;
    }

    @Override
    public void initData() {
        // 60 seconds in total, with one onTick per second.
        timeCount = new TimeCount(60000,1000);
        oldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means spaces do not count: "  1234  " gives 4, which keeps submit
                // disabled. All four lengths are rechecked, so an edit in any one field can enable
                // or disable the button.
                lengthOld = oldPwd.getText().toString().trim().length();
                if (lengthOld < 6 || lengthNew < 6 || lengthEnsureNew < 6 || lengthCode < 6) {
                    tvDo.setEnabled(false);
                } else {
                    tvDo.setEnabled(true);
                }
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lengthNew = etPwd.getText().toString().trim().length();
                if (lengthOld < 6 || lengthNew < 6 || lengthEnsureNew < 6 || lengthCode < 6) {
                    tvDo.setEnabled(false);
                } else {
                    tvDo.setEnabled(true);
                }
            }
        });
        ensurePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                lengthEnsureNew = ensurePwd.getText().toString().trim().length();
                if (lengthOld < 6 || lengthNew < 6 || lengthEnsureNew < 6 || lengthCode < 6) {
                    tvDo.setEnabled(false);
                } else {
                    tvDo.setEnabled(true);
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same six-character minimum applies to the SMS code, so a shorter code can
                // never be submitted.
                lengthCode = etCode.getText().toString().trim().length();
                if (lengthOld < 6 || lengthNew < 6 || lengthEnsureNew < 6 || lengthCode < 6) {
                    tvDo.setEnabled(false);
                } else {
                    tvDo.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        DBUserManager manager = new DBUserManager(this);
        // getId is called on the result right away, so this screen needs a stored user row for
        // TABLE_USER_ID; only id and phone are kept, which lets the DB close at once.
        UserInfo userInfo = manager.queryUserById(AppConstant.TABLE_USER_ID);
        manager.closeDB();
        userId = userInfo.getId();
        phone = userInfo.getPhone();

        tvPhone.setText(phone);
        tvCenter.setText("重置交易密码");
        // The watchers fire only on edits, so the button is disabled here to cover the moment
        // before any input.
        tvDo.setEnabled(false);
    }

    @OnClick({R.id.tv_back,R.id.tvGetCode,R.id.tvDo})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tvGetCode:
                getSmsCode();
                break;
            case R.id.tvDo:
                String old = oldPwd.getText().toString().trim();
                String newOne = etPwd.getText().toString().trim();
                String newTwo = ensurePwd.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                // Checked before the confirmation: if the new password equals the old one, all
                // three password fields are cleared and nothing is sent, even when the
                // confirmation matches.
                if (newOne.equals(old)) {
                    ToastUtils.makeShortText(this,"新密码不能和旧密码相同");
                    oldPwd.setText("");
                    etPwd.setText("");
                    ensurePwd.setText("");
                    return;
                }
                // Only a matching confirmation reaches commit; on a mismatch the three password
                // fields are cleared but the SMS code is kept.
                if (newOne.equals(newTwo)) {
                    commit(old,newOne,code);
                } else {
                    ToastUtils.makeShortText(this,"两次新密码不相同");
                    oldPwd.setText("");
                    etPwd.setText("");
                    ensurePwd.setText("");
                }
            default:
                break;
        }
    }

    private void commit(String oldPwd, String newPwd, String code) {
        // The wait dialog is dismissed in both onError and onResponse.
        showWaitDialog();

        // The map becomes one JSON string sent as the single form parameter $$RequestData$$;
        // ServiceName and TransName name the service and the operation.
        Map<String,Object> maps = new HashMap<>();
        maps.put("ServiceName","UserService");
        maps.put("TransName","resetPayPass");
        maps.put("userId",userId);
        // Both passwords are sent only as MD5 hashes, while the code and phone are sent as they
        // are.
        maps.put("old_deal_pwd", Md5Security.md5Encrypt(oldPwd));
        maps.put("new_deal_pwd",Md5Security.md5Encrypt(newPwd));
        maps.put("chekcCode",code);
        maps.put("phone",phone);

        OkHttpUtils
                .post()
                .url("http://user.wallet-service.example/user/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(maps))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only logs and hides the dialog: no toast, and the
                        // inputs stay as they are for another try.
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.e(response);
                        dismissDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject returnObj = object.getJSONObject("Return");
                            // A missing Code becomes -1 and a missing Text becomes empty, so only
                            // an explicit Code 0 closes the screen; the server's Text is shown in
                            // every case.
                            int code = returnObj.optInt("Code",-1);
                            String text = returnObj.optString("Text","");
                            ToastUtils.makeShortText(ResetPayPwdAct.this,text);
                            if (code == 0) {
                                finish();
                            }
                        } catch (JSONException e) {
                            // Reached when the reply is not JSON or has no Return object; a
                            // generic failure toast is shown instead.
                            e.printStackTrace();
                            ToastUtils.makeShortText(ResetPayPwdAct.this,"重置失败，请重试");
                        }
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void getSmsCode() {
        showWaitDialog();
        OkHttpUtils
                .post()
                .url("http://user.wallet-service.example/service/shortmessage")
                .tag(this)
                .addParams("source","Android")
                .addParams("phoneNum",phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsing is moved to parseSmsCodeData, which also hides the dialog.
                        parseSmsCodeData(response);
                    }
                });
    }

    private void parseSmsCodeData(String response) {
        dismissDialog();
        Logger.e(response);
        try {
            JSONObject object = new JSONObject(response);
            JSONObject returnObj = object.getJSONObject("Return");
            int code = returnObj.optInt("Code",-1);
            String text = returnObj.optString("Text","");
            // Only Code 0 starts the countdown; for any other code tvGetCode stays clickable so
            // the user can ask again.
            if (code == 0) {
                //请求成功启动倒计时
                timeCount.start();
            }
            ToastUtils.makeShortText(ResetPayPwdAct.this,text);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.makeShortText(ResetPayPwdAct.this,"获取验证码失败，请重试");
        }

    }

    /**定义倒计时*/
    private class TimeCount extends CountDownTimerUtil {
        /**
         * Private, but still usable from the enclosing activity, which builds it in initData.
         */
        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the original label and lets the user request another code.
            tvGetCode.setText("获取验证码");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates to whole seconds, e.g. 42500 ms left shows 42秒;
            // clickability is switched off again on every tick.
            tvGetCode.setClickable(false);
            tvGetCode.setText(millisUntilFinished/1000 + "秒");
        }
    }
}
