/*
 * Holds the three image views of a grid row, the thumbnail, a check mark and a play icon, found
 * once when the holder is created so binding need not look them up again.
 */
package com.myproject.tiktokvideodownloader;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public ImageView imageViewPlay;
    public ImageView imageViewCheck;

    public VideoViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.imageView_wa_image);
        imageViewCheck = view.findViewById(R.id.imageView_wa_checked);
        imageViewPlay = view.findViewById(R.id.imageView_wa_play);
    }

}
