/*
 * Checks the gallery screen: the thumbnail strip, the large preview and the set, download and
 * share buttons. Thumbnails come from the names in R.array.armani and full wallpapers from
 * R.array.assessed. The resource type name for both is read from the template string under
 * "overlay". Helpers resolve these names to resource ids and decode them, so each assertion
 * compares pixels with what the app displayed or wrote.
 */
package com.talratro.Macaron.food.yammyfood.Wallpaper;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends AppTest {
    /**
     * Position i of the assessed array is the full wallpaper shown for gallery position i.
     */
    int wallpaper(int position) {
        return id(activity.getResources().getStringArray(R.array.assessed)[position]);
    }

    /**
     * getIdentifier returns 0 for a name it does not find, and decoding that id would then fail.
     */
    int id(String name) {
        return activity.getResources().getIdentifier(name, s("overlay"), activity.getPackageName());
    }

    Bitmap image(int resource) {
        return BitmapFactory.decodeResource(activity.getResources(), resource);
    }

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException.
     */
    Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    Gallery select(int position) {
        Gallery gallery = activity.findViewById(R.id.partisan);
        gallery.setSelection(position);
        // The preview is set in a callback posted to the main looper, so the caller's check runs
        // only after idle.
        idle();
        return gallery;
    }

    @Test
    public void galleryShowsEveryThumbnailAndPreviewsTheSelectedWallpaper() {
        launch(null);
        Gallery gallery = activity.findViewById(R.id.partisan);
        String[] thumbnails = activity.getResources().getStringArray(R.array.armani);
        assertEquals(thumbnails.length, gallery.getCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            // Bitmap.sameAs compares dimensions, config and every pixel, so each thumbnail must be
            // the decoded resource itself.
            assertTrue(image(id(thumbnails[i])).sameAs(shown(thumbnail)));
        }
        ImageView preview = activity.findViewById(R.id.deadly);
        // With no selection made, the preview shows the wallpaper at position 0.
        assertTrue(image(wallpaper(0)).sameAs(shown(preview)));
        select(2);
        assertTrue(image(wallpaper(2)).sameAs(shown(preview)));
    }

    @Test
    public void setMakesTheSelectedWallpaperTheDevicesAndOpensTheMessage() {
        launch(null);
        select(1);
        activity.findViewById(R.id.khemchand).performClick();
        Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Only the pixel at (0, 0) is compared between the resource and the bitmap the wallpaper
        // manager holds.
        assertEquals(image(wallpaper(1)).getPixel(0, 0), set.getPixel(0, 0));
        fadl message = next(activity, fadl.class);
        // Setting the wallpaper opens fadl with the text stored under "sign".
        assertEquals(s("sign"), text(message, R.id.bison));
    }

    @Test
    public void downloadAsksForStorageAndCopiesTheWallpaperOnceGranted() throws Exception {
        launch(null);
        select(2);
        // The download file name joins four template strings around the wallpaper's resource name,
        // in this order.
        String name = s("levin") + s("tivoli") + activity.getResources().getStringArray(R.array.assessed)[2] + s("calvin") + s("believer");
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        activity.findViewById(R.id.adverse).performClick();
        // The first tap only asks for the storage permission; nothing is written yet.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Clears earlier starts so the null check below sees only what the denial started.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(file.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The permission is granted in the shadow application too, so the app's own permission
        // check passes when the granted result arrives.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        byte[] original;
        try (InputStream in = activity.getResources().openRawResource(wallpaper(2))) {
            original = in.readAllBytes();
        }
        // The download must be the raw resource bytes, not a re-encoded bitmap.
        assertArrayEquals(original, Files.readAllBytes(file.toPath()));
        // The app records the file in MediaStore's external images table. The path column name is
        // built from two template strings.
        ShadowContentResolver.InsertStatement record = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, record.getUri());
        assertEquals(file.getAbsolutePath(), record.getContentValues().getAsString(s("tivoli") + s("swing")));
        fadl message = next(activity, fadl.class);
        assertEquals(s("flaws") + name, text(message, R.id.bison));

        // The permission is already granted, so a second tap writes at once and overwrites the
        // file with the same bytes.
        activity.findViewById(R.id.adverse).performClick();
        assertArrayEquals("a second download replaces the file", original, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void shareWritesThePngAndOffersItsContentUri() {
        launch(null);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        select(1);
        activity.findViewById(R.id.york).performClick();
        // The shared PNG sits in the cache directory, in a subfolder and under a file name built
        // from template strings.
        File file = new File(new File(activity.getCacheDir(), s("kanvar")), s("pastry") + s("calvin") + s("retail"));
        assertEquals(image(wallpaper(1)).getPixel(0, 0), BitmapFactory.decodeFile(file.getPath()).getPixel(0, 0));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(s("cause"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority is the package name and its path is "shared" plus the file name, so
        // the chooser receives a content URI rather than a file path.
        assertEquals("content://" + activity.getPackageName() + "/shared/" + file.getName(), uri.toString());
        assertEquals("image/png", send.getType());
    }
}
