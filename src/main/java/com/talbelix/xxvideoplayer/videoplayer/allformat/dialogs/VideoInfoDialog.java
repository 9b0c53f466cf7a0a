/*
 * Dialog showing one VideoDetails entry: a title without the file extension, then the full name,
 * location, duration, size and resolution. The constructor calls show(), which runs onCreate, so
 * the video field must be set before that call. onCreate inflates the layout, binds the fields,
 * sizes the window and wires the OK button to dismiss.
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

import com.talbelix.xxvideoplayer.videoplayer.allformat.R;
import com.talbelix.xxvideoplayer.videoplayer.allformat.VideoDetails;

public class VideoInfoDialog extends Dialog implements View.OnClickListener {
    VideoDetails video;
    public Activity activity;
    public VideoInfoDialog(Activity activity,VideoDetails video) {
        super(activity);
        this.activity=activity;
        this.video=video;
        show();
    }

    public void applyWindowLayout()
    {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width less 8 percent in integer math: 1080 px becomes 1080 - 86
        // = 994 px.
        params.width = activity.getResources().getDisplayMetrics().widthPixels-((activity.getResources().getDisplayMetrics().widthPixels*8)/100);
        window.setAttributes(params);
    }
    /**
     * The title drops everything from the last ".", so "clip.final.mp4" shows "clip.final"; a name
     * with no "." makes lastIndexOf return -1 and substring throws.
     */
    public void bindVideo(VideoDetails video)
    {
        ((TextView)findViewById(R.id.dialog_title)).setText(video.getName().substring(0,video.getName().lastIndexOf(".")));
        ((TextView)findViewById(R.id.file_name)).setText(video.getName());
        ((TextView)findViewById(R.id.file_location)).setText(video.getLocation());
        ((TextView)findViewById(R.id.file_duration)).setText(video.getDuration());
        ((TextView)findViewById(R.id.file_size)).setText(video.getSize());
        ((TextView)findViewById(R.id.file_resolution)).setText(video.getResolution());
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed before setContentView, the order Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.musicvideoinfo);
        findViewById(R.id.ok_button).setOnClickListener(this);
        // Views are looked up only after the layout is set, so binding must follow setContentView.
        bindVideo(video);
        applyWindowLayout();
        setCancelable(true);
    }
}
