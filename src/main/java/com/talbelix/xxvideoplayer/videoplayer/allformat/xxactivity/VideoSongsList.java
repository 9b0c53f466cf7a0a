/*
 * Shows a list of video items received in the "FOLDER_ITEMS" intent extra and lets the user play,
 * inspect, rename or delete each one. onCreate reads the list and calls setupList, which binds it
 * to the ListView through VideoAdapter and attaches the tap and long-press listeners. A tap starts
 * the player for a result. A long press opens a popup menu that leads to showFileInfo,
 * showRenameDialog or createDeleteDialog. Rename and delete change videoItems in place, store the
 * first visible row in scrollPosition and refresh the adapter, and both run only when
 * checkStoragePermission returns true.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.xxactivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.talbelix.xxvideoplayer.videoplayer.allformat.DialogHelper;
import com.talbelix.xxvideoplayer.videoplayer.allformat.R;
import com.talbelix.xxvideoplayer.videoplayer.allformat.VideoDetails;
import com.talbelix.xxvideoplayer.videoplayer.allformat.dialogs.VideoInfoDialog;
import com.talbelix.xxvideoplayer.videoplayer.allformat.data.VideoItem;
import com.talbelix.xxvideoplayer.videoplayer.allformat.adapters.VideoAdapter;

import java.io.File;
import java.util.ArrayList;

public class VideoSongsList extends AppCompatActivity {
    String folderName = "";
    VideoAdapter adapter;
    ListView listView;
    /**
     * Returning true consumes the long press, so the ordinary item click listener does not also
     * fire and start playback.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = (parent, view, position, id) -> {
        showItemMenu(view, position);
        return true;
    };
    /**
     * Row to scroll back to. Rename and delete set it from the first visible row, and setupList
     * applies it only when it lies strictly between 0 and the list size.
     */
    int scrollPosition = 0;
    /**
     * Holds the items shown in the list. onCreate replaces it with the intent's list, and rename
     * and delete edit it in place before calling notifyDataSetChanged.
     */
    ArrayList<VideoItem> videoItems = new ArrayList<>();
    /**
     * Sends the whole list along with the tapped index. Request code 100 is the one
     * onActivityResult checks.
     */
    private AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        Intent intent = new Intent(this, VideoSongPlayerUp.class);
        intent.putExtra("ITEM_POSITION", position);
        intent.putExtra("FOLDER_ITEMS", videoItems);
        startActivityForResult(intent, 100);
    };

    /**
     * The item and position are captured when the menu opens, so the chosen action works on that
     * row even if the list changes before a choice is made.
     */
    private void showItemMenu(View view, int position) {
        ListPopupWindow popupWindow = new DialogHelper().createItemMenu(this, view);
        VideoItem item = videoItems.get(position);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // Menu entries: 0 = info, 1 = rename, 2 = delete
                switch (which) {
                    case 0:
                        showFileInfo(view, item, position);
                        break;
                    case 1:
                        // Without permission this requests it and does nothing more. Because
                        // onRequestPermissionsResult only calls super, the user must pick the menu
                        // entry again after granting.
                        if (checkStoragePermission()) {
                            showRenameDialog(item, position);
                        }
                        break;
                    case 2:
                        if (checkStoragePermission()) {
                            AlertDialog dialog = createDeleteDialog(item, position);
                            dialog.show();

                        }
                        break;
                }
                // The popup closes after every choice, including an index that matches no case.
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    private void showRenameDialog(VideoItem item, int position) {
        EditText editText = new EditText(this);
        // For "clip.mp4" the base name is "clip"; a name without a dot is all base name.
        int dot = item.getName().lastIndexOf('.');
        String baseName = dot < 0 ? item.getName() : item.getName().substring(0, dot);
        AlertDialog dialog = new DialogHelper().createRenameDialog(this, baseName, editText);
        // Puts the cursor after the prefilled base name.
        editText.setSelection(editText.getText().length());
        dialog.show();
        (dialog.getButton(DialogInterface.BUTTON_POSITIVE)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set to true only when the dialog should close: an unchanged name or a successful
                // rename.
                Boolean flag = false;
                String newName = editText.getText().toString().trim();
                File oldFile = new File(item.getLocation(), item.getName());
                oldFile.setWritable(true);
                // The base name is replaced and the extension kept. For example, "clip.mp4" with
                // new name "trip" becomes "trip.mp4".
                File newFile = new File(item.getLocation(), newName + item.getName().substring(baseName.length()));
                if (newName.isEmpty()) {
                    editText.setError("Invalid input");
                } else {
                    // Keeping the same base name closes the dialog without touching the file.
                    if (newName.equals(baseName)) {
                        flag = true;
                    } else if (newFile.exists()) {
                        editText.setError("File name already exists");
                    } else if (oldFile.renameTo(newFile)) {
                        videoItems.get(position).setName(newFile.getName());
                        videoItems.get(position).setPath(newFile.getPath());
                        // Updates the stored row, name and path in place so the list shows the new
                        // name without reloading.
                        scrollPosition = listView.getFirstVisiblePosition();
                        // Sends a media scan request for both the old and the new path, so each
                        // location is scanned again.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(oldFile)));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(newFile)));
                        adapter.notifyDataSetChanged();
                        flag = true;
                        Toast.makeText(VideoSongsList.this, "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
                    } else {
                        // renameTo returned false, so the dialog stays open with an error on the
                        // field.
                        editText.setError("Invalid format");
                    }
                }
                if (flag)
                    dialog.dismiss();
            }
        });
    }

    private AlertDialog createDeleteDialog(VideoItem item, int position) {
        return new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to delete following video?\n " + item.getName())
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg) {
                        // Records the current scroll row before the list shrinks.
                        scrollPosition = listView.getFirstVisiblePosition();
                        // Deletes through MediaStore by matching the DATA column to the item's
                        // path. A positive row count means a row was removed, and only then is the
                        // item taken out of the list. With zero rows the dialog simply closes.
                        if (getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Video.Media.DATA + "=?", new String[]{item.getPath()}) > 0) {
                            // Removes by the position captured when the menu opened.
                            videoItems.remove(position);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(VideoSongsList.this, "Deleted: " + item.getName(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    private void setupList() {
        // An empty list returns RESULT_OK and leaves through onBackPressed, which finishes the
        // activity. The return skips the adapter setup.
        if (videoItems.size() <= 0) {
            setResult(RESULT_OK);
            onBackPressed();
            return;
        }
        adapter = new VideoAdapter(this, R.layout.videosonglist, videoItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        // Row 0 is already the default top, and values at or past the end are ignored, so
        // setSelection never gets an out-of-range index.
        if (scrollPosition > 0 && scrollPosition < videoItems.size()) {
            listView.setSelection(scrollPosition);
        }
    }

    /**
     * Resolution comes from the file through the retriever, while duration and size come from the
     * item's stored fields formatted by DialogHelper. For example, a width of 1920 and a height of
     * 1080 give "1920 x 1080".
     */
    public void showFileInfo(View view, VideoItem item, int i) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            VideoDetails fileInfo = new VideoDetails();
            retriever.setDataSource(item.getPath());
            String resolution = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + " x " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            fileInfo.setResolution(resolution);
            fileInfo.setName(item.getName());
            fileInfo.setPath(item.getPath());
            fileInfo.setDuration(DialogHelper.formatDuration(item.getDuration()));
            fileInfo.setSize(DialogHelper.formatSize(item.getSize()));
            new VideoInfoDialog(this, fileInfo);
        } catch (Throwable throwable) {
            // A file the retriever can't read is reported instead of crashing the list.
            Toast.makeText(this, "Can't read file info", Toast.LENGTH_SHORT).show();
        } finally {
            // release runs in finally, so the retriever is freed whether reading succeeded or
            // failed. Anything release throws is rethrown unchecked through sneakyThrow.
            try {
                retriever.release();
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }
    }

    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public boolean checkStoragePermission() {
        // Below API 23 (M) permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1 is not handled specially anywhere in this activity. Returning false tells
        // the caller to skip the action this time.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the player returns RESULT_OK, the whole task moves to the background instead of
        // coming back to this list.
        if (requestCode == 100 && resultCode == RESULT_OK)
            moveTaskToBack(true);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_videosa);
        setupActionBar();
        // A missing "FOLDER_ITEMS" extra counts as an empty list, which setupList closes.
        videoItems = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        if (videoItems == null) videoItems = new ArrayList<>();
        // Takes the folder name from the first item, on the assumption that every item comes from
        // the same folder. An empty list leaves it as "".
        folderName = videoItems.isEmpty() ? "" : videoItems.get(0).getFolderName();
        listView = findViewById(R.id.PhoneVideoList);
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) button is handled here. Every other menu item goes to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Rethrows checked exceptions (e.g. from MediaMetadataRetriever.release()) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
