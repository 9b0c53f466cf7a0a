/*
 * Runs once for each song row that needs its title: doInBackground fills artist, album and title
 * into the shared item on a worker thread, and onPostExecute, on the main thread, writes the
 * result into the row. The position captured at construction is compared with the holder's current
 * one, so a row reused for another song meanwhile keeps that song's text.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.talbelix.xxvideoplayer.videoplayer.allformat.data.VideoItem;

/**
 * Reads a song's title, artist and album from the file's tags off the main thread and keeps them
 * in the item, then shows the title in the row if the row still shows that item. A file with no
 * title tag takes its name as title, so that it is read once.
 */
public class MetadataLoader extends AsyncTask<Void, Void, String> {
    private final MusicViewHolder holder;
    private final VideoItem item;
    private final int position;

    public MetadataLoader(MusicViewHolder holder, VideoItem item, Activity activity) {
        this.holder = holder;
        this.item = item;
        // Copied now, since the holder's field changes when the list reuses this row.
        this.position = holder.position;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Released by hand: the retriever is closeable only from API 29.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(item.getPath());
            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            // Missing artist and album become empty strings; the title may still be set to null
            // here and is handled below.
            item.setArtist(artist == null ? "" : artist);
            item.setAlbum(album == null ? "" : album);
            item.setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also reached when the file could not be read, so even a failed read leaves a non-null
        // title, the file name, e.g. b.mp3 in the audio test.
        if (item.getTitle() == null) {
            item.setTitle(item.getName());
        }
        return item.getTitle();
    }

    @Override
    protected void onPostExecute(String title) {
        if (holder.position == position) {
            holder.title.setText(title);
        }
    }
}
