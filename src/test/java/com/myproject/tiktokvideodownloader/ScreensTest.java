/*
 * Robolectric tests of the screens reached from MainActivity's menu: the saved-videos grid and its
 * player, the privacy policy and the playable video list. Before each test MainActivity is set up
 * and two three-byte files, video_0 and video_1, are written into the video folder; open clicks a
 * menu item, checks the intent it starts and builds that screen from it. The video list tests also
 * register metadata and frames with the metadata retriever shadow, so thumbnails and row sizes can
 * be checked.
 */
package com.myproject.tiktokvideodownloader;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.myproject.tiktokvideodownloader.CustomPlayer.VideoListActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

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
    /**
     * Both files live in the video folder, named the way downloads are.
     */
    File[] files = {HomeTest.saved(0), HomeTest.saved(1)};

    @Before
    public void saveTwoVideos() throws Exception {
        // FileProvider keeps the roots of the first test's storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it must be made accessible; get(null) reads it as a static
        // field.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // MainActivity creates the video folder, so it is set up before the files are written;
        // Files.write would fail without the folder.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (File file : files) {
            // The bytes are never decoded; playback state and thumbnails come from Robolectric
            // shadows.
            Files.write(file.toPath(), new byte[] {1, 2, 3});
        }
    }

    <T extends Activity> ActivityController<T> open(int menuItem, Class<T> screen) {
        // Menu ids are indexes into MainActivity's screen array: 0 saved videos, 1 video list, 2
        // privacy policy.
        shadowOf(main).clickMenuItem(menuItem);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes its extras on to the new screen.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static RecyclerView list(Activity activity) {
        // Idling the main looper lets pending layout and adapter updates finish before children
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the screen having set its RecyclerView as the whole content view.
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    Intent playSecond() {
        SavedVideosActivity saved = open(0, SavedVideosActivity.class).get();
        // Child 1 is the second grid cell, holding video_1.
        list(saved).getChildAt(1).performClick();
        return shadowOf(saved).getNextStartedActivity();
    }

    static Intent shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("com.techlogix.tiktok.video.downloader.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        return share;
    }

    @Test
    public void savedVideosShowACellAFileAndOpenThePlayer() {
        Intent play = playSecond();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        // The player gets the path under pos and the index under position.
        assertEquals(files[1].getPath(), play.getStringExtra("pos"));
        assertEquals(1, play.getIntExtra("position", -1));
    }

    @Test
    public void playerPlaysSharesAndDeletes() {
        // The grid is built first so that, after the player deletes a file, pausing and resuming
        // it reads the folder again and shows one cell.
        ActivityController<SavedVideosActivity> saved = Robolectric.buildActivity(SavedVideosActivity.class).setup();
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, playSecond()).setup().get();
        // The player's first child is the VideoView whose shadow records the URI and state.
        VideoView video = (VideoView) ((EasyVideoPlayer) player.findViewById(R.id.videoplayer)).getChildAt(0);
        assertEquals(Uri.fromFile(files[1]).toString(), shadowOf(video).getVideoURIString());
        // Calling onPrepared directly marks the media ready, after which playback is expected to
        // start.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());

        player.findViewById(R.id.Saved_Video_Share).performClick();
        // The shared URI must end with the file's name.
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
        // deleteFab set to false is expected to hide the delete button.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("deleteFab", false).commit();
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, playSecond()).setup().get();
        assertEquals(View.GONE, player.findViewById(R.id.Saved_Video_Delete).getVisibility());
        player.onBackPressed();
        // Back finishes the player with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(player).getResultCode());
        assertTrue(player.isFinishing());
    }

    @Test
    public void privacyPolicyOpensFromTheMenu() {
        privacy_policyActivity policy = open(2, privacy_policyActivity.class).get();
        ViewGroup page = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        // The policy text is the first child of the page's root view.
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().startsWith("Privacy Policy"));
    }

    /** The video list; of the 470 px high screen, the first video is under half and the second over. */
    ActivityController<VideoListActivity> openVideoList() {
        for (int i = 0; i < 2; i++) {
            String path = files[i].getPath();
            Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // Red for the first file and blue for the second, so each cover can be matched to its
            // file.
            frame.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
            // Heights 10 and 300 against a width of 8 give the two rows their differing heights.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, i == 0 ? "10" : "300");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
            ShadowMediaMetadataRetriever.addFrame(path, 0, frame);
        }
        // Metadata is registered before opening, because the list builds its items in onCreate.
        return open(1, VideoListActivity.class);
    }

    static View row(Activity activity, int position) {
        // Child index equals position only while both rows are laid out and the list is
        // unscrolled.
        return ((RecyclerView) activity.findViewById(R.id.video_list)).getChildAt(position);
    }

    @Test
    public void videoListShowsEachFileWithItsThumbnail() throws Exception {
        VideoListActivity videos = openVideoList().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) videos.findViewById(R.id.video_list)).getChildCount());
        for (int i = 0; i < 2; i++) {
            ImageView cover = row(videos, i).findViewById(R.id.cover);
            // Picasso loads covers off the main thread, so the test polls until a bitmap arrives.
            HomeTest.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
            assertEquals(i == 0 ? Color.RED : Color.BLUE, ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0));
        }
    }

    @Test
    public void videoListPlaysOneRowAtATimeUntilPaused() {
        ActivityController<VideoListActivity> controller = openVideoList();
        shadowOf(Looper.getMainLooper()).idle();
        View first = row(controller.get(), 0), second = row(controller.get(), 1);
        first.findViewById(R.id.play_button).performClick();
        ShadowVideoView firstVideo = shadowOf((VideoView) first.findViewById(R.id.player));
        assertEquals(files[0].getPath(), firstVideo.getVideoPath());
        // Clicking play starts the first row on its own path and hides its play button.
        assertEquals(ShadowVideoView.START, firstVideo.getCurrentVideoState());
        assertEquals(View.GONE, first.findViewById(R.id.play_button).getVisibility());
        second.findViewById(R.id.play_button).performClick();
        ShadowVideoView secondVideo = shadowOf((VideoView) second.findViewById(R.id.player));
        // Starting the second row stops the first, as the shared manager plays one row at a time.
        assertEquals(ShadowVideoView.STOP, firstVideo.getCurrentVideoState());
        assertEquals(ShadowVideoView.START, secondVideo.getCurrentVideoState());
        controller.pause();
        // Pausing the activity stops whichever row was playing.
        assertEquals(ShadowVideoView.STOP, secondVideo.getCurrentVideoState());
        RecyclerView list = controller.get().findViewById(R.id.video_list);
        // Rebinding the second row's holder must bring its play button back.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(second), 0);
        assertEquals(View.VISIBLE, second.findViewById(R.id.play_button).getVisibility());
    }

    @Test
    public void videoListRowsShareAndDelete() {
        VideoListActivity videos = openVideoList().get();
        shadowOf(Looper.getMainLooper()).idle();
        row(videos, 1).findViewById(R.id.share_button).performClick();
        assertEquals(files[1].getName(), ((Uri) shared(videos).getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // Deleting removes only the second file and closes the list.
        row(videos, 1).findViewById(R.id.delete_button).performClick();
        assertFalse(files[1].exists());
        assertTrue(files[0].exists());
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(videos.isFinishing());
    }

    @Test
    public void videoListOfFilesWithoutMetadataHidesDeleteWhenSetSo() {
        // No metadata is registered here, so the row is built for a file the retriever knows
        // nothing about.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("deleteFab", false).commit();
        VideoListActivity videos = open(1, VideoListActivity.class).get();
        shadowOf(Looper.getMainLooper()).idle();
        // With deleteFab false, the row's delete button is hidden.
        assertEquals(View.GONE, row(videos, 0).findViewById(R.id.delete_button).getVisibility());
    }
}
