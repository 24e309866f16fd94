/*
 * Starts its VideoView once prepared; unlike the library, it draws no controls, so onRetry and
 * onSubmit never fire.
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Stand-in for the EasyVideoPlayer library (not served here): a frame around a VideoView that
 * plays its source once prepared and reports each step to its callback.
 */
public class EasyVideoPlayer extends FrameLayout {
    private final VideoView video;
    private EasyVideoCallback callback;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        callback.onPreparing(this);
        video.setOnPreparedListener(mp -> {
            callback.onPrepared(this);
            video.start();
            callback.onStarted(this);
        });
        video.setOnCompletionListener(mp -> callback.onCompletion(this));
        video.setOnErrorListener((mp, what, extra) -> {
            callback.onError(this, new Exception("Playback error " + what + ", " + extra));
            return true;
        });
        video.setVideoURI(source);
    }

    public void pause() {
        video.pause();
        callback.onPaused(this);
    }
}
