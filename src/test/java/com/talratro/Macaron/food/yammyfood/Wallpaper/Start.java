/*
 * Starts the app through the launcher intent and prints a summary of its first screen. The
 * activity class comes from the package manager, not from a fixed class. A direct AsyncTask
 * executor and one idle of the main looper let the preview appear before the gallery count,
 * preview name, size, corner colour and button labels are read.
 */
package com.talratro.Macaron.food.yammyfood.Wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

// The start: Robolectric hosts the app, launches the activity that the manifest names as
// MAIN/LAUNCHER and prints what its screen shows. It asserts nothing.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so the launcher entry found is the app's own.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        // asSubclass fails at once with ClassCastException if the manifest's launcher entry is not
        // an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The preview is decoded by an AsyncTask: run it at once, as a device's idle background would.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() runs create, start, postCreate, resume and visible in order.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Gallery gallery = activity.findViewById(R.id.partisan);
        String[] names = activity.getResources().getStringArray(R.array.assessed);
        System.out.println(info.activityInfo.name + " started");
        System.out.println("gallery: " + gallery.getCount() + " wallpapers");
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.deadly)).getDrawable()).getBitmap();
        // The preview name is the assessed entry at the gallery's selected position. The colour is
        // the ARGB value of the top-left pixel in hex.
        System.out.println("preview: " + names[gallery.getSelectedItemPosition()] + " " + preview.getWidth() + "x" + preview.getHeight()
                + ", colour #" + Integer.toHexString(preview.getPixel(0, 0)));
        // Prints the labels of the set, download and share buttons.
        for (int id : new int[] {R.id.khemchand, R.id.adverse, R.id.york}) {
            System.out.println("button: " + ((Button) activity.findViewById(id)).getText());
        }
    }
}
