/*
 * Both methods are static and keep no state, so the window flag alone records whether the bars are
 * hidden; a null action bar makes either call throw before the flag changes.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat;

import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

/**
 * Hides or shows the player's bars: the action bar, and the window's FLAG_FULLSCREEN, which the
 * player's gesture listener reads.
 */
public class SystemUiHelper {
    public static void hideBars(ActionBar actionBar, Window window) {
        actionBar.hide();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showBars(ActionBar actionBar, Window window) {
        actionBar.show();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
