// Stand-in for Unity Ads (no network, no ad server): after initialize, the placements the app has
// asked about through isReady are reported ready, on the main thread, to that call's listener;
// show() reports the start and a COMPLETED finish of a ready placement and logs which ad it showed.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static final Set<String> asked = new LinkedHashSet<String>();
    private static final Map<String, IUnityAdsListener> ready = new HashMap<String, IUnityAdsListener>();

    public static boolean isReady(String placementId) {
        if (!placementId.isEmpty()) {
            asked.add(placementId);
        }
        return ready.containsKey(placementId);
    }

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener listener, boolean testMode) {
        final List<String> placements = new ArrayList<String>(asked);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String placementId : placements) {
                    if (!ready.containsKey(placementId)) {
                        ready.put(placementId, listener);
                        listener.onUnityAdsReady(placementId);
                    }
                }
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        IUnityAdsListener listener = ready.get(placementId);
        if (listener == null) {
            return;
        }
        listener.onUnityAdsStart(placementId);
        Log.i("UnityAds", "ad shown: " + placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
