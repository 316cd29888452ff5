/*
 * Part of the stand-in for the bigkoo Android-PickerView library (see OptionsPickerView): a dialog
 * with a date picker (and the hour when the type asks for it) within the given range; "确定" hands
 * the chosen time to the listener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds the dialog once from the Builder; the button dismisses it, then calls the listener.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private Calendar date;
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /**
         * These three ignore their arguments here, while the library applies them to its wheels.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Dialog dialog;

    private TimePickerView(final Builder b) {
        Calendar initial = b.date != null ? b.date : Calendar.getInstance();
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        final DatePicker datePicker = new DatePicker(b.context);
        if (b.start != null) datePicker.setMinDate(b.start.getTimeInMillis());
        if (b.end != null) datePicker.setMaxDate(b.end.getTimeInMillis());
        datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);
        final NumberPicker hour = new NumberPicker(b.context);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(initial.get(Calendar.HOUR_OF_DAY));
        // Only type[3] is read. The date always shows, and minutes and seconds always come out 0,
        // while the library shows a wheel for each true entry.
        if (b.type.length > 3 && b.type[3]) root.addView(hour);
        TextView ok = new TextView(b.context);
        ok.setText("确定");
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(0, 24, 0, 24);
        root.addView(ok);
        dialog = new Dialog(b.context);
        dialog.setContentView(root);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        b.type.length > 3 && b.type[3] ? hour.getValue() : 0, 0, 0);
                dialog.dismiss();
                b.listener.onTimeSelect(chosen.getTime(), v);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
