package com.talratro.Macaron.food.yammyfood.Wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// Runs the app as Android would: screens are started from the intents the app sends.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    WallpaperActivity activity;
    ActivityController<WallpaperActivity> controller;
    SharedPreferences schema;

    @Before
    public void host() throws Exception {
        // The preview's AsyncTask runs at once, so the main looper alone decides what happens when.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // AdManager's static state outlives a test in Robolectric's shared sandbox.
        Field field = AdManager.class.getDeclaredField("adActivity");
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void clearDatabase() {
        if (schema != null) {
            database().setValue(null);
        }
    }

    // Starts the gallery. With an edit, the database's owner first stores the app's config so edited,
    // under a newer version; without one, what the database holds stays.
    WallpaperActivity launch(Consumer<finger> edit) {
        controller = Robolectric.buildActivity(WallpaperActivity.class).create();
        activity = controller.get();
        schema = activity.getSharedPreferences("schema", Context.MODE_PRIVATE);
        if (edit != null) {
            packet remote = new packet();
            remote.dues = new Gson().fromJson(s("crossing"), finger.class);
            remote.referred = schema.getLong("golden", 0) + 1;
            edit.accept(remote.dues);
            database().setValue(remote);
        }
        controller.start().postCreate(null).resume().visible();
        idle();
        return activity;
    }

    String s(String key) {
        return schema.getString(key, "");
    }

    DatabaseReference database() {
        return FirebaseDatabase.getInstance().getReference(s("colours") + s("lesser"));
    }

    // A placement's ad settings, due at every request: type, key, daily cap and reward.
    String ad(String typeKey, String adKey, long maxRequests, long reward) {
        return s(typeKey) + "," + adKey + "," + maxRequests + ",5,0,1,1000," + reward;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Starts the screen that `from` asked for last.
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    // Makes the store app (the template's "current") handle links that start with the template's "compose".
    void installStore(String appId) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "Store";
        info.activityInfo.packageName = s("current");
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = s("current");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(s("compose") + appId)), info);
    }
}
