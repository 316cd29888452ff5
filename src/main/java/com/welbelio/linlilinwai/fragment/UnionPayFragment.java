/*
 * Shows a result screen that runs a countdown and then submits a quick-pay request built from the
 * fragment arguments. When the countdown finishes, the countdown row is swapped for the done row
 * and toRequest sends the request through the quick-pay client. Only a response code of "00" leads
 * ensureAliPay to post the outcome to the order service over HTTP. The request data comes from
 * serial, bankUserName, thirdOrderId and payId, which initArgumentData reads from the arguments.
 * Tapping the done row calls the IFinish callback that the host sets with setiFinish.
 */
package com.welbelio.linlilinwai.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.CountDownProgress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import hfsj.sdk.quickpay.callback.PayCallback;
import hfsj.sdk.quickpay.util.QuickPayClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UnionPayFragment extends BaseFragment {

    @Bind(R.id.countdownProgress)
    CountDownProgress countdownProgress;
    @Bind(R.id.llDone)
    LinearLayout llDone;
    @Bind(R.id.llCountDownTime)
    LinearLayout llCountDownTime;
    private String bankUserName;
    private String thirdOrderId;
    private int payId;
    private String serial;
    /**
     * Optional listener for the done row. While it is null, tapping done does nothing.
     */
    private IFinish iFinish;

    /**
     * Reports a successful quick-pay result back to the order service.
     */
    private void ensureAliPay(String code, String msg, String paysystemtime) {
        // serial is sent as trade_no and thirdOrderId as out_trade_no. flag is always 2 here, and
        // payId is -1 if the argument was missing.
        Map<String, Object> params = new HashMap<>();
        params.put("ServiceName", "PayOrderService");
        params.put("TransName", "frontCallback");
        params.put("payId", payId);
        params.put("flag", 2);
        params.put("code", code);
        params.put("msg", msg);
        params.put("trade_no", serial);
        params.put("out_trade_no", thirdOrderId);
        params.put("paysystemtime", paysystemtime);
        // The whole map is turned into one JSON string and sent as a single form field. Tagging
        // with this lets the request be cancelled by tag. Both the error and the response are only
        // logged, with nothing shown to the user and no retry.
        OkHttpUtils.post().url("https://pay.example/handleTrans.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.e(response);
                    }
                });
    }


    private void hideTime() {
        // The countdown callback can fire after unbind has cleared these views, so it returns
        // quietly instead of throwing.
        if (llCountDownTime == null || llDone == null) {
            return;
        }
        llCountDownTime.setVisibility(View.GONE);
        llDone.setVisibility(View.VISIBLE);


    }

    /**
     * The name and serial come from the arguments. The timestamp is the current local time as a
     * 14-digit yyyyMMddHHmmss string.
     */
    private void toRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("preSerial", serial);
        params.put("preMsg", "H196");
        params.put("name", bankUserName);
        params.put("settletype", "S0");
        params.put("locadate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        params.put("encoded", "UTF-8");
        params.put("trano", "YOUR_MERCHANT_NO");
        params.put("msgtype", "H195");
        // Both the client and the package name depend on getActivity(), so this must run while the
        // fragment is attached.
        QuickPayClient.getInstance(getActivity(), getActivity().getPackageName()).pay(params, new PayCallback() {
            @Override
            public void onCompleted(String s) {
                try {
                    Map<String, String> map = GsonUtil.changeJsonToMap(s);
                    String respCode = map.get("respCode");
                    String respMsg = map.get("respMsg");
                    String txnTime = map.get("txnTime");
                    // Only "00" counts as success. Any other code, or a missing one, is ignored
                    // without any message to the user.
                    if ("00".equals(respCode)) {
                        ensureAliPay(respCode, respMsg, txnTime);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String s, String s1) {
                // A transport-level failure only shows a short toast and makes no further call.
                ToastUtils.makeShortText(getContext(), "请求失败");
            }
        });
    }

    public IFinish getiFinish() {
        return iFinish;
    }

    public void setiFinish(IFinish iFinish) {
        this.iFinish = iFinish;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_union_pay_result;
    }

    @Override
    protected void initArgumentData(Bundle bundle) {
        if (bundle != null) {

            // Missing string arguments default to empty strings rather than null. A missing payId
            // defaults to -1.
            serial = bundle.getString("serial", "");
            bankUserName = bundle.getString("cardusername", "");
            thirdOrderId = bundle.getString("thirdOrderId", "");
            payId = bundle.getInt("payId", -1);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // When the countdown ends, hideTime runs before toRequest, so the done row appears as the
        // request starts. The request is sent once per initView.
        countdownProgress.setCountdownTime(5000L);
        countdownProgress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                hideTime();
                toRequest();
            }
        });
    }

    public interface IFinish {
        void toFinish();
    }

    @OnClick(R.id.llDone)
    public void onClick(View view) {
        // Only the done row is wired to this handler. Any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.llDone:
                if (getiFinish() != null) {
                    getiFinish().toFinish();
                }
                break;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the countdown so its finish callback, and with it the payment request, does not
        // run after the fragment leaves its activity.
        countdownProgress.cancelTime();
    }
}
