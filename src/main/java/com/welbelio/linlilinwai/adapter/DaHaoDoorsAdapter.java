/*
 * Lists door entries with BaseQuickAdapter. Each row's name panel is tinted from a repeating cycle
 * of three color and triangle pairs, and the user's role label comes from userType. The open-door
 * button is registered as a child click, which BaseQuickAdapter reports to the caller's
 * child-click listener.
 */
package com.welbelio.linlilinwai.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.bean.UserDaHaoDoorBean;

import java.util.List;

/**
 * 门禁列表
 */
public class DaHaoDoorsAdapter extends BaseQuickAdapter<UserDaHaoDoorBean, BaseViewHolder> {

    public DaHaoDoorsAdapter(List<UserDaHaoDoorBean> data) {
        super(R.layout.item_dahao_door, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDaHaoDoorBean item) {
        int position = helper.getAdapterPosition();
        int position1 = helper.getLayoutPosition();
        int position2 = helper.getOldPosition();
        Log.e("tag", position + " " + position1 + " " + position2 + "\n");

        // mutate gives this view its own drawable state. Without it, setting the color could also
        // change other views that share the same background resource.
        GradientDrawable gradientDrawable = (GradientDrawable) helper.getView(R.id.rlDoorName).getBackground().mutate();

        // The color cycles by adapter position. Rows 0, 3 and 6 take the first pair, rows 1, 4 and
        // 7 the second, and rows 2, 5 and 8 the third. NO_POSITION (-1) gives -1 % 3 = -1 and so
        // falls into the last branch.
        if (position % 3 == 0) {
            gradientDrawable.setColor(Color.parseColor("#32B6F4"));
            helper.getView(R.id.ivTriangle).setBackgroundResource(R.drawable.shape_triangle_blue);
        }else if (position % 3 == 1) {
            gradientDrawable.setColor(Color.parseColor("#F1BB38"));
            helper.getView(R.id.ivTriangle).setBackgroundResource(R.drawable.shape_triangle_orange);
        } else {
            gradientDrawable.setColor(Color.parseColor("#46E4E5"));
            helper.getView(R.id.ivTriangle).setBackgroundResource(R.drawable.shape_triangle_green);
        }

        int userType = item.getUserType();
        String iidType ;
        // userType values -1, 0 and 1 have their own labels. Any other value, such as 2 or an
        // unexpected number, gets the last label.
        if (userType == -1) {
            iidType = "授权用户";
        } else if (userType == 0) {
            iidType = "租客";
        } else if (userType == 1) {
            iidType = "家人";
        } else {
            iidType = "业主";
        }

        helper.setText(R.id.tvIdType, iidType)
                .setText(R.id.tvDoorName,item.getLock_name())
                .setText(R.id.tvTime, item.getValid_time() + "到期");

        // The listener is registered on every bind so recycled rows keep their open-door target.
        helper.addOnClickListener(R.id.tvOpenDoorOriginal);

    }
}
