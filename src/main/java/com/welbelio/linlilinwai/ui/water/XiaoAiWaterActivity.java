/*
 * Reads a title and the goods ids from the starting intent and shows the title. The buy button
 * opens ActivityGoodDetailActivity with those same three values; the back button finishes the
 * screen.
 */
package com.welbelio.linlilinwai.ui.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.ui.market.ActivityGoodDetailActivity;

/**
 * The water purifier page for a user who has none yet (XiaoAiService.checkBuyType type 0): the
 * title the caller passes, and a button to the purifier's goods page (goodId, standardId, shopId).
 */
public class XiaoAiWaterActivity extends BaseActivity implements View.OnClickListener {

    private int goodId;
    private String standardId;
    private int shopId;

    @Override
    public int getLayoutId() {
        return R.layout.act_xiaoai_water;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText(getIntent().getStringExtra("title"));
        // A missing goodId or shopId becomes -1 and is forwarded unchanged; a missing standardId
        // stays null.
        goodId = getIntent().getIntExtra("goodId", -1);
        standardId = getIntent().getStringExtra("standardId");
        shopId = getIntent().getIntExtra("shopId", -1);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tvToBuy).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id picks the action.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tvToBuy:
                Intent intent = new Intent(this, ActivityGoodDetailActivity.class);
                // The extras keep the names they arrived under, so the detail screen reads the
                // same keys.
                intent.putExtra("goodId", goodId);
                intent.putExtra("standardId", standardId);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
        }
    }
}
