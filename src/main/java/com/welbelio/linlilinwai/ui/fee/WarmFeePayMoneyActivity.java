/*
 * Shows a heating-fee screen with two pager pages, unpaid and paid, under a two-tab header with a
 * sliding indicator. initView sets the title from the intent. initData reads the stored user's id
 * from the local database, passes it to both fragments and attaches them through a pager adapter.
 * It also registers a listener whose scroll callback moves the indicator and whose selection
 * callback records currentIndex. Tab clicks only change the pager page, and the indicator follows
 * through those callbacks; screenWidth must be set by initTabLineWidth before any scroll arrives.
 */
package com.welbelio.linlilinwai.ui.fee;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.fragment.WarmFeeHadPayFragment;
import com.welbelio.linlilinwai.fragment.WarmFeeNoPayFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 暖通供热费
 */

public class WarmFeePayMoneyActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.no_pay)
    TextView no_pay;
    @Bind(R.id.had_pay)
    TextView had_pay;
    @Bind(R.id.rl_tab_line)
    RelativeLayout rlTabLine;
    @Bind(R.id.vp)
    ViewPager viewPager;

    /**
     * The titles are passed to the adapter in the same order as fragmentList, so index 0 is the
     * unpaid page and index 1 the paid page.
     */
    private String[] tabTitles = new String[]{"未缴费", "已缴费"};
    /**
     * screenWidth is filled in by initTabLineWidth. currentIndex is the last settled page,
     * starting at 0, and onPageScrolled uses it to tell which way the user is swiping.
     */
    private int screenWidth, currentIndex;

    /**
     * The tab count divides the screen width for both the indicator's width and its step, so it
     * must stay nonzero.
     */
    private int mNumber = 2;
    private List<Fragment> fragmentList;

    /**
     * Sizes the indicator to one tab's width: a 1080 px wide display with mNumber 2 gives 540 px.
     * The cast requires the indicator's parent to supply LinearLayout.LayoutParams, or a
     * ClassCastException is thrown.
     */
    private void initTabLineWidth(int mNumber) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlTabLine.getLayoutParams();
        lp.width = screenWidth / mNumber;
        rlTabLine.setLayoutParams(lp);
    }

    /**
     * Sets both tab labels to the white colour resource; onPageSelected calls this before
     * recolouring the selected label.
     */
    private void resetTextViewColor() {
        no_pay.setTextColor(ContextCompat.getColor(this, R.color.white));
        had_pay.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_property_pay_money;
    }

    @Override
    public void initData() {

        // The database is closed before the returned user is read, so queryUserById must return a
        // non-null user or getId throws.
        DBUserManager dbu = new DBUserManager(this);
        UserInfo user = dbu.queryUserById(AppConstant.TABLE_USER_ID);
        dbu.closeDB();
        int user_id = user.getId();
        initTabLineWidth(mNumber);
        fragmentList = new ArrayList<>();
        WarmFeeNoPayFragment fragment1 = new WarmFeeNoPayFragment();
        WarmFeeHadPayFragment fragment2 = new WarmFeeHadPayFragment();
        // A single Bundle is shared by both fragments, so each reads the same "userId" argument.
        Bundle bundle = new Bundle();
        bundle.putInt("userId", user_id);
        fragment1.setArguments(bundle);
        fragment2.setArguments(bundle);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        FeedBackFragmentPagerAdapter adapter = new FeedBackFragmentPagerAdapter(getSupportFragmentManager(), tabTitles, fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // There are only two pages, so a limit of 2 keeps both fragments alive while swiping
        // between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The margin is the finished tab offset plus the swipe fraction of one tab width.
                // With screenWidth 1080 and two tabs, swiping from page 0 at offset 0.5 gives
                // 0.5*540 + 0 = 270. Swiping back from page 1 at offset 0.25 gives -(0.75)*540 +
                // 540 = 135. The currentIndex term uses integer division.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlTabLine.getLayoutParams();
                if (currentIndex == 0 && position == 0) { // 0->1
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 1 && position == 0) { // 1->0
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 1 && position == 1) { // 1->2
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 2 && position == 1) { // 2->1
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 2 && position == 2) { // 2->3
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 3 && position == 2) { // 3->2
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                }
                // The params are reapplied on every callback, even when no branch matched and the
                // margin is unchanged.
                rlTabLine.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                resetTextViewColor();
                switch (position) {
                    case 0:
                        no_pay.setTextColor(ContextCompat.getColor(WarmFeePayMoneyActivity.this, R.color.white));
                        break;
                    case 1:
                        had_pay.setTextColor(ContextCompat.getColor(WarmFeePayMoneyActivity.this, R.color.white));
                        break;
                }
                // currentIndex is updated only after a page settles, so during a swipe
                // onPageScrolled still compares against the previous page.
                currentIndex = position;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The header text comes only from the "title" intent extra.
        String title = getIntent().getStringExtra("title");
        tvCenter.setText(title);
    }

    @Override
    @OnClick({R.id.tv_back, R.id.no_pay, R.id.had_pay})
    public void onClick(View v) {
        // The tab cases call setCurrentItem, which fires the page-change callbacks, so the
        // indicator and currentIndex are updated there and not here.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.no_pay:
                no_pay.setTextColor(ContextCompat.getColor(WarmFeePayMoneyActivity.this, R.color.white));
                had_pay.setTextColor(ContextCompat.getColor(WarmFeePayMoneyActivity.this, R.color.white));
                viewPager.setCurrentItem(0);
                break;
            case R.id.had_pay:
                no_pay.setTextColor(ContextCompat.getColor(WarmFeePayMoneyActivity.this, R.color.white));
                had_pay.setTextColor(ContextCompat.getColor(WarmFeePayMoneyActivity.this, R.color.white));
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
