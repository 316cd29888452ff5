/*
 * Shows a two-page pager of rent and sell listings, with a title, two tab labels and an underline
 * cursor that follows the pager. initTabLineWidth sizes the cursor to one tab's share of the
 * screen width and stores screenWidth. The page-scroll listener then slides the cursor's left
 * margin using that width. Taps on the tab labels call setCurrentItem, and onPageSelected records
 * the settled page in currentIndex, which chooses the scroll formula.
 */
package com.welbelio.linlilinwai.ui.houseservice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.welbelio.linlilinwai.fragment.MyHouseRentFragment;
import com.welbelio.linlilinwai.fragment.MyHouseSellFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Descriptions：
 * 出租/出售信息管理
 **/
public class MyHouseManagerRentSellActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tvRent)
    TextView tvRent;
    @Bind(R.id.tvSell)
    TextView tvSell;

    @Bind(R.id.rl_tab_line)
    RelativeLayout rlTabLine;
    @Bind(R.id.vp)
    ViewPager viewPager;

    /**
     * Passed to the pager adapter with fragmentList in the same order: index 0 is the rent page
     * and index 1 the sell page.
     */
    private String[] tabTitles = new String[]{"出租信息", "出售信息",};
    List<Fragment> fragmentList;
    private int screenWidth;
    private int currentIndex;
    /**
     * Number of tabs; both the cursor width and the per-tab offset divide the screen width by it.
     */
    private int mNumber = 2;


    @Override
    public int getLayoutId() {
        return R.layout.act_myhouse_rent_sell;
    }


    @Override
    public void initData() {
        // Runs first because it fills screenWidth, which onPageScrolled reads; with screenWidth
        // still 0 every computed margin would be 0 and the cursor would not move.
        initTabLineWidth(mNumber);
        fragmentList = new ArrayList<>();
        MyHouseRentFragment mAllDayFragment = new MyHouseRentFragment();
        MyHouseSellFragment mAfterNoonPagerFragment = new MyHouseSellFragment();
        fragmentList.add(mAllDayFragment);
        fragmentList.add(mAfterNoonPagerFragment);


        FeedBackFragmentPagerAdapter adapter = new FeedBackFragmentPagerAdapter(
                getSupportFragmentManager(), tabTitles, fragmentList);
        viewPager.setAdapter(adapter);

        //Viewpager设置默认选中第一个
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 获取布局参数
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlTabLine
                        .getLayoutParams();
                //第一个Fragment到第二个Fragment的页面切换,currentIndex=0,position=0
                if (currentIndex == 0 && position == 0) {
                    // Moving right from page 0, offset grows from 0 to 1 and the margin grows with
                    // it. For example, screenWidth 1080 with offset 0.5 gives 0.5*540 + 0 = 270.
                    layoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mNumber) + currentIndex
                            * (screenWidth / mNumber));
                    //第二个Fragment到第一个Fragment的页面切换,currentIndex=1,position=0
                } else if (currentIndex == 1 && position == 0) {
                    // Moving left from page 1, position drops to 0 and offset falls from 1 to 0,
                    // so the remaining share is subtracted from page 1's slot. For example, offset
                    // 0.25 gives -(0.75*540) + 540 = 135.
                    layoutParams.leftMargin = (int) (-(1 - positionOffset)
                            * (screenWidth * 1.0 / mNumber) + currentIndex
                            * (screenWidth / mNumber));
                    //第二个Fragment到第三个Fragment的页面切换,currentIndex=1,position=1
                } else if (currentIndex == 1 && position == 1) {
                    // Same rightward formula as the first branch, shifted by one tab width per
                    // page.
                    layoutParams.leftMargin = (int) (positionOffset
                            * (screenWidth * 1.0 / mNumber) + currentIndex
                            * (screenWidth / mNumber));
                    //第三个Fragment到第二个Fragment的页面切换,currentIndex=2,position=1
                } else if (currentIndex == 2 && position == 1) {
                    layoutParams.leftMargin = (int) (-(1 - positionOffset)
                            * (screenWidth * 1.0 / mNumber) + currentIndex
                            * (screenWidth / mNumber));
                }
                // Reassigning the params makes the new leftMargin take effect at the next layout.
                rlTabLine.setLayoutParams(layoutParams);

            }

            // currentIndex changes only when a page settles, so during a drag it still names the
            // page the drag began on, which the branch choice above depends on.
            @Override
            public void onPageSelected(int position) {
                resetTextViewColor();
                //重新记录当前的位置
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    private void resetTextViewColor() {
    }

    /**
     * 设置底部导航游标同Fragment同步初始化工作
     *
     * @param mNumber
     */
    private void initTabLineWidth(int mNumber) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        // 获取布局参数
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rlTabLine
                .getLayoutParams();
        // Integer division: a 1080-pixel-wide display gives a 540-pixel cursor per tab.
        linearParams.width = screenWidth / mNumber;// 设置控件布局参数
        rlTabLine.setLayoutParams(linearParams);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // The title comes from the launching intent's "title" extra; if it is absent,
        // getStringExtra returns null and the TextView shows empty text.
        String title = getIntent().getStringExtra("title");
        tvCenter.setText(title);
    }


    @Override
    @OnClick({R.id.tv_back, R.id.tvRent, R.id.tvSell})
    public void onClick(View view) {
        // Back closes the activity; the tab labels jump the pager to index 0 (rent) or 1 (sell),
        // and the resulting onPageSelected updates currentIndex.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tvRent:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tvSell:
                viewPager.setCurrentItem(1);
                break;

        }
    }


}
