/*
 * Holds lifecycle listeners for one host and fans start, stop and destroy events out to them while
 * remembering the latest state. Listeners are weakly held, so one that nothing else references can
 * drop out of the set. Each dispatch iterates over a copy, letting a listener such as
 * RequestManager remove itself during onDestroy without disturbing the loop.
 */
package com.ju.lib.utils.activityresult.manager;

import com.ju.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityFragmentLifecycle implements Lifecycle {
    private static final String TAG = "ARH-ActivityFragmentLifecycle";
    /**
     * Backed by a WeakHashMap, so entries vanish once their listener is otherwise unreachable, and
     * adding the same listener twice keeps one entry.
     */
    private final Set<LifecycleListener> mLifecycleListeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    private boolean isStarted;
    private boolean isDestroyed;

    @Override
    public void addListener(LifecycleListener paramLifecycleListener) {
        if (paramLifecycleListener == null) {
            LogUtil.i(TAG, "listener is null,do nothing.");
            return;
        }
        mLifecycleListeners.add(paramLifecycleListener);
        // Replays the current state to the newcomer: destroyed wins over started, and a listener
        // added before any onStart receives onStop.
        if (isDestroyed) {
            paramLifecycleListener.onDestroy();
        } else if (isStarted) {
            paramLifecycleListener.onStart();
        } else {
            paramLifecycleListener.onStop();
        }
    }

    @Override
    public void removeListener(LifecycleListener paramLifecycleListener) {
        mLifecycleListeners.remove(paramLifecycleListener);
    }

    void onStart() {
        isStarted = true;
        Iterator mIteratorLifecycleListener = getSnapshot(mLifecycleListeners).iterator();
        while (mIteratorLifecycleListener.hasNext()) {
            LifecycleListener listener = (LifecycleListener) mIteratorLifecycleListener.next();
            listener.onStart();
        }
    }

    void onStop() {
        isStarted = false;
        Iterator mIteratorLifecycleListener = getSnapshot(mLifecycleListeners).iterator();
        while (mIteratorLifecycleListener.hasNext()) {
            LifecycleListener listener = (LifecycleListener) mIteratorLifecycleListener.next();
            listener.onStop();
        }
    }

    void onDestroy() {
        // isDestroyed is never cleared, so every later addListener gets onDestroy immediately.
        isDestroyed = true;
        Iterator mIteratorLifecycleListener = getSnapshot(mLifecycleListeners).iterator();
        while (mIteratorLifecycleListener.hasNext()) {
            LifecycleListener listener = (LifecycleListener) mIteratorLifecycleListener.next();
            listener.onDestroy();
        }
    }

    private <T> List<T> getSnapshot(Collection<T> support) {
        List list = new ArrayList(support.size());
        Iterator mIteratorT = support.iterator();
        while (mIteratorT.hasNext()) {
            Object t = mIteratorT.next();
            // Drops null entries from the copy so the dispatch loops never call a method on null.
            if (t != null) {
                list.add(t);
            }
        }
        return list;
    }
}
