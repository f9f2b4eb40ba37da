/*
 * Stand-in for the device's media store, which Robolectric does not have. The tests and the
 * README's start register it for the authority "media"; the app's manifest does not. One
 * in-memory table of files (_id, _data, mime_type, title) takes inserts at
 * content://media/external/file and answers queries there and at content://media/external/file/ID.
 */
package org.garnodor.cleanexpert.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " _data TEXT, mime_type TEXT, title TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        List<String> args = new ArrayList<>();
        String where = selection;
        if (uri.getPathSegments().size() > 2) {
            args.add(uri.getLastPathSegment());
            where = "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
        }
        if (selectionArgs != null)
            args.addAll(Arrays.asList(selectionArgs));
        return database.query("files", projection, where, args.toArray(new String[0]), null, null,
                sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert("files", null, values));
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
