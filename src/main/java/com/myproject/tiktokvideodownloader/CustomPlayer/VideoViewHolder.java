/*
 * Caches the child views of one video list row, looked up by id once when the holder is built, so
 * later binding reads these fields instead of searching the row again.
 */
package com.myproject.tiktokvideodownloader.CustomPlayer;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.myproject.tiktokvideodownloader.R;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * Holds the cover, player, buttons and native ad slot of one video list row.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {

    public final ImageView mCover;
    public final VideoPlayerView mPlayer;
    public final Button playButton, share, delete;
    public final TemplateView nativeAd;

    public VideoViewHolder(View view, Activity activity) {
        super(view);
        mCover = view.findViewById(R.id.cover);
        mPlayer = view.findViewById(R.id.player);
        playButton = view.findViewById(R.id.play_button);
        share = view.findViewById(R.id.share_button);
        delete = view.findViewById(R.id.delete_button);
        // findViewById returns null for any id the inflated layout lacks, so such a field stays
        // null rather than failing here.
        nativeAd = view.findViewById(R.id.native_ad);
    }
}
