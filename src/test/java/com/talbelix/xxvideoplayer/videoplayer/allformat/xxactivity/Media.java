/*
 * Fixtures shared by the screen tests: one call sets permissions and the media provider up before
 * an activity is built, another writes a real file and its media store row, so the app finds both
 * on disk and in the store.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.xxactivity;

import android.Manifest;
import android.content.ContentValues;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mediastore.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/** What the device gives the app before it starts: storage granted, and a media store to scan files into. */
public final class Media {
    private Media() {
    }

    public static void grantStorageAndRegisterStore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under the authority media, which MediaStore's content URIs use, so the app's
        // queries reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Makes a file of the given size and inserts its row, as the media scanner would. */
    public static File add(Uri table, File folder, String name, int size, int durationMillis) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero bytes of the asked length, so the file's length on disk equals the _size put in
            // its row.
            out.write(new byte[size]);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", name);
        row.put("_size", size);
        row.put("duration", durationMillis);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
        return file;
    }
}
