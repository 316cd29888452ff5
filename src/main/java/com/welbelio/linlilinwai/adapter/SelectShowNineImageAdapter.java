/*
 * Backs a grid of picked media from one ImageVideoBean: either a single video thumbnail, or image
 * thumbnails followed by an "add" tile while fewer than limit images are present. getCount,
 * getItem and isShowAddItem all derive the slot layout from the same counts, so the add tile sits
 * at the index equal to the current image count. Each cell's delete icon reports its position to
 * the ItemClicker with code 0, and the caller decides what follows.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.ImageVideoBean;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;

public class SelectShowNineImageAdapter extends BaseAdapter {

    private Context mContext;
    private ImageVideoBean imageVideoBean;
    /**
     * Once the image list holds exactly this many entries, the add tile is dropped and getCount
     * returns limit.
     */
    private int limit;                          // 最大个数
    private ItemClicker itemClicker;


    public SelectShowNineImageAdapter(Context context, ImageVideoBean imageVideoBean, int limit, ItemClicker itemClicker) {
        this.mContext = context;
        this.imageVideoBean = imageVideoBean;
        this.limit = limit;
        this.itemClicker = itemClicker;
    }

    /**
     * Worked with limit 9: a null image list gives 1 (only the add tile), 4 images give 5, and 9
     * images give 9 with no add tile. Video mode always gives 1.
     */
    @Override
    public int getCount() {
        if (imageVideoBean.isVideo()) {
            return 1;
        }
        if (imageVideoBean.getImages() == null) {
            return 1;
        }
        if (imageVideoBean.getImages().size() == limit) {
            return limit;
        }
        return imageVideoBean.getImages().size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Video mode only ever asks for position 0, because getCount is 1 there.
        if (imageVideoBean.isVideo()) {
            return imageVideoBean.getVideos().get(position);
        }
        if (imageVideoBean.getImages() != null && imageVideoBean.getImages().size() == limit) {
            return imageVideoBean.getImages().get(position);
        }
        if (imageVideoBean.getImages() != null && position < imageVideoBean.getImages().size()) {
            return imageVideoBean.getImages().get(position);
        }
        // A position past the last image is the add tile, which has no backing item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item;
        // A new row is inflated on every call instead of reusing convertView, so no state carries
        // over from another cell.
        item = LayoutInflater.from(mContext).inflate(R.layout.item_select_show_nine_image, parent, false);

        ImageView imageView = (ImageView) item.findViewById(R.id.item_grid_image);
        ImageView delete = (ImageView) item.findViewById(R.id.ivDelete);
        ImageView playView = (ImageView) item.findViewById(R.id.ivVideo);
        // The add tile shows the add_image resource and hides the delete icon.
        if (isShowAddItem(position)) {
            imageView.setImageResource(R.mipmap.add_image);
            delete.setVisibility(View.GONE);
        } else {
            String url = null;
            if (imageVideoBean.isVideo()) {
                playView.setVisibility(View.VISIBLE);
                url = imageVideoBean.getVideos().get(position).getVideoThumbnailUrl();
            } else {
                playView.setVisibility(View.GONE);
                url = imageVideoBean.getImages().get(position).getThumbnailUrl();
            }
            // Thumbnail URLs come from the video or image entry; Glide loads them through the
            // helper.
            GlideLoadImageUtils.display(mContext, imageView, url);
        }
        // The listener is attached in both branches, but on the add tile the delete icon is GONE
        // and cannot be tapped.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClicker.myViewPosition(position, 0);
            }
        });
        return item;
    }

    /**
     * Counts the media already present (1 for a video, 0 for a null image list) and treats the
     * slot at that index as the add tile. Example: with 3 images, position 3 is the add tile. With
     * limit images the add index equals limit, which lies beyond getCount, so it is never drawn.
     */
    private boolean isShowAddItem(int position) {
        int size = imageVideoBean.isVideo() ? 1 : (imageVideoBean.getImages() == null ? 0 : imageVideoBean.getImages().size());
        return position == size; // 添加图片
    }

}
