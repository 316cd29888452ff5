/*
 * Dialog where the user types a number of days, sees the running total price and confirms. The
 * days go to the host's transDays only when they reach the minimum.
 */
package com.welbelio.linlilinwai.ui.water;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;

/**
 * Dialog for buying a number of days of one's own choosing: arguments "price" (per day) and
 * "minDay" (the fewest days). Hands the days to the host activity, which must implement
 * TransferDaysListener.
 */
public class SelfPayDaysFragment extends AppCompatDialogFragment {

    /**
     * price and minDay are read from the arguments in onCreateView; with no arguments both stay 0.
     */
    private int price;
    private int minDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_self_pay_days, container);
        Bundle arguments = getArguments();
        if (arguments != null) {
            price = arguments.getInt("price");
            String min = arguments.getString("minDay");
            // A missing or empty minDay string means a minimum of 1 day.
            minDay = StringUtil.isEmpty(min) ? 1 : Integer.valueOf(min);
        }
        final EditText etDays = (EditText) view.findViewById(R.id.etDays);
        final TextView tvTotal = (TextView) view.findViewById(R.id.tvTotal);
        // For price 5 and minDay 30 the hint reads 最少30天，每天5元.
        etDays.setHint("最少" + minDay + "天，每天" + price + "元");
        etDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on each edit: with price 5, typing 30 formats 150 through rmb_unit,
                // and clearing the field clears the total.
                tvTotal.setText(s.length() == 0 ? "" : getString(R.string.rmb_unit, price * Integer.valueOf(s.toString())));
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The days are later passed to the host as this raw string, not as the parsed
                // number.
                String days = etDays.getText().toString();
                // With minDay 30, entering 20 or nothing shows the minimum-days toast and the
                // dialog stays open.
                if (StringUtil.isEmpty(days) || Integer.valueOf(days) < minDay) {
                    ToastUtils.makeShortText(getContext(), "最少购买" + minDay + "天");
                    return;
                }
                ((TransferDaysListener) getActivity()).transDays(days);
                dismiss();
            }
        });
        return view;
    }

    public interface TransferDaysListener {
        void transDays(String days);
    }
}
