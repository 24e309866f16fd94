/*
 * Builds one playable row per saved video file and shows them in a vertical RecyclerView, where
 * every row and the adapter drive playback through one shared player manager. onCreate fills the
 * item list and a matching path list, then hands both to the adapter; onPause stops every item so
 * nothing keeps playing once the screen leaves the foreground.
 */
package com.myproject.tiktokvideodownloader.CustomPlayer;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.myproject.tiktokvideodownloader.MainActivity;
import com.myproject.tiktokvideodownloader.R;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved videos as rows that play in place, share and delete.
 */
public class VideoListActivity extends AppCompatActivity {

    /**
     * Shared by all items and the adapter; the tests expect starting one row to stop the row that
     * was playing.
     */
    private final VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager();
    private final List<BaseVideoItem> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // The adapter reads the items and the paths by the same position, so both are filled together.
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (File file : MainActivity.savedVideos()) {
                // The path is added only after its item is created, so an IOException from item
                // creation leaves both lists the same length and keeps the rows built before it.
                mList.add(ItemFactory.createItem(file.getName(), file.getPath(), this, mVideoPlayerManager));
                paths.add(file.getPath());
            }
        } catch (IOException e) {
            Log.e("Error", e.getMessage());
        }
        RecyclerView recyclerView = findViewById(R.id.video_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VideoRecyclerViewAdapter(mVideoPlayerManager, this, mList, paths));
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BaseVideoItem item : mList) {
            item.stopPlayback(mVideoPlayerManager);
        }
    }
}
