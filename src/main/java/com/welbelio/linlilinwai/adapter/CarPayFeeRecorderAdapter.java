/*
 * Renders past parking-fee payment records with BaseQuickAdapter. Each row shows the order number,
 * owner, estate, address, car and space codes, service period and purchase months from the record.
 * The amount shown is the stored pay_money formatted with money_float and is never recomputed.
 * Only the rent-type label depends on carport_type.
 */
package com.welbelio.linlilinwai.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.application.MyApplication;
import com.welbelio.linlilinwai.bean.CarPayFeeRecorderBean;

import java.util.List;

public class CarPayFeeRecorderAdapter extends BaseQuickAdapter<CarPayFeeRecorderBean.PayListBean, BaseViewHolder> {

    public CarPayFeeRecorderAdapter(List<CarPayFeeRecorderBean.PayListBean> data) {
        super(R.layout.item_pay_car_fee_recorder, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarPayFeeRecorderBean.PayListBean item) {

        helper.setText(R.id.tvOrderNumber, item.getGovern_order())
                .setText(R.id.tvName, item.getReal_name())
                .setText(R.id.tvBlockName, item.getEstate_name())
                .setText(R.id.tvRoom, item.getAddress())
                .setText(R.id.tvCarNumber, item.getCar_code())
                .setText(R.id.tvPositionNumber, item.getCarport_code())
                .setText(R.id.tvServiceStartDesc, item.getService_start_time())
                .setText(R.id.tvBuyNumber, item.getPurchase_month())
                .setText(R.id.tvEndService, item.getService_end_time());

        // All three branches format the same pay_money, so the branches differ only in the label.
        // Any type other than 1 or 2, including 0 or an unexpected value, gets the third label.
        int carportType = item.getCarport_type();
        if (carportType == 1) {
            helper.setText(R.id.tvRentType, "产权车位");
            helper.setText(R.id.tvFinalMoney, MyApplication.getInstance().getApplicationContext().getString(R.string.money_float, item.getPay_money()));
        } else if (carportType == 2) {
            helper.setText(R.id.tvRentType, "长租车位");
            helper.setText(R.id.tvFinalMoney, MyApplication.getInstance().getApplicationContext().getString(R.string.money_float, item.getPay_money()));
        } else {
            helper.setText(R.id.tvRentType, "机动车位");
            helper.setText(R.id.tvFinalMoney, MyApplication.getInstance().getApplicationContext().getString(R.string.money_float, item.getPay_money()));
        }

    }
}
