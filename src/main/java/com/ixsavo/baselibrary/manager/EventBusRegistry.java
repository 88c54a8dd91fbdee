package com.ixsavo.baselibrary.manager;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import app.common.AppInfo;

/**
 * The older screens' holder of the app-wide state they share: EventBus registration, the top
 * screen and the text-input screen's open flag. The state itself lives in the current
 * generation's AppInfo.
 */
public class EventBusRegistry {
    private static EventBusRegistry instance;

    public static synchronized EventBusRegistry getInstance() {
        if (instance == null) {
            instance = new EventBusRegistry();
        }
        return instance;
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** The screen in front, or null before one has started. */
    public Context getTopActivity() {
        return AppInfo.getInstance().getTopContext();
    }

    /** Whether the text-input screen is open (ActivityLauncher.openInput sets it). */
    public void setActive(boolean active) {
        AppInfo.getInstance().setDebug(active);
    }
}
