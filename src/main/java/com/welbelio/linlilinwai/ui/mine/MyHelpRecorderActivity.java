/*
 * Shows four tabbed lists of the user's help records in a ViewPager, each page a fragment given
 * the argument type "1". initData sizes the indicator line to a quarter of the screen, builds the
 * pages, and hooks a page listener that slides the line with the swipe and recolours the labels.
 * Tapping a label selects the matching page, which fires the same listener. currentIndex is
 * written on each page selection and read by the scroll handler to decide which way the line
 * moves, so the two callbacks depend on each other.
 */
package com.welbelio.linlilinwai.ui.mine;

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
import com.welbelio.linlilinwai.fragment.HelpRecorderFragment;
import com.welbelio.linlilinwai.fragment.LoveDonateFragment;
import com.welbelio.linlilinwai.fragment.ResourceShareFragment;

import java.util.ArrayList;
import java.util.List;

public class MyHelpRecorderActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_back)
    ImageView tvBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.tv_ask_help)
    TextView askHelp;
    @Bind(R.id.tv_love_donate)
    TextView loveDonate;
    @Bind(R.id.tv_resource)
    TextView resource;
    @Bind(R.id.tv_help_recorder)
    TextView helpRecorder;
    @Bind(R.id.rl_tab_line)
    RelativeLayout rlTabLine;
    @Bind(R.id.vp)
    ViewPager viewPager;

    /**
     * Screen width in pixels, set by initTabLineWidth; the scroll handler reads it, so
     * initTabLineWidth must run before any paging.
     */
    private int screenWidth;
    /**
     * Index of the last selected page; it starts at 0 to match setCurrentItem(0).
     */
    private int currentIndex;
    List<Fragment> fragmentList;
    /**
     * The order must match fragmentList and the indices used in onClick and onPageSelected.
     */
    private String[] tabTitles = {"求助信息", "爱心捐助", "资源共享", "互助记录"};
    /**
     * Tab count; 4 splits the width into quarters, so a 1080 px screen gives a 270 px line.
     */
    private int mNumber = 4;

    /**
     * The cast to LinearLayout.LayoutParams assumes the line's parent is a LinearLayout; otherwise
     * it throws ClassCastException.
     */
    private void initTabLineWidth(int columns) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlTabLine.getLayoutParams();
        lp.width = screenWidth / columns;
        rlTabLine.setLayoutParams(lp);
    }

    private void resetTextViewColor() {
        askHelp.setTextColor(ContextCompat.getColor(this, R.color.white));
        loveDonate.setTextColor(ContextCompat.getColor(this, R.color.white));
        resource.setTextColor(ContextCompat.getColor(this, R.color.white));
        helpRecorder.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_help_recorder;
    }

    @Override
    public void initData() {
        initTabLineWidth(mNumber);
        fragmentList = new ArrayList<>();
        AskHelpFragment askHelpFragment = new AskHelpFragment();
        LoveDonateFragment loveDonateFragment = new LoveDonateFragment();
        ResourceShareFragment resourceShareFragment = new ResourceShareFragment();
        HelpRecorderFragment sellCarFragment = new HelpRecorderFragment();

        // A single Bundle holding type "1" is handed to all four fragments.
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        askHelpFragment.setArguments(bundle);
        loveDonateFragment.setArguments(bundle);
        resourceShareFragment.setArguments(bundle);
        sellCarFragment.setArguments(bundle);

        fragmentList.add(askHelpFragment);
        fragmentList.add(loveDonateFragment);
        fragmentList.add(resourceShareFragment);
        fragmentList.add(sellCarFragment);
        FeedBackFragmentPagerAdapter adapter = new FeedBackFragmentPagerAdapter(getSupportFragmentManager(),
                tabTitles, fragmentList);
        viewPager.setAdapter(adapter);
        // Page 0 is shown first, matching currentIndex's initial value.
        viewPager.setCurrentItem(0);

        // A limit of 4 keeps every other page alive, so none of the four fragments is destroyed
        // while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // leftMargin is the offset times one tab width, plus currentIndex times the
                // integer tab width. With a 1080 px screen, currentIndex 0, position 0 and offset
                // 0.5 give 0.5*270 + 0 = 135. When position is one below currentIndex, the user is
                // dragging back, so -(1 - offset) is used instead: currentIndex 1, position 0 and
                // offset 0.25 give -0.75*270 + 270 = 67.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlTabLine.getLayoutParams();
                if (currentIndex == 0 && position == 0) {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 2 && position == 1) {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 2 && position == 2) {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                } else if (currentIndex == 3 && position == 2) {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / mNumber) + currentIndex * (screenWidth / mNumber));
                }
                // Setting the params again applies the new margin; changing lp alone does not
                // re-lay out the line.
                rlTabLine.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recolours the labels, then records the new page in currentIndex for the next
                // onPageScrolled call; both clicks and swipes end up here.
                resetTextViewColor();
                switch (position) {
                    case 0:
                        askHelp.setTextColor(ContextCompat.getColor(MyHelpRecorderActivity.this, R.color.white));
                        break;
                    case 1:
                        loveDonate.setTextColor(ContextCompat.getColor(MyHelpRecorderActivity.this, R.color.white));
                        break;
                    case 2:
                        resource.setTextColor(ContextCompat.getColor(MyHelpRecorderActivity.this, R.color.white));
                        break;
                    case 3:
                        helpRecorder.setTextColor(ContextCompat.getColor(MyHelpRecorderActivity.this, R.color.white));
                        break;
                    default:
                        break;
                }
                currentIndex = position;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCenter.setText("我的互助");
    }

    @Override
    @OnClick({R.id.tv_back, R.id.tv_ask_help, R.id.tv_love_donate, R.id.tv_resource, R.id.tv_help_recorder})
    public void onClick(View view) {
        // A tab label colours itself and switches page; setCurrentItem then triggers
        // onPageSelected, which recolours the labels and updates currentIndex.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_ask_help:
                resetTextViewColor();
                askHelp.setTextColor(ContextCompat.getColor(this, R.color.white));
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_love_donate:
                resetTextViewColor();
                loveDonate.setTextColor(ContextCompat.getColor(this, R.color.white));
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_resource:
                resetTextViewColor();
                resource.setTextColor(ContextCompat.getColor(this, R.color.white));
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_help_recorder:
                resetTextViewColor();
                helpRecorder.setTextColor(ContextCompat.getColor(this, R.color.white));
                viewPager.setCurrentItem(3);
                break;
        }
    }
}
