/*
 * Shows an update prompt whose text and skippability come from the fragment arguments "updateInfo"
 * and "isMust". The dialog is sized to three quarters of the screen width in onStart. A mandatory
 * update hides the skip button and its divider and blocks every way of cancelling; otherwise a
 * touch outside closes the dialog. Both buttons call back into the hosting activity, which must
 * implement UpdateListener, and then dismiss the dialog.
 */
package com.welbelio.linlilinwai.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.ilistener.UpdateListener;

public class UpdateAppFragment extends AppCompatDialogFragment {

    private TextView tvUpdateInfo;
    private String updateInfo;
    /**
     * 1 means the update is mandatory, and is the default when arguments exist but lack the key.
     * If no arguments bundle was set, the field keeps 0 and the dialog is skippable.
     */
    private int isMust;

    public UpdateAppFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is set, because a window feature cannot be
        // requested afterwards.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置Dialog无标题状态
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This resource replaces the transparent drawable set just above, so the rounded white
        // background is what ends up visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_white_corner5);
        Bundle bundle = getArguments();
        if (null != bundle) {
            isMust = bundle.getInt("isMust", 1);
            updateInfo = bundle.getString("updateInfo", "");
        }

        View view = inflater.inflate(R.layout.layout_update_app, container);
        tvUpdateInfo = (TextView) view.findViewById(R.id.tvUpdateInfo);
        tvUpdateInfo.setText(updateInfo);
        TextView tvSkip = (TextView) view.findViewById(R.id.tvSkip);
        TextView tvToUpdate = (TextView) view.findViewById(R.id.tvToUpdate);
        View viewEmptyLine = view.findViewById(R.id.viewEmptyLine);

        if (isMust == 1) {
            tvSkip.setEnabled(false);
            tvSkip.setVisibility(View.GONE);
            viewEmptyLine.setVisibility(View.GONE);
            // setCancelable(false) blocks the back key. The outside-touch flag is also cleared
            // here so that a tap beside the dialog cannot close it either.
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }else{
            tvSkip.setEnabled(true);
            getDialog().setCanceledOnTouchOutside(true);
        }

        // Skipping asks the host to show its indicator instead of updating. The cast throws
        // ClassCastException if the host does not implement UpdateListener.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((UpdateListener) getActivity()).showIndicator();
                dismiss();
            }
        });

        tvToUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((UpdateListener) getActivity()).toUpdate();
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, a screen 1080 pixels wide gives an 810-pixel dialog, and the height
            // follows the content.
            int width = (int) (dm.widthPixels * 0.75);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
