/*
 * Shows a black-backed screen of eight tiles whose headings, captions and target package names all
 * come from the "schema" shared preferences, and opens a store page for whichever tile is tapped.
 * onCreate copies the stored strings into fields once, writes the shared "increment" marker, binds
 * each tile, and then may load one interstitial through AdManager. That ad is gated by counters
 * and flags kept in preferences. openStoreLink prefers an activity belonging to the configured
 * market package and otherwise falls back to a generic view intent. The options menu shares a text
 * link built from that same fallback prefix.
 */
package com.talratro.Macaron.food.yammyfood.Wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * fadl's start button opens this screen when the external-link branch is not taken; apart from the
 * preference strings copied into its fields in onCreate, it keeps no state of its own.
 */
public class bandwidth extends Activity {
    SharedPreferences prefs;
    String message1;
    /**
     * subsequent is both the fallback URI prefix in openStoreLink and the prefix of the shared
     * text; shareType is the MIME type set on the share intent.
     */
    String shareType, directly, subsequent,share;
    /**
     * scheme holds the value stored under "compose", the same prefix fadl.openStoreLink uses for
     * its first-choice intent.
     */
    String scheme,workshops;
    SharedPreferences.Editor editor;

    /**
     * marketPackage is compared with the package of each resolved activity to pick the store app.
     */
    String marketPackage, googleplaystore;

    /**
     * Click handler that only closes the screen, the same as the thrown button below.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creole);



        Button exit=(Button)findViewById(R.id.thrown);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // These fields are copied once, so later preference changes do not reach them; the tile
        // click handlers below instead read their package names at click time.
        prefs = getSharedPreferences("schema", Context.MODE_PRIVATE);
        workshops = prefs.getString("workshops", "");
        directly = prefs.getString("directly", "");
        scheme = prefs.getString("compose", "");
        subsequent = prefs.getString("subsequent", "");
        share = prefs.getString("regional", "");
        message1 = prefs.getString("crushed", "");
        marketPackage = prefs.getString("current", "");
        shareType = prefs.getString("retaining", "");
        googleplaystore = prefs.getString("tivoli", "");


        // fadl.onResume reads "increment" when this screen closes. Unless the value written here
        // matches fadl's reward or screen marker, or its ad-shown marker while AdManager.adKey
        // equals the splash key, fadl finishes as well.
        SharedPreferences pf=getSharedPreferences("schema", Context.MODE_PRIVATE);
        pf.edit().putString("increment", workshops).apply();

        TextView title=(TextView) findViewById(R.id.prohibit);
        title.setText(prefs.getString("athletes",""));

        TextView name=(TextView) findViewById(R.id.bunk);
        name.setText(prefs.getString("keep",""));

        // Each of the eight tiles repeats one pattern: a heading from its own key, a caption from
        // the shared "uefa" key, and an icon that passes the package name stored under its own key
        // to openStoreLink.
        final ImageView icon1 = (ImageView) findViewById(R.id.kinds);
        TextView icon_text1 = (TextView) findViewById(R.id.muscular);
        icon_text1.setText(prefs.getString("uefa",""));
        icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package name is fetched on tap, so an empty stored value builds a URI from
                // the prefix alone.
                openStoreLink(bandwidth.this, prefs.getString("annoyed",""));
            }
        });

        TextView revenue=(TextView) findViewById(R.id.uploaded);
        revenue.setText(prefs.getString("appraiser",""));

        final ImageView icon2 = (ImageView) findViewById(R.id.cookbooks);
        TextView icon_text2 = (TextView) findViewById(R.id.similar);
        icon_text2.setText(prefs.getString("uefa",""));
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(bandwidth.this, prefs.getString("virtue",""));
            }
        });

        TextView timings=(TextView) findViewById(R.id.circuits);
        timings.setText(prefs.getString("overall",""));

        final ImageView icon7 = (ImageView) findViewById(R.id.beard);
        TextView icon_text7 = (TextView) findViewById(R.id.rode);
        icon_text7.setText(prefs.getString("uefa",""));
        icon7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(bandwidth.this, prefs.getString("occasions",""));
            }
        });


        TextView protectv=(TextView) findViewById(R.id.cactus);
        protectv.setText(prefs.getString("umrao",""));

        final ImageView icon3 = (ImageView) findViewById(R.id.irwin);
        TextView icon_text3 = (TextView) findViewById(R.id.impotence);
        icon_text3.setText(prefs.getString("uefa",""));
        icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(bandwidth.this, prefs.getString("madden",""));
            }
        });

        TextView protect=(TextView) findViewById(R.id.genres);
        protect.setText(prefs.getString("lifecycle",""));

        final ImageView icon4 = (ImageView) findViewById(R.id.fleece);
        TextView icon_text4 = (TextView) findViewById(R.id.panties);
        icon_text4.setText(prefs.getString("uefa",""));
        icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(bandwidth.this, prefs.getString("input",""));
            }
        });

        TextView moreapp=(TextView) findViewById(R.id.film);
        moreapp.setText(prefs.getString("signalling",""));

        final ImageView icon5 = (ImageView) findViewById(R.id.visor);
        TextView icon_text5 = (TextView) findViewById(R.id.motor);
        icon_text5.setText(prefs.getString("uefa",""));
        icon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(bandwidth.this, prefs.getString("friedman",""));
            }
        });

        TextView offer=(TextView) findViewById(R.id.misal);
        offer.setText(prefs.getString("gymnastics",""));

        final ImageView icon6 = (ImageView) findViewById(R.id.nasa);
        TextView icon_text6 = (TextView) findViewById(R.id.deveshwar);
        icon_text6.setText(prefs.getString("uefa",""));
        icon6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(bandwidth.this, prefs.getString("aadi",""));
            }
        });

        TextView date=(TextView) findViewById(R.id.mails);
        date.setText(prefs.getString("proquest",""));

        final ImageView icon8 = (ImageView) findViewById(R.id.kauai);
        TextView icon_text8 = (TextView) findViewById(R.id.jackpot);
        icon_text8.setText(prefs.getString("uefa",""));
        icon8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(bandwidth.this, prefs.getString("tranny",""));
            }
        });



        RelativeLayout mainll = (RelativeLayout) findViewById(R.id.mainLL);
        mainll.setBackgroundColor(Color.BLACK);

        SharedPreferences sharedpreferences = getSharedPreferences("schema", Context.MODE_PRIVATE);
        String tRemoteConfig = sharedpreferences.getString("crossing", "");

        // Gson maps the JSON stored under "crossing" onto finger; this screen uses only berry41.
        finger RConfig = new Gson().fromJson(tRemoteConfig, finger.class);

        // Defaulting to an empty string means lenses is always built from a non-null string.
        if (RConfig.berry41 == null) {
            RConfig.berry41 = "";
        }

        String tAdServer4p;
        tAdServer4p = RConfig.berry41;
        // AdManager is initialised before its counters are queried below.
        AdManager.init(this);
        lenses sp4p = new lenses(tAdServer4p);

        // fadl increments bryant on each rate-button tap; the ad path here needs bryant below 1
        // and the stored modem flag true.
        long appSilentLTFirstDatepp = sharedpreferences.getLong("bryant", 0);
        boolean appSilentLPolpp = sharedpreferences.getBoolean("modem", false);


        // All four checks must pass. For example, with 2 requests against maxRequests 3, 0
        // engagements against maxEngagements 1, bryant 0 and modem true, shouldShowAd then
        // decides. One rate tap in fadl sets bryant to 1 and blocks this path while the stored
        // value stays at 1 or more.
        if (AdManager.getRequestCount(this, directly) < sp4p.maxRequests && AdManager.getEngagementCount(this, directly) < sp4p.maxEngagements
                && (appSilentLTFirstDatepp < 1) && appSilentLPolpp) {

            // shouldShowAd receives the skip-first, interval and time settings from lenses; only
            // when it returns true are the ad type set and the interstitial loaded under the
            // directly placement key.
            if (AdManager.shouldShowAd(this, directly, sp4p.skipFirst, sp4p.showEvery, sp4p.maxTime)) {
                AdManager.setAdType(sp4p.adType);
                AdManager.loadInterstitial(sp4p.adKey, this, sp4p.reward, directly);
            }
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.geological, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The shared text is the fallback prefix followed by this app's package name, sent to any
        // activity accepting the stored MIME type.
        if(id==R.id.action_share){
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, subsequent + getPackageName());
            share.setType(shareType);
            startActivity(share);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();


    }



    // Opens the link in the store app when it is installed, otherwise through the fallback URL.
    public void openStoreLink(Context context, String packageName) {
        // The first-choice URI joins the "compose" prefix with the package name, and
        // queryIntentActivities lists every activity able to view it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + packageName));
        PackageManager pacman = context.getPackageManager();
        boolean appInstalledOrNot = false;
        List<ResolveInfo> ris = pacman.queryIntentActivities(intent, 0);
        for (ResolveInfo ri : ris) {
            String packname = ri.activityInfo.applicationInfo.packageName;
            // Only an activity from marketPackage is launched. It is started by explicit
            // component, with flags that open it in a new task and clear activities above it, and
            // the loop stops at the first match.
            if (packname.equals(marketPackage)) {
                appInstalledOrNot = true;
                ComponentName comp = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setComponent(comp);
                context.startActivity(intent);

                break;
            }
        }
        // With no match, or an empty list, the same package is opened through the subsequent
        // prefix using an implicit view intent.
        if (!appInstalledOrNot) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(subsequent + packageName)));
        }

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed to AdManager unchanged; nothing else in this class consumes
        // them.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }
}
