package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for SwipeRevealLayout's ViewBinderHelper: keeps each row's open/closed state by id across recycling. */
public class ViewBinderHelper {
    private final Map<String, Boolean> openStates = new HashMap<>();

    /** Restores the state saved for id, and saves later changes under it. */
    public void bind(final SwipeRevealLayout swipeLayout, final String id) {
        swipeLayout.stateListener = null;
        Boolean open = openStates.get(id);
        if (open != null && open) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
        swipeLayout.stateListener = isOpen -> openStates.put(id, isOpen);
    }
}
