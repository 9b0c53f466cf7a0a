/*
 * Keeps one song row's views, looked up once when the row is inflated; position is set again when
 * the adapter reuses the row and is what a running title load checks before writing into title.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one song row (layout audimusicsongs) and the position that the row shows.
 */
public class MusicViewHolder {
    public int position;
    public ImageView thumbnail;
    public TextView title;
    public TextView name;
    public TextView duration;

    public MusicViewHolder(View row, int position) {
        this.position = position;
        thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
        title = (TextView) row.findViewById(R.id.title);
        name = (TextView) row.findViewById(R.id.name);
        duration = (TextView) row.findViewById(R.id.duration);
    }
}
