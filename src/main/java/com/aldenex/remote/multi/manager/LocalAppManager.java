package com.aldenex.remote.multi.manager;

import com.ixsavo.baselibrary.bean.AppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The older app screens' shared lists: the TV's apps last shown and the app-store apps found for
 * it, so that the "all apps" screen shows what the apps screen loaded.
 */
public class LocalAppManager {
    /** How many store apps the apps screen shows before "all". */
    private static final int PREVIEW_COUNT = 6;
    private static LocalAppManager instance;
    private ArrayList<AppBean> localApps = new ArrayList<>();
    private ArrayList<AppBean> networkApps = new ArrayList<>();

    public static synchronized LocalAppManager getInstance() {
        if (instance == null) {
            instance = new LocalAppManager();
        }
        return instance;
    }

    /** The store apps: all of them, or the first few for a preview. */
    public ArrayList<AppBean> getNetworkApps(boolean all) {
        if (all || networkApps.size() <= PREVIEW_COUNT) {
            return new ArrayList<>(networkApps);
        }
        return new ArrayList<>(networkApps.subList(0, PREVIEW_COUNT));
    }

    public void setLocalApps(List<AppBean> apps) {
        localApps = new ArrayList<>(apps);
    }
}
