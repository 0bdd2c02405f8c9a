package com.personal.adsdk;

/**
 * Stand-in for the ad SDK's callback (com.personal.adsdk is not served by any registry): called
 * when an interstitial is done.
 */
public interface MyCallback {
    void callbackCall();
}
