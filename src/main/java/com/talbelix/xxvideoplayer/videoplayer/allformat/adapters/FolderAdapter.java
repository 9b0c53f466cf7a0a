/*
 * Binds FolderItem entries to list rows, showing each folder's name and its count followed by a
 * unit word. Each getView call inflates a new row, wraps it in a FolderViewHolder to find the two
 * text views, and fills them from the item at that position.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talbelix.xxvideoplayer.videoplayer.allformat.FolderItem;
import com.talbelix.xxvideoplayer.videoplayer.allformat.R;
import com.talbelix.xxvideoplayer.videoplayer.allformat.data.VideoItem;

import java.util.ArrayList;

public class FolderAdapter extends ArrayAdapter<FolderItem> {


    String unit;
    Activity activity;
    ArrayList<ArrayList<VideoItem>> videoLists = new ArrayList<>();
    public FolderAdapter(Activity activity,int resource, ArrayList<FolderItem> objects, String unit, ArrayList<ArrayList<VideoItem>> videoLists) {
        super(activity, resource, objects);
        this.unit=unit;
        this.activity=activity;
        this.videoLists=videoLists;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        // A fresh row is inflated on every call and convertView is ignored, so the holder is only
        // used within this call.
        View list = inflater.inflate(R.layout.musicvideosfolders, parent, false);
        FolderViewHolder viewHolder = new FolderViewHolder(list);
        FolderItem current = getItem(position);
        viewHolder.folderName.setText(current.getName());

        // The unit gets a trailing "s" only when the count is above one: with unit "video", a
        // count of 1 reads "1 video", 3 reads "3 videos" and 0 reads "0 video".
        String s = " " + unit;
        if(current.getCount()>1)
            s=s+"s";

        // The empty string turns the int count into text before the suffix, so setText gets a
        // CharSequence and not an int, which TextView would treat as a resource id.
        viewHolder.videoCount.setText(current.getCount()+""+s);
        return list;
    }



    static class FolderViewHolder
    {
        TextView folderName;
        TextView videoCount;
        public FolderViewHolder(View view)
        {
            folderName=(TextView)view.findViewById(R.id.folder_name);
            videoCount=(TextView)view.findViewById(R.id.no_of_videos);
        }
    }

}
