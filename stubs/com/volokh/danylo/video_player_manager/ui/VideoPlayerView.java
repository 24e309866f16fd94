package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** Stand-in for the video-player-manager library (not served here): a VideoView in a list row. */
public class VideoPlayerView extends VideoView {
    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
