/*
 * Tests setting a photo as wallpaper. From the gallery grid, the app requests
 * WRITE_EXTERNAL_STORAGE with code 2, then copies the asset to wallpaper.jpg, or wallpaper1.jpg
 * for the next export, in its one folder under Pictures. It then finds or adds the file's media
 * row and starts a chooser around ACTION_ATTACH_DATA for that row. From the content screen it
 * opens the system ACTION_SET_WALLPAPER screen when one resolves, and otherwise sets the wallpaper
 * through WallpaperManager. It toasts success once after ACTION_WALLPAPER_CHANGED, or failure when
 * setStream throws. LegacyMediaProvider is registered for every test so its paths list shows what
 * the app looked up and added.
 */
package com.mivorio.dev649829.app730563;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The one folder the app keeps its exports in, under Pictures.
     */
    private static File exportFolder() {
        // Exactly one entry must exist under Pictures, so exports landing in a second folder fail
        // here.
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, folders.length);
        return folders[0];
    }

    /**
     * Clears earlier launches so attachData sees only what this grant causes, then grants in the
     * shadow application and reports code 2, the code the app asked with, as allowed.
     */
    private static void grant(Activity activity) {
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
    }

    private static Intent attachData(Activity activity) {
        // Consumes the next started activity and expects a chooser wrapping ACTION_ATTACH_DATA.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach;
    }

    /**
     * The device's media provider as an app with legacy storage (target SDK 28, as this one) sees
     * it: rows are found and added by file path. Robolectric's own refuses a path, as Android does
     * for newer apps.
     */
    public static class LegacyMediaProvider extends ContentProvider {
        /**
         * Row ids are 1-based list positions: the path at index 0 is row 1, so a test can plant a
         * row by adding its path.
         */
        final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // selectionArgs[0] is taken as the path whatever the selection text says; a known path
            // gives one _ID row with its 1-based index, an unknown one an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Records the DATA column and returns uri with the new list size as id, so the first
            // insert gives row 1, matching query's numbering; a duplicate path is appended again,
            // but query still answers with the first one's id.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Built per test instance, so paths starts empty in each test; registered under
     * MediaStore.AUTHORITY, it receives the app's MediaStore queries and inserts.
     */
    private final LegacyMediaProvider media = Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);

    @Test
    public void galleryAsksForStorageThenExportsAndOffersSetAs() throws Exception {
        Gallery122698 gallery = Robolectric.buildActivity(Gallery122698.class).setup().get();
        GalleryTest.idle();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        ShareTest.pickFromContextMenu(grid.findViewHolderForAdapterPosition(1).itemView, R.string.photo_context_menu_wallpaper);
        // The menu pick alone only requests the permission; grant completes the flow.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        grant(gallery);

        File exported = new File(exportFolder(), "wallpaper.jpg");
        String asset = GalleryTest.FOLDER + gallery.getResources().getStringArray(R.array.Gallery122698_photo_files)[1];
        assertArrayEquals(ShareTest.readAll(gallery.getAssets().open(asset)), ShareTest.readAll(new FileInputStream(exported)));
        Intent attach = attachData(gallery);
        assertEquals(exported.getAbsolutePath(), media.paths.get(0));
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());
        assertEquals("image/*", attach.getType());

        // A second export takes the next free name, and a row already there for it is found.
        media.paths.add(new File(exportFolder(), "wallpaper1.jpg").getAbsolutePath());
        // With wallpaper1.jpg planted as row 2, the app must find it by path instead of inserting,
        // so paths stays at two entries and the URI ends in 2.
        grant(gallery);
        assertEquals(2, media.paths.size());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), attachData(gallery).getData());
        assertArrayEquals(ShareTest.readAll(gallery.getAssets().open(asset)), ShareTest.readAll(new FileInputStream(new File(exportFolder(), "wallpaper1.jpg"))));
    }

    @Test
    public void photoScreenSetsDirectlyWithoutSetAsAppAndToastsOnce() {
        // Permission is granted up front, so no request happens, and with checking on and nothing
        // registered for ACTION_SET_WALLPAPER the app must set the bitmap itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery122698_Content content = Robolectric.buildActivity(Gallery122698_Content.class).setup().get();
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(content)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        GalleryTest.idle();
        // The success toast waits for the ACTION_WALLPAPER_CHANGED broadcast, and a second
        // broadcast adds no toast.
        assertEquals(content.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        GalleryTest.idle();
        assertEquals(1, ShadowToast.shownToastCount());

        // Where the system's wallpaper screen exists, it is shown instead.
        ResolveInfo wallpaperScreen = new ResolveInfo();
        wallpaperScreen.activityInfo = new ActivityInfo();
        wallpaperScreen.activityInfo.packageName = "android";
        wallpaperScreen.activityInfo.name = "WallpaperPicker";
        // Registering an activity for the bare ACTION_SET_WALLPAPER intent makes the next click
        // start it instead of setting directly.
        shadowOf(content.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), wallpaperScreen);
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(content).getNextStartedActivity().getAction());
    }

    @Test
    public void rationaleComesFirstAndDenialDoesNothing() {
        // With the rationale flag on, the app must explain first: no request is made until the
        // dialog's positive button is pressed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Gallery122698_Content content = Robolectric.buildActivity(Gallery122698_Content.class).setup().get();
        GalleryTest.idle();
        ShareTest.pickFromContextMenu(PhotoScreenTest.page(content, 0).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        assertNull(shadowOf(content).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(content.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GalleryTest.idle();
        assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);

        shadowOf(content).clearNextStartedActivities();
        // A denial must start nothing and add nothing to the media provider.
        content.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(content).getNextStartedActivity());
        assertEquals(0, media.paths.size());
    }

    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which) {
            // The explicit RuntimeException type argument lets a checked IOException escape a
            // method that declares none; the return is never reached.
            FailingWallpaperManager.<RuntimeException>fail(new IOException("not set"));
            return 0;
        }

        /**
         * Throws the checked IOException that the real setStream declares and the shadow can't.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> void fail(Throwable e) throws T {
            // The unchecked cast is erased, so the IOException object itself is thrown.
            throw (T) e;
        }
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void failedSetToastsFailure() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery122698_Content content = Robolectric.buildActivity(Gallery122698_Content.class).setup().get();
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        // The failure toast shows straight from the click, and the later broadcast adds no success
        // toast, so the count stays at one.
        assertEquals(content.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        GalleryTest.idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
