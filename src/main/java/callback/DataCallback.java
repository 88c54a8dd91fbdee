/*
 * Each method is an empty default, so a reply whose method is not overridden is dropped without
 * notice. All but one pass a success flag and an error code, and the list replies also pass a size
 * next to the list.
 */
package callback;

import com.aldenex.remote.multi.bean.account.KidsSettingsBean;
import com.aldenex.remote.multi.bean.account.KidsUsageBean;
import com.aldenex.remote.multi.bean.fav.FavoriteBean;
import com.aldenex.remote.multi.bean.fav.FolderBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.ImportFteBean;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Replies of the cloud data calls (CloudDataManager, CloudApi): each call reports through the one
 * method for its kind of result; a caller overrides only the ones it waits for.
 */
public abstract class DataCallback<T> {
    public void onDeleteResult(boolean isSuccess, int errorCode) {
    }

    public void onModifyDir(boolean isSuccess, int errorCode) {
    }

    public void onUploadDir(boolean isSuccess, int errorCode) {
    }

    public void onUploadFav(boolean isSuccess, int errorCode) {
    }

    public void onUploadRole(boolean isSuccess, int errorCode) {
    }

    public void onSingleFolderId(boolean isSuccess, int errorCode, String folderId) {
    }

    public void onRoleIcons(boolean isSuccess, int errorCode, JSONArray jsonArray) {
    }

    public void onRoles(boolean isSuccess, int errorCode, int size, JSONArray jsonArray) {
    }

    public void onDirList(boolean isSuccess, int errorCode, int size, ArrayList<FolderBean> list) {
    }

    public void onDirFavorites(boolean isSuccess, int errorCode, int size, ArrayList<FavoriteBean> list) {
    }

    public void onAllFavorites(boolean isSuccess, int errorCode, int size, ArrayList<FavoriteBean> list) {
    }

    public void onFteImportList(boolean isSuccess, int errorCode, int size, ArrayList<ImportFteBean> list) {
    }

    public void onKidsProfile(boolean isSuccess, int errorCode, KidsUsageBean bean) {
    }

    public void onKidsSettings(boolean isSuccess, int errorCode, KidsSettingsBean settings) {
    }

    /**
     * Unlike the others it passes a type where the rest pass an error code, and its list is typed
     * by T, the only use of the class's type parameter.
     */
    public void onKidsSettingsUploaded(boolean isSuccess, int type, List<T> profiles) {
    }

    public void onListResult(boolean isSuccess, int errorCode, ArrayList<HashMap<String, String>> list) {
    }

    /**
     * The result is a map of string keys to string values; onListResult passes a list of such
     * maps.
     */
    public void onResult(boolean isSuccess, int errorCode, HashMap<String, String> result) {
    }

    public void onComplete(boolean isSuccess, int errorCode) {
    }
}
