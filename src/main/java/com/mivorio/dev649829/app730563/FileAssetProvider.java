/*
 * Exposes files bundled in the app's assets through a content provider, taking each URI path
 * without its leading slash as the asset name. onCreate captures the asset manager, and the open
 * and query methods rely on it. Both open methods return a descriptor from openFd. query opens the
 * same asset only to read its length, then reports the name, the size and a fixed JPEG type.
 * Insert, update and delete change nothing.
 */
package com.mivorio.dev649829.app730563;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and null until then.
     */
    private AssetManager assetManager;

    /**
     * The URI's path without its leading slash, e.g. "/img/a.jpg" gives "img/a.jpg"; a URI with no
     * path names no asset and gives null.
     */
    private static String getAssetName(Uri uri) {
        return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    }

    /**
     * Builds the message from the application's string resource, with the URI filled in.
     */
    private static String getOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever the asset actually holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is not checked; the descriptor comes from openFd whatever mode is asked for.
        String fileName = getAssetName(uri);
        if (fileName == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
        try {
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Uses the same lookup as openAssetFile; the MIME filter and the options are not
        // consulted.
        String fileName = getAssetName(uri);
        if (fileName == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
        try {
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String fileName = getAssetName(uri);
        // Zero also stands for "unknown": a missing asset, a URI with no path or an empty asset
        // all leave it at zero, so the row leaves out the size column.
        long size = 0;

        if (fileName != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(fileName);
                if (afd != null) {
                    size = afd.getLength();
                    // The descriptor is opened only to learn the length, so it is closed at once.
                    afd.close();
                }
            } catch (IOException ignore) { }
        }

        // The size column is only reported when the asset length could be determined.
        String[] cols = (size == 0)
                ? new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
                : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

        MatrixCursor cursor = new MatrixCursor(cols);
        if (size == 0) {
            // The last path segment fills both the display name and the data column; for example,
            // the path "/img/a.jpg" gives "a.jpg" for both.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
