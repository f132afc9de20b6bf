// Stand-in for a platform class of Android 16 (API 36) that the host needs on SDK 35: Robolectric
// 4.18.1's WallpaperManager shadow names it in its method signatures, and the SDK 35 android-all
// jar lacks it, so WallpaperManager could not load at all. The app itself never uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
