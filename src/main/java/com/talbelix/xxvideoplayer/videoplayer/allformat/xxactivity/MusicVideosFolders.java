/*
 * Lists the device's media folders, video or audio depending on the MEDIA_TYPE extra, by querying
 * MediaStore and grouping each row under the directory that holds it. onResume and the refresh
 * menu item call refreshList, which picks loadVideoFolders or loadAudioFolders. Both fill the
 * shared cursor and itemCount, then hand off to buildFolderList, which rebuilds the folders and
 * folderItems lists and binds them to the ListView. A tap opens a track list for that folder and
 * reloads when it returns RESULT_OK. A long press offers details, rename and delete, which edit
 * both lists in place by the same index, so the two must stay aligned.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.xxactivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.talbelix.xxvideoplayer.videoplayer.allformat.DialogHelper;
import com.talbelix.xxvideoplayer.videoplayer.allformat.FolderItem;
import com.talbelix.xxvideoplayer.videoplayer.allformat.R;
import com.talbelix.xxvideoplayer.videoplayer.allformat.adapters.FolderAdapter;
import com.talbelix.xxvideoplayer.videoplayer.allformat.data.ShareHelper;
import com.talbelix.xxvideoplayer.videoplayer.allformat.data.VideoItem;
import com.talbelix.xxvideoplayer.videoplayer.allformat.dialogs.FolderInfoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MusicVideosFolders extends AppCompatActivity {
    private Cursor cursor;
    FolderAdapter adapter;
    /**
     * One FolderItem per distinct directory, in the order its first file came out of the cursor.
     */
    ArrayList<FolderItem> folders;
    /**
     * Entry i holds the files of folders.get(i); audio rows are stored as VideoItem too.
     */
    ArrayList<ArrayList<VideoItem>> folderItems;
    /**
     * Taken from the MEDIA_TYPE extra and tested only by substring, with contains("video") or
     * contains("audio").
     */
    String mediaType;
    /**
     * Row count of the latest query; zero makes buildFolderList skip grouping and show the empty
     * message.
     */
    int itemCount;
    Toolbar toolbar;

    private AdView adView;

    ListView listView;
    Bundle extras;
    SharedPreferences.Editor editor;
    SharedPreferences prefs = null;

    /**
     * First visible row, saved on pause and before each reload; it is restored only when it is
     * above 0 and below folders.size().
     */
    int scrollPosition = 0;
    String[] columns = {"_data", "video_id"};
    int snowDensity;

    public MusicVideosFolders() {
        super();
        this.folderItems = new ArrayList<>();
        // The position indexes both folders and folderItems, so the opened screen gets the file
        // list matching the tapped folder. Request code 1002 lets onActivityResult reload after it
        // closes.
        this.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                FolderItem folderItem = MusicVideosFolders.this.folders.get(position);
                Intent intent = new Intent(MusicVideosFolders.this, VideoSongsList.class);
                if (MusicVideosFolders.this.mediaType.contains("audio")) {
                    intent = new Intent(MusicVideosFolders.this, AudioMusicsSongs.class);
                }
                intent.putExtra("FOLDER_NAME", folderItem.getName());
                intent.putExtra("FOLDER_PATH", folderItem.getPath());
                intent.putExtra("FOLDER_ITEMS", MusicVideosFolders.this.folderItems.get(position));
                MusicVideosFolders.this.startActivityForResult(intent, 1002);

                // The forad flag alternates so an interstitial is tried on every other tap at
                // most. Example: flag true and ad loaded, so the ad shows and false is committed;
                // on the next tap the flag is false, so no ad shows and true is committed.
                if (prefs.getBoolean(getResources().getString(R.string.forad), true)) {

                    // Show interstitial ad
                    if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
                        MainActivity.interstitialAd.show();

                        editor.putBoolean(getResources().getString(R.string.forad), false);
                    } else {
                        // Ad not loaded: leave the flag unchanged
                        return;
                    }
                } else {
                    editor.putBoolean(getResources().getString(R.string.forad), true);

                }
                // commit writes the flag synchronously before the listener returns.
                editor.commit();
            }
        };
        // Returning true consumes the long press, so the item click listener does not also fire.
        this.itemLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {
                showFolderMenu(view, position);
                return true;
            }
        };
    }

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default: {
                break;
            }
            case 1002: {
                // Any result but RESULT_OK leaves the list as it is.
                if (resultCode != RESULT_OK) {

                    break;
                }
                // buildFolderList replaces the adapter, which resets the scroll, so the position
                // is captured first.
                this.scrollPosition = this.listView.getFirstVisiblePosition();
                if (this.mediaType.contains("video")) {
                    this.loadVideoFolders();
                } else {
                    this.loadAudioFolders();
                }
            }
        }

    }

    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_folders);

        this.setupToolbar();

        SharedPreferences sharedPreferences = this.getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
        this.snowDensity = sharedPreferences.getInt("SNOW_DENSITY", 0);

        // The launching intent must carry an extras bundle; MEDIA_TYPE falls back to "video" only
        // when the key is missing from it.
        this.extras = this.getIntent().getExtras();
        this.mediaType = this.extras.getString("MEDIA_TYPE", "video");
        this.listView = this.findViewById(R.id.folderListView);

        // Holds the forad flag used by the item click listener, keyed by the package name.
        prefs = getSharedPreferences(getPackageName(),
                MODE_PRIVATE);
        this.editor = prefs.edit();


        adView = findViewById(R.id.adViewfolderlist);
        MobileAds.initialize(this, getResources().getString(R.string.ai));


        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The banner becomes visible only in onAdLoaded, once an ad has actually been received.
        this.adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                MusicVideosFolders.this.adView.setVisibility(View.VISIBLE);
            }
        });

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_1, menu);
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();

        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    /**
     * Refresh reloads the list and share delegates to ShareHelper; search, view, network stream
     * and more apps only show a toast.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
            case R.id.action_share: {
                ShareHelper.share(this);
                return true;
            }
            case R.id.action_search: {
                Toast.makeText(this.getApplicationContext(), "Search", Toast.LENGTH_SHORT).show();
                return true;
            }
            case R.id.action_refresh: {
                this.refreshList();
                Toast.makeText(this.getApplicationContext(), "Refreshed", Toast.LENGTH_SHORT).show();
                return true;
            }
            case R.id.action_view: {
                Toast.makeText(this.getApplicationContext(), "View", Toast.LENGTH_SHORT).show();
                return true;
            }
            case R.id.action_network_stream: {
                Toast.makeText(this.getApplicationContext(), "Network Stream", Toast.LENGTH_SHORT).show();
                return true;
            }
            case R.id.action_more_apps: {
                Toast.makeText(this.getApplicationContext(), "More Apps", Toast.LENGTH_SHORT).show();
                return true;
            }
            case android.R.id.home: {
                this.onBackPressed();
                return true;
            }
        }
    }

    protected void onPause() {
        super.onPause();
        this.scrollPosition = this.listView.getFirstVisiblePosition();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * onCreate loads nothing, so this call is what first fills the list; it runs again every time
     * the activity returns to the front.
     */
    protected void onResume() {
        super.onResume();
        this.refreshList();
    }

    public boolean checkStoragePermission() {
        // Without write permission it is requested; the caller gets false and must retry its action
        // after the user answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    /**
     * Must run after setContentView, because it looks up the toolbar, and before refreshList,
     * which sets the toolbar title.
     */
    public void setupToolbar() {
        this.toolbar = this.findViewById(R.id.my_toolbar);
        this.setSupportActionBar(this.toolbar);
        final ActionBar actionBar = this.getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        this.toolbar.setTitleMargin(0, 0, 0, 0);
        this.toolbar.setPaddingRelative(0, 0, 0, 0);
    }

    public void refreshList() {
        if (this.mediaType.contains("video")) {
            this.toolbar.setTitle("Video Folders");
            this.loadVideoFolders();
        } else {
            this.toolbar.setTitle("Audio Folders");
            this.loadAudioFolders();
        }
    }

    /**
     * managedQuery ties the cursor to the activity lifecycle. The projection matches the video
     * query, so buildFolderList can read audio rows through the Video.Media column names, which
     * share the same column strings.
     */
    private void loadAudioFolders() {
        System.gc();
        this.cursor = this.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "_display_name", "_size", "duration"}, null, null, null);
        this.itemCount = this.cursor.getCount();
        this.buildFolderList();
    }

    private void loadVideoFolders() {
        System.gc();
        this.cursor = this.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "_display_name", "_size", "duration"}, null, null, null);

        this.itemCount = this.cursor.getCount();
        this.buildFolderList();
    }

    /**
     * Groups rows by directory. Example: rows /s/Movies/a.mp4, /s/DCIM/b.mp4 and /s/Movies/c.mp4
     * give folders [Movies, DCIM] and folderItems [[a, c], [b]], with Movies' size and duration
     * summed over a and c.
     */
    private void buildFolderList() {
        this.folderItems = new ArrayList<ArrayList<VideoItem>>();
        this.folders = new ArrayList<FolderItem>();

        if (this.cursor != null && this.itemCount > 0) {
            int index = 0;
            while (this.cursor.moveToNext()) {
                final FolderItem folder = new FolderItem();

                final VideoItem videoItem = new VideoItem();
                final String path = this.cursor.getString(this.cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                final String displayName = this.cursor.getString(this.cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                videoItem.setMediaId(this.cursor.getInt(this.cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                videoItem.setSize(this.cursor.getLong(this.cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                videoItem.setDuration(this.cursor.getInt(this.cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));

                videoItem.setName(displayName);
                videoItem.setPath(path);

                // The folder path is the file path with "/" plus the display name removed.
                // Example: "/s/Movies/a.mp4" with name "a.mp4" gives "/s/Movies", and the text
                // after the last "/" gives the name "Movies".
                folder.setPath(path.replace("/" + displayName, ""));
                videoItem.setLocation(folder.getPath());
                folder.setName(folder.getPath().substring(folder.getPath().lastIndexOf("/") + 1));
                videoItem.setFolderName(folder.getName());
                // Linear search for an existing folder with the same path; folderIndex tracks its
                // index into folderItems, which matches folders because both grow together.
                final Iterator<FolderItem> iterator = this.folders.iterator();
                boolean found = false;
                int folderIndex = 0;
                while (iterator.hasNext()) {
                    final FolderItem element = iterator.next();
                    if (element.getPath().equals(folder.getPath())) {
                        element.setCount(element.getCount() + 1);
                        element.setSize(element.getSize() + videoItem.getSize());
                        element.setDuration(element.getDuration() + videoItem.getDuration());
                        this.folderItems.get(folderIndex).add(videoItem);
                        found = true;
                        break;
                    }
                    ++folderIndex;
                }
                // First file seen in a new folder: a new list is opened at index, which equals
                // folders.size() before the add. A new FolderItem already counts this file.
                if (!found) {
                    this.folderItems.add(new ArrayList<VideoItem>());
                    this.folderItems.get(index).add(videoItem);
                    ++index;
                    folder.setSize(folder.getSize() + videoItem.getSize());
                    folder.setDuration(folder.getDuration() + videoItem.getDuration());
                    this.folders.add(folder);
                }
            }
        }
        // Both lists are rebuilt from scratch on every call, so a new adapter is built each time
        // rather than notified.
        if (this.folders != null && this.folders.size() > 0) {
            this.findViewById(R.id.empty_message).setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            this.adapter = new FolderAdapter(this, R.layout.musicvideosfolders, this.folders, this.mediaType, this.folderItems);
            this.listView.setAdapter(this.adapter);
            if (this.scrollPosition > 0 && this.scrollPosition < this.folders.size()) {
                this.listView.setSelection(this.scrollPosition);
            }
            // The listeners are reattached on each rebuild because they close over the freshly
            // built lists through the activity fields.
            this.listView.setOnItemClickListener(this.itemClickListener);
            this.listView.setOnItemLongClickListener(this.itemLongClickListener);
            return;
        }
        // Reached when the cursor is null, the query returned no rows, or no folder was built.
        this.listView.setVisibility(View.GONE);
        this.findViewById(R.id.empty_message).setVisibility(View.VISIBLE);
    }

    /**
     * Assigned in the constructor and attached to the ListView by buildFolderList.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    private AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * Popup row 0 shows details, row 1 renames and row 2 deletes. Rename and delete run only if
     * storage permission is already granted; otherwise the permission is requested and the popup
     * simply closes.
     */
    private void showFolderMenu(View view, int n) {
        final ListPopupWindow createPopupMenu = new DialogHelper().createPopupMenu(this, view);
        FolderItem folderItem = this.folders.get(n);
        createPopupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> adapterView, final View itemView, final int which, final long id) {
                switch (which) {
                    case 0: {
                        MusicVideosFolders.this.showFileDetails(itemView, folderItem, n);
                        break;
                    }
                    case 1: {
                        if (MusicVideosFolders.this.checkStoragePermission()) {
                            MusicVideosFolders.this.renameFolder(folderItem, n);
                        }
                        break;
                    }
                    case 2: {
                        if (MusicVideosFolders.this.checkStoragePermission()) {
                            MusicVideosFolders.this.buildDeleteDialog(folderItem, n).show();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                createPopupMenu.dismiss();
            }
        });
        createPopupMenu.show();
    }

    /**
     * parentPath is the folder path up to its last "/", e.g. "/s/Movies" gives "/s". The edit
     * text's cursor is moved to the end of whatever text the dialog put in it.
     */
    private void renameFolder(FolderItem folderItem, int n)  {
        final EditText editText = new EditText(this);
        String parentPath = folderItem.getPath().substring(0, folderItem.getPath().lastIndexOf("/"));
        final AlertDialog create = new DialogHelper().createRenameDialog(this, folderItem.getName(), editText);
        create.show();
        editText.setSelection(editText.getText().length());
        // The listener is attached to the positive button after show() because
        // getButton returns the button only once the dialog is shown. This keeps the dialog open
        // when input is rejected.
        create.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                boolean close = false;
                final String newName = editText.getText().toString().trim();
                final File oldFolder = new File(parentPath, folderItem.getName());
                oldFolder.setWritable(true);
                final File newFolder = new File(parentPath, newName);


                // Outcomes: empty input or an existing target keeps the dialog open with an error;
                // an unchanged name just closes it; a failed renameTo shows "Invalid format" and
                // stays open.
                if (newName.isEmpty()) {
                    editText.setError( "Invalid input");
                } else if (newName.equals(folderItem.getName())) {
                    close = true;
                } else if (newFolder.exists()) {
                    editText.setError( "File name already exists");
                } else if (oldFolder.renameTo(newFolder)) {
                    close = true;
                    MusicVideosFolders.this.scrollPosition = MusicVideosFolders.this.listView.getFirstVisiblePosition();
                    // Scan broadcasts are sent for both the old and the new paths of the folder
                    // and of each file, so MediaStore can drop the stale entries and index the new
                    // ones.
                    MusicVideosFolders.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(oldFolder)));
                    MusicVideosFolders.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(newFolder)));
                    // The in-memory items are rewritten so the list reflects the rename without a
                    // new query. Example: a.mp4 in /s/Movies renamed to Films gets the path
                    // "/s/Films/a.mp4".
                    folderItem.setPath(parentPath + "/" + newName);
                    folderItem.setName(newName);
                    final Iterator<VideoItem> iterator = MusicVideosFolders.this.folderItems.get(n).iterator();
                    while (iterator.hasNext()) {
                        final VideoItem videoItem = iterator.next();
                        MusicVideosFolders.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(videoItem.getPath()))));
                        videoItem.setPath(folderItem.getPath() + "/" + videoItem.getName());
                        videoItem.setLocation(folderItem.getPath());
                        videoItem.setFolderName(newName);
                        MusicVideosFolders.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(videoItem.getPath()))));
                    }
                    MusicVideosFolders.this.adapter.notifyDataSetChanged();
                    Toast.makeText(MusicVideosFolders.this, "Renamed folder to: " + newName, Toast.LENGTH_SHORT).show();

                } else {
                    editText.setError( "Invalid format");
                }
                if (close) {
                    create.dismiss();
                }
            }
        });
    }

    /**
     * The table matches mediaType, and each file's row is deleted where _data equals that file's
     * stored path.
     */
    private androidx.appcompat.app.AlertDialog buildDeleteDialog(final FolderItem folderItem, final int n) {
        final Uri table = this.mediaType.contains("audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return new androidx.appcompat.app.AlertDialog.Builder(this).setTitle("Delete").setMessage("Do you want to delete all " + this.mediaType + " in this folder?\n " + folderItem.getName()).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {
                MusicVideosFolders.this.scrollPosition = MusicVideosFolders.this.listView.getFirstVisiblePosition();
                int n2 = 0;
                final Iterator<VideoItem> iterator = MusicVideosFolders.this.folderItems.get(n).iterator();
                while (iterator.hasNext()) {
                    final VideoItem videoItem = iterator.next();
                    // n2 counts the files whose row was deleted; the folder leaves the list only
                    // when every file went.
                    if (MusicVideosFolders.this.getContentResolver().delete(table, "_data=?", new String[]{videoItem.getPath()}) > 0) n2++;
                }
                // If any row failed to delete, both lists are left untouched, so the folder stays
                // listed with its old totals until the next reload.
                if (n2 == MusicVideosFolders.this.folderItems.get(n).size()) {
                    MusicVideosFolders.this.folderItems.remove(n);
                    MusicVideosFolders.this.folders.remove(n);
                    MusicVideosFolders.this.adapter.notifyDataSetChanged();
                    Toast.makeText(MusicVideosFolders.this,"Deleted All "+MusicVideosFolders.this.mediaType+" in: "+folderItem.getName(),Toast.LENGTH_SHORT).show();
                }
                dialogInterface.dismiss();
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
                dialogInterface.dismiss();
            }
        }).create();
    }

    public void showFileDetails(final View view, final FolderItem folderItem, final int n) {
        // The dialog shows itself when constructed.
        new FolderInfoDialog(this, folderItem);
    }
}
