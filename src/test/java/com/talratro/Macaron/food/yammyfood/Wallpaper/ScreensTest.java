/*
 * Covers the message screen (fadl) and the more-apps screen (bandwidth). The message screen's main
 * button first asks for a rating; each later screen acts on the config's comma value. The
 * more-apps screen links each icon to a store page, through the store app only where one is
 * installed. The opened() helper reads the last intent a screen started.
 */
package com.talratro.Macaron.food.yammyfood.Wallpaper;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {
    static Intent opened(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theMessageScreenRatesOnceThenOpensThePromoLinkOrMoreAppsAsTheConfigSays() {
        // comma is set from the "source" template value, which picks the promo-link branch once
        // the rating is done.
        launch(config -> config.comma = s("source"));
        ActivityController<fadl> rate = Robolectric.buildActivity(fadl.class).setup();
        assertEquals(s("nerves"), text(rate.get(), R.id.outfits));
        rate.get().findViewById(R.id.brilliant).performClick();
        assertEquals(s("subsequent") + activity.getPackageName(), opened(rate.get()).getDataString());
        // The rating screen stays up after returning, but the promo screen below finishes on
        // resume.
        rate.pause().resume();
        assertFalse(rate.get().isFinishing());

        ActivityController<fadl> promo = Robolectric.buildActivity(fadl.class).setup();
        assertEquals(s("nikunja"), text(promo.get(), R.id.outfits));
        promo.get().findViewById(R.id.brilliant).performClick();
        Intent link = opened(promo.get());
        assertEquals(s("regional") + s("melinda"), link.getDataString());
        // Masking with the "paints" flags checks that all of them are set, whatever other flags
        // the intent has.
        assertEquals(Integer.parseInt(s("paints")), link.getFlags() & Integer.parseInt(s("paints")));
        promo.pause().resume();
        assertTrue(promo.get().isFinishing());

        activity.findViewById(R.id.khemchand).performClick();
        // A third screen, opened by the set button, sends its main button to bandwidth instead.
        next(activity, fadl.class).findViewById(R.id.brilliant).performClick();
        assertEquals(bandwidth.class.getName(), opened(activity).getComponent().getClassName());

        // Once the rating was given, a launch ad configured as due is still not requested.
        launch(config -> config.berry21 = ad("reported", "after-rating-unit", 5, 0));
        assertEquals(0, AdManager.getRequestCount(activity, s("confined")));
    }

    @Test
    public void theRatePromptUsesTheStoreAppWhenItIsInstalled() {
        launch(null);
        // With a store app installed for this package's link, the rating intent is sent to that
        // app's package.
        installStore(activity.getPackageName());
        fadl rate = Robolectric.buildActivity(fadl.class).setup().get();
        rate.findViewById(R.id.brilliant).performClick();
        Intent store = opened(rate);
        assertEquals(s("compose") + activity.getPackageName(), store.getDataString());
        assertEquals(s("current"), store.getComponent().getPackageName());
    }

    @Test
    public void proceedAndCloseFinishTheMessageScreen() {
        launch(null);
        // Both proceed (finland) and close (among) finish the screen right after the tap.
        for (int button : new int[] {R.id.finland, R.id.among}) {
            fadl message = Robolectric.buildActivity(fadl.class).setup().get();
            message.findViewById(button).performClick();
            assertTrue(message.isFinishing());
        }
    }

    @Test
    public void moreAppsShowsItsWordsOpensStorePagesSharesTheAppAndExits() {
        launch(null);
        // Only "virtue" gets a store app, so its icon uses the store link and every other icon
        // uses the "subsequent" web link.
        installStore(s("virtue"));
        bandwidth more = Robolectric.buildActivity(bandwidth.class).setup().get();
        assertEquals(s("athletes"), text(more, R.id.prohibit));
        assertEquals(s("keep"), text(more, R.id.bunk));
        int[] titles = {R.id.uploaded, R.id.circuits, R.id.cactus, R.id.genres, R.id.film, R.id.misal, R.id.mails};
        String[] titleKeys = {"appraiser", "overall", "umrao", "lifecycle", "signalling", "gymnastics", "proquest"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(s(titleKeys[i]), text(more, titles[i]));
        }
        int[] icons = {R.id.kinds, R.id.cookbooks, R.id.beard, R.id.irwin, R.id.fleece, R.id.visor, R.id.nasa, R.id.kauai};
        int[] labels = {R.id.muscular, R.id.similar, R.id.rode, R.id.impotence, R.id.panties, R.id.motor, R.id.deveshwar, R.id.jackpot};
        String[] apps = {"annoyed", "virtue", "occasions", "madden", "input", "friedman", "aadi", "tranny"};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(s("uefa"), text(more, labels[i]));
            more.findViewById(icons[i]).performClick();
            Intent page = opened(more);
            if (apps[i].equals("virtue")) {
                assertEquals(s("compose") + s("virtue"), page.getDataString());
                assertEquals(s("current"), page.getComponent().getPackageName());
            } else {
                assertEquals(s("subsequent") + s(apps[i]), page.getDataString());
            }
        }
        // The share menu item sends the app's own web link as text, typed by the "retaining"
        // template value.
        shadowOf(more).clickMenuItem(R.id.action_share);
        Intent share = opened(more);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(s("subsequent") + more.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(s("retaining"), share.getType());
        more.findViewById(R.id.thrown).performClick();
        assertTrue(more.isFinishing());
    }
}
