/*
 * Plays one video from the intent's videoUrl inside a VideoView, with a thumbnail and a play
 * button shown over it until the user taps play. initData resolves the video URL and the thumbnail
 * image. The play click hides both overlays and starts playback. The error and completion
 * listeners bring back only the play button, so the thumbnail stays hidden after the first play.
 */
package com.welbelio.linlilinwai.ui.home.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;

/**
 * 播放视频: shows the thumbnail (videoThumbnailUrl, else shrinkImpUrl) and plays videoUrl (a local
 * path or a URL) when the play button is tapped.
 */
public class VideoPlayActivity extends BaseActivity {

    private VideoView videoView;
    private ImageView ivThumbnail;
    private ImageView ivPlay;
    private String videoUrl;

    @Override
    public int getLayoutId() {
        return R.layout.act_video_play;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_center)).setText("视频");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView = (VideoView) findViewById(R.id.videoView);
        ivThumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPlay.setVisibility(View.GONE);
                ivThumbnail.setVisibility(View.GONE);
                // The URI is set again on every tap, so a replay after completion or after an
                // error starts from the beginning.
                videoView.setVideoURI(Uri.parse(videoUrl));
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtils.makeShortText(VideoPlayActivity.this, "无法播放该视频");
                ivPlay.setVisibility(View.VISIBLE);
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own besides this toast.
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivPlay.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        videoUrl = getIntent().getStringExtra("videoUrl");
        String thumbnail = getIntent().getStringExtra("videoThumbnailUrl");
        if (StringUtil.isEmpty(thumbnail)) thumbnail = getIntent().getStringExtra("shrinkImpUrl");
        GlideLoadImageUtils.display(this, ivThumbnail, thumbnail);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is only paused here. Nothing in this class resumes it when the screen comes
        // back, and the play button stays hidden until completion or an error.
        videoView.pause();
    }
}
