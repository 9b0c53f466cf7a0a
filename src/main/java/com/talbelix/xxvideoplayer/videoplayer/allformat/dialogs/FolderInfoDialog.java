/*
 * Dialog listing one FolderItem's name, parent location, total duration, size and file count. The
 * constructor calls show(), which runs onCreate, so the folder has to be assigned before that
 * call. onCreate sets the layout, binds the fields, sizes the window and makes the dialog
 * cancelable, and the OK button dismisses it.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talbelix.xxvideoplayer.videoplayer.allformat.DialogHelper;
import com.talbelix.xxvideoplayer.videoplayer.allformat.FolderItem;
import com.talbelix.xxvideoplayer.videoplayer.allformat.R;

public class FolderInfoDialog extends Dialog implements View.OnClickListener {
    FolderItem folder;
    public Activity activity;
    public FolderInfoDialog(Activity activity,FolderItem folder) {
        super(activity);
        this.activity=activity;
        this.folder=folder;

        show();
    }
    /**
     * The width is the screen width less 8 percent in integer math: for 1080 px, 1080*8/100 is 86,
     * so the dialog is 994 px wide and centered.
     */
    public void applyWindowLayout()
    {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = activity.getResources().getDisplayMetrics().widthPixels-((activity.getResources().getDisplayMetrics().widthPixels*8)/100);
        window.setAttributes(params);
    }
    /**
     * The location is the path up to its last "/", so "/sdcard/Movies/Clips" shows
     * "/sdcard/Movies"; a path with no "/" makes lastIndexOf return -1 and substring throws. The
     * count is joined with "" so setText gets text and not an int resource id.
     */
    public void bindFolder(FolderItem folder)
    {
        ((TextView)findViewById(R.id.dialog_title)).setText(folder.getName());
        ((TextView)findViewById(R.id.file_location)).setText(folder.getPath().substring(0,folder.getPath().lastIndexOf("/")));
        ((TextView)findViewById(R.id.file_duration)).setText(DialogHelper.formatDuration(folder.getDuration()));
        ((TextView)findViewById(R.id.file_size)).setText(DialogHelper.formatSize(folder.getSize()));
        ((TextView)findViewById(R.id.no_of_files)).setText(folder.getCount()+"");
    }
    @Override
    public void onClick(View view) {
        dismiss();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.folderinfo);
        findViewById(R.id.ok_button).setOnClickListener(this);
        // Binding comes after setContentView, because findViewById in bindFolder only finds views
        // once the layout is in place.
        bindFolder(folder);
        applyWindowLayout();
        setCancelable(true);
    }


}
