// Stand-in for the StartApp ad service: nothing to set up, no ad is shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Ignores appId and returnAds, which the real SDK uses.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
