/*
 * Receives the WeChat Pay result, shows a toast for it, reports it to the payment server, then
 * closes itself and opens the screen the payment came from. onCreate and onNewIntent both hand the
 * incoming intent to the WeChat API. That API calls back onResp, which maps the error code and
 * calls ensureWechatPay. The HTTP callback of ensureWechatPay runs finish and backPage whether the
 * request succeeds or fails. The payment id and the source-screen code are read from the
 * "payStyleFileName" preferences in onCreate, so whatever starts the payment must store them there
 * first.
 */
package com.welbelio.linlilinwai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.fee.CarFeeActivity;
import com.welbelio.linlilinwai.ui.home.RepairDetailNewActivity;
import com.welbelio.linlilinwai.ui.order.OrderDetailActivity;
import com.welbelio.linlilinwai.ui.order.OrdersManagerActivity;
import com.welbelio.linlilinwai.ui.wallet.MyWalletActivity;
import com.welbelio.linlilinwai.ui.water.XiaoAiOperateActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
	private IWXAPI api;
	private int payId;
	private Intent mIntent;
	private int mSource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        
        // mSource chooses the return screen in backPage, and payId is sent back to the server.
        // Both default to 0 when absent, and a source of 0 falls through to the last branch of
        // backPage.
        mSource = getSharedPreferences("payStyleFileName", MODE_PRIVATE).getInt("mSource", 0);
        payId = getSharedPreferences("payStyleFileName", MODE_PRIVATE).getInt("payId", 0);
        // handleIntent dispatches a recognised WeChat intent to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one that first
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode+"//"+resp.errStr+"//"+resp.transaction+"//"+resp.openId);

		/**
		 * 0	成功
		 * -1	错误
		 * -2	用户取消
		 */
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int payCode = 0;
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					payCode = 0;
					Toast.makeText(this,"支付成功", Toast.LENGTH_LONG).show();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					payCode = -2;
					Toast.makeText(this,"用户取消支付", Toast.LENGTH_LONG).show();
					break;
				case BaseResp.ErrCode.ERR_COMM:
					payCode = -1;
					Toast.makeText(this,"支付不成功", Toast.LENGTH_LONG).show();
					break;
				default:
					// Any other error code stops here, so nothing is reported to the server and
					// this activity stays open.
					return;
			}

			// This runs for success, cancel and failure alike, so the server hears about all three
			// outcomes, coded 0, -2 and -1.
			ensureWechatPay(payCode);
		}
	}

	/**
	 * Picks the target screen from mSource. Sources 2, 3, 4, 8 and 11 all lead to MainActivity.
	 * Source 5, source 0 and any unlisted value fall to the orders list.
	 */
	private void backPage(){
		if(mSource == 1) {
			mIntent = new Intent(WXPayEntryActivity.this, OrderDetailActivity.class);
		}else if(mSource == 2) {
			mIntent = new Intent(WXPayEntryActivity.this, MainActivity.class);
		}else if(mSource == 3) {
			mIntent = new Intent(WXPayEntryActivity.this, MainActivity.class);
		}else if(mSource == 4) {
			mIntent = new Intent(WXPayEntryActivity.this, MainActivity.class);
		}else if(mSource == 6) {
			mIntent = new Intent(WXPayEntryActivity.this, MyWalletActivity.class);
		}else if(mSource == 7) {
			mIntent = new Intent(WXPayEntryActivity.this, XiaoAiOperateActivity.class);
		}else if(mSource == 8) {
			mIntent = new Intent(WXPayEntryActivity.this, MainActivity.class);
		}else if(mSource == 9) {
			mIntent = new Intent(WXPayEntryActivity.this, RepairDetailNewActivity.class);
		}else if(mSource == 10) {
			mIntent = new Intent(WXPayEntryActivity.this, CarFeeActivity.class);
		}else if(mSource == 11) {
			mIntent = new Intent(WXPayEntryActivity.this, MainActivity.class);
			startActivity(mIntent);
			// Source 11 returns before the refresh extra is added, so MainActivity receives no
			// extras on this path.
			return;
		}else {
			mIntent = new Intent(WXPayEntryActivity.this, OrdersManagerActivity.class);
			mIntent.putExtra("closetomain", 1);
		}
		// Every target except source 11 receives refresh="Y". Only the fallback target also gets
		// closetomain=1.
		mIntent.putExtra("refresh", "Y");
		startActivity(mIntent);
	}
	
	/**
	 * Builds the callback request: payId is sent as a string, flag as 3 and code as the payCode.
	 * The map is serialised to JSON and posted as the single form field "$$RequestData$$".
	 */
	public void ensureWechatPay(final int payCode) {
		Map<String,Object> params = new HashMap<>();
		params.put("ServiceName", "PayOrderService");
		params.put("TransName","frontCallback");
		params.put("payId", payId+"");
		params.put("flag", 3);
		params.put("code", payCode);

		OkHttpUtils
			.post()
			.url("http://pay.example/handleTrans.frm")
			.tag(this)
			.addParams("$$RequestData$$", GsonUtil.map2Json(params))
			.build()
			.execute(new StringCallback() {

				@Override
				public void onError(Call call, Exception e, int id) {
					// The error and success callbacks do the same thing, so the page closes and
					// navigation happens even when the server call fails. The next activity still
					// starts because finish only schedules the close.
					finish();
					backPage();
				}

				@Override
				public void onResponse(String response, int id){
					finish();
					backPage();
				}
            });
	}
}
