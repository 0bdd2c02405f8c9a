package com.personal.adsdk;

/**
 * Stand-in for the ad SDK's app-open ad manager (com.personal.adsdk is not served by any
 * registry). It loads no ad.
 */
public class AppOpenManager {

    /** Load state of the app-open ad: "Start" before any load. */
    public static String state_admobAppOpen = "Start";
    /** True once the first app-open ad has failed to show. */
    public static boolean isappopen1fail = false;

    public void fetchAd() {
    }
}
