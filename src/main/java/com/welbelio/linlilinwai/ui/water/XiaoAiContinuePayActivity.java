/*
 * Shows the renewal options for one device and hands the chosen purchase to the payment-method
 * screen. initView reads the device, user and remaining-days extras. initData builds an empty list
 * and adapter, then getData posts a getGoodsInfo request whose reply parseData unpacks into the
 * list plus the per-day price and minimum day count. Tapping a listed package, or confirming a
 * custom day count in SelfPayDaysFragment (delivered to transDays), leads to toPayStyle.
 * toPayStyle packs everything into a TransToChoosePayBean and starts ChoosePayStyleAct.
 */
package com.welbelio.linlilinwai.ui.water;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.XiaoAiPayDaysAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.PayForXiaoAiDaysBean;
import com.welbelio.linlilinwai.bean.TransToChoosePayBean;
import com.welbelio.linlilinwai.ui.fee.ChoosePayStyleAct;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 *
 * 续费充值/其他天数
 */
public class XiaoAiContinuePayActivity extends BaseActivity
        implements View.OnClickListener, SelfPayDaysFragment.TransferDaysListener {


    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.commit)
    TextView commit;


    /**
     * Backing list owned by the adapter, so parseData appends to this same instance and then
     * notifies the adapter instead of replacing it.
     */
    private List<PayForXiaoAiDaysBean.GoodsInfoBean> daysList;
    private XiaoAiPayDaysAdapter adapter;
    private String deviceNum;
    private int userId;
    private String realName;
    private String remainDays;
    /**
     * minDay and price stay null and 0 until getGoodsInfo returns code 0; the custom-days dialog
     * opens only once they have been loaded.
     */
    private String minDay;
    private int price;
    /**
     * Set true only when getGoodsInfo answers with code 0, so after a failed or errored load the
     * custom-days button keeps showing its toast for the rest of this screen's life.
     */
    private boolean goodsLoaded;

    /**
     * The request body is the map serialized to JSON under the single form parameter
     * $$RequestData$$. On a transport error only the wait dialog is dismissed, leaving the list
     * empty.
     */
    private void getData() {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "XiaoAiService");
        map.put("TransName", "getGoodsInfo");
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

    /**
     * Reads the response twice: first as CommonResBean for the return code and text, then, only on
     * code 0, as PayForXiaoAiDaysBean for the goods list, price and minDay. Any other code shows
     * the server's text as a toast.
     */
    private void parseData(String s) {
        Log.e("返回的结果",s);
        Logger.e(s);
        dismissDialog();
        CommonResBean resBean = GsonUtil.json2Bean(s, CommonResBean.class);
        String text = resBean.getReturn().getText();
        if (resBean.getReturn().getCode() == 0) {
            PayForXiaoAiDaysBean trueBean =GsonUtil.json2ResponseBean(s, PayForXiaoAiDaysBean.class);
            List<PayForXiaoAiDaysBean.GoodsInfoBean> goodsInfoBean = trueBean.getGoodsInfo();
            price = trueBean.getPrice();
            minDay = trueBean.getMinDay();
            goodsLoaded = true;
            // Appends rather than replaces; getData is called only from initData, so the list is
            // filled once per screen.
            daysList.addAll(goodsInfoBean);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.makeShortText(this, text);
        }
    }

    /**
     * 跳转到选择支付方式
     *
     * @param money 实付的钱
     */
    private void toPayStyle(int money, String goodsId, String chargeType, String buyDays, String giveDay) {
        Intent intent = new Intent(this, ChoosePayStyleAct.class);
        TransToChoosePayBean toChoosePayBean = new TransToChoosePayBean();
        toChoosePayBean.setComeSource(7);
        // Locale.US keeps the decimal separator a period whatever the device locale, and "0.00"
        // always gives two decimals, e.g. money 30 becomes "30.00".
        DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String m2 = df2.format(money);
        toChoosePayBean.setMoney(m2);
        toChoosePayBean.setItemId(goodsId);
        toChoosePayBean.setUserId(userId);
        toChoosePayBean.setRealName(realName);
        toChoosePayBean.setDeviceNum(deviceNum);
        toChoosePayBean.setSelfOrReturn(chargeType);
        toChoosePayBean.setBuyDays(buyDays);
        toChoosePayBean.setGiveDay(giveDay);
        toChoosePayBean.setRemainDays(remainDays);
        // Both day strings must parse as decimal integers or Integer.valueOf throws
        // NumberFormatException; e.g. buyDays "30" and giveDay "5" give totalDays "35".
        int totalDays = Integer.valueOf(buyDays)+Integer.valueOf(giveDay);
        toChoosePayBean.setTotalDays(""+totalDays);
        intent.putExtra("trans_data", toChoosePayBean);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_xiaoai_device_recorder;
    }

    @Override
    public void initData() {
        daysList = new ArrayList<>();
        adapter = new XiaoAiPayDaysAdapter(daysList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing the RecyclerView's parent with attachToRoot false lets the inflated view's
        // layout params resolve without adding it to that parent.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) recyclerView.getParent(), false);
        adapter.addFooterView(emptyView, 0);
        recyclerView.setAdapter(adapter);
        // The list and adapter already exist at this point, so the asynchronous reply handled by
        // parseData has somewhere to put its items.
        getData();

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#f2f2f2"))
                .margin(20)
                .build());

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A listed package supplies its own id, price, buy days and bonus days, and is
                // sent with chargeType "1".
                PayForXiaoAiDaysBean.GoodsInfoBean bean = (PayForXiaoAiDaysBean.GoodsInfoBean) adapter.getItem(position);
                int id = bean.getId();
                int money = bean.getMoney();
                String give_away_day = bean.getGive_away_day();
                String buy_day = bean.getBuy_day();
                toPayStyle(money,""+id,"1",buy_day,give_away_day);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        deviceNum = getIntent().getStringExtra("deviceNum");
        remainDays = getIntent().getStringExtra("remainDays");
        realName = getIntent().getStringExtra("realName");
        // userId falls back to -1 when the extra is absent.
        userId = getIntent().getIntExtra("userId", -1);
        tvCenter.setText("续费充值");
        commit.setText("其他天数");
        commit.setVisibility(View.VISIBLE);
    }

    @Override
    @OnClick({R.id.tv_back, R.id.commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.commit:
                // price and minDay are copied into the dialog's arguments at this moment, once the
                // goods data has arrived.
                if (!goodsLoaded) {
                    // The toast text is shown as written.
                    ToastUtils.makeShortText(this, "数据加载中，请稍后重试");
                    break;
                }
                SelfPayDaysFragment fragment = new SelfPayDaysFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("price",price);
                bundle.putString("minDay",minDay);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(),"selfDays");
                break;
        }
    }

    @Override
    public void transDays(String days) {

        // The custom-days path multiplies the loaded per-day price by the chosen count and sends
        // goodsId "0", chargeType "2" and giveDay "0"; e.g. price 2 and days "10" give totalPrice
        // 20, formatted "20.00" with totalDays "10".
        int totalPrice = price*Integer.valueOf(days);
        toPayStyle(totalPrice,"0","2",days,"0");
    }
}
