/*
 * Creates a small SQLite database of gallery backgrounds and fills it from the fixed BACKGROUNDS
 * rows when the file is first made. Callers then read it through selectQuery.
 */
package com.drarerio.video360;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The gallery backgrounds the app ships: bglist(id, path, type, name, theme).
 */
public class CopyOfDataBaseManager_BG extends SQLiteOpenHelper {
    public static final String DB_NAME = "vr360gallerybg.db";
    /**
     * Each row's five values line up with the columns id, path, type, name and theme. Ids must
     * stay unique because id is the primary key.
     */
    private static final Object[][] BACKGROUNDS = {
            {1, "bg_space", "color", "Deep Space", "dark"},
            {2, "bg_studio", "color", "White Studio", "light"},
            {3, "bg_cinema", "color", "Cinema Hall", "dark"},
            {4, "bg_beach", "color", "Sunny Beach", "light"},
    };

    public CopyOfDataBaseManager_BG(Context context) {
        // Editing BACKGROUNDS does not change a database file that already exists, because
        // onCreate runs only when the file is first made.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bglist (id INTEGER PRIMARY KEY, path TEXT, type TEXT, name TEXT, theme TEXT)");
        for (Object[] row : BACKGROUNDS) {
            // The row array is bound to the five placeholders, so the values are passed as
            // arguments rather than pasted into the SQL text.
            db.execSQL("INSERT INTO bglist (id, path, type, name, theme) VALUES (?, ?, ?, ?, ?)", row);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor selectQuery(String sql) {
        // Returns an open cursor, and the caller must close it.
        return getReadableDatabase().rawQuery(sql, null);
    }
}
