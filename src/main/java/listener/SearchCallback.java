package listener;

import com.aldenex.remote.multi.bean.search.app.SideBarBean;
import com.aldenex.remote.multi.bean.search.app.TileDetailBean;

/**
 * Listener for SearchAppManager replies: a loaded side bar page, a loaded tile detail, or a
 * failed request.
 */
public interface SearchCallback {
    void onSideBarLoaded(SideBarBean bean);

    void onDetailLoaded(TileDetailBean bean);

    void onError(String error);
}
