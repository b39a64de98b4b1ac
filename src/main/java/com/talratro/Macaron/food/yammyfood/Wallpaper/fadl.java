/*
 * Runs a start screen with three buttons: start, proceed and close. Start opens the app's own
 * store page for rating, an external link, or the bandwidth screen. Proceed may request a reward
 * ad before closing, and close simply exits. onCreate copies keys, markers and counters from the
 * "schema" preferences, decides whether to show a rating prompt, and may preload interstitials for
 * the splash and proceed placements. The shared "increment" preference string is written before
 * the screen is left and checked in onResume to decide whether to stay or finish. The counters
 * "bryant" (rate taps) and "ramkumar" (rate prompts) gate the rate prompt, and bryant also gates
 * every ad path here.
 */
package com.talratro.Macaron.food.yammyfood.Wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

/**
 * Listeners and onResume rely on fields that onCreate fills from preferences, so onCreate must run
 * first.
 */
public class fadl extends Activity {
    SharedPreferences prefs;
    String screenMarker;
    /**
     * Holds the placement keys passed to AdManager (splash, proceed, daily total), the marker
     * strings compared with "increment" in onResume, and the app-specific keys matched against
     * remote config values.
     */
    String splashscreenkey,rewardMarker,proceedPlacement,adShownMarker,rateMarker,dailyTotalKey,appspecificsecondkey,appspecificthirdkey,appspecificfourthkey,marketPackage;
    String subsequent;
    String workshops;
    SharedPreferences.Editor editor;
    String tmupdate;
    String pastry, loco, subtitles, retail, idmulti, compose, crushed, stocktickers;
    String share;
    finger spl = new finger();
    /**
     * After their stored values are incremented, rateClickCount and ratePromptCount are also
     * raised locally, so later checks in this instance see the new totals.
     */
    long applyCount, downloadCount, totalApplyCount, totalDownloadCount, launchCount, rateClickCount, ratePromptCount;
    /**
     * Flag bits added to the external-link intent, parsed from text in onCreate.
     */
    int rateIntentFlags;
    /**
     * Counts onResume calls since onCreate; the first resume follows creation and is ignored.
     */
    long resumeCount = 0;

    private InterstitialAd mInterstitialAd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset here so a recreated activity again skips its first resume.
        resumeCount = 0;
        prefs = getSharedPreferences("schema", Context.MODE_PRIVATE);
        screenMarker = prefs.getString("fixes", "");
        splashscreenkey = prefs.getString("murders", "");

        proceedPlacement=prefs.getString("streams","");
        rewardMarker=prefs.getString("judicial","");
        adShownMarker=prefs.getString("fights","");
        rateMarker=prefs.getString("leaf","");

        dailyTotalKey=prefs.getString("ehimay","");
        appspecificsecondkey=prefs.getString("source","");
        appspecificthirdkey=prefs.getString("miniatures","");
        marketPackage=prefs.getString("current","");

        workshops = prefs.getString("travelodge", "");
        pastry = prefs.getString("pastry", "");
        loco = prefs.getString("calvin", "");
        tmupdate = prefs.getString("tones", "");
        subtitles = prefs.getString("subtitles", "");
        retail = prefs.getString("retail", "");
        idmulti = prefs.getString("believer", "");
        compose = prefs.getString("compose", "");
        subsequent = prefs.getString("subsequent", "");
        share = prefs.getString("regional", "");
        crushed = prefs.getString("crushed", "");
        stocktickers = prefs.getString("santiago", "");
        appspecificfourthkey = prefs.getString("covers", "");
        // The "paints" value, or the "santiago" value when "paints" is absent, must be a decimal
        // integer; otherwise parseInt throws NumberFormatException and onCreate stops.
        rateIntentFlags = Integer.parseInt(prefs.getString("paints", stocktickers));

        SharedPreferences pf=getSharedPreferences("schema", Context.MODE_PRIVATE);
        // Makes screenMarker the current "increment" value, which onResume treats as a return to
        // this screen.
        pf.edit().putString("increment", screenMarker).apply();


        // Looking for remote config pref
        String tRemoteConfig = "";
        tRemoteConfig = prefs.getString("crossing","");
        // Gson maps the JSON under "crossing": berry31 configures the splash ad, berry32 the
        // proceed ad, and scheme and mukunda feed the layout rule in the rate branch.
        finger RConfig = new Gson().fromJson(tRemoteConfig, finger.class);

        applyCount = prefs.getLong("billy", 0);
        downloadCount = prefs.getLong("cruiser", 0);
        totalApplyCount = prefs.getLong("caps", 0);
        totalDownloadCount = prefs.getLong("genius", 0);

        launchCount = prefs.getLong("importing", 0);
        // bryant counts rate-button taps; once it reaches 1, the rate prompt and every ad check in
        // this class fail.
        rateClickCount = prefs.getLong("bryant", 0);
        ratePromptCount = prefs.getLong("ramkumar", 0);

//for splash screen view

        setContentView(R.layout.tammy);
        Button b = (Button) findViewById(R.id.brilliant);

        b.setText(prefs.getString("centro",""));

        Button b1 = (Button) findViewById(R.id.finland);
        b1.setText(prefs.getString("madame", ""));

        // StartListener parses "crossing" when it is constructed here, so it uses the config as it
        // stood during onCreate.
        b.setOnClickListener(new StartListener(this));
        b1.setOnClickListener(new ProceedListener(this));


        Button b2 = (Button) findViewById(R.id.among);
        RatingBar r = (RatingBar) findViewById(R.id.episcopal);
        // The rating bar starts hidden and is shown only when the rate branch below is taken.
        r.setVisibility(View.GONE);

        b2.setOnClickListener(new CloseListener(this));


        String tAdServer2;
        tAdServer2 = RConfig.berry31;
        if (tAdServer2 == null) {
            tAdServer2 = "";
        }
        AdManager.init(this);
        // dflag records whether the splash interstitial should load. It stays false unless the
        // limits, the bryant and modem checks, and shouldShowAd all allow it.
        Boolean dflag = false;
        lenses sp2 = new lenses(tAdServer2);
        if (AdManager.getRequestCount(this,splashscreenkey)<sp2.maxRequests && AdManager.getEngagementCount(this,splashscreenkey)<sp2.maxEngagements )
        {
            long appSilentTieraf=prefs.getLong("bryant",0);
            boolean appSilentLonaf=prefs.getBoolean("modem",false);
            boolean appSilentTiaf=(appSilentTieraf <1);

            if ( (appSilentTiaf) && (appSilentLonaf ))
            {
                dflag = AdManager.shouldShowAd(this, splashscreenkey, sp2.skipFirst, sp2.showEvery, sp2.maxTime);
            }
        }

        // The rate prompt appears only when no request is counted for the daily-total key, no
        // splash ad is due, the rate button was never tapped, and fewer than 5 prompts were
        // counted; otherwise the "nikunja" text is shown.
        if (AdManager.getRequestCount(this,dailyTotalKey)==0 && !dflag && rateClickCount<1 && ratePromptCount<5)
        {
            ((TextView) findViewById(R.id.outfits)).setText(prefs.getString("nerves", ""));
            r.setVisibility(View.VISIBLE);
            tRemoteConfig = prefs.getString("crossing","");
            RConfig = new Gson().fromJson(tRemoteConfig, finger.class);
            tAdServer2 = RConfig.berry32;
            if (tAdServer2 == null)
            {
                tAdServer2 = "";
            }
            new lenses(tAdServer2);
            // Java groups this as (A and B and C) or D. For example, with totals 10+6 and session
            // counts 1+1, D holds (16 > 15 and 2 > 1), so the proceed button is hidden, the start
            // button is centred, and "ramkumar" is incremented. After five such prompts, the check
            // above fails.
            if( ((!prefs.getBoolean("modem",false) || AdManager.getRequestCount(this,dailyTotalKey)==0) && applyCount+downloadCount>RConfig.scheme && RConfig.mukunda.equals(appspecificfourthkey)) || (totalApplyCount+totalDownloadCount>15 && applyCount+downloadCount>1))
            {
                b1.setVisibility(View.GONE);
                b = (Button) findViewById(R.id.brilliant);
                RelativeLayout.LayoutParams layas = (RelativeLayout.LayoutParams) b.getLayoutParams();
                // addRule with value 0 removes ALIGN_PARENT_RIGHT before CENTER_IN_PARENT is
                // added, which moves the remaining button to the centre.
                layas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
                layas.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                b.setLayoutParams(layas);
                editor = prefs.edit();
                editor.putLong("ramkumar", 1 + prefs.getLong("ramkumar", 0));
                editor.apply();
                prefs = getSharedPreferences("schema", Context.MODE_PRIVATE);
                ratePromptCount+=1;
            }
        }
        else  ((TextView) findViewById(R.id.outfits)).setText(prefs.getString("nikunja", ""));



        ((TextView) findViewById(R.id.capitol)).setText(prefs.getString("creates", ""));
        ((TextView) findViewById(R.id.bison)).setText(prefs.getString("nate", ""));

        // The splash interstitial loads only when dflag was set above, using the ad type, key and
        // reward from sp2.
        if (dflag) {
            AdManager.setAdType(sp2.adType);
            AdManager.loadInterstitial(sp2.adKey,this, sp2.reward,splashscreenkey);
        }

        String tAdServer3;
        // If the rate branch ran, RConfig was re-parsed from the same unchanged preference, so
        // berry32 is the same value either way.
        tAdServer3 = RConfig.berry32;
        if (tAdServer3 == null) {
            tAdServer3 = "";
        }
        lenses sp3 = new lenses(tAdServer3);

        // Preloads the proceed interstitial under the same limit, bryant and modem checks but
        // without shouldShowAd, so an ad can be ready when proceed is tapped.
        if (AdManager.getRequestCount(this,proceedPlacement)<sp3.maxRequests && AdManager.getEngagementCount(this,proceedPlacement)<sp3.maxEngagements )
        {
            long appSilentTiersp=prefs.getLong("bryant",0);
            boolean appSilentLonsp=prefs.getBoolean("modem",false);

            if ((appSilentTiersp <1) && (appSilentLonsp))
            {
                AdManager.setAdType(sp3.adType);
                AdManager.loadInterstitialWithPlacement(sp3.adKey,this,proceedPlacement);
            }
        }

    }


    class ProceedListener implements View.OnClickListener {
        final fadl activity;

        ProceedListener(final fadl activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            String tRemoteConfig = prefs.getString("crossing","");
            finger RConfig = new Gson().fromJson(tRemoteConfig, finger.class);
            String tAdServer = RConfig.berry32;
            if (tAdServer == null) {
                tAdServer = "";
            }
            lenses spreg = new lenses(tAdServer);

            // Checks run in order (limits, then bryant and modem, then shouldShowAd, then
            // isAdReady), and any failure ends in finish(), so proceed either requests the reward
            // ad or closes the screen.
            if (AdManager.getRequestCount(activity, proceedPlacement) < spreg.maxRequests && AdManager.getEngagementCount(activity, proceedPlacement) < spreg.maxEngagements ) {
                long appSilentTiereg = prefs.getLong("bryant", 0);
                boolean appSilentLonreg = prefs.getBoolean("modem", false);

                if ((appSilentTiereg < 1 && (appSilentLonreg))){

                    if (AdManager.shouldShowAd(activity, proceedPlacement, spreg.skipFirst, spreg.showEvery, spreg.maxTime)) {
                        if (AdManager.isAdReady(activity)){

                            // The activity stays open here; when it resumes afterwards, onResume
                            // uses the "increment" marker to decide whether to stay.
                            AdManager.requestReward(activity, spreg.reward,proceedPlacement);
                        }else {
                            activity.finish();
                        }
                    }else {
                        activity.finish();
                    }
                }
                else {
                    activity.finish();

                }
            } else {
                activity.finish();
            }
        }

    }

    class CloseListener implements View.OnClickListener {
        final fadl activity;

        CloseListener(final fadl activity) {
            this.activity = activity;
        }

        public void onClick(View v) {

            activity.finish();

        }

    }

    class StartListener implements View.OnClickListener {

        /**
         * Evaluated when the listener is created, before any click; comma must be non-null for the
         * branch in onClick.
         */
        finger RConfig = new Gson().fromJson(prefs.getString("crossing",""), finger.class);
        final fadl activity;
        StartListener(final fadl activity) {
            this.activity = activity;
        }

        public void onClick(View v) {

            // Uses the same rate conditions as the prompt in onCreate, minus the splash-ad check.
            // The first tap opens the store page and increments bryant, so later taps take the
            // other branch.
            if (AdManager.getRequestCount(activity, dailyTotalKey) == 0 && rateClickCount<1 && ratePromptCount<5){
                try {
                    openStoreLink(activity,activity.getPackageName());
                    editor = activity.prefs.edit();
                    editor.putLong("bryant", 1+activity.prefs.getLong("bryant", 0));
                    editor.apply();
                    prefs = getSharedPreferences("schema", Context.MODE_PRIVATE);
                    rateClickCount+=1;

                } catch (ActivityNotFoundException e) {
                    // If neither the store app nor any handler for the fallback URI exists, the
                    // screen closes instead.
                    activity.finish();
                }
            }
            else {
                // Because && binds tighter than ||, the link opens when applyCount+downloadCount
                // is even and the lowercased comma equals the second key, or whenever it equals
                // the third key. For example, a sum of 3 with only a second-key match goes to
                // bandwidth.
                if  ( ((applyCount+downloadCount)%2L) == 0 && RConfig.comma.toLowerCase().equals(appspecificsecondkey)||RConfig.comma.toLowerCase().equals(appspecificthirdkey))
                {
                    Intent message = new Intent(Intent.ACTION_VIEW, Uri.parse(share + activity.prefs.getString("melinda","")));
                    message.addFlags(rateIntentFlags);

                    try {
                        SharedPreferences pf=getSharedPreferences("schema", Context.MODE_PRIVATE);
                        // On return, onResume compares this marker with its reward, ad-shown and
                        // screen markers; a value matching none of them finishes the screen.
                        pf.edit().putString("increment", rateMarker).apply();
                        activity.startActivity(message);

                    } catch (ActivityNotFoundException e) {
                        activity.finish();
                    }
                }
                else {
                    // bandwidth writes its own value to "increment" in its onCreate, and onResume
                    // here reads it when that screen returns.
                    Intent messager = new Intent(activity, bandwidth.class);
                    activity.startActivity(messager);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        SharedPreferences pf=getSharedPreferences("schema", Context.MODE_PRIVATE);
        // Restores the screen marker on the way out, so the next reader of "increment" sees this
        // screen's value.
        pf.edit().putString("increment", screenMarker).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only resumes after the first run the marker check; these are returns from an ad, a store
        // page, the external link or bandwidth.
        resumeCount++;
        if(resumeCount>1){
            Boolean click = false;
            if (resumeCount>1)
            {

                // A reward marker or screen marker keeps the screen open. An ad-shown marker keeps
                // it open only when AdManager.adKey equals the splash key, and any other value
                // closes it.
                if (getSharedPreferences("schema", Context.MODE_PRIVATE).getString("increment","").equals(rewardMarker))
                {
                    click = true;
                }
                else if (getSharedPreferences("schema", Context.MODE_PRIVATE).getString("increment","").equals(adShownMarker))
                {
                    if(!AdManager.adKey.equals(splashscreenkey))  {
                        if(!AdManager.adKey.equals(proceedPlacement)){
                            click = false; }
                    }
                    else click=true;
                }
                else if (getSharedPreferences("schema", Context.MODE_PRIVATE).getString("increment","").equals(screenMarker))
                {
                    click = true;
                }
                else {
                    click = false;
                }
            }
            if (click )
            {
                // When the screen stays, the proceed interstitial is refreshed under the usual
                // limit, bryant and modem checks: a ready ad for another placement is destroyed
                // and replaced, and a missing one is loaded.
                String tRemoteConfig = prefs.getString("crossing","");
                finger RConfig = new Gson().fromJson(tRemoteConfig, finger.class);
                String tAdServer = RConfig.berry32;
                if (tAdServer == null) {
                    tAdServer = "";
                }
                lenses spreg = new lenses(tAdServer);

                if (AdManager.getRequestCount(this,proceedPlacement)<spreg.maxRequests && AdManager.getEngagementCount(this,proceedPlacement)<spreg.maxEngagements )
                {
                    long appSilentTiereg=prefs.getLong("bryant",0);
                    boolean appSilentLonreg=prefs.getBoolean("modem",false);

                    if ((appSilentTiereg <1 && (appSilentLonreg)))
                    {

                        if (AdManager.isAdReady(this))
                        {
                            if(!AdManager.placementId.equals(proceedPlacement.toString())){
                                AdManager.destroy(this);
                                AdManager.setAdType(spreg.adType);
                                AdManager.loadInterstitialWithPlacement(spreg.adKey,this,proceedPlacement);
                            }
                        }else {AdManager.setAdType(spreg.adType);
                            AdManager.loadInterstitialWithPlacement(spreg.adKey,this,proceedPlacement);}
                    }
                }
            }

            // Either way the marker is reset to screenMarker, so the next resume starts from this
            // screen's value.
            if (!click)
            { SharedPreferences pf=getSharedPreferences("schema", Context.MODE_PRIVATE);
                pf.edit().putString("increment", screenMarker).apply();
                finish();
            }
            else
            { SharedPreferences pf=getSharedPreferences("schema", Context.MODE_PRIVATE);
                pf.edit().putString("increment", screenMarker).apply();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed to AdManager unchanged.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    // Opens the link in the store app when it is installed, otherwise through the fallback URL.
    public void openStoreLink(Context context1,String packageName) {
        // Performs the same store lookup as bandwidth.openStoreLink, with the "compose" prefix; an
        // ActivityNotFoundException from startActivity reaches the caller, and StartListener
        // catches it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(compose + packageName));
        PackageManager pacman = context1.getPackageManager();
        boolean appInstalledOrNot = false;
        List<ResolveInfo> ris = pacman.queryIntentActivities(intent, 0);
        for (ResolveInfo ri : ris) {
            String packname1 = ri.activityInfo.applicationInfo.packageName;
            // Only the resolved activity from marketPackage is launched, by explicit component and
            // in a new task; the first match ends the loop.
            if (packname1.equals(marketPackage)) {
                appInstalledOrNot = true;
                ComponentName comp = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setComponent(comp);
                context1.startActivity(intent);

                break;

            }
        }
        // With no matching activity, the page opens through the subsequent prefix instead.
        if (!appInstalledOrNot) {
            context1.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(subsequent + packageName)));
        }
    }

}
