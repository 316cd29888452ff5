/*
 * Stand-in for the bigkoo Android-PickerView library, which no registry serves in the version the
 * app calls: only the members the app calls. A bottom dialog with up to three linked columns of
 * options (a tap selects); returnData() hands the selected positions to the listener. A custom
 * layout (setLayoutRes) is shown above the columns and given to the CustomListener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private String title;
        private boolean outSideCancelable = true;
        private int[] select = {0, 0, 0};

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /**
         * These styling setters only return the builder in this stub; the library applies the
         * divider colour, text colour and size and line spacing to its wheels.
         */
        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            select = new int[]{option1, option2, option3};
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private final Dialog dialog;
    private final ListView[] columns = new ListView[3];
    private final int[] selected;
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        this.selected = builder.select.clone();
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            builder.customListener.customLayout(custom);
        } else if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 24, 0, 24);
            root.addView(title);
        }
        LinearLayout wheels = new LinearLayout(context);
        int height = (int) (200 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            columns[i] = new ListView(context);
            columns[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            columns[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected[column] = position;
                    for (int next = column + 1; next < 3; next++) selected[next] = 0;
                    refresh();
                }
            });
            wheels.addView(columns[i], new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(wheels);
        // Always a Dialog in this stub; the library by default attaches its picker to the
        // activity's decor view and uses a dialog only when asked to.
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // This stub adds only a confirm row below the columns; the library's default layout has a
        // top bar with cancel, title and confirm.
        if (builder.layoutRes == 0) {
            TextView ok = new TextView(context);
            ok.setText("确定");
            ok.setGravity(Gravity.CENTER);
            ok.setPadding(0, 24, 0, 24);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData();
                    dismiss();
                }
            });
            root.addView(ok);
        }
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1 == null ? Collections.<T>emptyList() : options1;
        this.options2 = options2;
        this.options3 = options3;
        refresh();
    }

    private void refresh() {
        fill(columns[0], options1, 0);
        List<T> second = options2 != null && selected[0] < options2.size() ? options2.get(selected[0]) : null;
        fill(columns[1], second, 1);
        List<T> third = options3 != null && selected[0] < options3.size() && selected[1] < options3.get(selected[0]).size()
                ? options3.get(selected[0]).get(selected[1]) : null;
        fill(columns[2], third, 2);
    }

    private void fill(ListView column, List<T> items, int index) {
        if (items == null) {
            column.setVisibility(View.GONE);
            return;
        }
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        column.setVisibility(View.VISIBLE);
        column.setAdapter(new ArrayAdapter<>(column.getContext(), android.R.layout.simple_list_item_single_choice, texts));
        if (selected[index] < texts.size()) column.setItemChecked(selected[index], true);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the selected positions to the listener. */
    public void returnData() {
        builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], null);
    }
}
