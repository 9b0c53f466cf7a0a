/*
 * Lists the media items passed in through the "FOLDER_ITEMS" extra, using MusicAdapter. Tapping an
 * item starts VideoSongPlayerUp with the whole list and the tapped index. An empty or missing list
 * makes the screen report RESULT_OK and close right after creation.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.xxactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talbelix.xxvideoplayer.videoplayer.allformat.R;
import com.talbelix.xxvideoplayer.videoplayer.allformat.adapters.MusicAdapter;
import com.talbelix.xxvideoplayer.videoplayer.allformat.data.VideoItem;

import java.util.ArrayList;

public  class AudioMusicsSongs extends AppCompatActivity {
    /**
     * Replaced in onCreate by the list taken from the intent.
     */
    ArrayList<VideoItem> songs = new ArrayList<>();
    MusicAdapter songAdapter;
    String folderName;
    ListView listView;
    Bundle extras;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Runs once from onCreate, after listView is set. With no songs, the screen returns RESULT_OK
     * and goes back, which finishes it. Otherwise the adapter and the click listener are attached.
     */
    private void populateList() {
        System.gc();
        if (songs.size() <= 0) {
            setResult(Activity.RESULT_OK);
            onBackPressed();
        } else {
            songAdapter = new MusicAdapter(this, R.layout.audimusicsongs, songs);
            listView.setAdapter(this.songAdapter);
            listView.setOnItemClickListener(itemListener);
        }
    }
    /**
     * The player gets the full list plus the position, not just the single item, so it can move
     * between entries.
     */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent musicplayer = new Intent(getApplicationContext(),
                    VideoSongPlayerUp.class);
            musicplayer.putExtra("ITEM_POSITION", position);
            musicplayer.putExtra("FOLDER_ITEMS", songs);
            startActivity(musicplayer);
        }
    };
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Audio Songs");
    }
    @Override
    public void onBackPressed() {
        // finish() runs before the default back handling, so the screen closes even when setResult
        // was set just before.
        finish();
        super.onBackPressed();
    }
    @Override
    @SuppressLint({"NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audios);
        setupActionBar();
        extras = getIntent().getExtras();
        songs = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // A missing extra counts as an empty list, which populateList closes.
        if (songs == null) songs = new ArrayList<>();
        // Taken from the first item, on the assumption that every item shares one folder. It stays
        // null for an empty list.
        this.folderName = songs.isEmpty() ? null : songs.get(0).getFolderName();
            listView = this.findViewById(R.id.phone_music_list_1);
            this.listView.setVisibility(View.VISIBLE);
        populateList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * The toolbar's home arrow behaves like the back key. Any other item goes to the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
