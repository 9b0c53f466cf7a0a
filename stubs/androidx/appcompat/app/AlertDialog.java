package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's alert dialog and its builder, under the names that the app
 * calls; the platform's android.app.AlertDialog does the work.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        /** The title. */
        public Builder a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        /** The message. */
        public Builder b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** The positive button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        /** The negative button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            return dialog;
        }

        /** Creates and shows the dialog. */
        public AlertDialog c() {
            dialog.show();
            return dialog;
        }
    }
}
