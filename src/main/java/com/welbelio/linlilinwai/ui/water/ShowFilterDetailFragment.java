/*
 * Builds the dialog's view from a layout, shows the "text" argument in its info field and closes
 * on the OK button; nothing is handed back to the caller.
 */
package com.welbelio.linlilinwai.ui.water;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;

/** Dialog showing the description of one filter, passed as the argument "text". */
public class ShowFilterDetailFragment extends AppCompatDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed before the view is built, because Android accepts window
        // features only before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_show_filter_detail, container);
        Bundle arguments = getArguments();
        // Without arguments, the info field keeps the layout's own text.
        if (arguments != null) {
            ((TextView) view.findViewById(R.id.tvFilterInfo)).setText(arguments.getString("text"));
        }
        view.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
