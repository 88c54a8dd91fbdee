/*
 * Creates a LinearLayoutManager from the RecyclerView's context, sets its orientation, attaches it
 * to that RecyclerView and returns it for further configuration.
 */
package app.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerUtils {

    public static LinearLayoutManager createLinearLayoutManager(RecyclerView recyclerView, int orientation) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(linearLayoutManager);
        return linearLayoutManager;
    }
}
