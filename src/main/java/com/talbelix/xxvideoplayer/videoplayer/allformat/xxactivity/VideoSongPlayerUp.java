/*
 * Plays one video out of a list handed over in the starting intent, with swipe gestures for
 * seeking, brightness and volume, a lock mode, three size modes and audio-track choice. onCreate
 * binds the views (bindViews), loads the saved resume position, wires every listener
 * (setupListeners) and then clicks the start button to begin playback. While playing, timeRunnable
 * repeats every 100 ms to move the seekbar and time labels and to save the resume position through
 * Prefs. Forward, rewind and completion all switch items through loadMediaItem. Touches go through
 * onTouchEvent to a GestureDetector, and the locked and controlsEnabled flags turn gestures, taps
 * and back presses away while the screen is locked.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.xxactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.talbelix.xxvideoplayer.videoplayer.allformat.DialogHelper;
import com.talbelix.xxvideoplayer.videoplayer.allformat.R;
import com.talbelix.xxvideoplayer.videoplayer.allformat.SystemUiHelper;
import com.talbelix.xxvideoplayer.videoplayer.allformat.data.Prefs;
import com.talbelix.xxvideoplayer.videoplayer.allformat.data.VideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoSongPlayerUp extends AppCompatActivity {
    /**
     * Assigned in onCreate and passed to SystemUiHelper each time the bars are shown or hidden;
     * being static, one value is shared by every instance of this activity in the process.
     */
    private static ActionBar actionBar;
    /**
     * Becomes 1 the first time the start button starts playback; as a static it keeps that value
     * across later instances of the activity in the same process.
     */
    public static int durationInitialized;
    /**
     * Set to 1 when the auto-hide runs, when play is pressed or playback is started, and by a
     * single tap to 1 or 0 depending on whether the window has FLAG_FULLSCREEN.
     */
    static int controlsState;
    public InterstitialAd interstitialAd;
    /**
     * Last position read from the video view, in milliseconds; timeRunnable formats it into the
     * time labels.
     */
    public double playbackPosition;

    /**
     * Tag values: the lock overlay gets lockOverlayId when it unlocks the screen, and the lock
     * button gets lockButtonId when it locks it.
     */
    final String lockOverlayId = "b";
    final String lockButtonId = "a";
    /**
     * Replaced in bindViews by the list from the "FOLDER_ITEMS" extra.
     */
    ArrayList<VideoItem> playlist = new ArrayList<>();
    /**
     * Position of the current item in playlist; forward and rewind wrap it around both ends.
     */
    int itemIndex;
    LinearLayout lockScreenLayout;
    Context context;
    ImageButton startButton;
    ImageView forwardButton;
    ImageView rewindButton;
    TextView screenText;
    Bundle extras;
    ImageView screenBackButton;
    ImageView hundredScreenButton;
    ImageView playButton;
    ImageView pauseButton;
    /**
     * True from a lock-button click until the lock overlay is clicked; while true, single taps
     * toggle the lock overlay instead of the controls.
     */
    boolean locked = false;
    TextView leftTime;
    SeekBar leftPress;
    SeekBar rightPress;
    TextView textvolume;
    TextView textbrightness;
    View musicControls;
    /**
     * bindViews looks up controlsPanel and musicControls with the same id, so both fields refer to
     * one view.
     */
    View controlsPanel;
    ImageView portraitButton;
    ImageView landscapeButton;
    ImageView screenButton;
    /**
     * False while the screen is locked; gesture seeks and adjustments and the back press return
     * early, and the system-UI listener hides the bars again.
     */
    boolean controlsEnabled = true;
    boolean isPortrait = true;
    boolean timeCall = false;
    android.widget.VideoView videoView;
    ImageView lockButton;
    Handler handler;
    /**
     * Makes sure the saved resume position is applied only once per item; loadMediaItem sets it
     * back to false for each new item.
     */
    boolean resumeCheck = false;
    MediaPlayer mediaPlayer;
    /**
     * audioTrackLabels and audioTrackIndexes are parallel lists that onPrepared rebuilds: the
     * label at position i names the player track whose index is at position i.
     */
    List<String> audioTrackLabels;
    List<Integer> audioTrackIndexes;
    /**
     * A player track index, not a list position; -1 when the prepared media has no audio track.
     */
    int selectedAudioTrack;
    /**
     * Set in onCreateOptionsMenu; onPrepared makes it visible once track info can be read.
     */
    MenuItem audioTracksItem;
    VideoItem videoItem;
    SeekBar seekbar;
    TextView currentTime;
    /**
     * Posted 3 s (1 s after play) after the controls are shown; it hides the controls overlay, the
     * system bars and both orientation buttons.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {


            if (musicControls.getVisibility() == View.VISIBLE) {
                musicControls.setVisibility(View.GONE);
                hideSystemUI();
                landscapeButton.setVisibility(View.GONE);
                portraitButton.setVisibility(View.GONE);
            }
            controlsState = 1;

            // Several postDelayed calls can queue this runnable more than once, so this removal
            // drops the copies still waiting and keeps them from hiding the controls again.
            musicControls.removeCallbacks(hideRunnable);
        }
    };

    private SeekBar sbBrightnessL;
    /**
     * Posted 2 s after the lock overlay is shown; it hides the overlay together with the system
     * bars.
     */
    private Runnable hideLockRunnable = new Runnable() {
        @Override
        public void run() {
            if (lockLayout.getVisibility() == View.VISIBLE) {
                lockLayout.setVisibility(View.GONE);
                hideSystemUI();
            }

            lockLayout.removeCallbacks(hideLockRunnable);
        }
    };

    // Unmutes and hides the scroll position once scrolling has stopped for a second
    private Runnable scrollIdleCheck = new Runnable() {
        @Override
        public void run() {

            // Trace: seekByGesture posts this straight after a seek at t=5000, when lastScrollTime
            // is also 5000, so the check fails and runs again at about 6000; if no seek came in
            // between, it passes then.
            if (System.currentTimeMillis() >= lastScrollTime + 1000) {
                Log.e("Scroll", "Stopped");
                am.setStreamMute(AudioManager.STREAM_MUSIC, false);
                currentPlay.setVisibility(View.GONE);
                // Hides the controls that seekByGesture showed, but only while playing, so a
                // paused video keeps its controls.
                if (videoView.isPlaying()) {
                    musicControls.setVisibility(View.GONE);
                    hideSystemUI();
                    landscapeButton.setVisibility(View.GONE);
                    portraitButton.setVisibility(View.GONE);

                }
                videoView.removeCallbacks(scrollIdleCheck);
            } else {
                // lastScrollTime was refreshed by a newer seek, so the check is run again a second
                // later.
                videoView.postDelayed(scrollIdleCheck, 1000);
            }

        }
    };
    TextView currentPlay;
    /**
     * Both are unboxed in onScroll, so onCreate must set them before any touch arrives; unboxing a
     * null Long throws. Each marks the last seek or adjustment, and the other kind of gesture is
     * held off for one second after it.
     */
    Long lastScrollTime = null;
    Long lastAdjustTime = null;
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // True when the window's flags include FLAG_FULLSCREEN; onSingleTapConfirmed uses it to
        // pick controlsState.
        public boolean isFullScreen() {
            int flags = getWindow().getAttributes().flags;
            int fullscreenstate = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            return (flags & fullscreenstate) == fullscreenstate;
        }

        // A double tap hides the controls and bars while the video plays and does nothing while it
        // is paused; returning true consumes the event.
        @Override
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public boolean onDoubleTap(MotionEvent e) {

            if (videoView.isPlaying()) {
                musicControls.setVisibility(View.GONE);
                hideSystemUI();
                landscapeButton.setVisibility(View.GONE);
                portraitButton.setVisibility(View.GONE);
                controlsState = 1;
            }

            return true;
        }


        @Override
        public boolean onScroll(final MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 stays the down event for the whole drag, so xVal and yVal are the total distances
            // from the start point, positive when the finger has moved left or up. Example: start
            // x=100, now x=160 gives xVal=-60, a forward seek.
            float xVal = e1.getRawX() - e2.getRawX();

            float yVal = e1.getRawY() - e2.getRawY();
            Long now = System.currentTimeMillis();
            // Reads the maximum stream volume again on every scroll callback, so adjustVolume
            // scales against the current maximum.
            refreshMaxVolume();
            // The larger axis decides: a mostly horizontal drag seeks, a mostly vertical one
            // changes brightness or volume.
            if (Math.abs(xVal) > Math.abs(yVal)) {
                if (Math.abs(xVal) > 20.0) {
                    // onScroll fires many times during a drag, so each callback past 20 px seeks
                    // another step; this check blocks seeking for a second after a brightness or
                    // volume change.
                    if (now >= lastAdjustTime + 1000) {
                        lastScrollTime = now;
                        seekByGesture(xVal < 0);
                    }

                }
            } else {
                // Vertical drags need 60 px and must come at least a second after the last seek.
                // The delta is divided by screen height, so a 300 px drag on a 1500 px screen
                // passes 0.2.
                if (Math.abs(yVal) > 60) {
                    if (now >= lastScrollTime + 1000) {

                        // Left half adjusts brightness, right half adjusts volume
                        if ((e1.getX() / getScreenWidth(context)) < 0.5) {
                        lastAdjustTime = now;
                        adjustByGesture(yVal / getScreenHeight(context), 1);
                        } else if ((e1.getX() / getScreenWidth(context)) > 0.5) {
                            lastAdjustTime = now;
                            adjustByGesture(yVal / getScreenHeight(context), 2);
                           }
                    }
                }
            }
            return true;
        }

        // Pending hide timers are removed first so the new 3 s (controls) or 2 s (lock overlay)
        // delay counts from this tap.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            musicControls.removeCallbacks(hideRunnable);
            lockLayout.removeCallbacks(hideLockRunnable);
            if (!locked) {
                if (musicControls.getVisibility() == View.GONE) {
                    musicControls.setVisibility(View.VISIBLE);
                    showSystemUI();
                    if (isPortrait) {
                        landscapeButton.setVisibility(View.VISIBLE);
                    } else {
                        portraitButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    musicControls.setVisibility(View.GONE);
                    hideSystemUI();
                    landscapeButton.setVisibility(View.GONE);
                    portraitButton.setVisibility(View.GONE);
                }
                // Posted whether the tap showed or hid the controls; when they are already hidden,
                // the runnable only resets controlsState.
                musicControls.postDelayed(hideRunnable, 3000);
                if (!isFullScreen()){
                    controlsState = 1;
                }else{
                    controlsState = 0;
                }
            } else {

                // While locked, a tap only toggles the lock overlay, which holds the only way back
                // out of lock mode.
                if (lockLayout.getVisibility() == View.GONE) {
                    lockLayout.setVisibility(View.VISIBLE);
                } else {
                    lockLayout.setVisibility(View.GONE);
                }
                lockLayout.postDelayed(hideLockRunnable, 2000);
            }
            return super.onSingleTapConfirmed(e);
        }
    };
    private Window wind;
    RelativeLayout lockLayout;
    private AudioManager am;
    private int max;
    private Activity activity;
    private ContentResolver resolver;
    /**
     * Read from the system settings in setupListeners; stays 0 when the setting cannot be read.
     */
    private int savedBrightness;
    private Handler updateplaytime = new Handler();
    /**
     * -1 means "read the starting brightness from the window on the next adjustment"; onTouchEvent
     * sets it back to -1 on ACTION_UP so each drag starts from the current value.
     */
    private float brightness = -1;
    /**
     * -1 means "read the stream volume on the next adjustment"; it is reset on ACTION_UP in the
     * same way as brightness.
     */
    private int volume = -1;
    private SeekBar sbVolumeL;
    /**
     * Repeats every 100 ms once posted. It is posted from the start button and from loadMediaItem,
     * and the completion listener and onDestroy stop it.
     */
    private Runnable timeRunnable = new Runnable() {

        public void run() {
            // Removing pending copies first keeps a single chain running even when the runnable
            // has been posted from more than one place.
            updateplaytime.removeCallbacks(timeRunnable);
            playbackPosition = videoView.getCurrentPosition();
            // Until playback reports a position above 0 the seekbar and saved resume position are
            // left alone; after that the position is written to Prefs on every tick.
            if (videoView.getCurrentPosition() > 0) {
                seekbar.setMax(videoView.getDuration());
                seekbar.setProgress(videoView.getCurrentPosition());
                videoItem.setResumePosition(videoView.getCurrentPosition());
                Prefs.saveResumePosition(VideoSongPlayerUp.this, videoItem);
            }

            // Example: 3,725,000 ms gives hours=1, 3,725,000 % 3,600,000 = 125,000 ms, so
            // minutes=2 and seconds=5, shown as "01:02:05". 65,000 ms gives "01:05".
            final double millis = playbackPosition % (1000 * 60 * 60);
            int minutes = (int) (millis / (1000 * 60));
            int seconds = (int) ((millis % (1000 * 60)) / 1000);
            int hours = (int) (playbackPosition / (3600 * 1000));
            String text = "";
            if (hours > 0) {
                text = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                text = String.format("%02d:%02d", minutes, seconds);
            }
            currentTime.setText(text);
            currentPlay.setText(text);
            updateplaytime.postDelayed(this, 100);
        }
    };

    /**
     * Width in pixels of the default display; onScroll uses it to decide which half of the screen
     * a drag began in.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Changes only this window's brightness through its layout params, not the system setting. The
     * result is the value at the start of the drag plus percent, not a running sum, because the
     * base is cached until ACTION_UP.
     */
    private void adjustBrightness(float percent) {

        // A window that follows the system brightness reports a negative screenBrightness, so the
        // starting value is raised to 0.01 before anything is added.
        if (brightness == -1) {
            brightness = activity.getWindow().getAttributes().screenBrightness;
            if (brightness <= 0.01f) {
                brightness = 0.01f;
            }
        }
        sbBrightnessL.setVisibility(View.VISIBLE);
        textbrightness.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams layoutpara = activity.getWindow().getAttributes();

        // Clamped to 0.01–1.0. Example: base 0.3 plus 0.4 gives 0.7, so the seekbar (range 0–100)
        // shows 70 and the label reads "70".
        layoutpara.screenBrightness = brightness + percent;
        if (layoutpara.screenBrightness >= 1.0f) {
            layoutpara.screenBrightness = 1.0f;
        } else if (layoutpara.screenBrightness <= 0.01f) {
            layoutpara.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(layoutpara);
        float percentage = layoutpara.screenBrightness * 100;
        sbBrightnessL.setProgress((int) percentage);

        textbrightness.setText(String.valueOf((int) percentage));
    }

    /**
     * Height in pixels of the default display; onScroll divides the vertical drag by it.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Does not call AudioManager itself: it sets the volume seekbar's progress, and that seekbar's
     * listener in setupListeners writes the stream volume and the percent label.
     */
    private void adjustVolume(float percent) {

        sbVolumeL.setVisibility(View.VISIBLE);
        textvolume.setVisibility(View.VISIBLE);
        if (volume == -1) {
            volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0.01f) volume = 0;
        }

        // The range is in stream steps. Example: max=15, volume=5 and percent 0.4 give
        // (int)(6.0)+5 = 11; results are clamped to 0..max.
        int index = (int) (percent * max) + volume;
        if (index > max) index = max;
        else if (index < 0.01f) index = 0;

        sbVolumeL.setProgress(index);
    }

    /**
     * Hides the action bar and status and navigation bars in immersive mode while keeping the
     * fullscreen layout flags, so the video does not resize when the bars come and go.
     */
    @SuppressLint("NewApi")
    private void hideSystemUI() {
        SystemUiHelper.hideBars(actionBar, getWindow());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    /**
     * Shows the bars again but keeps the layout flags, so content stays laid out under the bars
     * and the video does not jump.
     */
    @SuppressLint("NewApi")
    private void showSystemUI() {
        SystemUiHelper.showBars(actionBar, getWindow());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Must run after bindViews and after onCreate has set am, because it uses the bound views, the
     * AudioManager and the content resolver. It ends by forcing landscape and setting up the
     * volume and brightness ranges.
     */
    private void setupListeners() {
        // A handler which hides the controls after 3 seconds
        musicControls.postDelayed(hideRunnable, 3000);
        // Locking hides the controls, disables every control view, shows the lock overlay and sets
        // controlsEnabled false, which stops gestures and the back press; only the lock overlay's
        // click handler undoes this.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlsEnabled = false;
                locked = true;
                musicControls.setVisibility(View.GONE);
                hideSystemUI();
                landscapeButton.setVisibility(View.GONE);
                portraitButton.setVisibility(View.GONE);
                lockLayout.setVisibility(View.VISIBLE);
                lockScreenLayout.setEnabled(false);
                screenBackButton.setEnabled(false);
                hundredScreenButton.setEnabled(false);
                screenText.setEnabled(false);
                leftPress.setEnabled(false);
                rightPress.setEnabled(false);
                sbVolumeL.setEnabled(false);
                sbBrightnessL.setEnabled(false);
                seekbar.setEnabled(false);
                rewindButton.setEnabled(false);
                playButton.setEnabled(false);
                forwardButton.setEnabled(false);
                lockButton.setTag(lockButtonId);
                musicControls.setEnabled(false);
                // Posted on musicControls but it names hideLockRunnable, so the lock overlay
                // disappears after 2 s.
                musicControls.postDelayed(hideLockRunnable, 2000);
            }
        });
        // The size buttons cycle CROP (screenButton), then FIT (screenBackButton), then 100%
        // (hundredScreenButton); each hides itself, shows the next and flashes a label for 2 s.
        hundredScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                screenText.setVisibility(View.VISIBLE);
                screenText.setText("100%");
                screenText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenText.setVisibility(View.GONE);
                    }
                }, 2000);

                    screenBackButton.setVisibility(View.GONE);
                hundredScreenButton.setVisibility(View.GONE);
                screenButton.setVisibility(View.VISIBLE);

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                // Width is 1000 dp converted with the display density (2000 px at density 2.0);
                // the margins are raw pixels, and the height is left as the previous mode set it.
                params.width = (int) (1000 * metrics.density);

                params.leftMargin = 150;
                params.rightMargin = 150;
                params.topMargin = 0;
                params.bottomMargin = 0;
                videoView.setLayoutParams(params);
            }
        });

        // FIT makes the view exactly the display size in pixels with no margins.
        screenBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                screenText.setVisibility(View.VISIBLE);
                screenText.setText("FIT TO SCREEN");
                screenText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenText.setVisibility(View.GONE);
                    }
                }, 2000);

                    screenBackButton.setVisibility(View.GONE);
                screenButton.setVisibility(View.GONE);
                hundredScreenButton.setVisibility(View.VISIBLE);

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

                params.width = dm.widthPixels;
                params.height = dm.heightPixels;
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.topMargin = 0;
                params.bottomMargin = 0;
                videoView.setLayoutParams(params);
            }
        });

        // CROP, the first mode after launch because bindViews shows only screenButton.
        screenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                screenText.setVisibility(View.VISIBLE);
                screenText.setText("CROP");
                screenText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenText.setVisibility(View.GONE);
                    }
                }, 2000);

                screenBackButton.setVisibility(View.VISIBLE);
                screenButton.setVisibility(View.GONE);
                hundredScreenButton.setVisibility(View.GONE);

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                // 400 by 300 dp, for example 800 by 600 px at density 2.0, with 150 px margins on
                // every side.
                params.width = (int) (400 * metrics.density);
                params.height = (int) (300 * metrics.density);
                params.leftMargin = 150;
                params.rightMargin = 150;
                params.topMargin = 150;
                params.bottomMargin = 150;
                videoView.setLayoutParams(params);
            }
        });
        // Unlocking re-enables every control, shows the controls and the right orientation button,
        // and picks play or pause to match the current playback state.
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                controlsEnabled = true;
                lockScreenLayout.setEnabled(true);
                screenBackButton.setEnabled(true);
                hundredScreenButton.setEnabled(true);
                screenText.setEnabled(true);
                lockLayout.setVisibility(View.GONE);
                leftPress.setEnabled(true);
                rightPress.setEnabled(true);
                sbVolumeL.setEnabled(true);
                sbBrightnessL.setEnabled(true);
                musicControls.setEnabled(true);
                seekbar.setEnabled(true);
                rewindButton.setEnabled(true);
                playButton.setEnabled(true);
                forwardButton.setEnabled(true);
                locked = false;
                lockLayout.setTag(lockOverlayId);

                seekbar.setVisibility(View.VISIBLE);
                rewindButton.setVisibility(View.VISIBLE);
                forwardButton.setVisibility(View.VISIBLE);
                musicControls.setVisibility(View.VISIBLE);
                showSystemUI();
                if (isPortrait) {
                    landscapeButton.setVisibility(View.VISIBLE);
                } else {
                    portraitButton.setVisibility(View.VISIBLE);
                }
                if (videoView.isPlaying()) {
                    playButton.setVisibility(View.INVISIBLE);
                    pauseButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                }
            }
        });


        // Sets clickListener for pause button
        pauseButton.setOnClickListener(new View.OnClickListener() {
            // Pausing cancels the auto-hide so the controls stay on screen while paused.
            @Override
            public void onClick(View view) {
                controlsPanel.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                musicControls.removeCallbacks(hideRunnable);
                videoView.pause();
            }
        });

        // Sets clickListener for play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.GONE);
                // After play, the controls hide after 1 s instead of 3 s.
                musicControls.postDelayed(hideRunnable, 1000);
                controlsState = 1;
                videoView.start();
            }
        });

        // Sets clickListener for forward button
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Wraps to the first item after the last. Example: size 5, index 4 becomes 0.
                itemIndex = (itemIndex + 1 == playlist.size()) ? 0 : itemIndex + 1;
                loadMediaItem();
            }
        });

        // Sets clickListener for rewind button
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Wraps to the last item before the first. Example: index 0 with size 5 becomes 4.
                itemIndex = ((itemIndex == 0) ? playlist.size() : itemIndex) - 1;
                loadMediaItem();
            }
        });

        // Listener for seekbar changes
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = 0;

            // When progress changed
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (videoView != null) {
                    // Only user drags seek; the progress that timeRunnable sets arrives with
                    // fromUser false, so it does not feed back into seekTo.
                    if (fromUser) {
                        progressChanged = progress;
                        videoView.seekTo(progressChanged);

                    }
                }
            }

            // When tracking started
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // When tracking stopped
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Sets the callBack for when the current video is finished playing
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the position loop and stores 0, so the finished item plays from the start
                // the next time it is opened.
                updateplaytime.removeCallbacks(timeRunnable);
                videoItem.setResumePosition(0);
                Prefs.saveResumePosition(VideoSongPlayerUp.this, videoItem);
                // After the last item the activity closes rather than wrapping; otherwise the
                // forward button's handler loads the next item.
                if (itemIndex + 1 == playlist.size()) finish();
                else forwardButton.performClick();
            }
        });
        handler = new Handler();
        // Keeps the screen on while the video view is shown.
        videoView.setKeepScreenOn(true);
        // Switch back to portrait mode
        portraitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                landscapeButton.setVisibility(View.VISIBLE);
                // Updates boolean
                isPortrait = true;
                // Hides portraitButton
                portraitButton.setVisibility(View.GONE);
                // Switches to portrait screen orientation
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        // Switch to landscape mode
        landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                landscapeButton.setVisibility(View.GONE);
                // Updates the boolean
                isPortrait = false;
                // shows the portraitButton
                portraitButton.setVisibility(View.VISIBLE);
                // Sets screen orientation to landscape
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        });
        // Forces landscape at start, so isPortrait ends up false even though bindViews set it
        // true.
        landscapeButton.performClick();
        wind = getWindow();
        sbBrightnessL.setMax(100);
        rightPress.setMax(100);
        max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Converts the stream volume to a percent for the label. Example: 7 of 15 gives 46; a
        // volume of 0 skips the division.
        int percentage = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (percentage > 0)
            percentage = (percentage * 100) / max;
        textvolume.setText(String.valueOf(percentage));
        // Unlike the brightness seekbar (0–100), the volume seekbar's range is the raw number of
        // stream steps.
        sbVolumeL.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sbVolumeL.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Any progress change, from a drag or from adjustVolume, sets the stream volume; flags 0
        // means no system volume panel is shown.
        sbVolumeL.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                int percentage = 0;
                if (progress > 0)
                    percentage = (progress * 100) / max;
                textvolume.setText(String.valueOf(percentage));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbVolumeL.setKeyProgressIncrement(1);
        sbBrightnessL.setKeyProgressIncrement(1);

        // Uses the resolver from bindViews, so bindViews must run first.
        try {
            savedBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }
        videoView.requestFocus();
        // Setting a listener makes the panel clickable, so touches on it are handled there and do
        // not reach the activity's onTouchEvent and gesture detector.
        musicControls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onCreate clicks this before anything is playing, so that first click always
                // takes the start path.
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                    videoView.setZOrderOnTop(true);
                } else {

                    seekbar.setMax(videoItem.getDuration());
                    startButton.setVisibility(View.GONE);
                    controlsState = 1;
                    playButton.setVisibility(View.INVISIBLE);
                    pauseButton.setVisibility(View.VISIBLE);
                    seekbar.setVisibility(View.VISIBLE);
                    videoView.setZOrderOnTop(false);
                    videoView.start();
                    // A "START_FROM" extra wins over the saved resume position and is removed from
                    // the intent so it applies only once; the value is read from the extras
                    // snapshot taken in bindViews.
                    if (getIntent().hasExtra("START_FROM")) {
                        videoView.seekTo(extras.getInt("START_FROM"));
                        getIntent().removeExtra("START_FROM");
                    } else {
                        if (videoItem.getResumePosition() > 0 && !resumeCheck) {
                            videoView.seekTo(videoItem.getResumePosition());
                            resumeCheck = true;
                        }
                    }
                    playbackPosition = videoView.getCurrentPosition();
                    seekbar.setProgress((int) playbackPosition);
                    // Starts the position loop after 10 ms.
                    updateplaytime.postDelayed(timeRunnable, 10);
                    controlsPanel.setVisibility(View.VISIBLE);

                    if (durationInitialized == 0) {
                        seekbar.setMax(videoItem.getDuration());
                        durationInitialized = 1;
                    }
                }
            }
        });

        // Runs each time a path is prepared, so the track lists are rebuilt for every item. The
        // player is kept for selectTrack in the audio track dialog.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                videoView.setBackgroundColor(Color.TRANSPARENT);
                audioTrackLabels = new ArrayList<>();
                audioTrackIndexes = new ArrayList<>();
                selectedAudioTrack = -1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    audioTracksItem.setVisible(true);
                    // Counts only tracks without a language. Example: tracks [video, audio "und",
                    // audio with a language, audio ""] give labels "Audio track #1", the
                    // language's name, "Audio track #2" and indexes [1, 2, 3].
                    int count = 0;
                    MediaPlayer.TrackInfo[] info = mp.getTrackInfo();
                    for (int i = 0; i < info.length; i++) {
                        int trackType = info[i].getTrackType();
                        if (trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                            String lang = info[i].getLanguage();
                            String label = null;
                            if (lang.equals("und") || lang.isEmpty()) {
                                label = "Audio track #" + (++count);
                            } else {
                                // A language code is shown as that language's name, written in the
                                // language itself.
                                Locale l = new Locale(lang);
                                label = l.getDisplayLanguage(l);
                            }
                            audioTrackLabels.add(label);
                            audioTrackIndexes.add(i);
                            Log.d("AudioTrack", i + " : " + label);
                        }
                    }
                    // The first audio track found is taken as the selected one; the player is not
                    // asked which track it plays.
                    if (!audioTrackIndexes.isEmpty())
                        selectedAudioTrack = audioTrackIndexes.get(0);
                    mediaPlayer = mp;
                }
            }
        });
    }

    /**
     * Requires the intent to carry a list under "FOLDER_ITEMS" and a valid "ITEM_POSITION"
     * (default 0), since the item is read from the list by index at once.
     */
    private void bindViews() {
        context = this;
        activity = this;
        extras = getIntent().getExtras();
        playlist = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        itemIndex = getIntent().getIntExtra("ITEM_POSITION", 0);
        videoItem = playlist.get(itemIndex);
        currentPlay = findViewById(R.id.scroll_position);
        currentTime = findViewById(R.id.current_position);
        leftTime = findViewById(R.id.left_time);
        leftTime.setText(DialogHelper.formatDuration(videoItem.getDuration()));
        videoView = findViewById(R.id.videoView);
        startButton = findViewById(R.id.play_button);
        leftPress = findViewById(R.id.left_press);
        rightPress = findViewById(R.id.right_press);

        portraitButton = findViewById(R.id.switch_to_portrait);
        landscapeButton = findViewById(R.id.switch_to_landscape);

        textvolume = findViewById(R.id.textvolume);
        textbrightness = findViewById(R.id.textbrightness);

        pauseButton = findViewById(R.id.pause_btn);

        playButton = findViewById(R.id.play_btn);
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);

        controlsPanel = findViewById(R.id.music_controls);
        controlsPanel.setVisibility(View.GONE);

        forwardButton = findViewById(R.id.forward_btn);

        rewindButton = findViewById(R.id.rewind_btn);

        seekbar = findViewById(R.id.video_seekbar);
        lockLayout = findViewById(R.id.lock);
        lockButton = findViewById(R.id.locked);
        lockScreenLayout = findViewById(R.id.laylock);
        musicControls = findViewById(R.id.music_controls);

        videoView.setVideoPath(videoItem.getPath());
        // Before the video is prepared the view gives -1, which would overwrite the item's length.
        if (videoView.getDuration() > 0) videoItem.setDuration(videoView.getDuration());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(videoItem.getName());
        }


        sbBrightnessL = findViewById(R.id.brightness_seekbar);
        sbVolumeL = findViewById(R.id.volume_seekbar);


        resolver = getContentResolver();

        sbBrightnessL.setVisibility(View.GONE);


        sbVolumeL.setVisibility(View.GONE);
        textvolume.setVisibility(View.GONE);
        textbrightness.setVisibility(View.GONE);
        landscapeButton.setVisibility(View.VISIBLE);
        portraitButton.setVisibility(View.GONE);
        isPortrait = true;
        lockLayout.setVisibility(View.GONE);
        seekbar.setVisibility(View.GONE);


        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        screenButton = findViewById(R.id.size_screen);
        screenBackButton = findViewById(R.id.size_screenback);
        screenText = findViewById(R.id.screen_sizes);
        screenButton.setVisibility(View.VISIBLE);
        screenText.setVisibility(View.GONE);
        screenBackButton.setVisibility(View.GONE);


        hundredScreenButton = findViewById(R.id.hundred_screensize);


        hundredScreenButton.setVisibility(View.GONE);
    }


    /**
     * Side 1 is the left half (brightness), anything else the right half (volume). Doubling means
     * a drag over half the screen height covers the whole range.
     */
    public void adjustByGesture(float normalizedDelta, int side) {
        if (!controlsEnabled) return;
        if (side == 1)
            adjustBrightness(normalizedDelta * 2);
        else adjustVolume(normalizedDelta * 2);
    }


    /**
     * Returns early when the player cannot seek in the requested direction or the screen is
     * locked; otherwise it shows the controls.
     */
    public void seekByGesture(boolean forward) {
        if (forward && !videoView.canSeekForward() || !forward && !videoView.canSeekBackward() || !controlsEnabled) {
            return;
        }
        if (musicControls.getVisibility() == View.GONE) {
            musicControls.setVisibility(View.VISIBLE);
            showSystemUI();
            if (isPortrait) {
                landscapeButton.setVisibility(View.VISIBLE);
            } else {
                portraitButton.setVisibility(View.VISIBLE);
            }


        }


        // The music stream is muted once per seek gesture, while the scroll position is hidden,
        // and stays muted while seeking. The idle check lifts the mute after one idle second.
        if (currentPlay.getVisibility() == View.GONE) am.setStreamMute(AudioManager.STREAM_MUSIC, true);
        // Removing and then posting the idle check restarts it, so only one copy waits no matter
        // how many seek steps run.
        videoView.removeCallbacks(scrollIdleCheck);
        if (currentPlay.getVisibility() == View.GONE) {
            currentPlay.setVisibility(View.VISIBLE);
        }
        videoView.post(scrollIdleCheck);
        if (forward) {
            Log.i("ViewGestureListener", "Forwarding");
            // Each gesture step moves 700 ms forward or back from the current position.
            int mills = videoView.getCurrentPosition() + (7 * 100);
            videoView.seekTo(mills);

        } else {
            Log.i("ViewGestureListener", "Rewinding");

            int mills = videoView.getCurrentPosition() - (7 * 100);
            videoView.seekTo(mills);
        }


    }


    /**
     * Switches to playlist[itemIndex], restores its saved position and starts playback straight
     * away, without the start button.
     */
    public void loadMediaItem() {
        videoView.stopPlayback();
        // Gets the current item
        videoItem = playlist.get(itemIndex);
        // In this file these two seekbars are enabled again only by the lock overlay's click
        // handler.
        sbVolumeL.setEnabled(false);
        sbBrightnessL.setEnabled(false);
        videoView.stopPlayback();
        // Sets up the video source
        videoView.setVideoPath(videoItem.getPath());
        // The saved position is looked up in Prefs by the item's path.
        videoItem.setResumePosition(Prefs.getIntPreference(this, videoItem.getPath()));

        // Sets the title on the actionbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(videoItem.getName());
        }
        // Moves to 100 ms first; a saved position above 0 replaces this below, because resumeCheck
        // has just been reset.
        videoView.seekTo(100);
        currentTime.setText("00:00");
        leftTime.setText(DialogHelper.formatDuration(videoItem.getDuration()));
        currentPlay.setText(DialogHelper.formatDuration(videoItem.getDuration()));
        resumeCheck = false;
        seekbar.setMax(videoItem.getDuration());
        seekbar.setMax(videoItem.getDuration());
        startButton.setVisibility(View.GONE);
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        seekbar.setVisibility(View.VISIBLE);
        videoView.setZOrderOnTop(false);

        if (videoItem.getResumePosition() > 0 && !resumeCheck) {
            videoView.seekTo(videoItem.getResumePosition());
            resumeCheck = true;
        }
        videoView.start();
        playbackPosition = videoView.getCurrentPosition();
        seekbar.setProgress((int) playbackPosition);
        updateplaytime.postDelayed(timeRunnable, 100);
        // While locked, the controls panel and orientation buttons stay hidden; the auto-hide is
        // posted either way.
        if (controlsEnabled) {
            controlsPanel.setVisibility(View.VISIBLE);
            showSystemUI();
            if (isPortrait) {
                landscapeButton.setVisibility(View.VISIBLE);
            } else {
                portraitButton.setVisibility(View.VISIBLE);
            }

        }

        musicControls.postDelayed(hideRunnable, 3000);
    }

    /**
     * Shows one radio button per audio track, with the current one checked; choosing one switches
     * the player's track and closes the dialog.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showAudioTrackDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ||
                audioTrackLabels == null || audioTrackLabels.size() <= 0) {
            Toast.makeText(this, "No Audio track found", Toast.LENGTH_SHORT).show();
            return;
        }

        final Dialog dlg = new Dialog(this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.audioava);
        // Calls onPause directly to pause and store the position; the dismiss listener calls
        // onResume, which seeks back and restarts playback if it was playing.
        onPause();

        RadioGroup rgp = dlg.findViewById(R.id.radio_group);

        for (int i = 0; i < audioTrackLabels.size(); i++) {

            RadioButton rbn = new RadioButton(this);


            int dps = 16;
            final float scale = getResources().getDisplayMetrics().density;
            // Converts 16 dp to pixels, rounded to nearest. Example: density 2.75 gives
            // (int)(44.5)=44 px sideways and 22 px above and below.
            int padding_in_px = (int) (dps * scale + 0.5f);
            int padding_in_pxl = padding_in_px / 2;
            rbn.setPadding(padding_in_px, padding_in_pxl, padding_in_px, padding_in_pxl);


            rbn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rbn.setText(audioTrackLabels.get(i));
            rbn.setTextColor(getResources().getColor(R.color.white));
            int id = R.drawable.ic_radio_button_unchecked;

            // The Integer from the list is unboxed for this comparison, so it compares track index
            // values.
            if (audioTrackIndexes.get(i) == selectedAudioTrack) {
                id = R.drawable.ic_radio_button_checked;

                rbn.setChecked(true);
            }


            rbn.setButtonDrawable(id);

            rgp.addView(rbn);
        }
        rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedID) {
                // The buttons were added in list order, so the checked button's child position is
                // used as the index into audioTrackIndexes.
                RadioButton checkedButton = rgp.findViewById(checkedID);
                int index = rgp.indexOfChild(checkedButton);
                selectedAudioTrack = audioTrackIndexes.get(index);
                checkedButton.setButtonDrawable(R.drawable.ic_radio_button_checked);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mediaPlayer.selectTrack(selectedAudioTrack);
                dlg.dismiss();
            }
        });
        // Dismissing the dialog, whether by choosing a track or by cancelling, resumes playback
        // through onResume.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                VideoSongPlayerUp.this.onResume();
            }
        });
        dlg.show();
    }
    /**
     * Read again on each scroll so volume gestures scale against the current maximum.
     */
    public void refreshMaxVolume(){
        max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Back is ignored while locked. Otherwise playback stops, a loaded interstitial ad is shown,
     * and the activity finishes.
     */
    @Override
    public void onBackPressed() {

        // Ignored while the screen is locked
        if (!controlsEnabled) return;

        super.onBackPressed();

        // stops video playback
        if (videoView != null && videoView.isPlaying()) videoView.stopPlayback();

        if (interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();

        finish();
    }

    /**
     * The order matters: am must exist before bindViews and setupListeners, the resume position
     * must be loaded before the start click, and the layout's theme must provide an action bar
     * because it is used without a null check.
     */
    @SuppressLint({"NewApi", "RestrictedApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoItem = new VideoItem();
        // Starting both timestamps now means no seek or adjustment gesture takes effect during the
        // first second after creation.
        lastScrollTime = lastAdjustTime = System.currentTimeMillis();
        setContentView(R.layout.videosongplayer);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        bindViews();
        MobileAds.initialize(this, getResources().getString(R.string.ai));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ii));
        interstitialAd.loadAd(new AdRequest.Builder().build());


        // bindViews has already swapped in the playlist item, so this loads the saved position of
        // the item that will play.
        videoItem.setResumePosition(Prefs.getIntPreference(this, videoItem.getPath()));
        setupListeners();

        // Starts playback through the start button's handler.
        startButton.performClick();

        findViewById(R.id.parentrel).setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Re-hides the bars when they reappear while the screen is locked
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE && !controlsEnabled) {
                    // While locked, bars that come back are hidden again straight away, and
                    // hideSystemUI runs once more after 1 s.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    new Handler().postDelayed(new Runnable() {
                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            hideSystemUI();
                        }
                    }, 1000);
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The audio tracks item saved here is made visible by onPrepared.
        getMenuInflater().inflate(R.menu.video_player_menu, menu);

        // sets audioTrackItem
        audioTracksItem = menu.findItem(R.id.audio_tracks);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.audio_tracks:
                showAudioTrackDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        Log.d("VideoView", "onPause called");
        super.onPause();
        // Remember the current position
        savedPosition = videoView.getCurrentPosition();
        // Stores whether the video was playing, so onResume restarts it only in that case.
        if (videoView.isPlaying()) {
            videoView.pause();
            resumeOnPause = true;
        } else
            resumeOnPause = false;
    }

    /**
     * -1 until the first onPause; onResume seeks only when it is above 0, so the first onResume
     * after onCreate does nothing.
     */
    int savedPosition = -1;
    boolean resumeOnPause = false;

    @Override
    public void onResume() {
        super.onResume();
        Log.d("VideoView", "onResume called");
        if (savedPosition > 0) {
            videoView.seekTo(savedPosition);
            if (resumeOnPause) videoView.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Ends the position update loop, so it no longer touches the finished screen.
        updateplaytime.removeCallbacks(timeRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When a finger lifts, the cached starting volume and brightness are cleared for the next
        // drag, and the level indicators hide after 500 ms.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            volume = -1;
            brightness = -1;
            sbVolumeL.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sbVolumeL.setVisibility(View.GONE);
                }
            }, 500);
            textvolume.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textvolume.setVisibility(View.GONE);
                }
            }, 500);

            sbBrightnessL.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sbBrightnessL.setVisibility(View.GONE);
                }
            }, 500);
            textbrightness.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textbrightness.setVisibility(View.GONE);
                }
            }, 500);
        }
        // Every event is passed to the gesture detector, and returning true claims the whole touch
        // sequence.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Field initializers run in textual order, so gestureListener, declared above, is already set
     * when this detector is built.
     */
    GestureDetector gestureDetector = new GestureDetector(gestureListener);
}
