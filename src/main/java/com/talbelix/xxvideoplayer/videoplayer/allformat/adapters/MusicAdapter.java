/*
 * Shows audio VideoItem entries as list rows, reusing recycled row views through a MusicViewHolder
 * kept in each view's tag. For every row it sets a thumbnail, a title, the file name and a
 * formatted duration. A missing thumbnail is loaded by Glide from the file path, and a missing
 * title is filled in later by a MetadataLoader running on AsyncTask's shared thread pool.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.talbelix.xxvideoplayer.videoplayer.allformat.DialogHelper;
import com.talbelix.xxvideoplayer.videoplayer.allformat.MetadataLoader;
import com.talbelix.xxvideoplayer.videoplayer.allformat.MusicViewHolder;
import com.talbelix.xxvideoplayer.videoplayer.allformat.R;
import com.talbelix.xxvideoplayer.videoplayer.allformat.data.VideoItem;

import java.util.ArrayList;

public class MusicAdapter extends ArrayAdapter<VideoItem> {
    private LayoutInflater inflater;
    Activity activity;
    public MusicAdapter(Activity context, int resource, ArrayList<VideoItem> objects) {
        super(context, resource, objects);
        activity=context;
        // The inflater is fetched once here and reused by every getView call.
        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MusicViewHolder holder;
        // A recycled row already carries its holder in the tag, so only the holder's position is
        // updated to the item it now shows. A new row is inflated and gets a new holder stored as
        // its tag.
        if (convertView != null) {
            holder = (MusicViewHolder) convertView.getTag();
            holder.position = position;
        } else {
            convertView = inflater.inflate(R.layout.audimusicsongs, parent, false);
            holder = new MusicViewHolder(convertView, position);
            convertView.setTag(holder);

        }

        final VideoItem music = (VideoItem) getItem(position);

        final MusicViewHolder tempHolder = holder;
       // A bitmap already on the item is shown directly. Otherwise Glide loads from the path, with
       // the audio icon as both placeholder and error image, and dontAnimate skips the fade when
       // the row is rebound.
       if(music.getThumbnail()==null) {
           Glide.with(activity).load(music.getPath()).centerCrop().placeholder(R.drawable.audioic).dontAnimate().error(R.drawable.audioic).into(tempHolder.thumbnail);
       } else {
           tempHolder.thumbnail.setImageBitmap(music.getThumbnail());
       }

       if(music.getTitle()==null) {
           // Items with a null title get their metadata on the shared thread pool so scrolling is
           // not blocked; the loader writes into this holder, whose old title is cleared meanwhile.
           tempHolder.title.setText(null);
           new MetadataLoader(tempHolder, music, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
       }
        else {
           tempHolder.title.setText(music.getTitle());

       }
        // Selecting the name view lets a marquee ellipsize, if the layout sets one, scroll long
        // names.
        tempHolder.name.setText(music.getName());
        tempHolder.name.setSelected(true);
        // The int duration is turned into display text by DialogHelper.formatDuration.
        tempHolder.duration.setText(DialogHelper.formatDuration(music.getDuration()));
        return convertView;
    }




}
