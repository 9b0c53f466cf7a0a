/*
 * Turns raw numbers into the texts that the lists and dialogs show, and builds the popups those
 * lists open on a row. The two formatters are static and keep no state. The menu and rename
 * builders take the activity and return a window that is set up but not yet shown, so the caller
 * adds the click handling and shows it. A popup's item listener receives the entry's index, so the
 * order fixed here is the order the caller must expect.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import java.util.Locale;

/**
 * Formats durations and sizes for the lists and dialogs, and builds the lists' row menus and the
 * rename dialog.
 */
public class DialogHelper {
    /**
     * Milliseconds as the player's clock shows them: "mm:ss", or "hh:mm:ss" from an hour on.
     */
    public static String formatDuration(long millis) {
        // Fractions of a second are dropped: 65000 ms gives 65 s, shown as 01:05, and 3661000 ms
        // gives 01:01:01; below an hour the minutes stay under 60, so the short form never passes
        // 59:59.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Bytes in B, KB, MB or GB, the largest unit that keeps the number at 1 or more.
     */
    public static String formatSize(long bytes) {
        // Below 1024 the count is shown whole, with no decimals, e.g. 10 B.
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = bytes / 1024.0;
        int unit = 0;
        // Divides by 1024 while the value is still at least 1024 and stops at GB, so very large
        // sizes show as thousands of GB; e.g. 3072 bytes give 3.00 KB and 1572864 give 1.50 MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /**
     * A folder row's menu; its entries are, in order, details, rename and delete.
     */
    public ListPopupWindow createPopupMenu(Activity activity, View row) {
        return createMenu(activity, row, "Details", "Rename", "Delete");
    }

    /**
     * A file row's menu; its entries are, in order, info, rename and delete.
     */
    public ListPopupWindow createItemMenu(Activity activity, View row) {
        return createMenu(activity, row, "Info", "Rename", "Delete");
    }

    private ListPopupWindow createMenu(Activity activity, View row, String... entries) {
        ListPopupWindow popupWindow = new ListPopupWindow(activity);
        popupWindow.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, entries));
        popupWindow.setAnchorView(row);
        // 200 density-independent pixels turned into pixels, so the menu has the same physical
        // width at every screen density.
        popupWindow.setWidth((int) (200 * activity.getResources().getDisplayMetrics().density));
        // Modal, so the popup takes all touch input while it shows instead of letting it reach the
        // list behind.
        popupWindow.setModal(true);
        return popupWindow;
    }

    /**
     * A dialog that holds the EditText with the name, and rename and cancel buttons; the caller
     * sets the rename button's click after show, so that a rejected name keeps the dialog open.
     */
    public AlertDialog createRenameDialog(Activity activity, String name, EditText editText) {
        // The caller's field gets the current name before the builder wraps it, and single-line
        // keeps Enter from adding a line break.
        editText.setText(name);
        editText.setSingleLine();
        return new AlertDialog.Builder(activity)
                .setTitle("Rename")
                .setView(editText)
                .setPositiveButton("Rename", null)
                .setNegativeButton("Cancel", null)
                .create();
    }
}
