/*
 * Renders parking-space fee rows with BaseQuickAdapter. Each row shows owner, estate, car and
 * space details, the monthly fees, and a total that depends on the space type and the purchase
 * count. convert computes the total into the shared finalMoney field, displays it, and stores it
 * back on the item as a string so the value stays with the data after binding. The pay button and
 * the minus and plus icons are registered as child clicks, which BaseQuickAdapter reports to the
 * child-click listener the caller sets.
 */
package com.welbelio.linlilinwai.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.application.MyApplication;
import com.welbelio.linlilinwai.bean.CarBuyPortFeeBean;

import java.math.BigDecimal;
import java.util.List;

public class CarBuyPortFeeAdapter extends BaseQuickAdapter<CarBuyPortFeeBean.CarportInfoBean, BaseViewHolder> {

    /**
     * These are scratch fields that every convert call overwrites. They only ever hold the last
     * bound row's values, so read per-row totals from the item instead.
     */
    private double money;
    private double finalMoney;

    public CarBuyPortFeeAdapter(List<CarBuyPortFeeBean.CarportInfoBean> data) {
        super(R.layout.item_pay_car_fee, data);
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public double add(double v1, double v2) {
        // Going through Double.toString keeps each value's short decimal form. For example,
        // add(0.1, 0.2) returns 0.3 instead of the 0.30000000000000004 that plain double addition
        // gives.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    @Override
    protected void convert(final BaseViewHolder helper, CarBuyPortFeeBean.CarportInfoBean item) {

        final int position = helper.getAdapterPosition();
        final int position1 = helper.getLayoutPosition();
        final int position2 = helper.getOldPosition();
        // The count is written to the view and then parsed back, so buyNumber ends up equal to
        // getBuy_number(): 3 becomes "3", which becomes 3. Text that is not an integer string
        // would make Integer.valueOf throw NumberFormatException.
        TextView tvBuyNumber = helper.getView(R.id.tvBuyNumber);
        tvBuyNumber.setText(item.getBuy_number() + "");
        int buyNumber = Integer.valueOf(tvBuyNumber.getText().toString());
        helper.setText(R.id.tvName, item.getReal_name())
                .setText(R.id.tvBlockName, item.getEstate_name())
                .setText(R.id.tvRoom, item.getAddress())
                .setText(R.id.tvCarNumber, item.getCar_code())
                .setText(R.id.tvPositionNumber, item.getCarport_code())
                .setText(R.id.tvManagerFee, MyApplication.getInstance().getApplicationContext().getString(R.string.money_float_month, item.getGovern_fee()))
                .setText(R.id.tvUseFee, MyApplication.getInstance().getApplicationContext().getString(R.string.money_float_month, item.getEmploy_fee()))
                .setText(R.id.tvSaleDesc, item.getNote())
                .setText(R.id.tvServiceStartDesc, item.getService_start_time())
                .setText(R.id.tvEndService, item.getService_end_time());

        int carportType = item.getCarport_type();
        // Types 1 and 2 charge only the management fee per unit: buying 3 at a govern_fee of 50
        // gives 150. Every other type falls to the else branch.
        if (carportType == 1) {
            helper.setText(R.id.tvRentType, "产权车位");

            finalMoney = buyNumber * item.getGovern_fee();

            helper.setText(R.id.tvFinalMoney, MyApplication.getInstance().getApplicationContext().getString(R.string.money_float, finalMoney));
        } else if (carportType == 2) {
            helper.setText(R.id.tvRentType, "长租车位");

            finalMoney = buyNumber * item.getGovern_fee();
            helper.setText(R.id.tvFinalMoney, MyApplication.getInstance().getApplicationContext().getString(R.string.money_float, finalMoney));
        } else {
            helper.setText(R.id.tvRentType, "机动车位");
            // A positive preferential_standard is a threshold. Reaching it swaps the usage fee for
            // the preferential amount. For example, with threshold 6, buy 6, preferential 20 and
            // govern_fee 50, the unit price is 70 and the total is 420. Buying 5 uses employ_fee
            // plus govern_fee instead.
            if (item.getPreferential_standard() > 0) {
                // 当购买量大于等于上限时：物管费+优惠金额；
                money = buyNumber >= item.getPreferential_standard()
                        ? add(item.getPreferential(), item.getGovern_fee())
                        : add(item.getEmploy_fee(), item.getGovern_fee());
            } else {
                //  当不设置上限时直接按物管费+使用费计算
                money = add(item.getEmploy_fee(), item.getGovern_fee());
            }
            finalMoney = buyNumber * money;
            helper.setText(R.id.tvFinalMoney, MyApplication.getInstance().getApplicationContext().getString(R.string.money_float, finalMoney));
        }
        // The total is stored with String.valueOf, not the money_float format, so a total of 420
        // is saved as "420.0".
        item.setFinalMoney(String.valueOf(finalMoney));
        // These are registered on every bind, so recycled rows keep their child-click targets.
        helper.addOnClickListener(R.id.tvToPay);
        helper.addOnClickListener(R.id.ivNumberMin);
        helper.addOnClickListener(R.id.ivNumberPlus);
    }
}
