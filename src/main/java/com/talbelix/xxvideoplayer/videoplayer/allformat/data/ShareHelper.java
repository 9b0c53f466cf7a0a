/*
 * Opens the system chooser with a plain text message whose subject is the app's name and whose
 * text is the string ply followed by this package's name, so the shared text always names the
 * installed app.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.data;

import android.app.Activity;
import android.content.Intent;

import com.talbelix.xxvideoplayer.videoplayer.allformat.R;

/**
 * Shares the app's store page.
 */
public class ShareHelper {
    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.ply) + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
