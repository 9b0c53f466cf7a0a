/*
 * Exercises the folder screen and the two file lists against a media store filled through
 * Media.add, with real files under a temporary folder. Tests reach screens as the app does,
 * through the home buttons or a folder tap, then drive row menus and the rename and delete
 * dialogs, and check files on disk, rows in the store and what the lists show. Helpers idle the
 * main looper after each action; thumbnails and tag titles load on other threads, so those checks
 * use await.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.xxactivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbelix.xxvideoplayer.videoplayer.allformat.R;
import com.talbelix.xxvideoplayer.videoplayer.allformat.adapters.MusicAdapter;
import com.talbelix.xxvideoplayer.videoplayer.allformat.adapters.VideoAdapter;
import com.talbelix.xxvideoplayer.videoplayer.allformat.data.VideoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaLibraryTest {
    /**
     * The two media store tables the tests fill; their rows decide what the screens list.
     */
    private static final Uri V = MediaStore.Video.Media.EXTERNAL_CONTENT_URI, A = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File root;

    @Before
    public void setUp() {
        Media.grantStorageAndRegisterStore();
        // Every test's folders sit under this root, so paths and the location texts are compared
        // with it.
        root = tmp.getRoot();
        // Robolectric's native graphics look up their Java classes on first use of a file
        // descriptor, which can fail on the thumbnail loader's threads and abort the run; a first
        // use here, on the test's thread, makes that lookup.
        BitmapFactory.decodeFileDescriptor(new FileDescriptor());
    }

    /** The thumbnail loader is one per process; it is made again for each test's app. */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void videoFoldersListWithCountsAndToolbarMenu() throws Exception {
        // Trips holds one video and Clips three, checking the singular and plural count texts.
        add(V, "Trips", "t.mp4", 10, 1000);
        for (String n : new String[]{"a.mp4", "b.mp4", "c.mp4"}) add(V, "Clips", n, 10, 1000);
        // Opened through the home button, so the folder screen gets the same intent and extras the
        // app sends.
        MusicVideosFolders f = home(R.id.videoplay);
        assertEquals("Video Folders", f.toolbar.getTitle().toString());
        // Rows follow the order in which each folder's first file entered the store, Trips before
        // Clips.
        assertRow(f.listView, 0, "Trips", "1 video");
        assertRow(f.listView, 1, "Clips", "3 videos");

        assertTrue(shadowOf(f).clickMenuItem(R.id.action_share));
        Intent chooser = shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must end with this package's id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + f.getPackageName()));
        int[] ids = {R.id.action_search, R.id.action_view, R.id.action_network_stream, R.id.action_more_apps};
        String[] toasts = {"Search", "View", "Network Stream", "More Apps"};
        // The other toolbar entries only show a toast with their label.
        for (int i = 0; i < ids.length; i++) {
            assertTrue(shadowOf(f).clickMenuItem(ids[i]));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }

        // Refresh picks up a folder added after the screen started; it becomes the third row.
        add(V, "New", "n.mp4", 10, 1000);
        shadowOf(f).clickMenuItem(R.id.action_refresh);
        assertEquals("Refreshed", ShadowToast.getTextOfLatestToast());
        assertRow(f.listView, 2, "New", "1 video");
    }

    @Test
    public void folderMenuShowsDetailsRenamesAndDeletes() throws Exception {
        add(V, "Trips", "t.mp4", 10, 1000);
        // Clips holds 1024 and 2048 bytes lasting 1 s and 64 s, so its details show 3.00 KB and
        // 01:05, that is 65 s.
        add(V, "Clips", "a.mp4", 1024, 1000);
        add(V, "Clips", "b.mp4", 2048, 64000);
        MusicVideosFolders f = home(R.id.videoplay);

        menu(f.listView, 1, "Details");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Clips", text(d.findViewById(R.id.dialog_title)));
        // The location is the folder's parent, here the temporary root, not the folder itself.
        assertEquals(root.getPath(), text(d.findViewById(R.id.file_location)));
        assertEquals("01:05", text(d.findViewById(R.id.file_duration)));
        assertEquals("3.00 KB", text(d.findViewById(R.id.file_size)));
        assertEquals("2", text(d.findViewById(R.id.no_of_files)));

        menu(f.listView, 1, "Delete");
        // Confirming deletes both of Clips' files from disk and store, leaving only Trips' file
        // and row.
        folderDeleteDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, rows(V));
        assertFalse(new File(root, "Clips/b.mp4").exists());
        assertEquals(1, f.listView.getAdapter().getCount());
        assertEquals("Deleted All video in: Clips", ShadowToast.getTextOfLatestToast());

        // Row 0 is Trips after the delete; the rename moves the folder on disk, updates the row
        // and the kept item paths, and changes the path handed to the file list.
        menu(f.listView, 0, "Rename");
        assertNull(rename("Shorts"));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(new File(root, "Trips").exists());
        assertRow(f.listView, 0, "Shorts", "1 video");
        VideoItem t = f.folderItems.get(0).get(0);
        assertEquals(new File(root, "Shorts/t.mp4").getPath(), t.getPath());
        assertTrue(new File(t.getPath()).isFile());
        assertEquals(new File(root, "Shorts").getPath(), tap(f, 0).getStringExtra("FOLDER_PATH"));
    }

    @Test
    public void renamedFolderAndFileSurviveTheReturnAndTheFileCanBeDeleted() throws Exception {
        add(V, "Concerts", "live.mp4", 10, 1000);
        // Kept as a controller, so the folder screen can be stopped and restarted around a visit
        // to the file list, as when the user comes back.
        ActivityController<MusicVideosFolders> c = Robolectric.buildActivity(MusicVideosFolders.class, homeIntent(R.id.videoplay)).setup();
        MusicVideosFolders f = c.get();
        menu(f.listView, 0, "Rename");
        assertNull(rename("Gigs"));
        // The screen goes to the background while the list opens; on return it must show Gigs
        // once, not the old name or a second row.
        c.pause().stop();
        open(f, VideoSongsList.class);
        c.restart().start().resume();
        assertRow(f.listView, 0, "Gigs", "1 video");
        assertEquals(1, f.folders.size());
        assertEquals(new File(root, "Gigs/live.mp4").getPath(), f.folderItems.get(0).get(0).getPath());

        c.pause().stop();
        // Second round: a file renamed in the list must survive a return to the folder screen and
        // a new opening of the list.
        VideoSongsList l = open(f, VideoSongsList.class);
        menu(l.listView, 0, "Rename");
        assertNull(rename("encore"));
        c.restart().start().resume();
        c.pause().stop();
        l = open(f, VideoSongsList.class);
        // The extension is kept, so encore becomes encore.mp4.
        File encore = new File(root, "Gigs/encore.mp4");
        assertEquals("encore.mp4", text(row(l.listView, 0).findViewById(R.id.name)));
        assertEquals(encore.getPath(), l.videoItems.get(0).getPath());
        menu(l.listView, 0, "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(encore.exists());
        assertEquals(0, rows(V));
        assertEquals("Deleted: encore.mp4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoListShowsRowsInfoRenamesAndDeletes() throws Exception {
        // trip.mp4 is 2048 bytes and 65 s, so its row shows 2.00 KB and 01:05.
        File trip = add(V, "Trips", "trip.mp4", 2048, 65000);
        add(V, "Trips", "b.mp4", 10, 1000);
        // The content becomes a one-colour picture the thumbnail loader can decode, while the size
        // stays 2048.
        picture(trip, 0xFF336699);
        // Robolectric's retriever is given width and height, so Info can show a resolution.
        ShadowMediaMetadataRetriever.addMetadata(trip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(trip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        VideoSongsList l = open(home(R.id.videoplay), VideoSongsList.class);

        View row = row(l.listView, 0);
        assertEquals("trip.mp4", text(row.findViewById(R.id.name)));
        // The size text starts with a space and the word Size.
        assertEquals(" Size: 2.00 KB", text(row.findViewById(R.id.size)));
        assertEquals("01:05", text(row.findViewById(R.id.duration)));
        ImageView thumb = row.findViewById(R.id.thumbnail);
        await(() -> shows(thumb, 0xFF336699));

        menu(l.listView, 0, "Info");
        Dialog d = ShadowDialog.getLatestDialog();
        // Info's title is the name without its extension; the name line has the whole file name.
        assertEquals("trip", text(d.findViewById(R.id.dialog_title)));
        assertEquals("trip.mp4", text(d.findViewById(R.id.file_name)));
        assertEquals(trip.getPath(), text(d.findViewById(R.id.file_location)));
        assertEquals("01:05", text(d.findViewById(R.id.file_duration)));
        assertEquals("2.00 KB", text(d.findViewById(R.id.file_size)));
        assertEquals("1920 x 1080", text(d.findViewById(R.id.file_resolution)));

        menu(l.listView, 0, "Rename");
        assertNull(rename("journey"));
        File journey = new File(trip.getParentFile(), "journey.mp4");
        assertTrue(journey.isFile() && !trip.exists());
        assertEquals("journey.mp4", text(row(l.listView, 0).findViewById(R.id.name)));
        assertEquals(journey.getPath(), l.videoItems.get(0).getPath());

        // Row 1 is b.mp4; deleting it removes its file and its row, and the list shrinks to one.
        menu(l.listView, 1, "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, rows(V));
        assertFalse(new File(trip.getParentFile(), "b.mp4").exists());
        assertEquals(1, l.listView.getAdapter().getCount());
        assertEquals("Deleted: b.mp4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioListShowsArtNameDurationAndTagTitle() throws Exception {
        // a.mp3 lasts 125 s, shown as 02:05, and b.mp3 3 s, shown as 00:03; only a.mp3 has a title
        // tag.
        File a = add(A, "Songs", "a.mp3", 10, 125000);
        add(A, "Songs", "b.mp3", 10, 3000);
        picture(a, 0xFFAA0000);
        ShadowMediaMetadataRetriever.addMetadata(a.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, "Sunrise");
        MusicVideosFolders f = home(R.id.audioplay);
        assertRow(f.listView, 0, "Songs", "2 audios");
        AudioMusicsSongs s = open(f, AudioMusicsSongs.class);

        View r0 = row(s.listView, 0), r1 = row(s.listView, 1);
        assertEquals("a.mp3", text(r0.findViewById(R.id.name)));
        assertEquals("02:05", text(r0.findViewById(R.id.duration)));
        assertEquals("00:03", text(r1.findViewById(R.id.duration)));
        // Sunrise comes from the tag; b.mp3 has no title tag, so its file name stands as title.
        await(() -> "Sunrise".equals(text(r0.findViewById(R.id.title))) && "b.mp3".equals(text(r1.findViewById(R.id.title))));
        await(() -> shows(r0.findViewById(R.id.thumbnail), 0xFFAA0000));
    }

    @Test
    public void foldersGroupByFullPathPerMediaTypeAndCountTheirFiles() throws Exception {
        // Opened with MEDIA_TYPE audio and an empty store, so the empty message shows in place of
        // the list.
        MusicVideosFolders f = folders("audio");
        assertEquals(View.VISIBLE, f.findViewById(R.id.empty_message).getVisibility());
        assertEquals(View.GONE, f.listView.getVisibility());

        // Two folders named Music with different paths, and a video in one of them that the audio
        // screen must leave out; s3 comes after the video, so grouping cannot rely on neighbouring
        // rows.
        add(A, "x/Music", "s1.mp3", 100, 1000);
        add(A, "y/Music", "s2.mp3", 200, 2000);
        add(V, "x/Music", "v.mp4", 400, 4000);
        add(A, "y/Music", "s3.mp3", 300, 3000);
        shadowOf(f).clickMenuItem(R.id.action_refresh);
        assertEquals(View.GONE, f.findViewById(R.id.empty_message).getVisibility());
        assertEquals("Audio Folders", f.toolbar.getTitle().toString());
        // Grouped by full path, so two rows both named Music: x/Music with one song, y/Music with
        // s2 and s3, 200+300=500 bytes and 2000+3000=5000 ms.
        assertEquals(2, f.folders.size());
        assertRow(f.listView, 0, "Music", "1 audio");
        assertRow(f.listView, 1, "Music", "2 audios");
        assertEquals(new File(root, "y/Music").getPath(), f.folders.get(1).getPath());
        assertEquals(500, f.folders.get(1).getSize());
        assertEquals(5000, f.folders.get(1).getDuration());
        // Within a folder, files keep the store's order: s2 before s3.
        assertEquals("s2.mp3", f.folderItems.get(1).get(0).getName());
        assertEquals(new File(root, "y/Music/s3.mp3").getPath(), f.folderItems.get(1).get(1).getPath());
        assertEquals("s1.mp3", f.folderItems.get(0).get(0).getName());
    }

    @Test
    public void renameRejectsEmptyTakenAndFailedNamesAndKeepsSameName() throws Exception {
        add(V, "Clips", "a.mp4", 10, 1000);
        File b = add(V, "Clips", "b.mp4", 10, 1000);
        // A directory named Taken already exists beside Clips, so renaming Clips to it must be
        // refused.
        new File(root, "Taken").mkdirs();
        MusicVideosFolders f = folders("video");
        checkRules(f.listView, "Taken", "Clips");
        assertTrue(new File(root, "Clips").isDirectory());
        assertRow(f.listView, 0, "Clips", "2 videos");

        VideoSongsList l = open(f, VideoSongsList.class);
        // For files the taken check adds the extension: renaming a.mp4 to b clashes with b.mp4.
        checkRules(l.listView, "b", "a");
        // b.mp4 leaves the disk while its row stays, so renaming it fails with Invalid format and
        // the item keeps its name.
        assertTrue(b.delete());
        menu(l.listView, 1, "Rename");
        assertEquals("Invalid format", rename("c"));
        assertEquals("b.mp4", l.videoItems.get(1).getName());
    }

    @Test
    public void deletingAFolderRemovesOnlyItsTypesRowsAndCancelKeepsThem() throws Exception {
        // One folder with a song and a video; on the audio screen its delete must touch only the
        // song.
        add(A, "Mix", "s.mp3", 10, 1000);
        add(V, "Mix", "v.mp4", 10, 1000);
        MusicVideosFolders f = folders("audio");
        menu(f.listView, 0, "Delete");
        // Cancel leaves the store as it was.
        folderDeleteDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, rows(A));
        menu(f.listView, 0, "Delete");
        folderDeleteDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows(A));
        assertEquals(1, rows(V));
        assertFalse(new File(root, "Mix/s.mp3").exists());
        assertTrue(new File(root, "Mix/v.mp4").exists());
        assertEquals(0, f.listView.getAdapter().getCount());
        assertEquals("Deleted All audio in: Mix", ShadowToast.getTextOfLatestToast());
        // The video screen still lists Mix with its one video.
        assertRow(folders("video").listView, 0, "Mix", "1 video");
    }

    @Test
    public void listsOpenedWithoutItemsCloseWithOk() {
        // An audio list with an empty FOLDER_ITEMS list and a video list with no extras both
        // finish at once with RESULT_OK.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), AudioMusicsSongs.class).putExtra("FOLDER_ITEMS", new ArrayList<VideoItem>());
        for (Activity a : new Activity[]{Robolectric.buildActivity(AudioMusicsSongs.class, empty).setup().get(), Robolectric.buildActivity(VideoSongsList.class).setup().get()}) {
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        }
    }

    @Test
    public void renameAndDeleteAskForWriteAccessAndAnInterruptedAnswerIsIgnored() throws Exception {
        add(V, "Clips", "a.mp4", 10, 1000);
        // Write access is denied after setup, so delete and rename ask for it instead of acting.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MusicVideosFolders f = folders("video");
        VideoSongsList l = open(f, VideoSongsList.class);
        menu(f.listView, 0, "Delete");
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(f).getLastRequestedPermission().requestedPermissions);
        menu(l.listView, 0, "Rename");
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(l).getLastRequestedPermission().requestedPermissions);
        // An interrupted answer comes back with empty arrays and must not go on to delete, so the
        // store keeps its row.
        f.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(1, rows(V));
    }

    @Test
    public void fileRenameKeepsFolderAndExtensionTakesNamesWithoutDotAndInfoReportsUnreadableFile() throws Exception {
        // The folder is named mp4, so renaming mp4.mp4 to x must give mp4/x.mp4: the extension
        // comes from the file name, not the path.
        add(V, "mp4", "mp4.mp4", 10, 1000);
        add(V, "mp4", "notes", 10, 1000);
        VideoSongsList l = open(folders("video"), VideoSongsList.class);
        menu(l.listView, 0, "Rename");
        assertNull(rename("x"));
        File x = new File(root, "mp4/x.mp4");
        assertTrue(x.isFile());
        assertEquals(x.getPath(), l.videoItems.get(0).getPath());
        menu(l.listView, 1, "Rename");
        // A name without a dot gets no extension added.
        assertNull(rename("memo"));
        assertTrue(new File(root, "mp4/memo").isFile());

        // The retriever now throws for x.mp4, so Info shows a toast instead of a dialog.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(x.getPath()), new IllegalArgumentException());
        menu(l.listView, 0, "Info");
        assertEquals("Can't read file info", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recycledRowsShowTheirItemsOwnPicture() {
        // Adapters are tested directly: the view built for row 0, an item without a picture, is
        // reused for row 1, which has one, so a reused row must show the new item's bitmap.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        VideoItem plain = new VideoItem(), pictured = new VideoItem();
        pictured.setThumbnail(picture);
        plain.setTitle("p");
        pictured.setTitle("q");
        ArrayList<VideoItem> items = new ArrayList<>(Arrays.asList(plain, pictured));
        for (ArrayAdapter<VideoItem> adapter : Arrays.asList(new VideoAdapter(a, R.layout.videosonglist, items), new MusicAdapter(a, R.layout.audimusicsongs, items))) {
            View row = adapter.getView(1, adapter.getView(0, null, new ListView(a)), new ListView(a));
            assertTrue(shows(row.findViewById(R.id.thumbnail), picture));
        }
    }

    /** Empty and taken names keep the dialog open with an error; the same name closes it unchanged. */
    private static void checkRules(ListView list, String taken, String same) {
        menu(list, 0, "Rename");
        // A name of only a space counts as empty.
        assertEquals("Invalid input", rename(" "));
        assertEquals("File name already exists", rename(taken));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(rename(same));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private File add(Uri table, String folder, String name, int size, int millis) throws Exception {
        return Media.add(table, new File(root, folder), name, size, millis);
    }

    private static MusicVideosFolders home(int button) {
        return Robolectric.buildActivity(MusicVideosFolders.class, homeIntent(button)).setup().get();
    }

    /**
     * Goes through the home button to get the exact intent it sends, extras included.
     */
    private static Intent homeIntent(int button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * MEDIA_TYPE is audio or video; the screen is opened directly, without the home screen.
     */
    private static MusicVideosFolders folders(String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MusicVideosFolders.class).putExtra("MEDIA_TYPE", type);
        return Robolectric.buildActivity(MusicVideosFolders.class, i).setup().get();
    }

    private static Intent tap(MusicVideosFolders f, int i) {
        // performItemClick calls the list's item listener as a real tap would.
        f.listView.performItemClick(row(f.listView, i), i, i);
        return shadowOf(f).getNextStartedActivity();
    }

    /**
     * Always taps row 0, then checks which list the intent names and builds it.
     */
    private static <T extends Activity> T open(MusicVideosFolders f, Class<T> c) {
        Intent i = tap(f, 0);
        assertEquals(c.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    private static void menu(ListView list, int i, String entry) {
        // Long-presses the row, finds the entry's index by its text in the popup's adapter, then
        // calls the popup's item listener with it; both are private fields, read by reflection.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), i, i);
        ListPopupWindow p = ShadowListPopupWindow.getLatestListPopupWindow();
        ListAdapter a = ReflectionHelpers.getField(p, "mAdapter");
        int k = 0;
        while (!entry.equals(a.getItem(k))) k++;
        ((AdapterView.OnItemClickListener) ReflectionHelpers.getField(p, "mItemClickListener")).onItemClick(null, null, k, k);
        idle();
    }

    /** Types a name in the latest rename dialog and presses Rename; gives the error shown, if any. */
    private static String rename(String name) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText e = (EditText) shadowOf(d).getView();
        // Clears any error from an earlier try, so the returned text comes only from this press.
        e.setError(null);
        e.setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return e.getError() == null ? null : e.getError().toString();
    }

    private static View row(ListView list, int i) {
        idle();
        // Children are counted from the first visible row, so list position i is child i minus
        // that.
        View v = list.getChildAt(i - list.getFirstVisiblePosition());
        assertTrue("row " + i + " not shown", v != null);
        return v;
    }

    private static void assertRow(ListView list, int i, String name, String count) {
        View r = row(list, i);
        assertEquals(name, text(r.findViewById(R.id.folder_name)));
        assertEquals(count, text(r.findViewById(R.id.no_of_videos)));
    }

    /** The folder screen's delete dialog, which is the app-compat library's. */
    private static androidx.appcompat.app.AlertDialog folderDeleteDialog() {
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static boolean shows(ImageView v, Bitmap b) {
        Drawable d = v.getDrawable();
        // sameAs compares size, format and pixels, so a copied bitmap with the same content also
        // passes.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().sameAs(b);
    }

    /** Fills the file with a one-colour picture that the thumbnail loader can read, keeping its size. */
    private static void picture(File file, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Zeros pad the PNG back to the file's earlier length, so the size in the store still
        // matches the file.
        Files.write(file.toPath(), Arrays.copyOf(png.toByteArray(), Math.max(png.size(), (int) file.length())));
    }

    /** Whether the view shows a picture of that colour, as the loader cropped it to the view. */
    private static boolean shows(ImageView v, int color) {
        Drawable d = v.getDrawable();
        if (!(d instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // In a one-colour picture the centre pixel keeps its colour whatever the crop.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == color;
    }

    private static int rows(Uri table) {
        // Counts every row of the table; try-with-resources closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of idling plus 10 ms sleep, about 3 s, for background loads to post
        // their results.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
