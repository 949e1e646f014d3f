// Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35 lacks; this empty
// class lets the shadow load under SDK 35. Nothing calls it.
package android.app.wallpaper;

/**
 * Tests never build it and it has no members, so nothing can depend on its behaviour.
 */
public final class WallpaperDescription {
}
