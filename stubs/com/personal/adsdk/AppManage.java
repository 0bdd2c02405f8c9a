package com.personal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's AppManage (com.personal.adsdk is not served by any registry). It
 * shows no ad: native and banner calls leave their container empty, and an interstitial calls its
 * callback at once.
 */
public class AppManage {

    /** "0" picks showNative on the screens that read it. */
    public static String PreLoadNativeOld = "0";
    /** Ad unit ids, by placement; all empty, as no ad is served. */
    public static String[] ADMOB_N = {"", ""};
    public static String[] ADMOB_AO = {"", "", ""};
    public static String[] ADMOB_B = {"", ""};

    private static AppManage instance;

    public static AppManage getInstance(Context context) {
        if (instance == null) {
            instance = new AppManage();
        }
        return instance;
    }

    public void showNative(ViewGroup container, String backgroundColor, String screen, String admobId, String otherId, int style) {
    }

    public void showNative_Back(ViewGroup container, String backgroundColor, String screen, String admobId, String otherId) {
    }

    public void showBanner(ViewGroup container, String admobId, String otherId) {
    }

    public void showInterstitialAd(int icon, Activity activity, MyCallback callback) {
        callback.callbackCall();
    }
}
