/*
 * Offers two actions on the screen-mirroring screen. The Wi-Fi button turns Wi-Fi on if needed and
 * then opens a wireless-display picker, trying three settings intents in turn. The guide button
 * opens ScreenMirroringGuide. Both may show the interstitial created in onCreate; when it closes,
 * a new ad is requested, and for the Wi-Fi button the picker opens only after the ad is dismissed.
 */
package com.talbelix.xxvideoplayer.videoplayer.allformat.xxactivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.talbelix.xxvideoplayer.videoplayer.allformat.R;

public class ScreenMirroringDetails extends AppCompatActivity {
    WifiManager wifiManager;
    TextView wifiButton;
    TextView guideButton;
    private InterstitialAd interstitialAd;
    SharedPreferences.Editor editor;
    SharedPreferences prefs = null;

    /**
     * Both branches end in openWifiDisplaySettings; the result of setWifiEnabled is not checked,
     * so the settings open whether or not Wi-Fi came on.
     */
    public void enableWifiAndOpen() {
        if (wifiManager.isWifiEnabled()) {
            openWifiDisplaySettings();
        } else {
            wifiManager.setWifiEnabled(true);
            openWifiDisplaySettings();
        }
    }


    /**
     * Tries Wi-Fi display settings, then a vendor picker, then the system cast settings, and shows
     * a toast only if all three launches throw. Only the first step catches
     * ActivityNotFoundException alone; the later steps catch any Exception.
     */
    public void openWifiDisplaySettings() {
        try {
            // Try opening the WiFi Display settings
            startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                // Fall back to the Samsung WFD picker
                startActivity(new Intent("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG"));
            } catch (Exception e2) {
                // Try opening the Cast settings if all else fails
                try {
                    startActivity(new Intent(Settings.ACTION_CAST_SETTINGS));
                } catch (Exception e3) {
                    // Show a toast if all else fails
                    Toast.makeText(getApplicationContext(), "Device not supported",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenmirroringdetails);
        prefs = getSharedPreferences(getPackageName(),
                MODE_PRIVATE);
        this.editor = prefs.edit();
        wifiButton = findViewById(R.id.widiBtn);
        guideButton = findViewById(R.id.guideBtn);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            // With an ad showing, the picker opens only from onAdClosed, after a
                            // fresh ad has been requested for the next tap.
                            interstitialAd.setAdListener(new AdListener() {
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    interstitialAd.loadAd(adRequest);
                                    enableWifiAndOpen();
                                }
                            });
                        } else {
                            // No ad ready, continue directly
                            enableWifiAndOpen();
                        }

                    }
                }
        );
        guideButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The guide is started first, so any ad appears over it and no further
                        // action is needed when the ad closes.
                        Intent intent = new Intent(ScreenMirroringDetails.this, ScreenMirroringGuide.class);
                        startActivity(intent);

                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            interstitialAd.setAdListener(new AdListener() {
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    interstitialAd.loadAd(adRequest);

                                }
                            });
                        }
                    }
                }
        );
        // The interstitial is created after the listeners are attached; this still works because
        // clicks can only arrive after onCreate has returned.
        MobileAds.initialize(this, getResources().getString(R.string.ai));

        // Initialize InterstitialAd
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ii));

        // Load the interstitial ad
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
