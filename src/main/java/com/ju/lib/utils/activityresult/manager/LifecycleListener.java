package com.ju.lib.utils.activityresult.manager;

/**
 * A late listener gets the current state at once, so onStop may come without an earlier onStart.
 */
public interface LifecycleListener {
    /**
     * Callback for when {@link android.app.Fragment#onStart()} or
     * {@link android.app.Activity#onStart()} is called.
     */
    void onStart();

    /**
     * Callback for when {@link android.app.Fragment#onStop()} or
     * {@link android.app.Activity#onStop()} is called.
     */
    void onStop();

    /**
     * Callback for when {@link android.app.Fragment#onDestroy()} or
     * {@link android.app.Activity#onDestroy()} is called.
     */
    void onDestroy();
}
