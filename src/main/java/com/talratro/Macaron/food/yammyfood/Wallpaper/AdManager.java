/*
 * Serves interstitial ads from AdMob, Facebook Audience Network or Unity Ads, picking the network
 * by comparing the lower-cased adType with network names that init reads from the
 * SharedPreferences file "schema". Two loaders exist. loadInterstitial shows its ad as soon as it
 * arrives; for AdMob it does so through onRewardAdLoaded. loadInterstitialWithPlacement only
 * prepares a second set of ad objects, which isAdReady polls and which requestReward, directly or
 * after the purchases activity returns through onActivityResult, hands to showLoadedAd. Requests
 * and engagements are tallied in day-stamped long counters in the same preferences, read back by
 * getRequestCount and getEngagementCount. All state is static and shared, so the latest load call
 * decides which activity, placement and ad objects later calls use.
 */
package com.talratro.Macaron.food.yammyfood.Wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Has only static members; callers use it through the class and never keep an instance.
 */
public class AdManager {
    /**
     * Set lower-cased by setAdType; each dispatch compares it with admobType, facebookType and
     * unityType, so it must be set before any loader, isAdReady or showLoadedAd, whose null
     * comparison would otherwise throw into their catch blocks.
     */
    private static String adType;
    private static Context appContext;
    /**
     * Appended to logged and toasted AdMob error codes; read once by init.
     */
    private static String errorSuffix;
    private static String separator;
    /**
     * admobType, facebookType and unityType hold network names read by init; setAdType lower-cases
     * its argument, so a network matches only if its stored name is already lower case.
     */
    private static String admobType;
    private static String facebookType;
    private static String unityType;
    private static String emptyString;
    /**
     * Set only by requestReward, as the activity that starts the purchases screen on that path.
     */
    private static Activity currentActivity;
    /**
     * Parsed once by init; the same value is passed to startActivityForResult and checked in
     * onActivityResult, so both sides of the purchases round trip agree.
     */
    private static int requestCode;
    /**
     * Activity of the latest load call; isAdReady and requestReward compare its class name with
     * the caller's, and it hosts Unity shows and the purchases launch in onRewardAdLoaded.
     */
    private static Activity adActivity;
    /**
     * Reassigned by almost every method, so listeners and showLoadedAd use whichever activity
     * fetched it last; every fetch names the same "schema" file.
     */
    private static SharedPreferences prefs;
    /**
     * Counts load calls in this process; only isAdReady reads it, and only to reject a zero count.
     */
    private static int loadCount;
    /**
     * Latest loadKey given to requestReward or onRewardAdLoaded.
     */
    public static String adKey;
    /**
     * Placement of the latest loadInterstitial call; its listeners key engagement counters with
     * it.
     */
    public static String placement;
    /**
     * Placement of the latest call to either loader.
     */
    public static String lastPlacement;
    private static Context toastContext;
    private static AdRequest adRequest;
    /**
     * admobInterstitial, facebookInterstitial, unityGameId and unityPlacement form the set that
     * loadInterstitial fills; showLoadedAd uses them when fromLoadCallback is true.
     */
    private static InterstitialAd admobInterstitial;
    /**
     * admobAd, facebookAd, unityAdGameId and unityAdPlacement form the set that
     * loadInterstitialWithPlacement fills; isAdReady checks only this set.
     */
    public static InterstitialAd admobAd;
    /**
     * True after onRewardAdLoaded, false after requestReward; showLoadedAd uses it to choose which
     * of the two ad sets to show.
     */
    private static boolean fromLoadCallback;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd facebookAd;
    public static String unityGameId = "";
    public static String unityPlacement = "";
    /**
     * Placement of the latest loadInterstitialWithPlacement call; its listeners key engagement
     * counters with it, separately from placement.
     */
    public static String placementId;
    public static String unityAdGameId = "";
    public static String unityAdPlacement = "";
    /**
     * Fallback text parsed into requestCode when "bought" has no stored value.
     */
    private static String requestCodeDefault;


    /**
     * Must run before the loaders; a null argument throws NullPointerException from toLowerCase.
     */
    public static void setAdType(String adType) {
        AdManager.adType = adType.toLowerCase();
    }

    public static void init(Activity activity) {
        // facebookType is null only before the first call, because getString falls back to the
        // non-null emptyString, so the setup below runs once per process.
        if (facebookType == null) {
            prefs = activity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("travelodge", emptyString);
            requestCodeDefault = prefs.getString("lettering", emptyString);
            facebookType = prefs.getString("roaming", emptyString);
            admobType = prefs.getString("reported", emptyString);
            unityType = prefs.getString("anshumat", emptyString);
            // parseInt throws NumberFormatException when neither "bought" nor the "lettering"
            // fallback holds an integer; separator then stays unset, and init is not retried
            // because facebookType is already set.
            requestCode = Integer.parseInt(prefs.getString("bought", requestCodeDefault));
            // java.sql.Date.toString yields yyyy-mm-dd, and removing separator turns it into the
            // eight-digit yyyymmdd stamp used in every counter key.
            separator = "-";
        }
    }

    public static long getRequestCount(Activity activity, String placement) {
        // Builds "governing" + yyyymmdd + placement, the same key requestReward and
        // onRewardAdLoaded increment, so the result is today's request count and 0 when none were
        // counted today; it needs init to have set separator and emptyString.
        String Key = "governing" + new Date(System.currentTimeMillis()).toString().replace(separator, emptyString) + placement;
        prefs = activity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
        return prefs.getLong(Key, 0);
    }

    public static long getEngagementCount(Activity activity, String placement) {
        // Uses the "salarjung" + yyyymmdd + placement key that the ad listeners increment on
        // clicks, app leaves and finished or failed Unity plays; 0 when nothing was counted today.
        String Key = "salarjung" + new Date(System.currentTimeMillis()).toString().replace(separator, emptyString) + placement;
        prefs = activity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
        return prefs.getLong(Key, 0);
    }

    // Counts one more request for the placement and tells whether an ad is due now.
    public static Boolean shouldShowAd(Activity activity, String customPlacement, Long count, Long numberOfTime, Long maxTime) {
        prefs = activity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String Key = "pond" + customPlacement;
        // The request is counted before the decision, so every call advances the counter even when
        // it returns false.
        long addValue = prefs.getLong(Key, 0) + 1;
        editor.putLong(Key, addValue);
        editor.apply();
        // Fetched again after apply; the read below uses a different key, so it does not depend on
        // the write.
        prefs = activity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
        // Total for this placement compared against maxTime; this method reads it but does not
        // change it.
        long totalCount = prefs.getLong("humanities" + customPlacement, 0);
        // Requests past the first count; addValue > count is tested first, so the modulo only runs
        // when delta is at least zero.
        long delta = addValue - count - 1;
        // With count 2, numberOfTime 3, maxTime 5 and a total of 0, the third call gives delta 0
        // and returns true, the fourth and fifth give 1 and 2 and return false, and the sixth
        // gives 3 and returns true; a numberOfTime of 0 makes the modulo throw ArithmeticException
        // once addValue exceeds count.
        if (addValue > count && delta % numberOfTime == 0 && totalCount < maxTime) {
            return true;
        }
        return false;
    }

    /**
     * Loads an ad on the first set of fields and shows it as soon as it loads; maxReward is
     * forwarded to onRewardAdLoaded on the AdMob path only.
     */
    public static void loadInterstitial(String adKey, final Activity activity, final Long maxReward, final String customPlacement) {
        prefs = activity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
        try {
            // adActivity and toastContext are shared with the other loader and with every listener
            // still alive, so a later load redirects earlier callbacks too.
            adActivity = activity;
            toastContext = activity;
            placement = customPlacement;
            lastPlacement = placement;
            loadCount++;
            // An adType that matches none of the three names does nothing here and shows no
            // message.
            if (adType.equals(admobType)) {
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adKey);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (admobInterstitial != null) {
                            // Passes customPlacement as loadKey, so today's request counters for
                            // this placement grow by one; a non-zero maxReward opens the purchases
                            // screen before the ad is shown.
                            AdManager.onRewardAdLoaded(adActivity, maxReward, customPlacement);
                        }
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        // Errors are always printed; the toast appears only while the "kelly" flag
                        // is true, the same rule used by every other error branch here.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("kelly", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app from the ad counts as an engagement: "salarjung" +
                        // yyyymmdd + placement grows by one, for example from 0 to 1 on the first
                        // such event of the day.
                        SharedPreferences.Editor editor = prefs.edit();
                        String currentDate = new Date(System.currentTimeMillis()).toString();
                        String placementKey = "salarjung" + currentDate.replace(separator, emptyString) + placement;
                        editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                        // A second counter on the same date uses the string stored at "ehimay" as
                        // its suffix, so it grows with engagements from any placement.
                        String dailyTotalKey = "salarjung" + currentDate.replace(separator, emptyString) + prefs.getString("ehimay", emptyString);
                        editor.putLong(dailyTotalKey, prefs.getLong(dailyTotalKey, 0) + 1);
                        editor.apply();
                        // Fetched again from the activity of the latest load, not necessarily the
                        // one this listener was created for.
                        prefs = adActivity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                admobInterstitial.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                // The Facebook ad object takes the key as its placement id at construction.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adKey);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("kelly", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shows immediately without passing through onRewardAdLoaded, so this path
                        // neither counts a request nor offers the purchases screen.
                        if (facebookInterstitial != null) {
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Clicks count as engagements, on the same two keys as the AdMob app-leave
                        // case.
                        SharedPreferences.Editor editor = prefs.edit();
                        String currentDate = new Date(System.currentTimeMillis()).toString();
                        String placementKey = "salarjung" + currentDate.replace(separator, emptyString) + placement;
                        editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                        String dailyTotalKey = "salarjung" + currentDate.replace(separator, emptyString) + prefs.getString("ehimay", emptyString);
                        editor.putLong(dailyTotalKey, prefs.getLong(dailyTotalKey, 0) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookInterstitial.loadAd();

            } else if (adType.equals(unityType)) {
                // The key holds "gameId#placementId".
                String[] arr = adKey.split("#");
                // Cleared first, so a key without exactly one "#" leaves both empty instead of
                // keeping the previous load's values.
                unityGameId = "";
                unityPlacement = "";
                if (arr.length == 2) {
                    unityGameId = arr[0];
                    unityPlacement = arr[1];
                    // Unity is initialized only when the placement is not ready yet; if it already
                    // is, this call shows nothing, since no listener is attached here.
                    if (!UnityAds.isReady(unityPlacement)) {
                        // The "kelly" flag that gates error toasts is also passed as Unity's
                        // test-mode argument.
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Readiness events for other placements are ignored, so only the
                                // placement this load asked for is shown.
                                if (placementId.equals(unityPlacement)) {
                                    UnityAds.show(adActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finish) {
                                // Completed and failed plays both add an engagement; skipped plays
                                // add nothing.
                                if (finish == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String currentDate = new Date(System.currentTimeMillis()).toString();
                                    String placementKey = "salarjung" + currentDate.replace(separator, emptyString) + placement;
                                    editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                                    String dailyTotalKey = "salarjung" + currentDate.replace(separator, emptyString) + prefs.getString("ehimay", emptyString);
                                    editor.putLong(dailyTotalKey, prefs.getLong(dailyTotalKey, 0) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
                                } else if (finish == UnityAds.FinishState.SKIPPED) {

                                } else if (finish == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String currentDate = new Date(System.currentTimeMillis()).toString();
                                    String placementKey = "salarjung" + currentDate.replace(separator, emptyString) + placement;
                                    editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                                    String dailyTotalKey = "salarjung" + currentDate.replace(separator, emptyString) + prefs.getString("ehimay", emptyString);
                                    editor.putLong(dailyTotalKey, prefs.getLong(dailyTotalKey, 0) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                // Unity errors are printed and toasted under the same "kelly" rule
                                // as the other networks.
                                System.out.println(s);
                                if (prefs.getBoolean("kelly", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("kelly", false));
                    }
                } else if (prefs.getBoolean("kelly", false)) {
                    // Shown only for a Unity key that does not split into exactly two parts; the
                    // message text comes from "bread".
                    Toast.makeText(toastContext, prefs.getString("bread", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Any exception, including one from an unset adType, ends the load here without
            // rethrowing.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("kelly", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads an ad that is only shown later through requestReward or onActivityResult. It fills the
     * second set of fields (admobAd, facebookAd, unityAd*), used when fromLoadCallback is
     * false.
     */
    public static void loadInterstitialWithPlacement(String actualKey, final Activity activity, final String customPlacement) {
        // Fetched before the try, so the catch block below can always read the "kelly" flag.
        prefs = activity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
        try {
            adActivity = activity;
            toastContext = activity;
            // The counters on this path are keyed by placementId, so placement from the other
            // loader stays untouched.
            placementId = customPlacement;
            // Both loaders set lastPlacement, so it names whichever ran last.
            lastPlacement = placementId;
            // Raises the count that isAdReady requires to be non-zero.
            loadCount++;
            if (adType.equals(admobType)) {
                admobAd = new InterstitialAd(activity);
                admobAd.setAdUnitId(actualKey);
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new AdListener() {

                    // Loading stores nothing further; isAdReady learns of it by polling
                    // admobAd.isLoaded().
                    @Override
                    public void onAdLoaded() {

                    }

                    public void onAdFailedToLoad(int errorCode) {
                        // Unlike the first loader, errors here go to the Android log under the
                        // "acchindra" tag.
                        Log.e("acchindra", errorCode + errorSuffix);
                        if (prefs.getBoolean("kelly", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String currentDate = new Date(System.currentTimeMillis()).toString();
                        // Keys the engagement counter with placementId, so getEngagementCount
                        // called with this loader's placement sees these clicks.
                        String placementKey = "salarjung" + currentDate.replace(separator, emptyString) + placementId;
                        editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                        String dailyTotalKey = "salarjung" + currentDate.replace(separator, emptyString) + prefs.getString("ehimay", emptyString);
                        editor.putLong(dailyTotalKey, prefs.getLong(dailyTotalKey, 0) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                admobAd.loadAd(adRequest);

            } else if (adType.equals(facebookType)) {
                // Stored in facebookAd, which isAdReady polls through isAdLoaded and showLoadedAd
                // shows when fromLoadCallback is false.
                facebookAd = new com.facebook.ads.InterstitialAd(activity, actualKey);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("acchindra", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("kelly", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // No auto-show here, in contrast to facebookInterstitial in the first loader.
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String currentDate = new Date(System.currentTimeMillis()).toString();
                        String placementKey = "salarjung" + currentDate.replace(separator, emptyString) + placementId;
                        editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                        String dailyTotalKey = "salarjung" + currentDate.replace(separator, emptyString) + prefs.getString("ehimay", emptyString);
                        editor.putLong(dailyTotalKey, prefs.getLong(dailyTotalKey, 0) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                facebookAd.loadAd();

            } else if (adType.equals(unityType)) {
                // The key holds "gameId#placementId".
                String[] arr = actualKey.split("#");
                // Cleared first, so isAdReady asks Unity about an empty placement after a
                // malformed key.
                unityAdGameId = "";
                unityAdPlacement = "";
                // A malformed key ends silently on this path, with no "bread" toast.
                if (arr.length == 2) {
                    unityAdGameId = arr[0];
                    unityAdPlacement = arr[1];
                    // When the placement is already ready, initialization is skipped and isAdReady
                    // can report true right away.
                    if (!UnityAds.isReady(unityAdPlacement)) {
                        UnityAds.initialize(adActivity, unityAdGameId, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finish) {
                                // Same counting rule as the first loader: completed and failed
                                // plays add an engagement, skips do not.
                                if (finish == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String currentDate = new Date(System.currentTimeMillis()).toString();
                                    String placementKey = "salarjung" + currentDate.replace(separator, emptyString) + placementId;
                                    editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                                    String dailyTotalKey = "salarjung" + currentDate.replace(separator, emptyString) + prefs.getString("ehimay", emptyString);
                                    editor.putLong(dailyTotalKey, prefs.getLong(dailyTotalKey, 0) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
                                } else if (finish == UnityAds.FinishState.SKIPPED) {

                                } else if (finish == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String currentDate = new Date(System.currentTimeMillis()).toString();
                                    String placementKey = "salarjung" + currentDate.replace(separator, emptyString) + placementId;
                                    editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                                    String dailyTotalKey = "salarjung" + currentDate.replace(separator, emptyString) + prefs.getString("ehimay", emptyString);
                                    editor.putLong(dailyTotalKey, prefs.getLong(dailyTotalKey, 0) + 1);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("kelly", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("kelly", false));
                    }
                }
            } else if (prefs.getBoolean("kelly", false)) {
                // Here the "bread" message marks an adType that matches no network, rather than a
                // malformed Unity key.
                Toast.makeText(toastContext, toastContext.getSharedPreferences("schema", Activity.MODE_PRIVATE).getString("bread", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Exceptions here are both printed and logged before the optional toast.
            Log.e("acchindra", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("kelly", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only when the caller is the same activity class as the last loader's activity, at least
     * one load has run, and the second set's ad for the current network reports loaded.
     */
    public static boolean isAdReady(Activity activity) {
        // A null adActivity means no loader has run yet.
        if (adActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        prefs = activity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
        // Compared by local class name, so a new instance of the same activity class still passes.
        if (!adActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }
        try {
            if (loadCount == 0) {
                return false;
            }
            // Only the second set of fields is checked, so an ad loaded by loadInterstitial never
            // makes this true.
            if (adType.equals(admobType)) {
                if (admobAd == null) {
                    return false;
                }
                return admobAd.isLoaded();
            } else if (adType.equals(facebookType)) {
                if (facebookAd == null) {
                    return false;
                }
                return facebookAd.isAdLoaded();
            } else if (adType.equals(unityType)) {
                // Unity readiness is asked about unityAdPlacement, which is empty after a
                // malformed key.
                return UnityAds.isReady(unityAdPlacement);
            } else if (prefs.getBoolean("kelly", false)) {
                // An adType matching no network toasts "bread" and then falls through to false.
                Toast.makeText(activity, prefs.getString("bread", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("acchindra", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("kelly", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // Reached after the unknown-network branch or any caught exception.
        return false;
    }

    /**
     * Entry point for showing the second set's ad: counts a request for loadKey, then either shows
     * at once or first opens the purchases screen.
     */
    public static void requestReward(Activity activity, long reward, String loadKey) {
        prefs = activity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
        // Set before anything can fail, so even an early return leaves showLoadedAd pointed at the
        // second set.
        fromLoadCallback = false;
        try {
            currentActivity = activity;
            appContext = activity.getApplicationContext();
            // A null adActivity throws here and lands in the catch; a different activity class
            // toasts the "primitive" text and returns without counting or showing.
            if (!adActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
                if (prefs.getBoolean("kelly", false)) {
                    Toast.makeText(appContext, prefs.getString("primitive", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }
            adKey = loadKey;
            // Increments both "governing" + yyyymmdd + loadKey and the "ehimay"-suffixed daily
            // total, the keys getRequestCount reads.
            SharedPreferences.Editor editor = prefs.edit();
            String currentDate = new Date(System.currentTimeMillis()).toString();
            String placementKey = "governing" + currentDate.replace(separator, emptyString) + loadKey;
            editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
            String dailyTotalKey = "governing" + currentDate.replace(separator, emptyString) + prefs.getString("ehimay", emptyString);
            editor.putLong(dailyTotalKey, prefs.getLong(dailyTotalKey, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
            // A non-zero reward defers the ad: it is shown only if the purchases screen returns
            // RESULT_OK to onActivityResult with requestCode.
            if (reward != 0) {
                Intent intent = new Intent(appContext, purchases.class);
                intent.putExtra("newer", reward);
                intent.putExtra("debate", prefs.getString("debate", emptyString));
                // Started from currentActivity, so that activity receives the result and must
                // forward it to onActivityResult for the ad to appear.
                currentActivity.startActivityForResult(intent, requestCode);
                return;
            }
            // A zero reward shows the loaded ad straight away.
            showLoadedAd();
        } catch (Exception e) {
            Log.e("acchindra", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("kelly", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called by the first loader's AdMob listener; it counts a request for loadKey the same way
     * requestReward does, but marks the first set of fields for showing.
     */
    public static void onRewardAdLoaded(Activity activity, long reward, String loadKey) {
        prefs = activity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
        // Makes showLoadedAd, now or after the purchases round trip, use admobInterstitial,
        // facebookInterstitial or unityPlacement.
        fromLoadCallback = true;
        try {
            adKey = loadKey;
            SharedPreferences.Editor editor = prefs.edit();
            String currentDate = new Date(System.currentTimeMillis()).toString();
            String placementKey = "governing" + currentDate.replace(separator, emptyString) + loadKey;
            editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
            String dailyTotalKey = "governing" + currentDate.replace(separator, emptyString) + prefs.getString("ehimay", emptyString);
            editor.putLong(dailyTotalKey, prefs.getLong(dailyTotalKey, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("schema", Activity.MODE_PRIVATE);
            if (reward != 0) {
                // Stores the "judicial" text under "increment" before the purchases screen;
                // showLoadedAd later overwrites it with the "fights" text just before the ad is
                // shown.
                prefs.edit().putString("increment", prefs.getString("judicial", emptyString)).apply();
                Intent intent = new Intent(toastContext, purchases.class);
                intent.putExtra("newer", reward);
                intent.putExtra("debate", prefs.getString("debate", emptyString));
                // Started from adActivity, the last loader's activity, because this path has no
                // caller activity of its own.
                adActivity.startActivityForResult(intent, requestCode);
                return;
            }
            // A zero reward shows the just-loaded ad immediately.
            showLoadedAd();
        } catch (Exception e) {
            // Exceptions on this path are toasted under the "kelly" flag but not logged.
            if (prefs.getBoolean("kelly", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the ad objects of whichever network adType names; a null adType does nothing.
     */
    public static void destroy(Activity activity) {
        try {
            if (adType != null) {
                // AdMob ads are only dropped by clearing the references, which makes showLoadedAd
                // and isAdReady treat them as absent.
                if (adType.equals(admobType)) {
                    if (admobAd != null) {
                        admobAd = null;
                    }
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }

                } else if (adType.equals(facebookType)) {
                    // Facebook ads are destroyed but their fields keep pointing at them.
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                } else if (adType.equals(unityType)) {

                } else if (prefs.getBoolean("kelly", false)) {
                    Toast.makeText(activity, prefs.getString("bread", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("acchindra", e.getMessage());
            if (prefs.getBoolean("kelly", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Completes the purchases round trip: only a matching requestCode with RESULT_OK shows the
     * pending ad, any other result leaves it unshown.
     */
    static void onActivityResult(int request, int result, Intent data) {
        if (request == requestCode && result == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }

    /**
     * Shows the ad from the set chosen by fromLoadCallback, first storing the "fights" text under
     * "increment"; it relies on prefs and adActivity left by earlier calls.
     */
    static void showLoadedAd() {
        try {
            // Read once and written under "increment" only in the branches that actually show an
            // ad.
            String originalKey = prefs.getString("fights", emptyString);
            if (adType.equals(admobType)) {
                // true means the ad came from loadInterstitial via onRewardAdLoaded; false means
                // it came from loadInterstitialWithPlacement via requestReward.
                if (fromLoadCallback) {
                    // A null ad, for example after destroy on AdMob, skips both the write and the
                    // show.
                    if (admobInterstitial != null) {
                        prefs.edit().putString("increment", originalKey).apply();
                        admobInterstitial.show();
                    }
                } else {
                    if (admobAd != null) {
                        prefs.edit().putString("increment", originalKey).apply();
                        admobAd.show();
                    }
                }
            } else if (adType.equals(facebookType)) {
                if (fromLoadCallback) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("increment", originalKey).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookAd != null) {
                        prefs.edit().putString("increment", originalKey).apply();
                        facebookAd.show();
                    }
                }
            } else if (adType.equals(unityType)) {
                // Unity is shown without a readiness check; both branches write "increment" before
                // showing.
                if (fromLoadCallback) {
                    prefs.edit().putString("increment", originalKey).apply();
                    UnityAds.show(adActivity, unityPlacement);
                } else {
                    prefs.edit().putString("increment", originalKey).apply();
                    UnityAds.show(adActivity, unityAdPlacement);
                }
            } else if (prefs.getBoolean("kelly", false)) {
                // An adType that matches no network toasts "bread" with the application context
                // saved by requestReward.
                Toast.makeText(appContext, prefs.getString("bread", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("acchindra", e.getMessage());
            if (prefs.getBoolean("kelly", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
