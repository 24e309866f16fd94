/*
 * Robolectric tests of the home screen shown by MainActivity, run against a local DownloadPage
 * that serves files from a temporary folder and whose address is stored under the download_page
 * preference. They cover downloads started by the button and by a copied link, the numbered files
 * and toasts that follow, the rating panel, the auto-download switch, shared text and the open
 * button. Helpers start the activity, type and click, and poll with waitFor, which also advances
 * the main looper so work posted back from a download can finish.
 */
package com.myproject.tiktokvideodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import org.robolectric.RuntimeEnvironment;

import downloadpage.DownloadPage;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final String LINK = "https://www.tiktok.com/@someone/video/7001";
    /**
     * Each successful download must save exactly these bytes, which the tests compare with
     * Files.readAllBytes.
     */
    static final byte[] VIDEO = "stand-in video bytes".getBytes();

    /**
     * A fresh temporary folder for each test holds what the page serves.
     */
    @Rule
    public TemporaryFolder site = new TemporaryFolder();
    Application app = RuntimeEnvironment.getApplication();
    DownloadPage page;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startPage() throws Exception {
        // The served file is named after the number at the end of LINK; the missing-video test
        // expects a link ending in 7002 to fail because the folder has no such file.
        Files.write(new File(site.getRoot(), "7001.mp4").toPath(), VIDEO);
        page = new DownloadPage(site.getRoot());
        // commit, not apply, writes the address synchronously, so the activity started next reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("download_page", page.address()).commit();
    }

    @After
    public void stopPage() {
        // Each test starts its own page, so each page is stopped when its test ends.
        page.stop();
    }

    void start(Intent intent) {
        // setup runs create, start, resume and visible, so views are laid out and listeners
        // attached before the test acts.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    void start() {
        start(new Intent(app, MainActivity.class));
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Checks up to 200 times, sleeping 25 ms of real time and idling the main looper 25 ms each
     * round, about five seconds in all; the final assert fails the test if the condition never
     * held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    static File saved(int n) {
        // Downloads are expected to be named video_ plus a number plus .mp4, so saved(2) is
        // video_2.mp4 in the video folder.
        return new File(MainActivity.videoFolder(), "video_" + n + ".mp4");
    }

    void download() throws Exception {
        ((EditText) view(R.id.editText2)).setText(LINK);
        view(R.id.tiktok_download).performClick();
        // The success toast is expected only once the download finishes, hence the wait rather
        // than an assert right after the click.
        waitFor(() -> "Download Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing toasts keeps the next wait from passing on this old toast.
        ShadowToast.reset();
    }

    ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    void copy(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText("link", text));
    }

    int star(int id) {
        // Returns the resource id the star's drawable was created from, so a test can tell the
        // filled star from the empty one.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheHomeScreen() {
        start();
        assertEquals("", ((EditText) view(R.id.editText2)).getText().toString());
        assertTrue(view(R.id.tiktok_download).isShown());
        assertFalse(((SwitchCompat) view(R.id.swOnOff)).isChecked());
        // onCreate is expected to have created the video folder.
        assertTrue(MainActivity.videoFolder().isDirectory());
    }

    @Test
    public void downloadByLinkSavesNumberedVideosAndAsksForARating() throws Exception {
        start();
        // With the folder removed after start, the download itself must still leave the file as
        // video_0.
        MainActivity.videoFolder().delete();
        download();
        assertArrayEquals(VIDEO, Files.readAllBytes(saved(0).toPath()));
        assertEquals("", ((EditText) view(R.id.editText2)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.ratelinearlayout1).getVisibility());
        assertEquals(View.GONE, view(R.id.download_Popup).getVisibility());
        download();
        assertTrue(saved(1).isFile());
        // After deleting video_0 only video_1 remains, yet the next file is expected as video_2
        // rather than reusing the name video_1.
        saved(0).delete();
        download();
        assertTrue(saved(2).isFile());
    }

    @Test
    public void downloadOfAMissingVideoOrFromAnUnreachablePageFails() throws Exception {
        start();
        DownloadPage gone = new DownloadPage(site.getRoot());
        gone.stop();
        // Two failing cases: the live page with a video number it has no file for, and a page that
        // was stopped before use.
        String[][] cases = {{page.address(), LINK.replace("7001", "7002")}, {gone.address(), LINK}};
        for (String[] pageAndLink : cases) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("download_page", pageAndLink[0]).commit();
            ((EditText) view(R.id.editText2)).setText(pageAndLink[1]);
            view(R.id.tiktok_download).performClick();
            waitFor(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        // Neither failure may leave a file behind.
        assertEquals(0, MainActivity.savedVideos().length);
    }

    @Test
    public void downloadRefusesOtherTextAndNoNetwork() {
        start();
        ((EditText) view(R.id.editText2)).setText("https://example.com/video/7001");
        view(R.id.tiktok_download).performClick();
        // Asserted right after the click with no wait, so the test expects the refusal to happen
        // synchronously on the click.
        assertEquals("You have Wrong URL entered", ShadowToast.getTextOfLatestToast());
        // A null active network is how this test makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) view(R.id.editText2)).setText(LINK);
        view(R.id.tiktok_download).performClick();
        assertEquals("First you Connect to Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MainActivity.savedVideos().length);
    }

    @Test
    public void pasteIconFillsOnlyAnEmptyField() {
        start();
        copy(LINK);
        EditText field = view(R.id.editText2);
        // An ACTION_UP one pixel left of the field's right coordinate, where the paste icon is
        // expected to be; the same event is reused for both touches.
        MotionEvent touch = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, field.getRight() - 1, 10, 0);
        field.dispatchTouchEvent(touch);
        assertEquals(LINK, field.getText().toString());
        field.setText("typed");
        // With text already in the field, the touch must leave it unchanged.
        field.dispatchTouchEvent(touch);
        assertEquals("typed", field.getText().toString());
    }

    @Test
    public void sharedTextFillsTheField() {
        // The activity is started by a plain-text share intent aimed at MainActivity, the way
        // another app's share would arrive.
        start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, LINK)
                .setClass(app, MainActivity.class));
        assertEquals(LINK, ((EditText) view(R.id.editText2)).getText().toString());
    }

    @Test
    public void ratingStarsFillUpToTheOneTapped() {
        start();
        int[] stars = {R.id.first1, R.id.second1, R.id.third1, R.id.forth1, R.id.fifth1};
        // Tapping 4, then 1, then 2 checks that the fill both shrinks and grows: after tapping
        // index 1, stars 0 and 1 show ratestar and stars 2 to 4 show star1.
        for (int tapped : new int[] {4, 1, 2}) {
            view(stars[tapped]).performClick();
            for (int i = 0; i < 5; i++) {
                assertEquals(i <= tapped ? R.drawable.ratestar : R.drawable.star1, star(stars[i]));
            }
        }
    }

    @Test
    public void ratingSubmitAsksForAStarThenMailsForLowRatings() {
        start();
        // The panel is made visible by hand, since no download has run in this test.
        view(R.id.ratelinearlayout1).setVisibility(View.VISIBLE);
        view(R.id.showlater1).performClick();
        assertEquals("First Rate ...", ShadowToast.getTextOfLatestToast());
        // Three stars is expected to count as low: submitting then opens a mailto intent and hides
        // the panel.
        view(R.id.third1).performClick();
        view(R.id.showlater1).performClick();
        assertEquals("mailto", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        assertEquals(View.GONE, view(R.id.ratelinearlayout1).getVisibility());
        view(R.id.ratelinearlayout1).setVisibility(View.VISIBLE);
        // A tap on the panel itself must also hide it.
        view(R.id.ratelinearlayout1).performClick();
        assertEquals(View.GONE, view(R.id.ratelinearlayout1).getVisibility());
    }

    @Test
    public void highRatingOpensTheStoreAndTheRatingStaysHidden() throws Exception {
        start();
        download();
        // Four stars is expected to count as high, so submitting opens an ACTION_VIEW of the store
        // page.
        view(R.id.forth1).performClick();
        view(R.id.showlater1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        // After a high rating, a later download must not bring the panel back.
        download();
        assertEquals(View.GONE, view(R.id.ratelinearlayout1).getVisibility());
    }

    @Test
    public void dontShowHidesTheRatingForGood() throws Exception {
        start();
        download();
        // Don't show hides the panel now and, as the second download checks, for later downloads
        // too.
        view(R.id.dontshow1).performClick();
        assertEquals(View.GONE, view(R.id.ratelinearlayout1).getVisibility());
        download();
        assertEquals(View.GONE, view(R.id.ratelinearlayout1).getVisibility());
    }

    @Test
    public void switchStateIsKeptAcrossStarts() throws Exception {
        start();
        download();
        ((SwitchCompat) view(R.id.swOnOff)).setChecked(true);
        // A new activity, so the checked state can only come from storage, not from the old view.
        start();
        assertTrue(((SwitchCompat) view(R.id.swOnOff)).isChecked());
        ((SwitchCompat) view(R.id.swOnOff)).setChecked(false);
        start();
        assertFalse(((SwitchCompat) view(R.id.swOnOff)).isChecked());
    }

    @Test
    public void copiedLinkDownloadsWithAProgressNotification() throws Exception {
        start();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("Channel"));
        ShadowNotificationManager notifications = shadowOf(manager);
        ((SwitchCompat) view(R.id.swOnOff)).setChecked(true);
        ((SwitchCompat) view(R.id.swOnOff)).setChecked(false);
        ((SwitchCompat) view(R.id.swOnOff)).setChecked(true);
        // Recreating after the switch was toggled on, off and on; the single toast counted after
        // the copy checks that one copied link starts one download, not one per toggle or per
        // activity.
        activity = controller.recreate().get();
        copy(LINK);
        assertEquals("Downloading Start..", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // Progress is expected on notification id 2 with a maximum of 100, marked ongoing while
        // the download runs.
        Notification progress = notifications.getNotification(2);
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The notification is read again on each poll because finishing replaces it under the same
        // id.
        waitFor(() -> "Download finished".equals(notifications.getNotification(2).extras.getString(Notification.EXTRA_TEXT)));
        Notification done = notifications.getNotification(2);
        // Once finished it is no longer ongoing, and tapping it opens MainActivity.
        assertEquals(0, done.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(MainActivity.class.getName(), shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
        assertArrayEquals(VIDEO, Files.readAllBytes(saved(0).toPath()));
    }

    @Test
    public void copiedOtherTextOrSwitchOffDownloadsNothing() {
        start();
        ((SwitchCompat) view(R.id.swOnOff)).setChecked(true);
        copy("just words");
        clipboard().clearPrimaryClip();
        assertEquals("You have Wrong URL entered", ShadowToast.getTextOfLatestToast());
        // Two toasts are expected by this point, the latest being the wrong-URL one.
        assertEquals(2, ShadowToast.shownToastCount());
        ShadowToast.reset();
        ((SwitchCompat) view(R.id.swOnOff)).setChecked(false);
        copy(LINK);
        // With the switch off, a copied link must show no toast and post no notification.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void openButtonLaunchesTheSiteAppOnlyWhenInstalled() {
        // The component the open button is expected to launch; it becomes resolvable only later in
        // the test.
        ComponentName siteApp = new ComponentName("com.zhiliaoapp.musically", "com.zhiliaoapp.musically.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        start();
        shadowOf(activity).clearNextStartedActivities();
        view(R.id.OpenTiktok).performClick();
        // Before the package is registered, the click must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(siteApp);
        // A MAIN and LAUNCHER filter makes the component findable as the package's launch
        // activity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(siteApp, launcher);
        view(R.id.OpenTiktok).performClick();
        assertEquals(siteApp, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
