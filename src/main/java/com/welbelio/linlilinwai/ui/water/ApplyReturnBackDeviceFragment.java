/*
 * Confirmation dialog for returning a device: cancel just closes it, while OK calls okToApply on
 * the host activity and then closes.
 */
package com.welbelio.linlilinwai.ui.water;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welbelio.linlilinwai.R;

/**
 * Asks to confirm giving the chosen device back; on yes calls the host activity, which must
 * implement OkListener.
 */
public class ApplyReturnBackDeviceFragment extends AppCompatDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the dialog's title bar so only the inflated layout shows; the request has to come
        // before the content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_apply_return_device, container);
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // getActivity() is cast to OkListener, so a host that does not implement it throws
        // ClassCastException on OK.
        view.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OkListener) getActivity()).okToApply();
                dismiss();
            }
        });
        return view;
    }

    public interface OkListener {
        void okToApply();
    }
}
