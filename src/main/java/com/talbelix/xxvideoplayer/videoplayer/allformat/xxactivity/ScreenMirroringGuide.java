/*
 * Displays the static activity_guide layout and adds no other behavior.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.xxactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talbelix.xxvideoplayer.videoplayer.allformat.R;

public class ScreenMirroringGuide extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }
}
