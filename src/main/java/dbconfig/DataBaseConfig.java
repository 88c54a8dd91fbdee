/*
 * Holds the settings for opening a database: context, file name, version, debug flag and upgrade
 * listener, with ju_orm.db and version 1 as defaults. Building one also makes WeakMemoryCache the
 * default cache type in CacheRegistry.
 */
package dbconfig;

import android.content.Context;

import app.cache.CacheRegistry;

import cache.WeakMemoryCache;

import com.ju.lib.datalayer.database.asist.Checker;
import com.ju.lib.datalayer.database.asist.DbHelper;

public class DataBaseConfig {
    public boolean debug = false;
    public Context context;
    public boolean enabled = false;
    public String dbName = "ju_orm.db";
    public int dbVersion = 1;
    public DbHelper.OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context, String dbName) {
        this(context, dbName, false, 1, null);
    }

    @Override
    public String toString() {
        return "DataBaseConfig [mContext=" + context + ", mDbName=" + dbName + ", mDbVersion=" + dbVersion + ", mOnUpdateListener=" + onUpdateListener + "]";
    }

    public DataBaseConfig(Context context, String dbName, boolean debug, int dbVersion, DbHelper.OnUpdateListener updateListener) {
        // Stores the application context, so the config does not hold on to an Activity passed in
        // as context.
        this.context = context.getApplicationContext();
        if(!Checker.isEmpty(dbName)) {
            this.dbName = dbName;
        }
        // Versions of 1 or less keep the default, so passing 0 or -3 still yields version 1.
        if(dbVersion > 1) {
            this.dbVersion = dbVersion;
        }
        this.debug = debug;
        this.onUpdateListener = updateListener;

        CacheRegistry.setDefaultType(WeakMemoryCache.class);
    }
}
