package com.volokh.danylo.video_player_manager.meta;

import android.view.View;

/** Stand-in for the video-player-manager library (not served here): the item asked to play. */
public class CurrentItemMetaData implements MetaData {
    /**
     * Ignores both arguments; the library's keeps them.
     */
    public CurrentItemMetaData(int positionOnTheList, View currentItemView) {
    }
}
