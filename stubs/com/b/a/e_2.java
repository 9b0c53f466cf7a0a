package com.b.a;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Stand-in for the thumbnail loader that the list adapters chain,
 * e_2.a(activity).a(path).a().a(placeholder).c().b(error).a(imageView): the view shows the
 * placeholder, then, read off the main thread, a picture of the media file at the path (its
 * embedded art, or a frame of the video), or the error drawable where there is none.
 */
public class e_2 {
    private final Activity activity;
    private String path;
    private boolean centerCrop;
    private int placeholder;
    private int error;

    private e_2(Activity activity) {
        this.activity = activity;
    }

    public static e_2 a(Activity activity) {
        return new e_2(activity);
    }

    /** The media file to picture. */
    public e_2 a(String path) {
        this.path = path;
        return this;
    }

    /** Crops the picture to fill the view. */
    public e_2 a() {
        centerCrop = true;
        return this;
    }

    /** The drawable shown until the picture is read. */
    public e_2 a(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /** Shows the picture without a fade, as this loader always does. */
    public e_2 c() {
        return this;
    }

    /** The drawable shown when the file has no picture. */
    public e_2 b(int error) {
        this.error = error;
        return this;
    }

    /** Loads into the view; a view that is handed another path meanwhile keeps that one. */
    public void a(final ImageView view) {
        final String source = path;
        view.setTag(source);
        view.setImageResource(placeholder);
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            final Bitmap picture = read(source);
            activity.runOnUiThread(() -> {
                if (!source.equals(view.getTag())) {
                    return;
                }
                if (picture != null) {
                    view.setImageBitmap(picture);
                } else {
                    view.setImageResource(error);
                }
            });
        });
    }

    private static Bitmap read(String path) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            byte[] art = retriever.getEmbeddedPicture();
            return art != null ? BitmapFactory.decodeByteArray(art, 0, art.length) : retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        }
    }
}
