/*
 * Dialog that reads a new device name, hands it to the host activity's transName and then closes
 * itself; cancel closes it with no callback.
 */
package com.welbelio.linlilinwai.ui.water;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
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
 * Dialog asking for a new device name; hands it to the host activity, which must implement
 * TransferNameListener.
 */
public class ReNameDeviceFragment extends AppCompatDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar so the layout fills the dialog; this has to come before the
        // content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_rename_device, container);
        final EditText etName = (EditText) view.findViewById(R.id.etName);
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tvOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are trimmed, so a name of only spaces counts as
                // empty.
                String name = etName.getText().toString().trim();
                // An empty name shows a toast and keeps the dialog open for another try.
                if (StringUtil.isEmpty(name)) {
                    ToastUtils.makeShortText(getContext(), "请输入设备名称");
                    return;
                }
                ((TransferNameListener) getActivity()).transName(name);
                // The host is cast to TransferNameListener before dismissing; a host without it
                // throws ClassCastException.
                dismiss();
            }
        });
        return view;
    }

    public interface TransferNameListener {
        void transName(String tempName);
    }
}
