/*
 * Shows a list of door entries in a title-less dialog with a transparent background and reports
 * the chosen one to the host activity. The list comes from the arguments under "data". A tap
 * passes the row position and that entry's id to the host through TransUnitId, then closes the
 * dialog.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.XGDoorsAdapter;
import com.welbelio.linlilinwai.bean.XGDoorEnterBean;

import java.util.ArrayList;

public class ShowDoorsFragment extends AppCompatDialogFragment {

    private ArrayList<XGDoorEnterBean> enterBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_xgdoors, container);
        Bundle arguments = getArguments();
        // Without arguments the layout is returned with no adapter, so the list stays empty and
        // there is nothing to tap.
        if (arguments != null) {
            enterBeans = arguments.getParcelableArrayList("data");
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            XGDoorsAdapter adapter = new XGDoorsAdapter(enterBeans);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The host activity must implement TransUnitId, or this cast throws when a row
                    // is tapped.
                    TransUnitId actCallBack = (TransUnitId) getActivity();
                    XGDoorEnterBean xgDoorEnterBean = enterBeans.get(position);
                    int id = xgDoorEnterBean.getId();
                    actCallBack.transUnitId(position, id);
                    dismiss();
                }

            });
        }

        return view;
    }

    /**
     * The host implements this to receive the tapped position together with the id of the entry at
     * that position.
     */
    public interface TransUnitId {
        void transUnitId(int position, int id);
    }

}
