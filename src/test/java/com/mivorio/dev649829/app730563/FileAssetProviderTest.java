/*
 * Exercises the app's asset content provider through the application's ContentResolver, with
 * content URIs made of the provider authority plus an asset path. Bytes read straight from
 * AssetManager are the reference for sizes and contents. The tests cover the metadata row and
 * type, an unknown path, and writes that are refused without effect.
 */
package com.mivorio.dev649829.app730563;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String BASE = "content://com.mivorio.dev649829.app730563.provider.FileAssetProvider/";
    private static final String ASSET = GalleryTest.FOLDER + "photo_3.jpg";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesAssetNameSizeTypeAndDescriptor() throws Exception {
        Uri uri = Uri.parse(BASE + ASSET);
        byte[] bytes = ShareTest.readAll(RuntimeEnvironment.getApplication().getAssets().open(ASSET));
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // The single row must be moved to before any getter reads it.
        cursor.moveToFirst();
        assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        // DATA holds only the file name, not a filesystem path.
        assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        cursor.close();
        assertEquals("image/jpeg", resolver.getType(uri));

        AssetFileDescriptor afd = resolver.openAssetFileDescriptor(uri, "r");
        // The descriptor must report the asset's real length, not UNKNOWN_LENGTH.
        assertEquals(bytes.length, afd.getLength());
        assertArrayEquals(bytes, ShareTest.readAll(afd.createInputStream()));
        AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(bytes, ShareTest.readAll(typed.createInputStream()));
    }

    @Test
    public void unknownPathFailsAndItsRowHasNoSize() throws Exception {
        Uri uri = Uri.parse(BASE + "no/such.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message is unable_to_open_file formatted with the full URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // The unknown path still gets a row, but without a SIZE column, so getColumnIndex returns
        // -1.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        cursor.moveToFirst();
        // Name and type are still given for the absent file, matching the last path segment and
        // its .jpg ending.
        assertEquals("such.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        cursor.close();
    }

    @Test
    public void writesChangeNothing() throws Exception {
        Uri uri = Uri.parse(BASE + ASSET);
        ContentValues values = new ContentValues();
        values.put(OpenableColumns.DISPLAY_NAME, "x.jpg");
        assertNull(resolver.insert(uri, values));
        assertEquals(0, resolver.update(uri, values, null, null));
        assertEquals(0, resolver.delete(uri, null, null));
        // Reading back through the provider after the writes must still give the original asset
        // bytes.
        assertArrayEquals(ShareTest.readAll(RuntimeEnvironment.getApplication().getAssets().open(ASSET)),
                ShareTest.readAll(resolver.openInputStream(uri)));
    }
}
