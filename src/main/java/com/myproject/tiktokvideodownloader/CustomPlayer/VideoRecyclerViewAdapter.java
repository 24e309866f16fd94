/*
 * Binds each downloaded video file to a list row. The item at a position draws the row's cover and
 * starts playback through the shared VideoPlayerManager. The adapter adds the row's native ad, the
 * play, share and delete buttons, and reads the video height from the file in videoPaths at the
 * same position. Nothing plays until the play button is tapped, and a delete closes the whole
 * activity instead of updating the list.
 */
package com.myproject.tiktokvideodownloader.CustomPlayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.myproject.tiktokvideodownloader.R;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.CurrentItemMetaData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * mList and videoPaths are read with the same position. Both lists must keep the same length and
 * order, or rows share and delete the wrong file.
 */
public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<VideoViewHolder>{
    private final Activity mContext;
    /**
     * Row models; its size sets the item count, and each entry loads the cover and starts playback
     * for its row.
     */
    private final List<BaseVideoItem> mList;
    private final VideoPlayerManager mVideoPlayerManager;
    /**
     * File paths for the rows, used for reading metadata, sharing and deleting.
     */
    private ArrayList<String> videoPaths;

    public VideoRecyclerViewAdapter(VideoPlayerManager videoPlayerManager, Activity context, List<BaseVideoItem> list,ArrayList<String> videoPaths) {
        mVideoPlayerManager = videoPlayerManager;
        mContext = context;
        mList = list;
        this.videoPaths=videoPaths;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The viewType value is used directly as an index into mList, and the item found there
        // builds the row's view, sized to the screen width in pixels.
        BaseVideoItem item = mList.get(viewType);

        View view = item.createView(parent, mContext, mContext.getResources().getDisplayMetrics().widthPixels);
        VideoViewHolder viewHolder = new VideoViewHolder(view, mContext);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final VideoViewHolder viewHolder, final int position) {

        // The item loads the cover first; the ad, button and preference setup below then run on
        // the same holder.
        mList.get(position).update(position, viewHolder, mVideoPlayerManager);

        //read the video height to decide whether there is room for a native ad
        MediaMetadataRetriever mediaMetadataRetriever=new MediaMetadataRetriever();
        // Only metadata is read, and the retriever is released right after. A file that can't be
        // read, or has no height, counts as height 0.
        String height = null;
        try {
            mediaMetadataRetriever.setDataSource(videoPaths.get(position));
            height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (RuntimeException e) {
            Log.e("Error", "No metadata", e);
        }
        // A non-null height string is parsed to an int, so "1280" gives 1280, which is then
        // compared with half the screen height.
        int videoHeight = height == null ? 0 : Integer.valueOf(height);
        try {
            // Since Android 10, release() declares IOException.
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            Log.e("Error", e.getMessage());
        }


        DisplayMetrics metrics= new DisplayMetrics();
        // Fills metrics with the current display size; only heightPixels is used, as the ad
        // threshold.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);


        // A native ad is requested only for short videos. On a 1920-px-tall screen, a video under
        // 960 px high qualifies. A recycled row may still show an earlier row's ad.
        viewHolder.nativeAd.setVisibility(View.GONE);
        if(videoHeight<(metrics.heightPixels)/2) {
            // This runs on every bind where the video qualifies, before each ad request.
            MobileAds.initialize(mContext, mContext.getResources().getString(R.string.AppId));

            AdLoader.Builder builder =
                    new AdLoader.Builder(mContext,mContext.getResources().getString(R.string.AdUnitId));
            builder.forUnifiedNativeAd(
                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                            // Each loaded ad fills the TemplateView of its own row.

                            viewHolder.nativeAd.setNativeAd(unifiedNativeAd);
                            viewHolder.nativeAd.setVisibility(View.VISIBLE);
                        }
                    }
            ).build().loadAd((new AdRequest.Builder().build()));

       }



        //the video is only played when the user taps the play button
        viewHolder.playButton.setVisibility(View.VISIBLE);
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position captured at bind time picks both the item and the metadata, and
                    // the tapped view is passed in the metadata.
                    mList.get(position).playNewVideo(new CurrentItemMetaData(position, view), viewHolder.mPlayer, mVideoPlayerManager);
                    viewHolder.playButton.setVisibility(View.GONE);
                }

        });

        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareVideo(position);
            }
        });

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing setting counts as enabled, so the delete button is hidden only when deleteFab
        // is stored as false.
        boolean deleteEnabled = prefs.getBoolean("deleteFab",  true);
        if (deleteEnabled==true){
            viewHolder.delete.setVisibility(View.VISIBLE);
        }else{
            viewHolder.delete.setVisibility(View.GONE);
        }

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteVideo(position);
                // deleteVideo returns nothing, so the toast judges the result by whether the file
                // still exists after the delete attempt.
                Toast.makeText(mContext, new File(videoPaths.get(position)).exists() ? "Video not deleted" : "Video Deleted", Toast.LENGTH_SHORT).show();
                // The activity is closed instead of removing the row, so mList and videoPaths keep
                // the entry for the deleted file.
                mContext.finish();
            }
        });


    }

    public void deleteVideo(int pos) {

        File file=new File(videoPaths.get(pos));
        if(file.exists()){
            // The boolean from delete() is ignored; callers learn the outcome only by checking
            // exists() again.
            file.delete();

        }
    }
    private void ShareVideo(int position) {
        File file=new File(videoPaths.get(position));
        // The authority must match a FileProvider declared for the app, and the file must lie
        // inside one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri videouri= FileProvider.getUriForFile(mContext,"com.techlogix.tiktok.video.downloader.provider",file);
        Intent share=new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("video/*");
        // The read grant lets the receiving app open the content URI without its own storage
        // permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, videouri);
        try {
            // If no app can take the send intent, the exception is caught and nothing is shown to
            // the user.
            mContext.startActivity(Intent.createChooser(share, "Share Video"));
        } catch (android.content.ActivityNotFoundException ex) {

        }
    }


    @Override
    public int getItemCount() {
        // Counts rows from mList alone; videoPaths must have at least this many entries.
        return mList.size();
    }



}
