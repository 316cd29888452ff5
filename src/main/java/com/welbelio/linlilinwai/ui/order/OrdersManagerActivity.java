/*
 * Shows the user's orders as five swipeable pages in a ViewPager, under a row of tab labels and a
 * sliding underline. The pages are all, awaiting payment, awaiting shipping, awaiting receipt and
 * awaiting review. Tab index 0 to 4 is the shared key, so fragment order, title order, click
 * targets and the page-selected switch must all agree. currentIndex stores the last selected page,
 * and onPageScrolled positions the underline from it; initTabLineWidth sets the underline to one
 * fifth of the screen width. Back, from the button or the key, either finishes or opens
 * MainActivity depending on an intent extra.
 */
package com.welbelio.linlilinwai.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.FeedBackFragmentPagerAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.fragment.AllOrdersFragment;
import com.welbelio.linlilinwai.fragment.WaitGetOrdersFragment;
import com.welbelio.linlilinwai.fragment.WaitMarkOrdersFragment;
import com.welbelio.linlilinwai.fragment.WaitPayOrderFragment;
import com.welbelio.linlilinwai.fragment.WaitSendOrdersFragment;
import com.welbelio.linlilinwai.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class OrdersManagerActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tvAll)
    TextView tvAll;
    @Bind(R.id.tvWaitPay)
    TextView tvWaitPay;
    @Bind(R.id.tvWaitSend)
    TextView tvWaitSend;
    @Bind(R.id.tvWaitGet)
    TextView tvWaitGet;
    @Bind(R.id.tvWaitMark)
    TextView tvWaitMark;
    @Bind(R.id.rl_tab_line)
    RelativeLayout rlTabLine;

    @Bind(R.id.vp)
    ViewPager viewPager;

    /**
     * Index of the last selected page, starting at 0 and set only in onPageSelected.
     */
    private int currentIndex;
    /**
     * Screen width in pixels, filled by initTabLineWidth and needed before any scroll math runs.
     */
    private int screenWidth;

    /**
     * Holds the intent extra "closetomain", or -1 when absent; only the value 1 sends back
     * navigation to MainActivity.
     */
    private int mCloseToMain;

    /**
     * Titles passed to the pager adapter, in the same order as fragmentList.
     */
    private String[] tabTitles = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};//String[] 类型的tabTitles

    private int mNumber = 5;//Tab总数

    /**
     * Clears the selected state on all five labels so that exactly one can be marked afterwards.
     */
    private void cleanStatus() {
        tvAll.setSelected(false);
        tvWaitPay.setSelected(false);
        tvWaitSend.setSelected(false);
        tvWaitGet.setSelected(false);
        tvWaitMark.setSelected(false);
    }

    /**
     * Sizes the underline to one tab's width, for example 1080 px / 5 = 216 px. The cast requires
     * rlTabLine's parent to be a LinearLayout.
     */
    private void initTabLineWidth(int number) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlTabLine.getLayoutParams();
        lp.width = screenWidth / number;
        rlTabLine.setLayoutParams(lp);
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_new_orders;
    }

    /**
     * Filled in initData in tab order and handed to the adapter.
     */
    List<Fragment> fragmentList;

    @Override
    public void initData() {
        // The underline width is set first because onPageScrolled reads screenWidth once the
        // adapter and listener are attached.
        initTabLineWidth(mNumber);

        fragmentList = new ArrayList<>();

        AllOrdersFragment allOrdersFragment = new AllOrdersFragment();
        WaitPayOrderFragment waitPayOrderFragment = new WaitPayOrderFragment();
        WaitSendOrdersFragment waitSendOrdersFragment = new WaitSendOrdersFragment();
        WaitGetOrdersFragment waitGetOrdersFragment = new WaitGetOrdersFragment();
        WaitMarkOrdersFragment waitMarkOrdersFragment = new WaitMarkOrdersFragment();


        fragmentList.add(allOrdersFragment);
        fragmentList.add(waitPayOrderFragment);
        fragmentList.add(waitSendOrdersFragment);
        fragmentList.add(waitGetOrdersFragment);
        fragmentList.add(waitMarkOrdersFragment);

        FeedBackFragmentPagerAdapter adapter = new FeedBackFragmentPagerAdapter(getSupportFragmentManager(),
                tabTitles, fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tvAll.setSelected(true);
        // A limit of 5 keeps all five pages alive, not only the neighbours of the current one.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // leftMargin is the underline's offset in tab widths relative to currentIndex. It
                // is positive while moving right from the current page and negative while the
                // current page is the right one of the pair. For example, with a tab width of 216,
                // currentIndex 1, position 1 and offset 0.5 give 0.5*216 + 216 = 324 px. With
                // currentIndex 1, position 0 and offset 0.25 the result is -0.75*216 + 216 = 54
                // px.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlTabLine.getLayoutParams();
                double leftMargin = 0.0;

                // 界面滚动至第一和第二个Tab之间
                if (currentIndex == 0 && position == 0) {
                    leftMargin = positionOffset;
                } else if (currentIndex == 1 && position == 0) {
                    leftMargin = -(1 - positionOffset);
                } else if (currentIndex == 1 && position == 1) {
                    leftMargin = positionOffset;
                } else if (currentIndex == 2 && position == 1) {
                    leftMargin = -(1 - positionOffset);
                } else if (currentIndex == 2 && position == 2) {
                    leftMargin = positionOffset;
                } else if (currentIndex == 3 && position == 2) {
                    leftMargin = -(1 - positionOffset);
                } else if (currentIndex == 3 && position == 3) {
                    leftMargin = positionOffset;
                } else if (currentIndex == 4 && position == 3) {
                    leftMargin = -(1 - positionOffset);
                } else if (currentIndex == 4 && position == 4) {
                    leftMargin = positionOffset;
                } else if (currentIndex == 5 && position == 4) {
                    leftMargin = -(1 - positionOffset);
                } else {
                    // no matching tab pair: leave the margin unchanged
                    rlTabLine.setLayoutParams(lp);
                    return;
                }
                // The second term uses integer division, so for widths not divisible by 5 the base
                // position rounds down while the fractional part does not.
                lp.leftMargin = (int) (leftMargin * (screenWidth * 1.0 / mNumber)
                        + currentIndex * (screenWidth / mNumber));
                rlTabLine.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 4 change no label but still update currentIndex.
                switch (position) {
                    case 0:
                        cleanStatus();
                        tvAll.setSelected(true);
                        break;
                    case 1:
                        cleanStatus();
                        tvWaitPay.setSelected(true);
                        break;
                    case 2:
                        cleanStatus();
                        tvWaitSend.setSelected(true);
                        break;
                    case 3:
                        cleanStatus();
                        tvWaitGet.setSelected(true);
                        break;
                    case 4:
                        cleanStatus();
                        tvWaitMark.setSelected(true);
                        break;
                }
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mCloseToMain = getIntent().getIntExtra("closetomain", -1);

        tvCenter.setText("我的订单");
    }

    @OnClick({R.id.tv_back, R.id.tvAll, R.id.tvWaitPay, R.id.tvWaitSend, R.id.tvWaitGet, R.id.tvWaitMark})
    @Override
    public void onClick(View v) {
        // Tab clicks select the label and move the pager. When the page actually changes,
        // onPageSelected fires and updates currentIndex.
        switch (v.getId()) {
            case R.id.tv_back:
                // Opens MainActivity with refresh set to "Y" and does not finish this activity.
                if (mCloseToMain == 1) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("refresh", "Y");
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            case R.id.tvAll:
                cleanStatus();
                viewPager.setCurrentItem(0);
                tvAll.setSelected(true);
                break;
            case R.id.tvWaitPay:
                cleanStatus();
                viewPager.setCurrentItem(1);
                tvWaitPay.setSelected(true);
                break;
            case R.id.tvWaitSend:
                cleanStatus();
                viewPager.setCurrentItem(2);
                tvWaitSend.setSelected(true);
                break;
            case R.id.tvWaitGet:
                cleanStatus();
                viewPager.setCurrentItem(3);
                tvWaitGet.setSelected(true);
                break;
            case R.id.tvWaitMark:
                cleanStatus();
                viewPager.setCurrentItem(4);
                tvWaitMark.setSelected(true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same branching as the back button. The event is still passed to the superclass
        // afterwards, whatever the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCloseToMain == 1) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("refresh", "Y");
                startActivity(intent);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
