package com.myproject.tiktokvideodownloader.CustomPlayer;

import android.app.Activity;

import com.squareup.picasso.Picasso;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.io.IOException;

public class ItemFactory {
    /**
     * Picasso.with gives the shared default instance, which update() later replaces with the
     * shared video loader.
     */
    public static BaseVideoItem createItem(String name, String directUrl, Activity activity, VideoPlayerManager<MetaData> videoPlayerManager) throws IOException {

            return new DirectLinkVideoItem(name, directUrl, videoPlayerManager, Picasso.with(activity),activity);
    }
}
