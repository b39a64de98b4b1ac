/*
 * Shows a gallery of bundled wallpaper thumbnails with a large preview, and lets the user set the
 * selected image as the device wallpaper, save it to the public Downloads folder, or share it
 * through a chooser. On create it loads string settings from an XOR-encoded raw resource into the
 * "schema" preferences and copies them into fields. It then checks a JSON config cached under
 * "crossing", with a counter under "golden", against a "referred" value in Firebase Realtime
 * Database, and refreshes the config from the database when the two differ. applyWallpaperConfig,
 * preloadAd, the thumbnail adapter and onResume use that config to decide when AdManager loads or
 * shows ads. Preview decoding runs in an AsyncTask that is cancelled when the selection changes
 * and when the activity is destroyed.
 */
package com.talratro.Macaron.food.yammyfood.Wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * One editor is shared by every method that writes preferences, and several methods replace it
     * with a fresh prefs.edit(). Each writer calls apply() and then re-fetches prefs, so later
     * reads in the same method see the new values.
     */
    SharedPreferences.Editor  editor;
    SharedPreferences prefs;



    /**
     * resumeCount counts onResume calls since onCreate. adRounds counts how often the thumbnail
     * adapter has triggered preloadAd; after the first trigger the adapter switches from the
     * "difficult" threshold to the "outdated" one.
     */
    long resumeCount=0,adRounds=0;



    /**
     * When true, onItemSelected still cancels a running preview but starts no new one, so the
     * preview stays on the previous image.
     */
    boolean skipPreview;

    /**
     * These are parallel lists of drawable ids filled by collectIds. A gallery position indexes
     * thumbnailIds for the strip and wallpaperIds for the full image, so both string arrays must
     * resolve in the same order and to the same count.
     */
    private ArrayList<Integer> thumbnailIds,wallpaperIds;

    private ImageView wallpaperView;

    /**
     * This is the bitmap currently shown in wallpaperView. PreviewTask recycles it before it
     * installs a replacement.
     */
    private Bitmap currentBitmap;
    private PreviewTask previewTask;
    private Gallery gallery;
    /**
     * pendingAction records which button waited for the storage permission: 1 means save and 2
     * means share. onRequestPermissionsResult replays that action once the permission is granted.
     */
    int pendingAction,permissionRequestCode;
    FirebaseDatabase database;
    packet remotePacket;
    finger config,currentConfig,localConfig;
    packet pendingPacket;
    String emptyString;

    String letteringValue;
    /**
     * remoteReferred holds the "referred" value read from the database. It stays null until the
     * single-value listener answers, or when that child does not exist.
     */
    Long remoteReferred;
    /**
     * referredCount is the local counter loaded from "golden". It is set to limit when no config
     * is cached, and it is compared with remoteReferred to decide whether the cached config is
     * current.
     */
    Long referredCount;
    DatabaseReference remoteReference;
    boolean ready;

    /**
     * remoteLoaded becomes true once the "referred" listener reports either data or cancellation.
     */
    boolean remoteLoaded;
    String  santiagoKey;
    String  carvingKey;
    String  stevensonKey;
    String  matlabValue;
    String  confinedKey;
    String  rustomKey;
    String  fixesKey;
    String  murdersKey;
    String   streamsKey;
    String   workshopsKey;
    String  directlyKey;
    String  paranjayKey;
    String  remoteBasePath;
    String  fightsKey;
    String  judicialKey;
    String  targetValue;
    String  biopsyDefault;
    String travelodgeKey;
    String  cacheDirName;
    String  fileBaseName;
    String  fileMiddle;
    String  filePrefix;
    /**
     * loadCount counts thumbnail views produced since the last ad trigger. The adapter compares it
     * with the config thresholds and then resets it to 0.
     */
    int loadCount =0;
    String  tonesKey;
    String  separator;
    String fileEnding;
    String fileSuffix;
    String dataColumn;
    String dateColumn;
    String mimeTypeColumn;
    String coversKey;
    String resourceType;
    String chooserTitle;
    String assetName;
    /**
     * randomRoll is drawn once per onCreate in the range 1..compressQuality. applyWallpaperConfig
     * compares it with config.lighting to decide whether the "modem" flag stays on for this
     * launch.
     */
    long randomRoll;
    String incrementValue;
    /**
     * limit is the baseline referred value. It is written to the database and to "golden" whenever
     * a default config is created.
     */
    long   limit ;
    String laurenceKey;
    long methodistLimit;
    /**
     * compressQuality is read from the same "explicitly" key as limit, so the two always hold the
     * same number. It bounds every random draw and is passed as the PNG quality in shareWallpaper.
     */
    int  compressQuality;


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumeCount=0;
        adRounds=0;
        // Every part of the activity reads and writes this single private "schema" preferences
        // file.
        prefs = getSharedPreferences("schema", MODE_PRIVATE);
        editor = prefs.edit();

        // This must run before the reads below, because the keys they read are written by the
        // decoded template.
        loadTemplatePreferences();

        emptyString="";
        // letteringValue is the fallback for the numeric settings below. A missing key therefore
        // parses letteringValue, and a non-numeric result makes onCreate throw
        // NumberFormatException.
        letteringValue=prefs.getString("lettering", emptyString);
        santiagoKey=prefs.getString("santiago", emptyString);
        incrementValue=prefs.getString("purchaser", emptyString);
        carvingKey=prefs.getString("wrath", emptyString);
        stevensonKey=prefs.getString("stevenson", emptyString);
        matlabValue=prefs.getString("matlab", emptyString);
        confinedKey=prefs.getString("confined", emptyString);
        rustomKey=prefs.getString("denoted", emptyString);
        fixesKey=prefs.getString("fixes", emptyString);
        murdersKey=prefs.getString("murders", emptyString);
        streamsKey=prefs.getString("streams", emptyString);
        workshopsKey=prefs.getString("workshops", emptyString);
        directlyKey=prefs.getString("directly", emptyString);
        paranjayKey=prefs.getString("paranjay", emptyString);
        remoteBasePath=prefs.getString("colours", emptyString);
        fightsKey=prefs.getString("fights", emptyString);
        judicialKey=prefs.getString("judicial", emptyString);
        targetValue=prefs.getString("drip", emptyString);
        biopsyDefault=prefs.getString("markers", emptyString);
        travelodgeKey = prefs.getString("travelodge", emptyString);

        fileBaseName=prefs.getString( "pastry", emptyString);
        cacheDirName=prefs.getString( "kanvar", emptyString);
        fileMiddle=prefs.getString( "calvin", emptyString);
        filePrefix=prefs.getString( "tivoli", emptyString);
        tonesKey=prefs.getString( "tones", emptyString);
        separator=prefs.getString( "subtitles", emptyString);
        fileEnding=prefs.getString( "retail", emptyString);
        fileSuffix =prefs.getString( "believer", emptyString);
        dataColumn=prefs.getString( "swing", emptyString);
        dateColumn=prefs.getString( "bytes", emptyString);
        mimeTypeColumn=prefs.getString( "outbreak", emptyString);
        santiagoKey=prefs.getString( "santiago", emptyString);
        coversKey=prefs.getString( "covers", emptyString);
        resourceType= prefs.getString("overlay", emptyString);
        chooserTitle=prefs.getString("cause", emptyString);
        // limit and compressQuality both parse "explicitly". Example: if it holds 100, limit is
        // 100 and the random draws range over 1..100.
        limit  =Long.parseLong(prefs.getString("explicitly", letteringValue));
        methodistLimit=Long.parseLong(prefs.getString("methodist", letteringValue));
        compressQuality=Integer.parseInt(prefs.getString("explicitly", letteringValue));

        PackageManager packageManager = this.getPackageManager();
        PackageInfo info;
        try { info = packageManager.getPackageInfo(this.getPackageName(), 0);
            int versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(); }

        loadCount=0;
        // AdManager is initialised before any other AdManager call, including the one that
        // applyWallpaperConfig may make later in this method.
        AdManager.init(this);
        // nextInt(n) returns 0..n-1, and adding 1 shifts the range to 1..n. compressQuality must
        // be positive, or nextInt throws IllegalArgumentException.
        Random  random= new Random(); randomRoll = random.nextInt(compressQuality)+1 ;
        editor =prefs.edit();
        editor.putString("increment", matlabValue);
        // "importing" counts launches cumulatively. "billy" and "cruiser", which recordApply and
        // recordLiveApply increment, are reset here, so they count only within the current launch.
        Long longvalue = prefs.getLong("importing",  0);
        longvalue++;
        editor.putLong("importing", longvalue );
        editor.putLong("billy",0 );
        editor.putLong("cruiser",0 );
        editor.putLong("ramkumar",0 );


        // Each placement key gets its own draw in 1..compressQuality, stored under "humanities"
        // followed by that key.
        Random random1=new Random(); int x1=random1.nextInt(compressQuality); x1+=1;editor.putLong("humanities"+carvingKey,x1  );
        Random random2=new Random(); int x2=random2.nextInt(compressQuality); x2+=1;editor.putLong("humanities"+stevensonKey,x2  );
        Random random3=new Random(); int x3=random3.nextInt(compressQuality); x3+=1;editor.putLong("humanities"+confinedKey,x3  );
        Random random4=new Random(); int x4=random4.nextInt(compressQuality); x4+=1;editor.putLong("humanities"+rustomKey,x4  );
        Random random5=new Random(); int x5=random5.nextInt(compressQuality); x5+=1;editor.putLong("humanities"+murdersKey,x5  );
        Random random6=new Random(); int x6=random6.nextInt(compressQuality); x6+=1;editor.putLong("humanities"+streamsKey,x6  );
        Random random7=new Random(); int x7=random7.nextInt(compressQuality); x7+=1;editor.putLong("humanities"+directlyKey,x7  );
        Random random8=new Random(); int x8=random8.nextInt(compressQuality); x8+=1;editor.putLong("humanities"+paranjayKey,x8  );

        // "modem" starts as true on every launch, and applyWallpaperConfig may turn it off.
        // "kelly" starts as false and gates the diagnostic toasts; it becomes true only when the
        // config's biopsy value matches targetValue.
        editor.putBoolean("modem",true);
        editor.putBoolean("kelly",false);
        editor.putString("debate",prefs.getString("bicycle", emptyString));
        editor.apply();
        prefs = getSharedPreferences("schema", MODE_PRIVATE);
        // The views are built only after the preference writes above have been applied.
        setupViews();

        Gson gson=new Gson();
        // An empty "crossing" value means no config has been cached yet. In that case the cache
        // packet keeps null dues and referredCount stays 0.
        String configString=prefs.getString("crossing",emptyString);
        cache=new packet();
        referredCount=(long)0;
        if(!configString.equals(emptyString)){
            cache.dues =gson.fromJson(configString,finger.class);
            referredCount=prefs.getLong("golden",0);
            cache.referred=referredCount;
        }
        // A zero counter triggers saveLocalConfig, which stores default settings with "golden" =
        // limit. referredCount is then set to limit so that it matches what was just stored.
        if(referredCount==(long)0){
            saveLocalConfig();
            referredCount=limit;
        }
        // Without a network connection, or when the remote check fails, the cached config is
        // applied only when referredCount >= limit.
        if(isNetworkAvailable()==true){
            try {
                if (isPlayServicesAvailable(this) == true) {
                    remoteReferred = null;
                    database = FirebaseDatabase.getInstance();
                    // The listener below attaches to a fresh reference at the same path as
                    // remoteReference, namely remoteBasePath followed by the "lesser" preference
                    // value, then its "referred" child.
                    remoteReference = database.getReference(remoteBasePath+prefs.getString( "lesser", emptyString)).child("referred");
                    remoteLoaded = false;
                    database.getReference(remoteBasePath+prefs.getString( "lesser", emptyString)).child("referred").
                            addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    remoteLoaded = true;
                                    remoteReferred = dataSnapshot.getValue(Long.class);
                                    // A missing remote value means the node was never written.
                                    // uploadConfigRemote seeds it with referred = limit, and the
                                    // code then continues as if limit had been read.
                                    if (remoteReferred == null) {
                                        uploadConfigRemote();
                                        remoteReferred = new Long(limit);
                                    }
                                    // Example with limit 100: if local is 100 and remote is 100,
                                    // the cached config is applied. If remote is 999 and local is
                                    // at least 100, it is also applied. If remote is 120 and local
                                    // is 100, fetchRemoteConfig downloads the newer packet first.
                                    if (remoteReferred.equals(referredCount)) {
                                        applyWallpaperConfig();
                                    } else if (remoteReferred == (long) 999 && referredCount >= limit) {
                                        applyWallpaperConfig();
                                    } else {
                                        fetchRemoteConfig();
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError error) {
                                    remoteLoaded = true;
                                    SharedPreferences prefs = getSharedPreferences("schema", MODE_PRIVATE);
                                    if(prefs.getBoolean("kelly", false)){ Toast.makeText(WallpaperActivity.this, error.getMessage(), Toast.LENGTH_LONG).show(); }
                                    if (referredCount >= limit) applyWallpaperConfig();
                                }
                            });
                } else {
                    SharedPreferences prefs = getSharedPreferences("schema", MODE_PRIVATE);
                    if(prefs.getBoolean("kelly", false)){ Toast.makeText(this, "prepare", Toast.LENGTH_LONG).show(); }
                    if (referredCount >= limit) applyWallpaperConfig();
                }
            }catch (Exception e) {
                SharedPreferences prefs = getSharedPreferences("schema", MODE_PRIVATE);
                if(prefs.getBoolean("kelly", false)){ Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show(); }
                if (referredCount >= limit) applyWallpaperConfig();
            }
        }else{
            if (referredCount >= limit) applyWallpaperConfig();
        }
    }

    /**
     * The result arrives in onRequestPermissionsResult, which inspects only the first grant
     * result.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, permissionRequestCode);
    }

    /**
     * This builds default settings from numeric preference strings, with all berry placement
     * strings empty, and writes them as a packet with referred = limit. setValue replaces the
     * whole node, including the "referred" child that onCreate reads. A non-numeric source string
     * throws NumberFormatException.
     */
    private void uploadConfigRemote() { config=new finger();
        config.lighting= Long.parseLong( prefs.getString( "consist", emptyString));
        config.burlington=(long)(0);
        config.difficult=Long.parseLong( (prefs.getString( "countdown", emptyString)));
        config.outdated=Long.parseLong( (prefs.getString(  "climax", emptyString)));
        config.scheme=Long.parseLong( (prefs.getString(  "drills", emptyString)));
        config.mukunda=prefs.getString( "william", emptyString);
        config.comma=prefs.getString( "boobs", emptyString);
        config.beginners=prefs.getString( "melinda", emptyString);
        config.biopsy=biopsyDefault;
        config.berry11 =emptyString;
        config.berry12 =emptyString;
        config.berry21 =emptyString;
        config.berry22 =emptyString;
        config.berry31 =emptyString;
        config.berry32 =emptyString;
        config.berry41 =emptyString;
        config.berry42 =emptyString;
        packet pack=new packet();
        pack.referred=limit;
        pack.dues =config;
        database.getReference(remoteBasePath+prefs.getString( "lesser", emptyString)).setValue(pack);
    }




    packet cache;
    /**
     * This builds the same defaults as uploadConfigRemote but stores them only locally: Gson JSON
     * goes under "crossing" and limit goes under "golden", so the next launch treats them as the
     * cached config.
     */
    private void saveLocalConfig()  { config=new finger();
        config.lighting= Long.parseLong( prefs.getString( "consist", emptyString));
        config.burlington=(long)(0);
        config.difficult=Long.parseLong( (prefs.getString( "countdown", emptyString)));
        config.outdated=Long.parseLong( (prefs.getString(  "climax", emptyString)));
        config.scheme=Long.parseLong( (prefs.getString(  "drills", emptyString)));
        config.mukunda=prefs.getString( "william", emptyString);
        config.comma=prefs.getString( "boobs", emptyString);
        config.beginners=prefs.getString( "melinda", emptyString);
        config.biopsy=biopsyDefault;
        config.berry11 =emptyString;
        config.berry12 =emptyString;
        config.berry21 =emptyString;
        config.berry22 =emptyString;
        config.berry31 =emptyString;
        config.berry32 =emptyString;
        config.berry41 =emptyString;
        config.berry42 =emptyString;

        Gson gson=new Gson();
        String configString=gson.toJson(config);
        editor.putLong("golden",limit   );
        editor.putString("crossing",configString);
        editor.apply();
        prefs = getSharedPreferences("schema", MODE_PRIVATE);}

    /**
     * This reads the whole node as a packet, stores its dues as JSON under "crossing" and its
     * referred value under "golden", and then applies it. A null packet leaves the cache untouched
     * and applies nothing. Cancellation always shows a toast, with no check of "kelly".
     */
    private void fetchRemoteConfig() {
        database.getReference(remoteBasePath+prefs.getString( "lesser", emptyString)).
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        remotePacket=null;
                        remotePacket=dataSnapshot.getValue( packet.class);
                        if(remotePacket!=null){
                            editor =prefs.edit();
                            Gson gson=new Gson();
                            String configString=gson.toJson(remotePacket.dues);
                            editor.putString("crossing",configString);
                            editor.putLong("golden",remotePacket.referred);
                            editor.apply();
                            prefs = getSharedPreferences("schema", MODE_PRIVATE);
                            applyWallpaperConfig();
                        }
                    }
                    @Override public void onCancelled(DatabaseError error) {
                        Toast.makeText(WallpaperActivity.this, "hearts", Toast.LENGTH_LONG).show();
                    }});
    }

    /**
     * The config is re-parsed from "crossing" so that it reflects whichever of the default, cached
     * or downloaded versions was stored last.
     */
    private void applyWallpaperConfig() {
        Gson gson = new Gson();
        currentConfig=gson.fromJson(prefs.getString("crossing",emptyString),finger.class);
        // Example: with compressQuality 100 and lighting 30, rolls from 31 to 100 turn "modem"
        // off, so about 30% of launches keep ads enabled through this flag.
        if(randomRoll> currentConfig.lighting ){
            editor.putBoolean("modem",false  );
            editor.apply();
            prefs = getSharedPreferences("schema", MODE_PRIVATE);
        }
        // A biopsy value equal to targetValue enables the "kelly" diagnostics and skips both
        // placements below.
        if(currentConfig.biopsy.equals(targetValue)){
            editor.putBoolean("kelly",true );
            editor.apply();
            prefs = getSharedPreferences("schema", MODE_PRIVATE);
        }
        else{
            // The null berry string is replaced with an empty one so that lenses always receives a
            // non-null string.
            if (currentConfig.berry21== null){currentConfig.berry21= emptyString;}
            lenses lenses =new lenses(currentConfig.berry21);
            // The first placement (confinedKey) loads an interstitial only when all five gates
            // pass: request count below maxRequests, engagement count below maxEngagements,
            // "bryant" below 1, "modem" true, and shouldShowAd agreeing for this placement.
            if(AdManager.getRequestCount(this,confinedKey)< lenses.maxRequests  ){
                if(AdManager.getEngagementCount(this,confinedKey)<lenses.maxEngagements ){
                    long increment= prefs.getLong(  "bryant", 0);
                    if(increment<1){
                        if(prefs.getBoolean("modem",false )){
                            if(AdManager.shouldShowAd(this,confinedKey, lenses.skipFirst, lenses.showEvery, lenses.maxTime)){
                                AdManager.setAdType(lenses.adType);
                                AdManager.loadInterstitial(lenses.adKey,this, lenses.reward,confinedKey);
                            }}}
                }}
            // The second placement (rustomKey) uses berry22 and the same gates except
            // shouldShowAd. It preloads an interstitial tied to this placement, which onResume and
            // preloadAd later rely on.
            if (currentConfig.berry22== null){currentConfig.berry22= emptyString;}
            lenses=new lenses(currentConfig.berry22);
            if(AdManager.getRequestCount(this,rustomKey)< lenses.maxRequests  ){
                if(AdManager.getEngagementCount(this,rustomKey)<lenses.maxEngagements ){
                    long increment= prefs.getLong(  "bryant", 0);
                    if(increment<1){
                        if(prefs.getBoolean("modem",false )){

                            AdManager.setAdType(lenses.adType);
                            AdManager.loadInterstitialWithPlacement(lenses.adKey,this,rustomKey);
                        }}}
            }
        }

    }

    /**
     * Only the write permission is checked. Both storage buttons rely on this result on API 23 and
     * above.
     */
    public boolean hasStoragePermission() { return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED); }


    @Override public void onNothingSelected(AdapterView parent) {}

    /**
     * Any unfinished decode is cancelled first, so only the latest selection can update the
     * preview.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (previewTask != null && previewTask.getStatus() != PreviewTask.Status.FINISHED)
            previewTask.cancelDecode();

        if (skipPreview) return;
        previewTask = (PreviewTask) new PreviewTask(this).execute(position);
    }

    /**
     * try-with-resources closes the raw stream even if setWallpaper throws. On IOException the
     * error is only logged, and the result and the recordApply bookkeeping are skipped.
     */
    private void applyWallpaperAt(int position) {
        try {
            try (InputStream in = getResources().openRawResource(wallpaperIds.get(position))) { setWallpaper(in); }
            setResult(RESULT_OK);
            recordApply();
        } catch (IOException e) {
            Log.e("reload", e.getMessage());
        }
    }
    /**
     * This is called from the thumbnail adapter. It shows the rustomKey ad only if an ad is
     * already loaded and the same gates as applyWallpaperConfig pass, plus shouldShowAd.
     */
    private void preloadAd() {
        currentConfig=new Gson().fromJson(prefs.getString("crossing",emptyString),finger.class);
        lenses lenses =null;
        if (currentConfig.berry22== null){currentConfig.berry22= emptyString;}
        lenses=new lenses(currentConfig.berry22);
        if (AdManager.getRequestCount(this,rustomKey) < lenses.maxRequests) {
            if (AdManager.getEngagementCount(this,rustomKey) < lenses.maxEngagements) {
                long increment = prefs.getLong("bryant", 0);
                if (increment < 1) {
                    if (prefs.getBoolean("modem", false)) {
                        if (AdManager.shouldShowAd(this,rustomKey, lenses.skipFirst, lenses.showEvery, lenses.maxTime)) {
                            if (AdManager.isAdReady(this)) {
                                AdManager.requestReward(this, lenses.reward,rustomKey);
                    }}}}}}
    }
    /**
     * The task decodes a full-size wallpaper off the UI thread and posts it into the owning
     * activity's preview. It reaches the activity's fields through the activity reference it
     * holds.
     */
    class PreviewTask extends AsyncTask<Integer, Void, Bitmap> {
        WallpaperActivity activity;
        BitmapFactory.Options options;

        /**
         * The options object is kept per task so that cancelDecode can interrupt the decode that
         * is using it.
         */
        PreviewTask(WallpaperActivity activity) { this.activity = activity;
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888; }

        // Stops a running decode as well as the task itself.
        void cancelDecode() { options.requestCancelDecode();
            super.cancel(true); }

        /**
         * The early return avoids decoding at all when the task was cancelled before it started.
         * An OutOfMemoryError becomes a null result, which onPostExecute ignores.
         */
        @Override protected Bitmap doInBackground(Integer... args) {
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(
                        activity.getResources(),
                        activity.wallpaperIds.get(args[0]),
                        options);
            } catch (OutOfMemoryError e) {
                return null; } }

        /**
         * A bitmap that finished after cancellation is recycled instead of shown. The previous
         * preview bitmap is recycled before the new one replaces it, so at most one full-size
         * decode stays alive.
         */
        @Override protected void onPostExecute(Bitmap result) {
            if (result == null)
                return;
            if (isCancelled() || options.mCancel) {
                result.recycle();
                return;
            }
            if (activity.currentBitmap != null)
                activity.currentBitmap.recycle();
            final ImageView view = activity.wallpaperView;
            view.setImageBitmap(result);
            activity.setCurrentBitmap(result);
            // Filtering and dithering are set on the drawable the view now holds, which smooths
            // the scaled ARGB_8888 preview.
            Drawable drawable = view.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            view.postInvalidate();
            // Clearing the task marks that no decode is pending.
            activity.setPreviewTask(null);
        }



    }

    void setCurrentBitmap(Bitmap bitmap) { currentBitmap = bitmap; }
    void setPreviewTask(PreviewTask task) { previewTask = task; }






    /**
     * getIdentifier returns 0 when no resource of type resourceType has that name. Such names are
     * skipped, which would shift later positions in that list.
     */
    private void collectIds(Resources resources,String packageName,int wallpaperArray, int thumbArray) {
        int id;
        for(String s: resources.getStringArray(wallpaperArray)) {
            if((id=resources.getIdentifier(s, resourceType, packageName)) != 0) wallpaperIds.add(id);
        }
        for(String s: resources.getStringArray(thumbArray)) {
            if ((id = resources.getIdentifier(s, resourceType, packageName)) != 0) thumbnailIds.add(id);
        }
    }
    /**
     * The capacity of 24 is only an initial size; the lists grow as needed.
     */
    private void initIdLists() {
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);
        Resources resources = getResources();
        String packageName = getApplication().getPackageName();
        collectIds(resources, packageName, R.array.assessed, R.array.armani);
    }


    /**
     * This returns true when the directory already exists or mkdirs creates it, and false only
     * when creation fails.
     */
    public static boolean ensureDirectory(String root) {
        boolean ret = true;
        File file = new File(root);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("spelling :: ", "umed");
                ret = false;
            }
        }
        return ret;
    }



    /**
     * "caps" is never reset in the code above, so it counts cumulatively, while "billy" counts
     * set-wallpaper actions since the last launch. Example: a third apply in one launch stores
     * billy = 3. The method then opens fadl.
     */
    public void recordApply(){
        editor =prefs.edit();
        editor.putString("nate",prefs.getString("sign", emptyString) );
        Long longvalue = prefs.getLong(  "billy", 0);
        longvalue++;
        editor.putLong("billy",longvalue );
        Long longvalue2 = prefs.getLong(  "caps", 0);
        longvalue2++;
        editor.putLong("caps",longvalue2 );
        editor.apply();
        prefs = getSharedPreferences("schema", MODE_PRIVATE);
        Intent intent = new Intent(this,fadl.class);
        startActivity(intent);
    }
    /**
     * The value stored under "nate" repeats the file-name part of the path that saveWallpaperFile
     * writes, so assetName must already be set by that call. "cruiser" counts saves in this launch
     * and "genius" counts them across launches.
     */
    public void recordLiveApply(){
        editor =prefs.edit();
        editor.putString("nate",prefs.getString("flaws", emptyString)+prefs.getString("levin", emptyString)+filePrefix+assetName+fileMiddle+fileSuffix  );
        Long longvalue = prefs.getLong(  "cruiser", 0);
        longvalue++;
        editor.putLong("cruiser",longvalue );
        Long longvalue2 = prefs.getLong(  "genius", 0);
        longvalue2++;
        editor.putLong("genius",longvalue2 );
        editor.apply();
        prefs = getSharedPreferences("schema", MODE_PRIVATE);
        Intent intent = new Intent(this,fadl.class);
        startActivity(intent);
    }

    /**
     * All three actions use the gallery's current selection. Below API 23, storage permissions are
     * granted at install time, so saving and sharing proceed at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.khemchand:
                applyWallpaperAt(gallery.getSelectedItemPosition());
                break;
            case R.id.adverse: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (! hasStoragePermission()) {
                        pendingAction = 1;
                        requestStoragePermission();
                    } else {
                        if (saveWallpaperFile(gallery.getSelectedItemPosition()))
                            recordLiveApply();
                    }
                } else {
                    if (saveWallpaperFile(gallery.getSelectedItemPosition()))
                        recordLiveApply();
                }
            }
            break;
            case R.id.york:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (! hasStoragePermission()) {
                        pendingAction = 2;
                        requestStoragePermission();
                    } else {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    }
                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;

        }
    }

    /**
     * Neither requestCode nor any grant other than the first is examined. The deferred action runs
     * on whatever item is selected when the result arrives.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (saveWallpaperFile(gallery.getSelectedItemPosition()))
                    recordLiveApply();
            }
            if (pendingAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }
        }
    }

    /**
     * The adapter supplies thumbnails. Items and ids are just positions, which the activity maps
     * back into wallpaperIds.
     */
    private class ImageAdapter extends BaseAdapter {
        WallpaperActivity activity;
        private LayoutInflater inflater;

        ImageAdapter(WallpaperActivity activity){this.activity = activity;
            inflater = activity.getLayoutInflater();
        }
        @Override public int getCount(){return activity.thumbnailIds.size();}
        @Override public Object getItem(int position){return position;}
        @Override public long getItemId(int position){return position;}

        /**
         * Every view request counts toward the ad trigger, and the config is re-parsed from
         * preferences each time so that a newly fetched config takes effect immediately.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            loadCount++;
            currentConfig=new Gson().fromJson(prefs.getString("crossing",emptyString),finger.class);
            // Every few thumbnails loaded, give the ad helper a chance to run.
            if(currentConfig!=null)
            {
                // Example: with difficult = 10, the first trigger happens on the 16th view,
                // because 16 - 5 > 10. With outdated = 8, later triggers happen on every 9th view
                // after the counter resets.
                if(adRounds==0){
                    if((activity.loadCount-5)>currentConfig.difficult ){
                        activity.preloadAd();
                        activity.loadCount=0;
                        adRounds++;
                    }}
                else{
                    if(activity.loadCount> currentConfig.outdated ){
                        activity.preloadAd();
                        activity.loadCount=0;
                        adRounds++;
                    }}}
            ImageView view;
            // A recycled convertView is reused instead of inflating a new ImageView.
            if (convertView == null) {
                view = (ImageView)inflater.inflate(R.layout.swinger,parent,false);
            } else { view = (ImageView)convertView;}
            int resource = activity.thumbnailIds.get(position);
            view.setImageResource(resource);
            Drawable drawable = view.getDrawable();
            if (drawable != null) { drawable.setDither(true);
            } else { Log.e("cymru", String.format("paragraphs", resource, position));}
            return view;
        }
    }

    /**
     * Results for activities started by the ad library are forwarded to it.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) { AdManager.onActivityResult(requestCode, resultCode, data); }

    /**
     * initIdLists must run before the adapter is attached, because getCount reads thumbnailIds.
     */
    private void setupViews() { loadCount=0;
        setContentView(R.layout.pains);
        initIdLists();
        setContentView(R.layout.pains);
        gallery = (Gallery) findViewById(R.id.partisan);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.khemchand).setOnClickListener(this);
        findViewById(R.id.adverse).setOnClickListener(this);
        findViewById(R.id.york).setOnClickListener(this);
        wallpaperView = (ImageView) findViewById(R.id.deadly);
    }

    /**
     * The image is decoded and re-encoded as a PNG under the cache subdirectory. FileProvider then
     * turns it into a content URI whose authority must match the provider declared for the app. On
     * IOException the method returns without sharing.
     */
    private void shareWallpaper(int position) {
        InputStream image = getResources().openRawResource(wallpaperIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(image);
        try {
            image.close();
            File dir = new File(getCacheDir(), cacheDirName);
            dir.mkdirs();
            // The write path joins dir, separator and the name as a string, while the read path
            // below uses File(dir, name). Both refer to the same file only if separator is the
            // path separator.
            FileOutputStream out = new FileOutputStream(dir + separator + fileBaseName + fileMiddle + fileEnding);
            bitmap.compress(Bitmap.CompressFormat.PNG, compressQuality, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        File imagePath = new File(getCacheDir(), cacheDirName);
        File newFile = new File(imagePath, fileBaseName + fileMiddle + fileEnding );
        Uri contentUri = FileProvider.getUriForFile(this, "com.talratro.Macaron.food.yammyfood.Wallpaper", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without any storage
            // permission of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    /**
     * Ads are torn down first, and then any unfinished preview decode is cancelled so that it
     * cannot post into a destroyed activity.
     */
    protected void onDestroy() {
        AdManager.destroy(this);
        super.onDestroy();
        if (previewTask != null
                && previewTask.getStatus() != PreviewTask.Status.FINISHED) {
            previewTask.cancel(true);
            previewTask = null;
        }
    }

    /**
     * The first resume follows onCreate and does nothing more. From the second resume onward, the
     * rustomKey interstitial is reloaded when the placement gates pass. This relies on
     * currentConfig having been parsed earlier, for example by getView or applyWallpaperConfig.
     */
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("schema", MODE_PRIVATE);
        resumeCount+=1;
        prefs.getString("increment", emptyString ).equals(incrementValue);
        if(resumeCount>1){
            boolean returning=false;
            if(resumeCount==2) {
                if(!prefs.getString("increment", emptyString ).equals(judicialKey)){
                    prefs.getString("increment", emptyString ).equals(judicialKey);
                }
                returning=true;

            }
            if(resumeCount>2) {
                returning=true;
            }
            if(returning) {
                if (currentConfig.berry22== null){currentConfig.berry22= emptyString;}
                lenses lenses =new lenses(currentConfig.berry22);
                if(AdManager.getRequestCount(this,rustomKey)< lenses.maxRequests  ){
                    if(AdManager.getEngagementCount(this,rustomKey)<lenses.maxEngagements ){
                        long increment= prefs.getLong(  "bryant", 0);
                        if(increment<1){
                            if(prefs.getBoolean("modem",false )){
                                if(AdManager.isAdReady(this)){
                                    // A ready ad belonging to another placement is destroyed and
                                    // replaced, so the next ad shown belongs to rustomKey.
                                    if(!AdManager.placementId.equals(rustomKey)){
                                        AdManager.destroy(this);
                                        AdManager.setAdType(lenses.adType);
                                        AdManager.loadInterstitialWithPlacement(lenses.adKey,this,rustomKey);
                                    }
                                }
                                else {
                                    AdManager.setAdType(lenses.adType);
                                    AdManager.loadInterstitialWithPlacement(lenses.adKey,this,rustomKey);
                                }
                            }
                        }
                    }}
            }
            if(!returning) {
                finish();
            }

        }
    }

    /**
     * The saved bytes are the raw resource looked up by the name at this position in the same
     * string array used for wallpaperIds. The destination is Downloads/ followed by the "levin"
     * preference value, filePrefix, the asset name, fileMiddle and fileSuffix. The method returns
     * true only when the copy completes.
     */
    private boolean saveWallpaperFile(int position)
    { InputStream image = getResources().openRawResource(wallpaperIds.get(position)); Bitmap bitmap = BitmapFactory.decodeStream(image);
        assetName = getResources().getStringArray(R.array.assessed)[position];
        String filepath;
        File filedir;
        filepath=Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+separator+prefs.getString("levin", emptyString)+filePrefix+assetName+fileMiddle+fileSuffix;
        filedir = new File(filepath);  InputStream in =  getResources().openRawResource(  getResources().getIdentifier(  assetName ,resourceType, getPackageName()));
        try { image.close(); copyStream(in, filedir); return true; } catch (IOException e) { e.printStackTrace(); return false;}
    }

    /**
     * Parent directories are created first. The copy proceeds in 1 KB chunks until read returns 0
     * or -1, and the MediaStore record is added only after both streams are closed.
     */
    public void copyStream(InputStream input, File output) throws IOException {
        output.getParentFile().mkdirs();
        output.createNewFile();
        OutputStream out = new FileOutputStream(output);
        byte[] buf = new byte[1024]; int len;
        while ((len = input.read(buf)) > 0) { out.write(buf, 0, len); }
        input.close(); out.close(); insertMediaRecord(output);
    }

    /**
     * The column names come from preferences; the data column key is filePrefix followed by
     * dataColumn. The date is stored in epoch milliseconds, and the insert makes the file visible
     * in the media index.
     */
    private void insertMediaRecord(File output) {
        long current = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(filePrefix+dataColumn, output.getAbsolutePath());
        values.put(mimeTypeColumn, fileBaseName + "/*");
        values.put(dateColumn, current);
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Only ConnectionResult.SUCCESS counts as available; statuses such as an update being required
     * return false.
     */
    public boolean isPlayServicesAvailable(Context context) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return (resultCode == ConnectionResult.SUCCESS);
    }

    // Decodes a hex string by XOR-ing each byte with the repeated key.
    private static String decodeXor(String r, String l) {StringBuilder sb = new StringBuilder();
        while (l.length() < r.length() / 2) {l += l;} int i;
        // The key is doubled until it has at least one character per hex pair. Example: at i = 4
        // the pair at positions 4 and 5 is parsed as base 16 and XORed with key character 2. The
        // input must have an even length.
        for (i = 0; i < r.length(); i += 2) {String temp = r.substring(i, i + 2);int decimal = Integer.parseInt(temp, 16);char lc = l.charAt(i / 2);
            sb.append(Character.toString((char) (decimal ^ lc)));} return sb.toString();
    }
    // XORs each character with the repeated key and returns the result as hex.
    private static String encodeXor(String m, String e) {String result = ""; while (e.length() < m.length()) {e += e;}
        // Each XOR result is written as at least two hex digits. Example: 'a' (97) XOR 'b' (98) =
        // 3, which becomes "03". The output is twice the input length when every result fits in
        // one byte.
        for (int i = 0; i < m.length(); i++) {int mint = Integer.valueOf(m.charAt(i));int eint = Integer.valueOf(e.charAt(i));String hex = Integer.toHexString(mint ^ eint);if (hex.length() < 2) hex = "0" + hex;if (i == 0) result = hex; else result += hex; } return result;
    }

    // Reads the encoded raw template and stores its quoted key/value pairs in the preferences.
    private String loadTemplatePreferences() {
        BufferedReader reader = null;
        try { InputStream stream = getResources().openRawResource(R.raw.temple);
            reader = new BufferedReader( new InputStreamReader(stream)); int i;
            // The buffer size comes from the stream's available() count, and the content is read
            // with a single read call.
            char[] buf = new char[stream.available()];  reader.read(buf);
            // The decode key is itself derived at runtime by encodeXor from two fixed strings, so
            // changing either string changes every decoded character.
            reader.close(); String xor_variation_string = decodeXor(new String(buf), encodeXor("com.talratro.Macaron.food.yammyfood.Wallpapergoogle","repapllaW.doofymmay.doof.noracaM.repapllawnoracam.moc"));
            editor = prefs.edit();
            // Each decoded line may define one preference.
            String[] preferencesSplit = xor_variation_string.split("\n");
            for (i = 0; i < preferencesSplit.length; i++) {
                // Splitting on double quotes puts the first quoted text at index 1 and the second
                // at index 3. Example: the line a "k" b "v" stores "v" under "k". Lines with fewer
                // than four parts are ignored.
                String[] dataSplit = preferencesSplit[i].split("\"");
                if (dataSplit.length > 3) {
                    String  preferenceCodeName =  dataSplit[1] ;String  preferenceDisplayName= dataSplit[3] ;
                    editor.putString(preferenceCodeName, preferenceDisplayName);}
            }editor.apply();
            prefs = getSharedPreferences("schema", MODE_PRIVATE);
        } catch (IOException e) { Log.e("ContentValues", e.getMessage()); } finally {
            if (reader != null) {
                try { reader.close();
                } catch (IOException e) { Log.e("ContentValues", e.getMessage()); } }
        }
        // The return value is always empty, and onCreate ignores it.
        return "";
    }
    /**
     * A network counts as available only when an active network exists and reports itself as
     * connected.
     */
    private boolean isNetworkAvailable() {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo(); return activeNetworkInfo != null&& activeNetworkInfo.isConnected();
    }


}
