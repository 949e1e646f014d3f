/*
 * Checks that sharing a photo starts a chooser around an ACTION_SEND of image/jpeg whose
 * EXTRA_STREAM is a FileAssetProvider content URI for that photo's asset. The share can come from
 * the gallery grid's context menu, the content screen's share action or the photo's context menu.
 * Each URI is proven by reading it through the ContentResolver and comparing the bytes with the
 * asset, found as GalleryTest.FOLDER plus the photo_files entry. pickFromContextMenu and readAll
 * are reused by the wallpaper tests.
 */
package com.mivorio.dev649829.app730563;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Long-presses the view and picks the context menu entry with the given title.
     */
    static void pickFromContextMenu(View view, int titleRes) {
        view.performLongClick();
        GalleryTest.idle();
        // The cast expects the long press to leave an AlertDialog as the latest dialog, whose list
        // holds the menu titles matched against titleRes.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String title = view.getContext().getString(titleRes);
        // Every entry whose text equals the title is clicked; if none matches, nothing is clicked
        // and the caller's later asserts fail instead.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i).toString())) {
                shadowOf(list).performItemClick(i);
            }
        }
        GalleryTest.idle();
    }

    /**
     * Each read appends n bytes by copying into an array n longer; reads of 8192, 8192 and 3616
     * give arrays of 8192, 16384 and 20000 bytes. The stream is closed once read returns -1.
     */
    static byte[] readAll(InputStream in) throws Exception {
        byte[] bytes = new byte[0];
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes = Arrays.copyOf(bytes, bytes.length + n);
            System.arraycopy(buffer, 0, bytes, bytes.length - n, n);
        }
        in.close();
        return bytes;
    }

    private static void assertSharesPhoto(Activity activity, int position) throws Exception {
        // Consumes the next started activity, so each call checks exactly one share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        String asset = GalleryTest.FOLDER + activity.getResources().getStringArray(R.array.Gallery122698_photo_files)[position];
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev649829.app730563.provider.FileAssetProvider/" + asset, stream.toString());
        // The bytes read back through the content URI must match the asset byte for byte.
        assertArrayEquals(readAll(activity.getAssets().open(asset)), readAll(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void shareFromGalleryContextMenu() throws Exception {
        Gallery122698 gallery = Robolectric.buildActivity(Gallery122698.class).setup().get();
        GalleryTest.idle();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        pickFromContextMenu(grid.findViewHolderForAdapterPosition(1).itemView, R.string.photo_context_menu_share);
        assertSharesPhoto(gallery, 1);
    }

    @Test
    public void shareFromPhotoScreenMenus() throws Exception {
        Gallery122698_Content content = Robolectric.buildActivity(Gallery122698_Content.class, new Intent().putExtra("index_position", 2)).setup().get();
        GalleryTest.idle();
        shadowOf(content).clickMenuItem(R.id.share);
        assertSharesPhoto(content, 2);
        View photo = PhotoScreenTest.page(content, 2).findViewById(R.id.photo);
        pickFromContextMenu(photo, R.string.photo_context_menu_share);
        assertSharesPhoto(content, 2);
    }
}
