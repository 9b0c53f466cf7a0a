/*
 * Home screen whose buttons route through videoplayer(View). That method opens MusicVideosFolders
 * with a MEDIA_TYPE of "audio" or "video", or opens ScreenMirroring. Each route passes a
 * storage-permission check and a rating gate first, and a loaded interstitial ad is shown after
 * the launch. The interstitial is static and reloaded after each close. currentActivity lets
 * AppVertListActivity finish this screen. Back shows the rating dialog until "ratingdone" is
 * stored, and after that opens AppVertListActivity instead of leaving.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.xxactivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.hsalf.smilerating.SmileRating;
import com.talbelix.xxvideoplayer.videoplayer.allformat.R;

public class MainActivity extends AppCompatActivity {
    /**
     * Loaded in onCreate and reloaded from onAdClosed, so a later tap can find a ready ad.
     */
    static public InterstitialAd interstitialAd;
    /**
     * Starts at -1. onRequestPermissionsResult overwrites it with the state read by
     * ContextCompat.checkSelfPermission.
     */
    int storagePermission = -1;
    SharedPreferences prefs = null;
    SharedPreferences.Editor prefsEditor;
    /**
     * Set in onCreate and read by AppVertListActivity to finish this screen from there.
     */
    public static Activity currentActivity;
    /**
     * Below API 23 this returns true without checking, because storage access is granted at
     * install there. The request uses code 1, which onRequestPermissionsResult handles.
     */
    private boolean hasStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Any state other than granted counts as missing. The system request is made only
            // while storagePermission is still -1, that is, before any result has arrived.
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                if (storagePermission == -1) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                return false;
            }
        }
        return true;
    }
    /**
     * Inverse of hasStoragePermission, including its side effect of possibly asking the system for
     * the permission.
     */
    private boolean needsStoragePermission() {
        return (!hasStoragePermission(this));
    }
    /**
     * The "Grant" button opens this app's system details page, where the user can switch the
     * permission on by hand.
     */
    private void showPermissionRationale() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Need Storage Permission");
        alertBuilder.setMessage("This app needs storage permission.");
        alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();
            }
        });
        alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertBuilder.show();
    }
    /**
     * Gate used before each navigation. The first call ever sets "buttoncheck" and returns true,
     * so the first tap goes through. Later calls show the rating dialog and return false until
     * "ratingdone" is stored, and return true from then on.
     */
    public boolean shouldShowRating() {
        if (!prefs.getBoolean("buttoncheck",false)) {
            prefsEditor.putBoolean("buttoncheck", true);
            prefsEditor.commit();
            return true;
        } else {
            if (!prefs.getBoolean("ratingdone", false)) {
                RatingDialog rd = new RatingDialog(MainActivity.this);
                // The dialog window's attributes are copied, then widened to full width. They are
                // applied after show(), together with a 0.7 dim and a transparent background.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(rd.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                rd.show();
                rd.getWindow().setAttributes(lp);
                rd.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                rd.getWindow().setDimAmount(0.7f);
                rd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog cannot be cancelled, so only its own buttons close it. Each of them
                // stores "ratingdone".
                rd.setCancelable(false);
                rd.setCanceledOnTouchOutside(false);
                return false;
            } else {
                return true;
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Until a rating choice is stored, back shows the rating dialog instead of leaving.
        if (!prefs.getBoolean("ratingdone",false)) {
            RatingDialog rd = new RatingDialog(MainActivity.this);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(rd.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            rd.show();
            rd.getWindow().setAttributes(lp);
            rd.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            rd.getWindow().setDimAmount(0.7f);
            rd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rd.setCancelable(false);
            rd.setCanceledOnTouchOutside(false);
        } else {
            // After rating, back opens the app list screen. Its second button can then finish this
            // activity through currentActivity.
            startActivity(new Intent(MainActivity.this, AppVertListActivity.class));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        currentActivity = this;
        // The result is ignored. The call is made for its side effect of asking for the permission
        // at startup.
        needsStoragePermission();
        MobileAds.initialize(this,getResources().getString(R.string.ai));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ii));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloads after each close, so the next navigation can show a fresh ad.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                storagePermission = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // A denial shows the dialog that points to the settings page. Otherwise the check
                // runs again; with the permission granted it returns true without a new request.
                if (storagePermission == PackageManager.PERMISSION_DENIED) {
                    showPermissionRationale();
                } else {
                    needsStoragePermission();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    /**
     * Receives the tapped view. It returns early while the permission is missing, and does nothing
     * when the rating gate returns false.
     */
    public void videoplayer(View v) {
            if (needsStoragePermission()) {
                return;
            }
            if (shouldShowRating()) {
            Intent videoList = new Intent(getApplicationContext(), MusicVideosFolders.class);
            int id = v.getId();
            // Routing by view id: audioplay opens the folder list for audio, screenmirronrin opens
            // ScreenMirroring, and videoplay opens the folder list for video. Any other id returns
            // without starting anything or showing an ad.
            if (id != R.id.audioplay) {
                if (id != R.id.screenmirronrin) {
                    if (id != R.id.videoplay) {
                        return;
                    }
                    videoList.putExtra("MEDIA_TYPE", "video");
                    startActivity(videoList);
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    return;
                }
                startActivity(new Intent(MainActivity.this, ScreenMirroring.class));
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return;
                }
                return;
            }
            videoList.putExtra("MEDIA_TYPE", "audio");
            startActivity(videoList);
            if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
            }
        }
    }
    /**
     * Rating prompt with a smiley scale, a rate button, a cancel text and a close icon. Every exit
     * stores "ratingdone" in the outer activity's preferences.
     */
    public class RatingDialog extends Dialog implements
            View.OnClickListener {
        public Activity activity;
        public TextView noButton;
        public ImageView closeButton;
        public Button yesButton;
        public SmileRating smileRating;
        public TextView rateFirstText;
        public RatingDialog(Activity a) {
            super(a);
            this.activity = a;
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.notmand_rating);
            yesButton = (Button) findViewById(R.id.yesbutton);
            noButton = (TextView) findViewById(R.id.nobutton);
            closeButton = (ImageView) findViewById(R.id.closethis);
            // The cancel text is drawn underlined across its full length.
            SpannableString content = new SpannableString("CANCEL");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            noButton.setText(content);
            rateFirstText = (TextView) findViewById(R.id.ratefirst);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            smileRating = (SmileRating) findViewById(R.id.smile_rating);
        }
        @Override
        public void onClick(View v) {
            // Pressing rate with no smiley chosen shakes the hint, vibrates and keeps the dialog
            // open. Any chosen smiley falls through to the cancel case, which stores "ratingdone"
            // and dismisses.
            switch (v.getId()) {
                case R.id.yesbutton:
                    int smiley = smileRating.getSelectedSmile();
                    if (smiley == SmileRating.NONE) {
                        Animation shake = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shakeanim);
                        rateFirstText.startAnimation(shake);
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // The pattern alternates off and on durations: 0 off, 50 on, 50 off, 50
                        // on, 50 off, 100 on. The -1 stops it from repeating.
                        vibrator.vibrate(new long[] {0,50,50,50,50,100}, -1);
                        return;
                    } else {
                        switch (smiley) {
                            case SmileRating.GOOD:
                                try {
                                    // Only GOOD and GREAT open the store page. It is tried first
                                    // through the market scheme, and through the web address if no
                                    // activity handles that.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName())));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                                break;
                            case SmileRating.GREAT:
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName())));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                                break;
                            case SmileRating.OKAY:
                                break;
                            case SmileRating.TERRIBLE:
                                break;
                            case SmileRating.BAD:
                                break;
                        }
                    }
                    // a chosen rating falls through to mark the rating as done
                case R.id.nobutton:
                    prefsEditor.putBoolean("ratingdone", true);
                    prefsEditor.commit();
                    dismiss();
                    break;
                // Same effect as cancel. The missing break only reaches the empty default case.
                case R.id.closethis:
                    prefsEditor.putBoolean("ratingdone", true);
                    prefsEditor.commit();
                    dismiss();
                default:
                    break;
            }
        }
    }
}
