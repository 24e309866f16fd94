package com.myproject.tiktokvideodownloader.CustomPlayer;

import android.app.Activity;
import android.view.View;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * List item whose mDirectUrl is both the player source and the thumbnail source.
 */
public class DirectLinkVideoItem extends BaseVideoItem {

    private Activity activity;

    private Picasso mImageLoader;
    // the loader that all items share
    private static Picasso sVideoLoader;

    private final String mDirectUrl;
    private final String mTitle;

    public DirectLinkVideoItem(String title, String directUrl, VideoPlayerManager videoPlayerManager, Picasso imageLoader, Activity context) {
        super(videoPlayerManager);
        mDirectUrl = directUrl;
        mTitle = title;
        mImageLoader = imageLoader;
        activity=context;

    }

    @Override
    public void update(int position, VideoViewHolder view, VideoPlayerManager videoPlayerManager) {

        // Only the cover is loaded here; VideoPlayerView handles playback.
        view.mCover.setVisibility(View.VISIBLE);

        // This replaces the loader passed to the constructor with one built on the first bind
        // and shared, with no memory cache, so a file name used again shows its new video. It
        // registers VideoRequestHandler so the SCHEME_VIDEO prefix below reaches it.
        if (sVideoLoader == null) {
            sVideoLoader = new Picasso.Builder(activity.getApplicationContext()).addRequestHandler(new VideoRequestHandler()).memoryCache(Cache.NONE).build();
        }
        mImageLoader = sVideoLoader;
        // The request URI is SCHEME_VIDEO, a colon, then the raw path, e.g. SCHEME_VIDEO + ":" +
        // "/sdcard/a.mp4".
        mImageLoader
                .load(VideoRequestHandler.SCHEME_VIDEO + ":" + mDirectUrl)
                .into(view.mCover);
    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager) {
        videoPlayerManager.playNewVideo(currentItemMetaData, player, mDirectUrl);
    }

    @Override
    public void stopPlayback(VideoPlayerManager videoPlayerManager) {
        // Stops any current playback, not only this item's.
        videoPlayerManager.stopAnyPlayback();
    }
}
