package mediastore;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Stand-in for the device's media store, which Robolectric lacks: a provider for the authority
 * "media" over one SQLite table each for content://media/external/audio/media and
 * content://media/external/video/media. The start and the tests register it
 * (Robolectric.setupContentProvider(MediaStoreProvider.class, "media")) and insert a row for each
 * media file they make, as the device's media scanner would. Like that scanner it answers
 * Intent.ACTION_MEDIA_SCANNER_SCAN_FILE for a path: a missing file loses its row, and an audio or
 * video file with no row gets one.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The store is in memory, so every row is lost with the provider, while the device's store
        // persists.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"audio", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT,"
                    + " _display_name TEXT, _size INTEGER, duration INTEGER)");
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(new File(intent.getData().getPath()));
            }
        }, filter, Context.RECEIVER_EXPORTED);
        return true;
    }

    private void scan(File file) {
        String[] path = {file.getPath()};
        if (!file.exists()) {
            for (String table : new String[]{"audio", "video"}) {
                db.delete(table, "_data=?", path);
            }
            return;
        }
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        String table = type == null ? "" : type.substring(0, type.indexOf('/'));
        if (!table.equals("audio") && !table.equals("video")
                || DatabaseUtils.queryNumEntries(db, table, "_data=?", path) > 0) {
            return;
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", name);
        row.put("_size", file.length());
        row.put("duration", duration(file));
        db.insert(table, null, row);
    }

    private static long duration(File file) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(file.getPath());
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? 0 : Long.parseLong(millis);
        } catch (IOException | RuntimeException unreadable) {
            return 0;
        }
    }

    /** The table of a uri such as content://media/external/video/media. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    /** As on the device, the files of the deleted rows go with them. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor rows = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (rows.moveToNext()) {
                new File(rows.getString(0)).delete();
            }
        }
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the device's media provider answers with a MIME type for these
        // uris.
        return null;
    }
}
