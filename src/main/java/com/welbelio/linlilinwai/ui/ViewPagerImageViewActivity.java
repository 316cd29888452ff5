/*
 * Full-screen gallery that pages through image URLs passed in the launching intent, starting at a
 * given index. initData relies on initView having already read urls and pagerPosition, because the
 * adapter reads the list as soon as the pager asks for its count. Each page is a zoomable
 * PhotoView loaded through Glide, with a default image shown while loading and on error. Tapping
 * the photo or the space around it closes the activity.
 */
package com.welbelio.linlilinwai.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.view.photoview.HackyViewPager;
import com.welbelio.linlilinwai.view.photoview.OnOutsidePhotoTapListener;
import com.welbelio.linlilinwai.view.photoview.OnPhotoTapListener;
import com.welbelio.linlilinwai.view.photoview.PhotoView;

import java.util.ArrayList;

public class ViewPagerImageViewActivity extends BaseActivity {
    /**
     * Intent extra keys that callers must use: an int start index, and under IMAGE_URLS a string
     * ArrayList of image addresses.
     */
    public static final String IMAGE_POSITION = "image_position";
    public static final String IMAGE_URLS = "image_urls";
    @Bind(R.id.view_pager)
    HackyViewPager viewPager;
    /**
     * Index of the page on screen. It is first set from the intent and then updated on each swipe.
     */
    private int pagerPosition;
    private ArrayList<String> urls;

    @Override
    public int getLayoutId() {
        return R.layout.act_viewpager_image;
    }

    @Override
    public void initData() {
        viewPager.setAdapter(new SamplePagerAdapter());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Applied only after the adapter is set, so the pager can move to that page. With the
        // default of 0, the first image is shown.
        viewPager.setCurrentItem(pagerPosition);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        pagerPosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
        // getCount and instantiateItem read this list directly, so the IMAGE_URLS extra is
        // required.
        urls = getIntent().getStringArrayListExtra(IMAGE_URLS);

    }

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the PhotoView that instantiateItem added and returned, so removing it
            // drops that page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            Glide.with(ViewPagerImageViewActivity.this)
                    .load(urls.get(position))
                    .placeholder(R.mipmap.default_image)
                    .error(R.mipmap.default_image)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide, which then shows the
                            // error image.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into the
                            // PhotoView as usual.
                            return false;
                        }
                    })
                    .into(photoView);
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {

                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    ViewPagerImageViewActivity.this.finish();
                }
            });

            photoView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
                @Override
                public void onOutsidePhotoTap(ImageView imageView) {
                    ViewPagerImageViewActivity.this.finish();
                }
            });

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            // The view itself serves as the page key, which isViewFromObject compares by identity.
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
