package org.litepal.tablemanager;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

/** Stand-in for LitePal's connector: opens the one database that the stand-in keeps its tables in. */
public class Connector {
    public static SQLiteDatabase getDatabase() {
        return LitePal.getDatabase();
    }
}
