/*
 * Shows a two-page market screen: a ViewPager with a self-goods fragment and a nearby-shops
 * fragment, two tab labels, and an underline one tab wide. initData sizes the underline and builds
 * the pager. A page-change listener then moves the underline while the user drags and recolours
 * the labels when a page settles. Tapping a tab container recolours the labels and switches the
 * page, and back closes the screen. screenWidth, mNumber and currentIndex are shared by the sizing
 * step and both listener callbacks. A new intent carrying refresh "Y" runs initData again.
 */
package com.welbelio.linlilinwai.ui.market;

import android.content.Intent;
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
import com.welbelio.linlilinwai.fragment.MarketBlockSelfFragment;
import com.welbelio.linlilinwai.fragment.MarketBusinessShopFragment;

import java.util.ArrayList;
import java.util.List;

public class BlockMarketActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_wy_self)
    TextView wySelf;
    @Bind(R.id.tv_nearBy)
    TextView nearBy;
    @Bind(R.id.rl_tab_line)
    RelativeLayout rlTabLine;
    @Bind(R.id.ll_wy_self)
    LinearLayout llWySelf;
    @Bind(R.id.ll_nearBy)
    LinearLayout llNearBy;
    @Bind(R.id.vp)
    ViewPager viewPager;

    /**
     * Page positions follow this list's order, position 0 is the self-goods fragment and position
     * 1 the nearby-shops fragment, matching tabTitles.
     */
    List<Fragment> fragmentList;
    // 标题
    private String[] tabTitles = {"优选商品", "周边商户"};
    // 屏幕宽度
    private int screenWidth = 0;
    /**
     * Holds the last page reported by onPageSelected, and onPageScrolled uses it to pick an
     * underline formula. It is only ever set to a page position, so with two pages it stays 0 or
     * 1.
     */
    private int currentIndex = 0;
    /**
     * Tab count, used as the divisor for both the underline width and its offset. It must stay
     * nonzero and equal the number of fragments.
     */
    private int mNumber = 2;


    /**
     * 设置滑动条的宽度为屏幕宽度除以Tab的个数
     */
    private void initTabLineWidth(int mNumber) {
        // Reads the display width in pixels, so a 1080-pixel-wide screen with two tabs gives an
        // underline 540 wide. The cast below needs the underline's parent to be a LinearLayout.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlTabLine.getLayoutParams();
        lp.width = screenWidth / mNumber;
        rlTabLine.setLayoutParams(lp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_block_market;
    }

    @Override
    public void initData() {
        // 滑动条宽度为屏幕宽度的1/2
        initTabLineWidth(mNumber);
        // Each call creates new fragments, a new list and a new adapter, so a refresh from
        // onNewIntent rebuilds the pager contents.
        fragmentList = new ArrayList<>();
        MarketBlockSelfFragment marketBlockSelfFragment = new MarketBlockSelfFragment();
        MarketBusinessShopFragment marketBusinessShopFragment = new MarketBusinessShopFragment();
        fragmentList.add(marketBlockSelfFragment);
        fragmentList.add(marketBusinessShopFragment);
        FeedBackFragmentPagerAdapter adapter = new FeedBackFragmentPagerAdapter(
                getSupportFragmentManager(), tabTitles, fragmentList);
        viewPager.setAdapter(adapter);
        // Starts on the first page, and a refresh also returns to it.
        viewPager.setCurrentItem(0);
        // 设置viewpager左右滑动的监听事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // position当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
            // offsetPixels:当前页面偏移的像素位置
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlTabLine.getLayoutParams();

                // With a 540-pixel tab, dragging from page 0 at offset 0.5 gives 0.5*540 + 0 =
                // 270. When currentIndex is 1 and position is 0 at offset 0.25, the margin is
                // -(0.75)*540 + 540 = 135, so the line slides back toward the first tab.
                if (currentIndex == 0 && position == 0) {
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / mNumber) + currentIndex
                            * (screenWidth / mNumber));
                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / mNumber) + currentIndex
                            * (screenWidth / mNumber));
                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / mNumber) + currentIndex
                            * (screenWidth / mNumber));
                } else if (currentIndex == 2 && position == 1) {
                    lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / mNumber) + currentIndex
                            * (screenWidth / mNumber));
                }
                // When no branch matches, the params go back unchanged and the underline stays
                // where it was.
                rlTabLine.setLayoutParams(lp);
            }

            // 当选中为哪页时状态变化
            @Override
            public void onPageSelected(int position) {
                // Both labels are first reset to gray_68 so that only the selected page's label
                // ends up in gray6.
                resetTextViewColor();
                switch (position) {
                    case 0:
                        wySelf.setTextColor(ContextCompat.getColor(BlockMarketActivity.this, R.color.gray6));
                        break;
                    case 1:
                        nearBy.setTextColor(ContextCompat.getColor(BlockMarketActivity.this, R.color.gray6));
                        break;

                    default:
                        break;
                }
                // Recorded after the recolouring, so later scroll callbacks measure from the newly
                // settled page.
                currentIndex = position;
            }

            // 滑动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText(getResources().getString(R.string.block_market));
    }

    //重置颜色
    private void resetTextViewColor() {
        wySelf.setTextColor(ContextCompat.getColor(this, R.color.gray_68));
        nearBy.setTextColor(ContextCompat.getColor(this, R.color.gray_68));
    }

    /**
     * These ids must match the views the binder wires to onClick. Any other id falls through to
     * default and does nothing.
     */
    @OnClick({R.id.tv_back, R.id.ll_wy_self, R.id.ll_nearBy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_wy_self:
                // The labels are recoloured here directly. ViewPager calls onPageSelected only
                // when the page actually changes, so tapping the tab already shown would otherwise
                // leave the colours as they were.
                wySelf.setTextColor(ContextCompat.getColor(this, R.color.gray6));
                nearBy.setTextColor(ContextCompat.getColor(this, R.color.gray_68));
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_nearBy:
                nearBy.setTextColor(ContextCompat.getColor(this, R.color.gray6));
                wySelf.setTextColor(ContextCompat.getColor(this, R.color.gray_68));
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Calling equals on the literal keeps a missing extra from throwing, so only an explicit
        // "Y" triggers the rebuild.
        if ("Y".equals(intent.getStringExtra("refresh"))) {
            initData();
        }
    }
}
