package com.ju.lib.datalayer.database.asist;

import android.database.sqlite.SQLiteDatabase;

/**
 * Data-layer database helper; holds the listener told when the database version goes up.
 */
public class DbHelper {
    /**
     * Called when the database is opened with a newer version than the stored one.
     */
    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }
}
