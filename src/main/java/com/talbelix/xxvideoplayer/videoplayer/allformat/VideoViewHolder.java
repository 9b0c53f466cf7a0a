/*
 * Keeps one video row's four views, looked up once when the row is inflated; position records
 * which list item the row shows now and is set again when the adapter reuses the row.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one video row (layout videosonglist) and the position that the row shows.
 */
public class VideoViewHolder {
    public int position;
    public ImageView thumbnail;
    public TextView name;
    public TextView size;
    public TextView duration;

    public VideoViewHolder(View row, int position) {
        this.position = position;
        thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
        name = (TextView) row.findViewById(R.id.name);
        size = (TextView) row.findViewById(R.id.size);
        duration = (TextView) row.findViewById(R.id.duration);
    }
}
