/*
 * Lists purchasable day packages, each row showing name, price, total days, bonus days, a tier
 * image and a tier-colored background. The tier is chosen from the item id. The pay button is
 * registered as a child click, so the host handles it through BaseQuickAdapter's child-click
 * callback.
 */
package com.welbelio.linlilinwai.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.PayForXiaoAiDaysBean;

import java.util.List;

public class XiaoAiPayDaysAdapter extends BaseQuickAdapter<PayForXiaoAiDaysBean.GoodsInfoBean, BaseViewHolder> {
    public XiaoAiPayDaysAdapter(List<PayForXiaoAiDaysBean.GoodsInfoBean> list) {
        super(R.layout.layout_select_pay_days, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayForXiaoAiDaysBean.GoodsInfoBean item) {
        int id = item.getId();
        SpannableString spannableString = new SpannableString(mContext.getString(R.string.total_days, item.getBuy_day()));
        // Both spans cover only the final character of the formatted text, graying it and halving
        // its size; for a 9-character result they span index 8 to 9.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.gray6)),
                spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), spannableString.length() - 1,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int imageResId;
        // Id 1 gets the gold look, 2 the silver look, and every other id the ordinary look.
        if (id == 1) {
            ((GradientDrawable) helper.getView(R.id.bgView).getBackground().mutate()).setColor(ContextCompat.getColor(mContext, R.color.gold));
            imageResId = R.mipmap.gold;
        } else if (id == 2) {
            ((GradientDrawable) helper.getView(R.id.bgView).getBackground().mutate()).setColor(ContextCompat.getColor(mContext, R.color.gray_c));
            imageResId = R.mipmap.silver;
        } else {
            ((GradientDrawable) helper.getView(R.id.bgView).getBackground().mutate()).setColor(ContextCompat.getColor(mContext, R.color.blue_common));
            imageResId = R.mipmap.ordinary;
        }
        helper.setImageResource(R.id.ivSeparate, imageResId);
        helper.setText(R.id.tvCardStyle, item.getGoods_name())
                .setText(R.id.tvMoney, mContext.getString(R.string.rmb_unit, item.getMoney()))
                .setText(R.id.tvDays, spannableString)
                .setText(R.id.tvDaysGive, mContext.getString(R.string.free_give, item.getGive_away_day()));
        helper.addOnClickListener(R.id.tvPay);
    }
}
