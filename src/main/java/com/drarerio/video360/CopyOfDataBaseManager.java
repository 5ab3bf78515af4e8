/*
 * Opens a SQLite file with two tables and runs raw SQL against it for callers. The video list is
 * keyed by video_id and has one URL column per resolution, and the bookmarks table has no key.
 */
package com.drarerio.video360;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local video database: the videos table and the locally kept bookmarks.
 */
public class CopyOfDataBaseManager extends SQLiteOpenHelper {
    public static final String DB_NAME = "vr360videos.db";

    public CopyOfDataBaseManager(Context context) {
        // Schema version 1. Since onUpgrade is empty, raising this number would leave the existing
        // tables as they are.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE videoslist_table (video_id INTEGER PRIMARY KEY, video_name TEXT, video_url TEXT,"
                + " video_image TEXT, video_duration TEXT, video_type TEXT, video_bookmark TEXT,"
                + " video_url_480 TEXT, video_url_720 TEXT, video_url_1440 TEXT)");
        db.execSQL("CREATE TABLE bookmarks (video_name TEXT, video_url TEXT, video_thumbnail TEXT, video_duration TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor selectQuery(String sql) {
        // Runs the SQL text as given, with no bound arguments, and returns an open cursor that the
        // caller must close.
        return getReadableDatabase().rawQuery(sql, null);
    }

    public void insert_update(String sql) {
        // Runs statements that return no rows, and failures surface as SQLException.
        getWritableDatabase().execSQL(sql);
    }
}
