/*
 * A Picasso request handler that turns a request URI with the video scheme into a thumbnail frame
 * of the local file it names.
 */
package com.myproject.tiktokvideodownloader.CustomPlayer;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

/**
 * Lets Picasso load a video file's thumbnail from a SCHEME_VIDEO + ":" + path request.
 */
public class VideoRequestHandler extends RequestHandler {

    public static final String SCHEME_VIDEO = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME_VIDEO.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) {
        // For a request like video:/sdcard/x/video_0.mp4, the scheme-specific part is the file
        // path /sdcard/x/video_0.mp4.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(request.uri.getSchemeSpecificPart(), MediaStore.Images.Thumbnails.MINI_KIND);
        return new Result(thumbnail, Picasso.LoadedFrom.DISK);
    }
}
