/*
 * Wraps a lazily created, process-wide DatabaseHelper over "report.db" at schema version 1. It
 * stores ReportBean rows and StrategyBean rows. Every query method builds a SelectBuilder or
 * DeleteBuilder that filters by type, app key or event codes and hands it to the helper. Any
 * combined filter is joined with and(), so a row must match all of its conditions.
 */
package com.ju.lib.datareport;

import android.content.Context;

import com.ju.lib.datalayer.database.asist.DeleteBuilder;
import com.ju.lib.datalayer.database.asist.SelectBuilder;

import db.DatabaseHelper;
import dbconfig.DataBaseConfig;
import app.log.AppLog;

import java.util.Collection;
import java.util.List;

class ReportDatabase {

    private final static String TAG = "d";
    private static ReportDatabase instance;

    private DatabaseHelper database;

    /**
     * Debug output is turned off and the version is fixed at 1 before the helper is created from
     * the config.
     */
    private ReportDatabase(Context context) {
        DataBaseConfig config = new DataBaseConfig(context, "report.db");
        config.debug = false;
        config.dbVersion = 1;
        this.database = DatabaseHelper.create(config);
    }

    /**
     * Synchronized lazy singleton: only the context passed on the first call is used, and later
     * calls return the same instance whatever context they pass.
     */
    public synchronized static ReportDatabase getInstance(Context context) {

        if (instance == null) {
            instance = new ReportDatabase(context);
        }
        return instance;
    }

    public int delete(Collection<ReportBean> collection) {
        return this.database.delete(collection);
    }

    /**
     * Removes only rows that match both the given type and the given app key; the return value is
     * the helper's delete count.
     */
    public int deleteByAppKeyAndType(String key, int type) {

        AppLog.debug(TAG, "filter: key = " + key + ", type = " + type);

        DeleteBuilder<ReportBean> delete = DeleteBuilder.create(ReportBean.class)
                .whereEquals("type", type).and()
                .whereEquals("app_key", key);

        return this.database.deleteByQuery(delete);
    }

    /**
     * Matches rows of the app key whose event_code is any of the given codes; the collection is
     * turned into an array, so a null collection throws here.
     */
    public int deleteByAppKeyAndEventCodes(String key, Collection<String> types) {

        AppLog.debug(TAG, "filter: APP_KEY=:", key, ", eventCodes = ", types);

        DeleteBuilder<ReportBean> delete = DeleteBuilder.create(ReportBean.class)
                .whereEquals("app_key", key).and()
                .whereIn("event_code", types.toArray());

        return this.database.deleteByQuery(delete);
    }

    public long countByType(int type) {
        SelectBuilder<ReportBean> count = SelectBuilder.create(ReportBean.class)
                .whereEquals("type", type);
        return this.database.countByQuery(count);
    }

    public long countByAppKeyAndType(String key, int type) {

        SelectBuilder<ReportBean> count = SelectBuilder.create(ReportBean.class)
                .whereEquals("type", type)
                .and().whereEquals("app_key", key);

        return this.database.countByQuery(count);

    }

    /**
     * Returns the first stored strategy for the app key, or null when the query gives null or an
     * empty list; any further matches are ignored apart from being counted in the log.
     */
    public StrategyBean findStrategy(String appKey) {
        SelectBuilder<StrategyBean> query = SelectBuilder.create(StrategyBean.class)
                .whereEquals("app_key", appKey);

        List<StrategyBean> list = this.database.findByQuery(query);

        if (list != null && !list.isEmpty()) {
            AppLog.debug(TAG, "Strategy size is " + list.size());
            return list.get(0);
        } else {
            AppLog.debug(TAG, "NO Strategy! ");
            return null;
        }
    }

    public long insert(ReportBean data) {
        return this.database.insert(data);
    }

    /**
     * Writes strategies to the same database as the report rows, under their own bean mapping.
     */
    public long insertStrategy(StrategyBean strategy) {
        return this.database.insert(strategy);
    }

    public List<ReportBean> findByType(int type) {

        SelectBuilder<ReportBean> select = SelectBuilder.create(ReportBean.class)
                .whereEquals("type", type);

        return this.database.findByQuery(select);
    }

    public List<ReportBean> findByAppKeyAndType(String key, int type) {

        SelectBuilder<ReportBean> select = SelectBuilder.create(ReportBean.class)
                .whereEquals("type", type)
                .and().whereEquals("app_key", key);

        return this.database.findByQuery(select);
    }

    /**
     * Same filter as findByAppKeyAndType, but limit(0, limited) caps the result at limited rows
     * starting from the first match; no ordering is set, so which rows are returned is not fixed.
     */
    public List<ReportBean> findByAppKeyAndTypeLimited(String key, int type, int limited) {

        SelectBuilder<ReportBean> select = SelectBuilder.create(ReportBean.class)
                .whereEquals("type", type)
                .and().whereEquals("app_key", key)
                .limit(0, limited);

        return this.database.findByQuery(select);
    }


}
