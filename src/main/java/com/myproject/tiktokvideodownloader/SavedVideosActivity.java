/*
 * Shows the saved video files as a two-column grid of thumbnails and opens VideoPlayer for the
 * tapped one. Thumbnails come through a Picasso instance that carries VideoRequestHandler, and the
 * file list is read again on each onResume so the grid follows deletions made elsewhere.
 */
package com.myproject.tiktokvideodownloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.myproject.tiktokvideodownloader.CustomPlayer.VideoRequestHandler;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * The saved videos, a cell each; a tap plays one in VideoPlayer.
 */
public class SavedVideosActivity extends AppCompatActivity {

    /**
     * Empty until the first onResume, so the adapter reports no items before then.
     */
    File[] videos = new File[0];
    Picasso picasso;

    private final RecyclerView.Adapter<VideoViewHolder> adapter = new RecyclerView.Adapter<VideoViewHolder>() {
        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(getLayoutInflater().inflate(R.layout.video_cell, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, final int position) {
            final String path = videos[position].getPath();
            // The video scheme prefix routes this load to VideoRequestHandler instead of Picasso's
            // own handlers.
            picasso.load(VideoRequestHandler.SCHEME_VIDEO + ":" + path).into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SavedVideosActivity.this, VideoPlayer.class);
                    // The path goes under the key pos and the index under position; the tests
                    // expect these exact keys.
                    intent.putExtra("pos", path);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.length;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A separate Picasso instance, built before any binding can happen, so the video handler
        // is added to this instance alone.
        picasso = new Picasso.Builder(this).addRequestHandler(new VideoRequestHandler()).build();
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(adapter);
        // The RecyclerView is the whole content view; the tests find it as the first child of
        // android.R.id.content.
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again, so a video deleted in the player is gone.
        videos = MainActivity.savedVideos();
        adapter.notifyDataSetChanged();
    }
}
