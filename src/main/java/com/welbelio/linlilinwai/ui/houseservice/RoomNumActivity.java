/*
 * Asks the user for a room number and sends it back to an earlier screen over EventBus. initData
 * reads the building prefix from the launching intent. The done button joins that prefix to the
 * trimmed input, posts the result as a NumAndUnitBus event and closes the screen. Back closes the
 * screen without posting anything.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.NumAndUnitBus;
import com.welbelio.linlilinwai.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间号
 */
public class RoomNumActivity extends BaseActivity {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.et_num)
    EditText etNum;
    @Bind(R.id.done)
    TextView done;

    private String buildingNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_num;
    }

    @Override
    public void initData() {
        Intent intent=getIntent();
        this.buildingNum=intent.getStringExtra("num");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("房间号");
    }

    @OnClick({R.id.tv_back, R.id.done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.done:
                // Trimming first means input made only of spaces counts as empty and is rejected
                // with a toast, and the screen stays open.
                String num=etNum.getText().toString().trim();
                if(TextUtils.isEmpty(num)){
                    ToastUtils.ShowToast(this,"请输入房间号");
                    return;
                }
                // Plain string concatenation: building "3-2-" and input "101" give "3-2-101".
                EventBus.getDefault().post(new NumAndUnitBus(buildingNum+num));
                finish();
                break;
        }
    }
}
