/*
 * Shows three fragment pages in a ViewPager under a row of three tab labels, with a thin bar under
 * the tabs that slides to follow swipes. initData sizes the bar to a third of the screen width,
 * builds the pages and the adapter, and installs a page listener. That listener stores the
 * selected page in currentIndex. While a page scrolls, it moves the bar's left margin using
 * currentIndex, the scroll position and the offset. Tapping a tab label switches the pager page,
 * which fires the same listener, and the back label closes the screen.
 */
package com.welbelio.linlilinwai.ui.market;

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
import com.welbelio.linlilinwai.fragment.AskHelpFragment;
import com.welbelio.linlilinwai.fragment.LoveDonateFragment;
import com.welbelio.linlilinwai.fragment.ResourceShareFragment;

import java.util.ArrayList;
import java.util.List;

public class HelpMessageResourceRecorderActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_ask_help)
    TextView askHelp;
    @Bind(R.id.tv_love_donate)
    TextView loveDonate;
    @Bind(R.id.tv_resource_share)
    TextView resourceShare;
    @Bind(R.id.rl_tab_line)
    RelativeLayout rlTabLine;
    @Bind(R.id.vp)
    ViewPager viewPager;


    /**
     * Page titles handed to the adapter, in the same order as the fragments in fragmentList.
     */
    private String[] tabTitles = {"求助信息","爱心捐助","资源共享"};
    List<Fragment> fragmentList;
    /**
     * Index of the last page reported by onPageSelected. onPageScrolled compares it with the
     * scroll position to tell which way the bar is moving.
     */
    private int currentIndex;

    /**
     * Filled by initTabLineWidth and read by onPageScrolled, so that method must run before any
     * scroll.
     */
    private int screenWidth;//屏幕宽度
    private int mNumber = 3;//Tab数量


    //设置tab下面细黑线的长度
    private void initTabLineWidth(int mNumber){
        // Reads the display width in pixels, and the bar is then set to one tab's width, for
        // example 1080 / 3 = 360. The cast assumes rlTabLine sits inside a LinearLayout.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) rlTabLine.getLayoutParams();
        rl.width = screenWidth / mNumber;
        rlTabLine.setLayoutParams(rl);
    }


    private void resetTextViewColor(){
        askHelp.setTextColor(ContextCompat.getColor(this, R.color.white));
        loveDonate.setTextColor(ContextCompat.getColor(this, R.color.white));
        resourceShare.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_help_resource_recorder;
    }

    @Override
    public void initData() {
        initTabLineWidth(mNumber);

        fragmentList = new ArrayList<>();
        AskHelpFragment askHelpFragment = new AskHelpFragment();
        LoveDonateFragment loveDonateFragment = new LoveDonateFragment();
        ResourceShareFragment resourceShareFragment = new ResourceShareFragment();

        // A single Bundle with type "0" is given to all three fragments as their arguments.
        Bundle bundle = new Bundle();
        bundle.putString("type","0");

        askHelpFragment.setArguments(bundle);
        loveDonateFragment.setArguments(bundle);
        resourceShareFragment.setArguments(bundle);

        fragmentList.add(askHelpFragment);
        fragmentList.add(loveDonateFragment);
        fragmentList.add(resourceShareFragment);
        FeedBackFragmentPagerAdapter adapter = new FeedBackFragmentPagerAdapter(getSupportFragmentManager(),tabTitles,fragmentList);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 3 with only three pages keeps every fragment created while the pager is
        // shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                resetTextViewColor();
                switch (position){
                    case 0:
                        askHelp.setTextColor(ContextCompat.getColor(HelpMessageResourceRecorderActivity.this, R.color.white));
                        break;
                    case 1:
                        loveDonate.setTextColor(ContextCompat.getColor(HelpMessageResourceRecorderActivity.this, R.color.white));
                        break;
                    case 2:
                        resourceShare.setTextColor(ContextCompat.getColor(HelpMessageResourceRecorderActivity.this, R.color.white));
                        break;
                }
                // Stored after the colors are set, so the next onPageScrolled measures from the
                // newly selected page.
                currentIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) rlTabLine.getLayoutParams();
                // ViewPager passes the left one of the two pages in view as position. position ==
                // currentIndex means a swipe forward from the current page, and position ==
                // currentIndex - 1 means a swipe back. For example, with a screen of 1080, a tab
                // of 360, page 0 and offset 0.5, the margin is 0.5 * 360 + 0 = 180.
                if(currentIndex == 0 && position == 0) {
                    rl.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                }else if(currentIndex == 1 && position == 0){
                    // Swiping back from page 1, the offset runs from 1 down to 0. With offset 0.25
                    // the margin is -(0.75) * 360 + 1 * 360 = 90, the same as position * 360 +
                    // offset * 360 in the forward case.
                    rl.leftMargin = (int) (-(1-positionOffset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                }else if(currentIndex == 1 && position == 1){
                    rl.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                }else if(currentIndex == 2 && position == 1){
                    rl.leftMargin = (int) (-(1-positionOffset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                }else if(currentIndex == 2 && position == 2){
                    rl.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                }else if(currentIndex == 3 && position == 2){
                    rl.leftMargin = (int) (-(1-positionOffset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                }
                // The params are set again even when no branch matched, which leaves the margin as
                // it was.
                rlTabLine.setLayoutParams(rl);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText(getResources().getString(R.string.love_neighbor));
    }

    @OnClick({R.id.tv_back,R.id.tv_ask_help,R.id.tv_love_donate,R.id.tv_resource_share})
    public void onClick(View v) {
        // Tab labels only change the pager page. The bar and currentIndex then follow through the
        // page listener installed in initData.
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_ask_help:
                askHelp.setTextColor(ContextCompat.getColor(HelpMessageResourceRecorderActivity.this, R.color.white));
                loveDonate.setTextColor(ContextCompat.getColor(HelpMessageResourceRecorderActivity.this, R.color.white));
                resourceShare.setTextColor(ContextCompat.getColor(HelpMessageResourceRecorderActivity.this, R.color.white));

                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_love_donate:
                askHelp.setTextColor(ContextCompat.getColor(HelpMessageResourceRecorderActivity.this, R.color.white));
                loveDonate.setTextColor(ContextCompat.getColor(HelpMessageResourceRecorderActivity.this, R.color.white));
                resourceShare.setTextColor(ContextCompat.getColor(HelpMessageResourceRecorderActivity.this, R.color.white));

                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_resource_share:
                askHelp.setTextColor(ContextCompat.getColor(HelpMessageResourceRecorderActivity.this, R.color.white));
                loveDonate.setTextColor(ContextCompat.getColor(HelpMessageResourceRecorderActivity.this, R.color.white));
                resourceShare.setTextColor(ContextCompat.getColor(HelpMessageResourceRecorderActivity.this, R.color.white));

                viewPager.setCurrentItem(2);
                break;
        }
    }
}
