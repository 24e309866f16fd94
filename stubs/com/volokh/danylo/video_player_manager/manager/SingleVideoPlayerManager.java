package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * Stand-in for the video-player-manager library (not served here): one video plays at a time,
 * and starting a new one stops the last.
 */
public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {
    private VideoPlayerView current;

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView videoPlayerView, String videoUrl) {
        // Runs synchronously, unlike the library's background thread.
        stopAnyPlayback();
        current = videoPlayerView;
        current.setVideoPath(videoUrl);
        current.start();
    }

    @Override
    public void stopAnyPlayback() {
        if (current != null) {
            current.stopPlayback();
            current = null;
        }
    }
}
