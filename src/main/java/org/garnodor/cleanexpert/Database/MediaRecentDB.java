/*
 * Wraps a SQLite file that holds the recent-media table. The constructor only prepares the helper.
 * open() must run before getRecentMedia or deleteRecentMedia, because both use the connection it
 * stores, and close() releases that connection.
 */
package org.garnodor.cleanexpert.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The recent-media table: one row per recently used file.
 */
public class MediaRecentDB {
    private static final String DATABASE_NAME = "recent_media.db";
    private static final String TABLE_RECENT = "recent_media";
    /**
     * fileid has no key or unique constraint, so one id can sit in several rows, and
     * deleteRecentMedia removes all of them.
     */
    private static final String CREATE_RECENT = "CREATE TABLE " + TABLE_RECENT
            + " (fileid INTEGER, filename TEXT, filepath TEXT, filetype TEXT)";

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public MediaRecentDB(Context context) {
        // Version 1 with an empty onUpgrade, so the table is only built by onCreate when the file
        // is first created.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(CREATE_RECENT);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * All rows, the newest first.
     */
    public Cursor getRecentMedia() {
        // Ordering by SQLite's implicit rowid, descending, puts later inserts ahead of earlier
        // ones.
        return database.query(TABLE_RECENT, null, null, null, null, null, "rowid DESC");
    }

    public void deleteRecentMedia(String fileid) {
        database.delete(TABLE_RECENT, "fileid = ?", new String[]{fileid});
    }
}
