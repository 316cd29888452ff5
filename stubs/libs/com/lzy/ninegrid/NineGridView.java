/*
 * Stand-in for the lzy NineGridView library's NineGridView: shows up to nine thumbnails in rows of
 * three square cells, loaded through the app's ImageLoader; a tap goes to the adapter.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.List;

public class NineGridView extends ViewGroup {
    private static final int COLUMNS = 3;
    private static ImageLoader imageLoader;
    private final int gap;

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setAdapter(final NineGridViewClickAdapter adapter) {
        removeAllViews();
        List<ImageInfo> infos = adapter.getImageInfo();
        // Only the first nine pictures get a cell and any others are dropped; the lzy library also
        // defaults to nine, but it shows one picture alone at its own larger size, which this stub
        // never does.
        for (int i = 0; i < Math.min(9, infos.size()); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onImageItemClick(getContext(), index);
                }
            });
            addView(imageView);
            if (imageLoader != null) imageLoader.onDisplayImage(getContext(), imageView, infos.get(i).getThumbnailUrl());
        }
        requestLayout();
    }

    private int cellSize(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * gap) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Rows here always hold three cells, so four pictures take a row of three and a row of
        // one; the lzy library lays four pictures out two by two in grid mode.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(cellSpec, cellSpec);
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    /** Loads a picture into a cell; the app gives it (e.g. through Glide). */
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }
}
