/*
 * Shows a two-page fee screen of unpaid and paid bills in a ViewPager, with a pair of tab labels
 * and a sliding underline. initData reads the stored user for its id and default community id,
 * hands both to the two fragments, then attaches the adapter and a page listener. While a page
 * scrolls, the listener moves the underline by changing its left margin. When a page settles, the
 * listener stores the index in currentIndex, which the next scroll calculation reads.
 * initTabLineWidth runs before the listener is added, so screenWidth is already set when the first
 * scroll arrives.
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
import com.welbelio.linlilinwai.fragment.PropertyHadPayFragment;
import com.welbelio.linlilinwai.fragment.PropertyNoPayFragment;

import java.util.ArrayList;
import java.util.List;

public class PropertyPayMoneyActivity extends BaseActivity implements View.OnClickListener {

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
    //定义Fragment列表
    private List<Fragment> fragmentList;

    /**
     * Titles go to the adapter in the same order as fragmentList: index 0 is unpaid and index 1 is
     * paid.
     */
    private String[] tabTitles = {"未缴费", "已缴费"};
    private int screenWidth;
    /**
     * Index of the last settled page; onPageScrolled compares it with position to tell which way
     * the underline is moving.
     */
    private int currentIndex;
    private int mNumber = 2;//ViewPager一屏显示的条目数目


    @Override
    public int getLayoutId() {
        return R.layout.act_property_pay_money;
    }

    @Override
    public void initData() {
        DBUserManager dbUserManager = new DBUserManager(this);
        // The database is closed right after this single lookup, and the two ids are copied into
        // locals before the fragments are built.
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        final int userId = userInfo.getId();
        int estateId = userInfo.getDefault_community();
        initTabLineWidth(mNumber);
        fragmentList = new ArrayList<Fragment>();
        PropertyNoPayFragment noPayFragment = new PropertyNoPayFragment();
        PropertyHadPayFragment hadPayFragment = new PropertyHadPayFragment();
        // One Bundle instance is given to both fragments, so they receive the same userId and
        // estateId.
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putInt("estateId", estateId);
        noPayFragment.setArguments(bundle);
        hadPayFragment.setArguments(bundle);
        fragmentList.add(noPayFragment);
        fragmentList.add(hadPayFragment);

        FeedBackFragmentPagerAdapter fragmentAdapter = new FeedBackFragmentPagerAdapter(getSupportFragmentManager(), tabTitles, fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(2);//ViewPager的缓存为2帧
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                resetTextViewColor();
                switch (arg0) {
                    case 0:
                        no_pay.setTextColor(ContextCompat.getColor(PropertyPayMoneyActivity.this, R.color.white));
                        break;
                    case 1:
                        had_pay.setTextColor(ContextCompat.getColor(PropertyPayMoneyActivity.this, R.color.white));
                        break;
                }
                currentIndex = arg0;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                //滚动同时下标线也跟着移动
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlTabLine.getLayoutParams();
                // Example: with screenWidth 1080 and two tabs, one tab is 540 px. Settled on page
                // 0 and dragging toward page 1 at positionOffset 0.5, this gives 0.5 * 540 + 0 =
                // 270, so the line sits half way across.
                if (currentIndex == 0 && position == 0) {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 1 && position == 0) {
                    // When settled on page 1 and dragging back, the pager reports position 0 while
                    // positionOffset falls from 1 to 0. At 0.25 this gives -(0.75) * 540 + 540 =
                    // 135, so the line slides left from 540 toward 0.
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 1 && position == 1) {
                    // The second term uses integer division and the first uses a double. On an odd
                    // width such as 1081, the tab step is 540 while the fraction is scaled by
                    // 540.5.
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 2 && position == 1) {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 2 && position == 2) {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 3 && position == 2) {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                }
                // Setting the params again makes the view lay itself out, which is what shows the
                // new margin.
                rlTabLine.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        tvCenter.setText(title);

    }

    /**
     * The back button closes the activity. Each tab label switches the pager, and onPageSelected
     * then applies the label colour and updates currentIndex.
     */
    @Override
    @OnClick({R.id.tv_back, R.id.no_pay, R.id.had_pay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.no_pay:
                no_pay.setTextColor(ContextCompat.getColor(this, R.color.white));
                had_pay.setTextColor(ContextCompat.getColor(this, R.color.white));
                viewPager.setCurrentItem(0);
                break;
            case R.id.had_pay:
                no_pay.setTextColor(ContextCompat.getColor(this, R.color.white));
                had_pay.setTextColor(ContextCompat.getColor(this, R.color.white));
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the window width in pixels into screenWidth and sizes the underline to one tab, for
     * example 1080 / 2 = 540. The cast needs rlTabLine to sit inside a LinearLayout.
     */
    private void initTabLineWidth(int num) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlTabLine.getLayoutParams();
        lp.width = screenWidth / num;
        rlTabLine.setLayoutParams(lp);
    }

    /**
     * Called from onPageSelected before the selected label gets its own colour.
     */
    private void resetTextViewColor() {
        no_pay.setTextColor(ContextCompat.getColor(this, R.color.white));
        had_pay.setTextColor(ContextCompat.getColor(this, R.color.white));
    }
}
