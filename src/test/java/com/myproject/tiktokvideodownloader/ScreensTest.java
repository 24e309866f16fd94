package com.myproject.tiktokvideodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.myproject.tiktokvideodownloader.CustomPlayer.VideoListActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    MainActivity main;
    File[] files = {HomeTest.saved(0), HomeTest.saved(1)};

    @Before
    public void saveTwoVideos() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (File file : files) {
            Files.write(file.toPath(), new byte[] {1, 2, 3});
        }
    }

    <T extends Activity> ActivityController<T> open(int menuItem, Class<T> screen) {
        shadowOf(main).clickMenuItem(menuItem);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static RecyclerView list(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    Intent playSecond() {
        SavedVideosActivity saved = open(0, SavedVideosActivity.class).get();
        list(saved).getChildAt(1).performClick();
        return shadowOf(saved).getNextStartedActivity();
    }

    static Intent shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("com.techlogix.tiktok.video.downloader.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        return share;
    }

    @Test
    public void savedVideosShowACellAFileAndOpenThePlayer() {
        Intent play = playSecond();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(files[1].getPath(), play.getStringExtra("pos"));
        assertEquals(1, play.getIntExtra("position", -1));
    }

    @Test
    public void playerPlaysSharesAndDeletes() {
        ActivityController<SavedVideosActivity> saved = Robolectric.buildActivity(SavedVideosActivity.class).setup();
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, playSecond()).setup().get();
        VideoView video = (VideoView) ((EasyVideoPlayer) player.findViewById(R.id.videoplayer)).getChildAt(0);
        assertEquals(Uri.fromFile(files[1]).toString(), shadowOf(video).getVideoURIString());
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());

        player.findViewById(R.id.Saved_Video_Share).performClick();
        assertEquals(files[1].getName(), ((Uri) shared(player).getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        player.findViewById(R.id.Saved_Video_Delete).performClick();
        assertFalse(files[1].exists());
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
        saved.pause().resume();
        assertEquals(1, list(saved.get()).getChildCount());
    }

    @Test
    public void playerBackCancelsAndDeleteCanBeHidden() {
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("deleteFab", false).commit();
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, playSecond()).setup().get();
        assertEquals(View.GONE, player.findViewById(R.id.Saved_Video_Delete).getVisibility());
        player.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(player).getResultCode());
        assertTrue(player.isFinishing());
    }

    @Test
    public void privacyPolicyOpensFromTheMenu() {
        privacy_policyActivity policy = open(2, privacy_policyActivity.class).get();
        ViewGroup page = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().startsWith("Privacy Policy"));
    }
}
