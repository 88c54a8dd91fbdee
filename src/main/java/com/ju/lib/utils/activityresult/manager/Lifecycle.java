package com.ju.lib.utils.activityresult.manager;

/**
 * ActivityFragmentLifecycle ignores null listeners. Removing a listener that was never added has
 * no effect.
 */
public interface Lifecycle {
    /**
     * Adds the given listener to the set of listeners managed by this Lifecycle implementation, and
     * calls the appropriate lifecycle event based on the current state.
     *
     * @param listener the LifecycleListener to add
     */
    void addListener(LifecycleListener listener);

    /**
     * Removes the given listener from the set of listeners managed by this Lifecycle implementation.
     *
     * @param listener the LifecycleListener to remove
     */
    void removeListener(LifecycleListener listener);
}
