/*
 * Shows a title-less dialog with a rounded white background and two actions: "later" only closes
 * it, while "to set" calls the host activity's toSet and then closes it.
 */
package com.welbelio.linlilinwai.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ilistener.UpdateListener;

/** The "apply to join a community" dialog that MainActivity shows to a user with no community. */
public class VerifyIndicatorFragment extends AppCompatDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is removed here, before the inflated view becomes the dialog's content, which
        // is when window features have to be requested.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_white_corner5);
        View view = inflater.inflate(R.layout.layout_verify_indicator, container);
        view.findViewById(R.id.tvLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The hosting activity must implement UpdateListener; otherwise the cast throws
        // ClassCastException when this button is tapped.
        view.findViewById(R.id.tvToSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UpdateListener) getActivity()).toSet();
                dismiss();
            }
        });
        return view;
    }
}
