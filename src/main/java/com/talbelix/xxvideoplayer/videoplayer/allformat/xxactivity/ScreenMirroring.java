/*
 * Shows the screen-mirroring start screen. The start button opens ScreenMirroringDetails and, if
 * the interstitial requested in onCreate has finished loading, shows it over the new screen. The
 * ad is requested only once here and is not reloaded after being shown.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.xxactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.talbelix.xxvideoplayer.videoplayer.allformat.R;

public class ScreenMirroring extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    private TextView startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenmirroring);
        startButton = findViewById(R.id.startsmbtn);
        MobileAds.initialize(this, getResources().getString(R.string.ai));

        // Initialize InterstitialAd
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ii));

        // Load the interstitial ad
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The next activity is started before the ad is shown, so the ad appears on top of it and
        // closing it reveals the details screen.
        startButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ScreenMirroring.this, ScreenMirroringDetails.class);
                        startActivity(intent);
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                }
        );
    }
}
