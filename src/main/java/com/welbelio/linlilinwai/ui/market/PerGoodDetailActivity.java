/*
 * Shows one good's image, name, keywords, price and description, and lets the user step the chosen
 * amount up or down. The intent's copy of the good is shown at once. initData then requests the
 * full details, and onDetail swaps them in while keeping the amount. Each amount change is stored
 * on the good, shown, and broadcast through onAmountChanged. Submit builds the order list from the
 * cart plus this good and passes it, with shop id, brokerage and sendMoney, to
 * ConfirmOrderActivity.
 */
package com.welbelio.linlilinwai.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.NewShopGoodSelectBean;
import com.welbelio.linlilinwai.bean.RefreshMarketListEventBus;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A good of the market list: its details (GoodService.queryGoodDetail) and the amount chosen for it,
 * which the market list follows (RefreshMarketListEventBus). "Submit" takes the cart (extra
 * shopCart) with this amount to ConfirmOrderActivity. Extras: data, shopId, brokerage, sendMoney, shopCart.
 */
public class PerGoodDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The amount is held as a String. showGood turns a null or empty amount into "0", and the
     * minus and plus buttons parse it with Integer.parseInt.
     */
    protected NewShopGoodSelectBean.ResponseBean.GoodListBean good;
    /**
     * Starts empty so submit still works when no shopCart extra is passed. When the extra is
     * present, the whole list is replaced by it.
     */
    protected ArrayList<NewShopGoodSelectBean.ResponseBean.GoodListBean> shopCart = new ArrayList<>();
    protected int shopId;
    protected double brokerage;
    protected String sendMoney;
    private ImageView ivImage;
    private TextView tvName, tvDescription, tvPrice, tvDesc, tvNumber;

    @Override
    public int getLayoutId() {
        return R.layout.act_good_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText("商品详情");
        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvName = (TextView) findViewById(R.id.tvName);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        // One listener serves all four buttons, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.tv_back, R.id.rlMin, R.id.rlPlus, R.id.tv_submit}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        good = (NewShopGoodSelectBean.ResponseBean.GoodListBean) getIntent().getSerializableExtra("data");
        if (getIntent().getSerializableExtra("shopCart") != null) {
            shopCart = (ArrayList<NewShopGoodSelectBean.ResponseBean.GoodListBean>) getIntent().getSerializableExtra("shopCart");
        }
        // The fallbacks are -1 for the shop id and 0 for brokerage, and sendMoney is null if
        // absent. All three go unchanged to ConfirmOrderActivity on submit.
        shopId = getIntent().getIntExtra("shopId", -1);
        brokerage = getIntent().getDoubleExtra("brokerage", 0);
        sendMoney = getIntent().getStringExtra("sendMoney");
        // Runs before the request so the screen is filled while the details load; it also sets a
        // missing amount to "0".
        showGood();
        // Both ids are sent as strings, so a missing extra is sent as "-1".
        getDetail(getIntent().getIntExtra("goodId", -1) + "", getIntent().getIntExtra("standardId", -1) + "");
    }

    protected void getDetail(String goodId, String standardId) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "GoodService");
        map.put("TransName", "queryGoodDetail");
        map.put("goodId", goodId);
        map.put("standardId", standardId);
        // The whole map goes as JSON in a single form field. Tagging the request with this
        // activity lets it be cancelled by tag.
        OkHttpUtils.post().url("http://api.example:80/handleTrans.frm").tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the dialog closes and the screen keeps the passed copy of the good.
                Logger.e(e.getMessage());
                dismissDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                parseDetail(response);
            }
        });
    }

    private void parseDetail(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            // The status sits under Return. Any Code other than 0, including a missing Code read
            // as -1, shows Text and leaves the screen as it is.
            JSONObject jsonReturn = new JSONObject(response).getJSONObject("Return");
            if (jsonReturn.optInt("Code", -1) != 0) {
                ToastUtils.makeShortText(this, jsonReturn.optString("Text", ""));
                return;
            }
            // The same reply is parsed again with Gson. Only the first good is used, and an empty
            // list changes nothing.
            List<NewShopGoodSelectBean.ResponseBean.GoodListBean> goods = GsonUtil.json2Bean(response, NewShopGoodSelectBean.class).getResponse().getGoodList();
            if (goods.size() > 0) {
                onDetail(goods.get(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Shows the fetched details, keeping the amount already chosen. */
    protected void onDetail(NewShopGoodSelectBean.ResponseBean.GoodListBean detail) {
        // Copies the amount chosen so far (for example "3") onto the fetched good before replacing
        // it. This way the shown count and a later submit see the same value.
        detail.setAmount(good.getAmount());
        good = detail;
        showGood();
    }

    private void showGood() {
        if (good.getAmount() == null || good.getAmount().isEmpty()) {
            good.setAmount("0");
        }
        GlideLoadImageUtils.display(this, ivImage, good.getImage_path());
        tvName.setText(good.getPname());
        tvDescription.setText(good.getKeyword());
        // Two decimals are always shown; for example, a price of 5.5 is shown as ¥5.50.
        tvPrice.setText("¥" + new DecimalFormat("0.00").format(good.getPrice()));
        tvDesc.setText(good.getGood_desc());
        tvNumber.setText(good.getAmount());
    }

    /** Tells the market list the new amount of this good. */
    protected void onAmountChanged() {
        // The event is keyed by standardId so the list can find the matching row, and it carries
        // the amount String now set on the good.
        EventBus.getDefault().post(new RefreshMarketListEventBus(good.getStandardId(), good.getAmount()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rlMin:
            case R.id.rlPlus:
                if (good == null) {
                    return;
                }
                // rlPlus adds 1 and rlMin subtracts 1. Pressing minus at "0" gives -1, which is
                // refused below, so the stored amount never drops under zero.
                int amount = Integer.parseInt(good.getAmount()) + (v.getId() == R.id.rlPlus ? 1 : -1);
                if (amount < 0) {
                    ToastUtils.makeShortText(this, "不能再少了");
                    return;
                }
                good.setAmount(String.valueOf(amount));
                tvNumber.setText(good.getAmount());
                // Reached only after an accepted change, so the list is told only of amounts that
                // were actually set.
                onAmountChanged();
                break;
            case R.id.tv_submit:
                if (good == null) {
                    return;
                }
                ArrayList<NewShopGoodSelectBean.ResponseBean.GoodListBean> data = new ArrayList<>();
                // Keeps cart entries whose amount is not "0" and whose standardId compares unequal
                // to this good's. This lets the current amount added below stand for this good.
                for (Iterator<NewShopGoodSelectBean.ResponseBean.GoodListBean> it = shopCart.iterator(); it.hasNext(); ) {
                    NewShopGoodSelectBean.ResponseBean.GoodListBean bean = it.next();
                    if (bean.getStandardId() != good.getStandardId() && !"0".equals(bean.getAmount())) {
                        data.add(bean);
                    }
                }
                // For example, a cart of A×2 plus this good now at 0 gives data = [A×2]. If this
                // good is at 0 and there are no other entries, data is empty and the toast stops
                // the submit.
                if (!"0".equals(good.getAmount())) {
                    data.add(good);
                }
                if (data.isEmpty()) {
                    ToastUtils.makeShortText(this, "请选择商品数量");
                    return;
                }
                Intent intent = new Intent(this, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                // The list travels as a Serializable under "data", next to the separate shop
                // extras.
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                intent.putExtra("shopId", shopId);
                intent.putExtra("brokerage", brokerage);
                intent.putExtra("sendMoney", sendMoney);
                startActivity(intent);
                break;
        }
    }
}
