package com.personal.adsdk;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the ad SDK's splash base class (com.personal.adsdk is not served by any registry).
 * ADSinit fetches no ad settings: it reports success at once, so the splash goes on.
 */
public class ADS_SplashActivity extends AppCompatActivity {

    /** When true, the splash goes on only with a network connected. */
    public boolean need_internet = false;

    public void ADSinit(Activity activity, int versionCode, getDataListner listener) {
        listener.onSuccess();
    }
}
