/*
 * Shows a full-screen portrait splash and then moves to MainActivity, either after a 3.5 second
 * delay posted on a Handler, or at once when the activity resumes after being paused or stopped.
 * Every lifecycle exit removes the pending runnable and sets paused, so the navigation runs only
 * once, either from the timer or from onResume.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.xxactivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.talbelix.xxvideoplayer.videoplayer.allformat.R;

public class SplashActivity extends AppCompatActivity {
    Runnable navigateRunnable;

    private boolean paused = false;
    private Handler handler = new Handler();

    public SplashActivity() {
        super();
    }

    /**
     * finish removes the splash from the back stack, so pressing back in MainActivity does not
     * return here.
     */
    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        overridePendingTransition(R.anim.right_in,R.anim.left_out);
        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before super.onCreate and setContentView, since a
        // window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        this.navigateRunnable = new Runnable() {
            public void run() {
                SplashActivity.this.goToMain();
            }
        };
        // 3500 ms delay; the runnable is kept in a field so the lifecycle methods can cancel it.
        this.handler.postDelayed(this.navigateRunnable, 3500L);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.paused = true;
        if(this.handler != null) {
            this.handler.removeCallbacks(this.navigateRunnable);
        }

    }

    /**
     * Cancelling the timer here stops navigation while in the background. Example: the user leaves
     * at 2 s and comes back, and onResume navigates at once instead of restarting the wait.
     */
    protected void onPause() {
        super.onPause();
        if(this.handler != null) {
            this.handler.removeCallbacks(this.navigateRunnable);
        }

        this.paused = true;
    }

    protected void onResume() {
        super.onResume();
        // The flag is cleared before navigating, so a later resume does not start MainActivity a
        // second time.
        if(this.paused) {
            this.paused = false;
            this.goToMain();
        }

    }

    protected void onStop() {
        super.onStop();
        this.paused = true;
        if(this.handler != null) {
            this.handler.removeCallbacks(this.navigateRunnable);
        }

    }
}
