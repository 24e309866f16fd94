package com.volokh.danylo.video_player_manager.meta;

/** Stand-in for the video-player-manager library (not served here): what a playing item is. */
public interface MetaData {
}
