/*
 * Shows VideoItem entries as list rows, reusing recycled row views through a VideoViewHolder
 * stored in each view's tag. Each row gets a thumbnail, the file name, a labelled size and a
 * formatted duration. Glide loads the thumbnail from the file path only when the item has no
 * bitmap of its own.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.talbelix.xxvideoplayer.videoplayer.allformat.DialogHelper;
import com.talbelix.xxvideoplayer.videoplayer.allformat.R;
import com.talbelix.xxvideoplayer.videoplayer.allformat.VideoViewHolder;
import com.talbelix.xxvideoplayer.videoplayer.allformat.data.VideoItem;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<VideoItem> {
    private LayoutInflater inflater;
    Activity activity;
    public VideoAdapter(Activity context, int resource, ArrayList<VideoItem> objects) {
        super(context, resource, objects);
        activity=context;
        // The inflater is fetched once from the activity and reused for every new row.
        inflater= (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {

        VideoViewHolder holder;
        // A null rowView means no recycled row is available, so one is inflated and its holder
        // stored as the tag. Otherwise the stored holder is read back and its position moved to
        // the current item.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.videosonglist, parent, false);
            holder = new VideoViewHolder(rowView, position);
            rowView.setTag(holder);
        } else {
            holder = (VideoViewHolder) rowView.getTag();
            holder.position = position;
        }

        final VideoItem video = getItem(position);

        // A bitmap already on the item wins; otherwise Glide loads from the path, showing the
        // video placeholder while loading and on error.
        if(video.getThumbnail()==null) {
            Glide.with(this.activity).load(video.getPath()).centerCrop().placeholder(R.drawable.videoplace).dontAnimate().error(R.drawable.videoplace).into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageBitmap(video.getThumbnail());
        }
        holder.name.setText(video.getName());
        // Selecting the name view lets a marquee ellipsize, if the layout sets one, scroll long
        // names.
        holder.name.setSelected(true);
        // The long byte count goes through DialogHelper.formatSize and gets a " Size: " label in
        // front.
        holder.size.setText(" Size: "+DialogHelper.formatSize(video.getSize()));
        holder.duration.setText(DialogHelper.formatDuration(video.getDuration()));

        return rowView;
    }

}
