package com.welbelio.linlilinwai.ui.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;

/**
 * The QR code scanner. The camera is a device the app cannot have here, so this stand-in takes
 * the code's text as typed and hands it back like a scan: extras "result_type" (1 read, 2 failed)
 * and "result_string". fromType 0 comes from adding a purifier, 1 from the home page.
 */
public class SelfCameraViewActivity extends BaseActivity implements View.OnClickListener {

    private EditText etCode;

    @Override
    public int getLayoutId() {
        return R.layout.act_self_camera_view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        int fromType = getIntent().getIntExtra("fromType", 0);
        ((TextView) findViewById(R.id.tv_center)).setText(fromType == 0 ? "扫描设备二维码" : "扫一扫");
        etCode = (EditText) findViewById(R.id.etCode);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tvScan).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tvScan:
                String code = etCode.getText().toString().trim();
                Bundle bundle = new Bundle();
                bundle.putInt("result_type", code.isEmpty() ? 2 : 1);
                bundle.putString("result_string", code);
                Intent data = new Intent();
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
