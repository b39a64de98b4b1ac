/*
 * Drives each ad placement through the app's screens. Each launch stores a config whose berry
 * strings set an ad's type, key, daily cap and reward. The tests then check the request and
 * engagement counts that AdManager keeps. After each step they also compare the preference under
 * "increment" with the template values under other keys.
 */
package com.talratro.Macaron.food.yammyfood.Wallpaper;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTest {
    /**
     * The placement name is not written in the test but read from the preference under the given
     * key, the same way AdManager's own calls receive it.
     */
    long requests(Activity screen, String placement) {
        return AdManager.getRequestCount(screen, s(placement));
    }

    /**
     * Taps the set button on the gallery, then builds the fadl screen that the tap started, so its
     * own ad has already loaded when it is returned.
     */
    fadl message() {
        activity.findViewById(R.id.khemchand).performClick();
        return next(activity, fadl.class);
    }

    @Test
    public void admobAdOfTheLaunchPlacementLoadsShowsAndIsCounted() {
        // The ad helper makes the ad due at every request, so the single launch counts exactly one
        // request under the placement stored at "confined".
        launch(config -> config.berry21 = ad("reported", "launch-unit", 5, 0));
        assertEquals(1, requests(activity, "confined"));
        // Every test that shows an ad ends with "increment" holding the same value as "fights".
        assertEquals(s("fights"), s("increment"));
    }

    @Test
    public void unityAdOfTheLaunchPlacementShowsWhenReadyAndCountsItsEngagement() {
        // The key holds a '#'; the Unity path counts an engagement rather than a request for the
        // launch placement.
        launch(config -> config.berry21 = ad("anshumat", "game#launch-unity", 5, 0));
        assertEquals(1, AdManager.getEngagementCount(activity, s("confined")));
    }

    @Test
    public void facebookAdLoadedByTheMessageScreenShowsOnProceed() {
        launch(config -> config.berry32 = ad("roaming", "proceed-placement", 5, 0));
        fadl message = message();
        // Tapping finland shows the ad that the message screen loaded when it opened, so the
        // request counts under "streams" from that screen.
        message.findViewById(R.id.finland).performClick();
        assertEquals(1, requests(message, "streams"));
        assertEquals(s("fights"), s("increment"));
    }

    @Test
    public void unityAdShownOnProceedCountsItsEngagementUnderItsOwnPlacement() {
        launch(config -> config.berry32 = ad("anshumat", "game#proceed-unity", 5, 0));
        fadl message = message();
        message.findViewById(R.id.finland).performClick();
        assertEquals(s("fights"), s("increment"));
        assertEquals(1, AdManager.getEngagementCount(message, s("streams")));
    }

    @Test
    public void unityAdOfTheFirstPathStillShowsAfterAReadinessCheck() {
        // Bypasses launch configs: it sets the type and loads straight through AdManager. The
        // isAdReady call between load and idle must not use up the pending show.
        launch(null);
        AdManager.setAdType(s("anshumat"));
        AdManager.loadInterstitial("game#checked-unity", activity, 0L, s("confined"));
        AdManager.isAdReady(activity);
        idle();
        assertEquals(1, AdManager.getEngagementCount(activity, s("confined")));
    }

    @Test
    public void aPlacementPastItsDailyCapAsksForNoneAndYesterdaysRequestsDoNotCount() {
        // java.sql.Date prints yyyy-mm-dd; removing the dashes gives the day part of the daily
        // count key.
        String yesterday = new java.sql.Date(System.currentTimeMillis() - Duration.ofDays(1).toMillis()).toString().replace("-", "");
        launch(config -> {
            config.berry21 = ad("reported", "capped-unit", 1, 0);
            // Seeds yesterday's count at the cap of 1. The count is keyed by day, so today's first
            // request must still go out.
            schema.edit().putLong("governing" + yesterday + s("confined"), 1).apply();
        });
        assertEquals(1, requests(activity, "confined"));
        // A second launch on the same day finds the cap of 1 reached, so the count stays at 1.
        launch(null);
        assertEquals(1, requests(activity, "confined"));
    }

    @Test
    public void shouldShowAdIsDueEveryNumberOfTimeAfterTheFirstCountWhileTheRollIsBelowMaxTime() {
        launch(null);
        String placement = s("wrath");
        long roll = schema.getLong("humanities" + placement, 0);
        StringBuilder due = new StringBuilder();
        // With 2 and 3, nine calls are due on the 3rd, 6th and 9th, as the expected string shows.
        for (int i = 0; i < 9; i++) {
            due.append(AdManager.shouldShowAd(activity, placement, 2L, 3L, roll + 1) ? 'x' : '.');
        }
        assertEquals("..x..x..x", due.toString());
        // A maxTime equal to the stored roll, rather than above it, makes the ad not due even with
        // 0 and 1.
        assertFalse(AdManager.shouldShowAd(activity, placement, 0L, 1L, roll));
    }

    @Test
    public void anAdLoadedForLaterShowsOnRequestOnlyFromTheScreenThatLoadedIt() {
        launch(config -> config.berry22 = ad("reported", "resume-unit", 5, 0));
        fadl message = message();
        // The berry22 ad was loaded by the gallery. Asking from the message screen gives no
        // request, and "increment" stays at the "fixes" value.
        AdManager.requestReward(message, 0, s("denoted"));
        assertEquals(0, requests(message, "denoted"));
        assertEquals(s("fixes"), s("increment"));
        AdManager.requestReward(activity, 0, s("denoted"));
        assertEquals(1, requests(activity, "denoted"));
        assertEquals(s("fights"), s("increment"));
    }

    @Test
    public void theRewardScreenCountsDownBeforeTheAdAndLeavingItEarlyShowsNone() {
        // A reward of 2 makes the launch start the purchases screen for a result instead of
        // showing the ad at once.
        launch(config -> config.berry21 = ad("reported", "reward-unit", 5, 2));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(purchases.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(s("judicial"), s("increment"));

        ActivityController<purchases> early = Robolectric.buildActivity(purchases.class, request.intent).setup();
        // Backing out before the countdown ends answers RESULT_CANCELED, and the gallery must not
        // show the ad.
        early.get().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(early.get()).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // An OK result carrying a different request code is also ignored: "increment" keeps the
        // "judicial" value.
        AdManager.onActivityResult(request.requestCode + 1, Activity.RESULT_OK, null);
        assertEquals(s("judicial"), s("increment"));

        purchases reward = Robolectric.buildActivity(purchases.class, request.intent).setup().get();
        assertEquals(s("bicycle"), text(reward, R.id.debate));
        // The countdown starts at 2. After one second it reads 1 and the screen stays; after the
        // second it reaches 0, answers OK and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(reward.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(reward.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reward).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(s("fights"), s("increment"));
    }

    @Test
    public void theMessageScreenStaysAfterItsSplashAdAndLeavesAfterTheProceedAd() {
        // berry31 covers the ad the message screen shows on opening, and berry32 the ad shown on
        // proceed.
        launch(config -> {
            config.berry31 = ad("reported", "splash-unit", 5, 0);
            config.berry32 = ad("reported", "proceed-unit", 5, 0);
        });
        ActivityController<fadl> message = Robolectric.buildActivity(fadl.class).setup();
        idle();
        assertEquals(s("fights"), s("increment"));
        // Resuming after the opening ad leaves the screen up; resuming after the proceed ad closes
        // it.
        message.pause().resume();
        assertFalse(message.get().isFinishing());
        message.get().findViewById(R.id.finland).performClick();
        assertEquals(s("fights"), s("increment"));
        message.pause().resume();
        assertTrue(message.get().isFinishing());
    }
}
