/*
 * Creates a pair of files in the cache dir when the record button is tapped and returns their
 * paths to the caller as the activity result. record writes the fixed byte header as the whole
 * video file and a solid 320×240 JPEG as the thumbnail, then sets the result and finishes. If
 * either write throws, it shows a toast and stays on this screen without setting a result.
 */
package com.welbelio.linlilinwai.ui.home.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制视频. The camera is a device, so this screen is a plain stand-in for the recorder: 录制 writes
 * a video file (an MP4 header without frames) and its thumbnail picture to the cache dir and hands
 * both paths back to the caller (result 105, extras videoUrl and videoThumbnailUrl).
 */
public class VideoRecorderActivity extends BaseActivity {

    /**
     * These bytes are written unchanged as the entire content of each video file and are never
     * read back.
     */
    private static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    @Override
    public int getLayoutId() {
        return R.layout.act_video_recorder;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText(getString(R.string.recorderVideo));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
    }

    @Override
    public void initData() {
    }

    private void record() {
        // One timestamp names both files, so the video and its thumbnail share a base name, for
        // example video_1000.mp4 and video_1000.jpg.
        long now = System.currentTimeMillis();
        File video = new File(getCacheDir(), "video_" + now + ".mp4");
        File thumbnail = new File(getCacheDir(), "video_" + now + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(video);
            try {
                out.write(MP4_HEADER);
            } finally {
                out.close();
            }
            Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF35495E);
            out = new FileOutputStream(thumbnail);
            try {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            ToastUtils.makeShortText(this, "录制失败");
            return;
        }
        Intent data = new Intent();
        data.putExtra("videoUrl", video.getPath());
        data.putExtra("videoThumbnailUrl", thumbnail.getPath());
        // Callers must check for result code 105 rather than RESULT_OK to pick up the two paths.
        setResult(105, data);
        finish();
    }
}
