package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

/**
 * Stand-in for the image downloader, under the names that the app calls:
 * get().load(url).a(placeholder).into(imageView) shows the placeholder, and Volley downloads the
 * image at the URL and shows it.
 */
public class Picasso {
    private static final Picasso INSTANCE = new Picasso();
    private RequestQueue queue;
    private Context queueContext;

    public static Picasso get() {
        return INSTANCE;
    }

    public RequestCreator load(String url) {
        return new RequestCreator(url);
    }

    private synchronized RequestQueue queue(Context context) {
        if (queueContext != context.getApplicationContext()) {
            queueContext = context.getApplicationContext();
            queue = Volley.newRequestQueue(queueContext);
        }
        return queue;
    }

    public class RequestCreator {
        private final String url;
        private int placeholder;

        RequestCreator(String url) {
            this.url = url;
        }

        /** The drawable shown until the image has come. */
        public RequestCreator a(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public void into(final ImageView view) {
            view.setImageResource(placeholder);
            queue(view.getContext()).add(new ImageRequest(url, view::setImageBitmap, 0, 0,
                    ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, error -> { }));
        }
    }
}
