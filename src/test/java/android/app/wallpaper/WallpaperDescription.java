// Robolectric 4.18.1's wallpaper shadow names this SDK 36 class; on SDK 35 it is missing, and
// setting a wallpaper fails without it. An empty class lets the wallpaper service run.
package android.app.wallpaper;

public final class WallpaperDescription {
}
