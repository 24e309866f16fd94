package com.myproject.tiktokvideodownloader;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.myproject.tiktokvideodownloader.CustomPlayer.VideoListActivity;

import java.io.File;
import java.util.Arrays;

/**
 * The start: shows Fragment_Home, and opens the saved videos, the video list and the privacy
 * policy from its menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult, which ignores this request code
            // and the grant.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Both downloads name the new file from the count of this folder, so it must exist.
        videoFolder().mkdirs();
        // The downloads of copied links post their progress on this channel.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("Channel", "Downloads", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // After a recreation the fragment manager restores Fragment_Home itself, so adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_Home()).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Tried again once the user has answered, since without write permission the first attempt
        // may not create the folder.
        videoFolder().mkdirs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, "Saved videos");
        menu.add(0, 1, 0, "Video list");
        menu.add(0, 2, 0, "Privacy policy");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Indexed by item id, so the order must match the ids 0, 1 and 2 given in
        // onCreateOptionsMenu.
        Class<?>[] screens = {SavedVideosActivity.class, VideoListActivity.class, privacy_policyActivity.class};
        startActivity(new Intent(this, screens[item.getItemId()]));
        return true;
    }

    static File videoFolder() {
        return new File(Environment.getExternalStorageDirectory(), "TikTok Videos");
    }

    /**
     * The downloaded videos, by name; none when the folder can't be read.
     */
    public static File[] savedVideos() {
        File[] files = videoFolder().listFiles();
        if (files == null) {
            return new File[0];
        }
        // Files are ordered by path text, so video_10.mp4 comes before video_2.mp4.
        Arrays.sort(files);
        return files;
    }
}
