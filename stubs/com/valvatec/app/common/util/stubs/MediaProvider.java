/*
 * Indexes the paths from scan_file calls and numbers their Uris by the order in which they were
 * first scanned.
 */
package com.valvatec.app.common.util.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android's media provider (content authority "media"), a host service that
 * Robolectric does not have. It answers only the "scan_file" call that MediaScannerConnection
 * makes: the file goes into this provider's own index, and its numbered content Uri comes back
 * under Intent.EXTRA_STREAM. Register it with Robolectric.setupContentProvider(MediaProvider.class,
 * "media").
 */
public class MediaProvider extends ContentProvider {

    private final List<String> index = new ArrayList<>();

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return super.call(method, arg, extras);
        }
        if (!index.contains(arg)) {
            index.add(arg);
        }
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, uriOf(arg));
        return out;
    }

    /** The content Uri of a scanned path, or null while it is not scanned. */
    public synchronized Uri uriOf(String path) {
        int i = index.indexOf(path);
        return i < 0 ? null : ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), i + 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Here query, insert and getType return null and delete and update return zero, unlike
     * Android's media provider, which answers from its media database.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
