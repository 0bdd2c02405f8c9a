package com.personal.adsdk;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's ADSinit listener (com.personal.adsdk is not served by any registry).
 */
public interface getDataListner {
    void onSuccess();

    void onUpdate(String updateUrl);

    void onRedirect(String redirectApp);

    void onReload();

    void onGetExtradata(JSONObject jsonObject);
}
