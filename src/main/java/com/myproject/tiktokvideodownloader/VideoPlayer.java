/*
 * Plays one saved video file in an EasyVideoPlayer and offers share and delete buttons for it. The
 * file path comes from the launching intent. Sharing goes through an interstitial ad when one has
 * loaded, and the share sheet opens after that ad is closed, otherwise at once. Deleting removes
 * the file, reports the result in a toast and closes the screen.
 */
package com.myproject.tiktokvideodownloader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class VideoPlayer extends AppCompatActivity implements EasyVideoCallback {

    private EasyVideoPlayer player;
    /**
     * The file that is played, shared and deleted; set once in onCreate.
     */
    File file;
    FloatingActionMenu menu;
    /**
     * Row index from the intent; getInt gives 0 when the extra is absent.
     */
    int position=0;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The toolbar is set as the action bar and then hidden at once, so the player fills the
        // screen.
        getSupportActionBar().hide();
        //the video file path is passed as the string extra named pos
        Intent intent=getIntent();
        // getExtras() must be non-null and hold a string under pos; a missing string makes new
        // File throw NullPointerException.
        file=new File(intent.getExtras().getString("pos"));
        position=intent.getExtras().getInt("position");

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // The first ad starts loading at creation, so it may be ready by the time share is tapped.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // Sharing runs after the ad closes, so the tap that showed the ad still ends in
                // the share sheet.
                ShareVideo();


            }

        });

        menu=findViewById(R.id.Saved_Video_menu);
        FloatingActionButton fb=findViewById(R.id.Saved_Video_Share);
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If no ad has loaded yet, the share sheet opens directly instead of waiting for
                // one.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else {
                    ShareVideo();

                }
            }
        });

        FloatingActionButton delete=findViewById(R.id.Saved_Video_Delete);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Same deleteFab setting as the list screen; an absent value means the button is visible.
        boolean deleteEnabled = prefs.getBoolean("deleteFab",  true);
        if (deleteEnabled==true){
            delete.setVisibility(View.VISIBLE);
        }else{
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteVideo();
                // The result is judged by whether the file still exists after deleteVideo.
                Toast.makeText(getApplicationContext(), file.exists() ? "Video not deleted" : "Video Deleted", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        player = findViewById(R.id.videoplayer);
        // The callback is set before the source, so this activity receives the player's events;
        // all its handlers below are empty.
        player.setCallback(this);
        player.setSource(Uri.fromFile(file));

    }

    private void ShareVideo() {
        // Uses the same FileProvider authority as the list adapter, so the file must lie inside
        // that provider's configured paths.
        Uri videouri= FileProvider.getUriForFile(VideoPlayer.this,"com.techlogix.tiktok.video.downloader.provider",file);
        Intent share=new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("video/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, videouri);
        try {
            // A missing target app is caught and ignored, so the tap then does nothing.
            startActivity(Intent.createChooser(share, "Share Video"));
        } catch (android.content.ActivityNotFoundException ex) {

        }
    }

    /**
     * These EasyVideoCallback methods do nothing; the player's events are received and ignored.
     */
    @Override
    public void onStarted(EasyVideoPlayer player) {

    }

    @Override
    public void onPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {

    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {

    }

    public void deleteVideo() {

        if(file.exists()){
            file.delete();

        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the activity leaves the foreground, so the video does not keep
        // playing behind other screens.
        player.pause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent();

        // Reports RESULT_CANCELED with an empty intent to the caller before finishing.
        setResult(RESULT_CANCELED,intent);
        finish();


    }
}
