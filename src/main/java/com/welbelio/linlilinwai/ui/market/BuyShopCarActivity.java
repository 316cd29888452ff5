/*
 * Shows a shopping cart built from the goods passed in the launching intent. Lines whose amount is
 * "0" are dropped, and the rest are listed through SelectedOrderAdapter. The adapter reports minus
 * and plus taps through myViewPosition, which edits the amount string in place, refreshes that row
 * and posts the changed bean on EventBus. Submit totals the amounts, and if any are nonzero it
 * forwards those lines with the shop id, brokerage and send money to ConfirmOrderActivity. Amounts
 * are kept as strings and parsed with Integer.parseInt, so a non-numeric amount throws
 * NumberFormatException.
 */
package com.welbelio.linlilinwai.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.SelectedOrderAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.NewShopGoodSelectBean;
import com.welbelio.linlilinwai.bean.RefreshMarketListThroughShopCartEventBus;
import com.welbelio.linlilinwai.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class BuyShopCarActivity extends BaseActivity implements View.OnClickListener, ItemClicker {
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;
    @Bind(R.id.tv_submit)
    TextView submit;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private ArrayList<NewShopGoodSelectBean.ResponseBean.GoodListBean> list;
    /**
     * Rebuilt on every submit so that it holds only the lines with a nonzero amount, and sent on
     * as the "data" extra.
     */
    private ArrayList<NewShopGoodSelectBean.ResponseBean.GoodListBean> tList = new ArrayList<>();
    private SelectedOrderAdapter adapter;
    private int shopId;
    private double brokerage;
    private String sendMoney;

    @Override
    public int getLayoutId() {
        return R.layout.act_buy_shop_car;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        // If the "data" extra is absent, list is null and the iterator call below throws. shopId
        // defaults to -1, brokerage to 0, and sendMoney to null.
        list = (ArrayList<NewShopGoodSelectBean.ResponseBean.GoodListBean>) getIntent().getSerializableExtra("data");
        shopId = getIntent().getIntExtra("shopId", -1);
        brokerage = getIntent().getDoubleExtra("brokerage", 0);
        sendMoney = getIntent().getStringExtra("sendMoney");

        // Removes lines whose amount is exactly "0" before display, so amounts "2","0","1" leave
        // two rows.
        Iterator<NewShopGoodSelectBean.ResponseBean.GoodListBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            if ("0".equals(iterator.next().getAmount())) {
                iterator.remove();
            }
        }
        // An empty cart shows only the no-data label, and a nonempty one shows the submit button.
        if (list.size() == 0 || list == null) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            submit.setVisibility(View.VISIBLE);
        }
        // Passing this as the ItemClicker routes the rows' quantity taps back to myViewPosition.
        adapter = new SelectedOrderAdapter(this, list, 0, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        //取消该动画
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("购物车");

    }

    @OnClick({R.id.tv_back, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_submit:
                int i = 0;
                // Clearing before the loop keeps repeated submits from adding the same beans
                // again.
                if (tList.size() != 0) {
                    tList.clear();
                }
                // For amounts "2","0","1" the total i is 3 and tList receives two beans. A row
                // decremented to "0" stays in list but is skipped here.
                for (int j = 0; j < list.size(); j++) {
                    NewShopGoodSelectBean.ResponseBean.GoodListBean bean = list.get(j);
                    i += Integer.parseInt(bean.getAmount());
                    if (Integer.parseInt(bean.getAmount()) != 0) tList.add(bean);
                }
                if (i == 0) {
                    // Submit stays disabled until the next minus or plus tap turns it back on.
                    submit.setEnabled(false);
                    ToastUtils.makeShortText(this, "请选择商品数量");
                } else {
                    // The extras use the same keys this screen reads in initData, so
                    // ConfirmOrderActivity can read them the same way.
                    Intent intent = new Intent(this, ConfirmOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", tList);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("brokerage", brokerage);
                    intent.putExtra("sendMoney", sendMoney);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Whole-item clicks are ignored, and only the quantity callback below has any effect.
     */
    @Override
    public void myClick(View v, int pos) {

    }

    @Override
    public void myViewPosition(int pos, int resurce) {
        // resurce 0 means minus and 1 means plus, and any other value is ignored.
        switch (resurce) {
            case 0://减
                //商品数量变化
                submit.setEnabled(true);
                int amout = Integer.parseInt(list.get(pos).getAmount());
                // A line at zero stays at zero and only shows a toast, so amounts never go
                // negative.
                if (amout == 0) {
                    ToastUtils.makeShortText(this, "不能再少了");
                } else {
                    NewShopGoodSelectBean.ResponseBean.GoodListBean mBean = list.get(pos);
                    amout--;
                    mBean.setAmount(String.valueOf(amout));
                    list.set(pos, mBean);
                    adapter.notifyItemChanged(pos);
                    // The event carries the same bean object that now holds the new amount, for
                    // any subscriber on the default bus.
                    EventBus.getDefault().post(new RefreshMarketListThroughShopCartEventBus(mBean));
                }
                break;

            case 1://加
                submit.setEnabled(true);
                int amout1 = Integer.parseInt(list.get(pos).getAmount());
                // Nothing limits the amount from above, so each tap adds one.
                amout1++;
                NewShopGoodSelectBean.ResponseBean.GoodListBean model = list.get(pos);
                model.setAmount(String.valueOf(amout1));
                list.set(pos, model);
                adapter.notifyItemChanged(pos);
                EventBus.getDefault().post(new RefreshMarketListThroughShopCartEventBus(model));

                break;
        }
    }

    /**
     * The overload that takes a view is left empty, and quantity changes arrive only through the
     * int-only version.
     */
    @Override
    public void myViewPosition(View v, int pos, int resurce) {
    }
}
