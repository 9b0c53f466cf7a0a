package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the support library's toolbar, under the names that the app calls; the platform's
 * android.widget.Toolbar does the work.
 */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the content insets: left, top, right, bottom. */
    public void a(int left, int top, int right, int bottom) {
        setContentInsetsAbsolute(left, right);
    }
}
