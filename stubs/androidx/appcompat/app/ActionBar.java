package androidx.appcompat.app;

/**
 * Stand-in for the support library's action bar, under the names that the app calls; it hands
 * each call on to the platform's android.app.ActionBar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the Up arrow. */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Makes the home button clickable. */
    public void b(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    /** Shows the title. */
    public void d(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    public void hide() {
        bar.hide();
    }

    public void show() {
        bar.show();
    }
}
