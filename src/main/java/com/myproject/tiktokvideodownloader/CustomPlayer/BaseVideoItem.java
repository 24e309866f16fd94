package com.myproject.tiktokvideodownloader.CustomPlayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.myproject.tiktokvideodownloader.R;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * One row of the video list: it makes its view, binds it and plays through the manager.
 */
public abstract class BaseVideoItem {

    /**
     * The manager is not kept; every method below receives it as an argument instead.
     */
    protected BaseVideoItem(VideoPlayerManager videoPlayerManager) {
    }

    public abstract void update(int position, VideoViewHolder view, VideoPlayerManager videoPlayerManager);

    public abstract void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager);

    public abstract void stopPlayback(VideoPlayerManager videoPlayerManager);

    /**
     * Inflates the row layout, as wide as the screen.
     */
    public View createView(ViewGroup parent, Activity activity, int screenWidth) {
        // With the parent passed and attachToRoot false, the view gets layout params of the
        // parent's type, so they are not null below; the caller attaches the view.
        View view = activity.getLayoutInflater().inflate(R.layout.video_item, parent, false);
        view.getLayoutParams().width = screenWidth;
        return view;
    }
}
