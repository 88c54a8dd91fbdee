/*
 * Holds media lists read from the device media store, plus availability flags set by callers.
 * loadMediaListAsync fills mediaList with audio. loadLocalMediaAsync fills localMediaList with
 * videos, trying external storage first and falling back to internal. Both run on the thread pool
 * and call their callback on that worker thread. getMediaInfo reads localMediaList, so it returns
 * null until the video load has finished.
 */
package account;

import android.content.Context;

import app.media.MediaStoreQuery;
import app.util.CollectionUtil;
import app.util2.ThreadPool;

import com.aldenex.remote.multi.media.MediaLocalInfo;

import java.util.List;

public class MediaLocalManager {
    public static MediaLocalManager instance;

    public List<MediaLocalInfo> mediaList;
    public List<MediaLocalInfo> localMediaList;
    public boolean scanDone = false;
    private boolean imageAvailable;
    private boolean localOnly = false;

    public static synchronized MediaLocalManager getInstance() {
        if (instance == null) {
            instance = new MediaLocalManager();
        }
        return instance;
    }

    /**
     * Returns null for a null or empty list or a position at or past the end; negative positions
     * reach list.get unchecked.
     */
    public MediaLocalInfo getMediaInfo(int position) {
        List<MediaLocalInfo> list = localMediaList;
        if (CollectionUtil.isEmptyList(list)) {
            return null;
        }

        if (position < list.size()) {
            return list.get(position);
        }

        return null;
    }

    /**
     * The callback may be null. When present, it runs on the pool thread, so UI work must be
     * posted back.
     */
    public void loadMediaListAsync(MediaCallback callback, Context context) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mediaList = MediaStoreQuery.queryAudios(context);
                if (callback != null) {
                    callback.onMediaLoaded(mediaList);
                }
            }
        });
    }

    private boolean videoAvailable;

    public interface MediaCallback {
        void onMediaLoaded(List<MediaLocalInfo> mediaList);
    }

    /**
     * Unlike loadMediaListAsync, this calls the callback without a null check. If the external
     * query gives null or an empty list, the internal query's result is used instead, and it may
     * also be empty.
     */
    public void loadLocalMediaAsync(Context context,MediaCallback callback) {
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {

                localMediaList = MediaStoreQuery.queryVideosExternal(context);
                if (localMediaList == null || localMediaList.size() == 0) {
                    localMediaList = MediaStoreQuery.queryVideosInternal(context);
                }
                callback.onMediaLoaded(localMediaList);
            }
        });


    }

    public List<MediaLocalInfo> getLocalMediaList() {
        return localMediaList;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public boolean isImageAvailable() {
        return imageAvailable;
    }

    public boolean isVideoAvailable() {
        return videoAvailable;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public void setImageAvailable(boolean imageAvailable) {
        this.imageAvailable = imageAvailable;
    }

    public void setVideoAvailable(boolean videoAvailable) {
        this.videoAvailable = videoAvailable;
    }
}
