/*
 * Runs a background photo scan that groups device images by directory into the static imageGroups
 * list and then posts an IntegerCodedValue event on the EventBus. startScan creates a
 * HandlerThread on first use, sets scanning and posts one delayed message, replacing any pending
 * one. The handler runs scanDirectories on that thread, which asks MediaStoreQuery for image
 * directories and then has loadImageGroups query each directory's images. The scanning flag is set
 * and cleared under the instance lock and stays true while a scan message is pending or running.
 * imageGroups and dirList are static and are filled on the scan thread without locking.
 */
package app.media;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.aldenex.remote.multi.media.MediaLocalInfo;

import app.common.AppInfo;
import org.greenrobot.eventbus.EventBus;
import app.util.CollectionUtil;
import app.util.Logger;
import util.coded.IntegerCodedValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaPhotoManager {

    private static MediaPhotoManager instance;
    /**
     * Each inner list is one directory's non-empty set of images, in dirList order; the whole list
     * is cleared at the start of every scan.
     */
    public static ArrayList<ArrayList<MediaLocalInfo>> imageGroups = new ArrayList<ArrayList<MediaLocalInfo>>();
    /**
     * After a scan this is the list object that MediaStoreQuery returns from its directory
     * queries, so both classes share it and either directory query clears and refills it.
     */
    public static List<String> dirList;
    private HandlerThread scanThread = null;
    private Handler scanHandler = null;

    /**
     * True from startScan until a scan finishes with no further scan message queued; volatile so
     * other threads see the scan thread's update.
     */
    public volatile boolean scanning = false;
    public boolean scanEnabled = false;
    private int scanMessage = 1;

    private void initThread() {
        scanThread = new HandlerThread("MEDIA_PHOTO_THREAD");
        // Thread.setPriority uses the Java 1–10 scale, where 8 is above NORM_PRIORITY (5).
        scanThread.setPriority(8);
        scanThread.start();

        // Every message triggers a full rescan on the scan thread, whatever its what value.
        scanHandler = new Handler(scanThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                scanDirectories();
            }
        };
    }

    private void scanDirectories() {
        // Old results are dropped before the queries run, so a reader can see empty lists while a
        // scan is in progress.
        if (imageGroups != null) {
            imageGroups.clear();
        }
        if (dirList != null) {
            // Clearing dirList also empties MediaStoreQuery's static list, because after a first
            // scan both names refer to the same object.
            dirList.clear();
        }
        Logger.verbose("MediaPhotoManager", "GetDirList run()");

        // Without an application context nothing is queried and no event is posted, but the
        // scanning flag below is still updated.
        if (AppInfo.getInstance().getAppContext() != null) {
            dirList = MediaStoreQuery.getExternalImageDirs(AppInfo.getInstance().getAppContext());
            Logger.verbose("MediaPhotoManager", "mDirList.size =" + dirList.size());
            // loadImageGroups may replace dirList with the internal directory list when the
            // external one is empty.
            loadImageGroups();
            EventBus.getDefault().post(new IntegerCodedValue(2001));
        }

        // This uses the same lock as startScan. If a startScan queued another message during this
        // scan, scanning stays true, so the flag only drops after the last queued scan finishes.
        synchronized (this) {
            if (scanHandler == null || !scanHandler.hasMessages(scanMessage)) {
                scanning = false;
            }
        }
    }

    /**
     * Creates the single instance lazily under the class lock; the scan thread is not started
     * until startScan.
     */
    public static MediaPhotoManager getInstance() {
        synchronized(MediaPhotoManager.class){
            if (instance==null) {
                instance = new MediaPhotoManager();
            }
            return instance;
        }
    }

    // above API 29, drop the directories whose path contains a single quote
    private static void removeQuotedDirs() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            List<String> list = new ArrayList<>();
            // Matches are collected first and removed afterwards so the index loop is not
            // disturbed. remove(Object) drops one occurrence per collected entry, and each
            // duplicate was collected separately, so every copy is removed.
            for (int i = 0; i < dirList.size(); i++) {
                if (dirList.get(i).contains("'")) {
                    list.add(dirList.get(i));
                }
            }
            if (!CollectionUtil.isEmptyList(list)) {
                for (int i = 0; i < list.size(); i++) {
                    if (dirList.contains(list.get(i)))
                        dirList.remove(list.get(i));
                }
            }
        }
    }

    /**
     * Chooses a query for each directory. Paths containing DCIM (checked case-insensitively), and
     * on external storage also WEIXIN, use prefix queries that include subfolders; other paths
     * keep only files directly inside. Example: for /sdcard/DCIM the file
     * /sdcard/DCIM/Camera/a.jpg is kept, but for /sdcard/Pictures the file
     * /sdcard/Pictures/Old/b.jpg is not.
     */
    private static void loadImageGroups() {
        if (AppInfo.getInstance().getAppContext() == null)
            return;

        for (int i = 0; i < dirList.size(); i++) {
            Logger.verbose("MediaPhotoManager", "mDirList = " + dirList.get(i) + ";");
        }
        // Falls back to internal-storage image directories only when external storage produced
        // none.
        if (dirList.size() == 0) {
            Logger.debug("MediaPhotoManager", "get image from INTERNAL");
            ArrayList<MediaLocalInfo> mImageInfoesList = null;
            dirList = MediaStoreQuery.listInternalImageDirs(AppInfo.getInstance().getAppContext());
            removeQuotedDirs();
            if (dirList.size() > 0) {
                // every internal directory is scanned
                for (int i = 0; i < dirList.size(); i++) {
                    if (dirList.get(i).toUpperCase(Locale.ENGLISH).contains("DCIM")) {
                        Logger.debug("MediaPhotoManager", "INTERNAL mDirList " + i + "contain DCIM ");
                        mImageInfoesList = new ArrayList<MediaLocalInfo>();
                        ArrayList<MediaLocalInfo> mImageInfoesList1 = MediaStoreQuery.queryImagesByPrefixInternal(AppInfo.getInstance().getAppContext(), dirList.get(i));
                        if (mImageInfoesList1 != null) {
                            Logger.debug("MediaPhotoManager", "INTERNAL mImageInfoesList1 getImageArrayListDeep" + mImageInfoesList1.size());
                            mImageInfoesList.addAll(mImageInfoesList1);
                        }
                        Logger.debug("MediaPhotoManager", "INTERNAL after norepeat mImageInfoesList getImageArrayListDeep" + mImageInfoesList.size());
                    } else {
                        mImageInfoesList = MediaStoreQuery.queryImagesInFolderInternal(AppInfo.getInstance().getAppContext(), dirList.get(i));
                    }

                    // Null results (no cursor, or an exception caught inside the query) and empty
                    // lists add no group.
                    if (mImageInfoesList != null && mImageInfoesList.size() > 0) {
                        imageGroups.add(mImageInfoesList);
                    }
                }
            }


        } else {
            removeQuotedDirs();
            for (int i = 0; i < dirList.size(); i++) {
                ArrayList<MediaLocalInfo> mImageInfoesList = null;
                if (dirList.get(i).toUpperCase(Locale.ENGLISH).contains("DCIM")) {
                    Logger.debug("MediaPhotoManager", "mDirList " + i + "contain DCIM ");
                    Logger.debug("MediaPhotoManager", "mDirList " + i + "  " + dirList.get(i));

                    mImageInfoesList = new ArrayList<MediaLocalInfo>();
                    ArrayList<MediaLocalInfo> mImageInfoesList1 = MediaStoreQuery.queryImagesByPrefixExternal(AppInfo.getInstance().getAppContext(), dirList.get(i));
                    if (mImageInfoesList1 != null) {
                        Logger.debug("MediaPhotoManager", "mImageInfoesList1 getImageArrayListDeep" + mImageInfoesList1.size());
                        mImageInfoesList.addAll(mImageInfoesList1);
                    }

                    Logger.debug("MediaPhotoManager", "after norepeat mImageInfoesList getImageArrayListDeep" + mImageInfoesList.size());
                } else {
                    if (dirList.get(i).toUpperCase(Locale.ENGLISH).contains("WEIXIN")) {
                        Logger.debug("MediaPhotoManager", "mDirList " + i + "contain WEIXIN ");
                        mImageInfoesList = MediaStoreQuery.queryImagesByPrefixExternal(AppInfo.getInstance().getAppContext(), dirList.get(i));
                        if (mImageInfoesList != null) {
                            Logger.debug("MediaPhotoManager", "mImageInfoesList getImageArrayListDeep" + mImageInfoesList.size());
                        }
                    } else {
                        Logger.debug("MediaPhotoManager", "mDirList " + i + "no contain DCIM OR WEIXIN");
                        mImageInfoesList = MediaStoreQuery.queryImagesInFolderExternal(AppInfo.getInstance().getAppContext(), dirList.get(i));
                        if (mImageInfoesList != null) {
                            Logger.debug("MediaPhotoManager", "mImageInfoesList getImageArrayList" + mImageInfoesList.size());
                        }
                    }
                }

                if (mImageInfoesList != null && mImageInfoesList.size() > 0) {
                    Logger.debug("MediaPhotoManager", "mDirList " + i + "add to mImageArrayList");
                    imageGroups.add(mImageInfoesList);
                }
            }
            Logger.debug("MediaPhotoManager", "mImageArrayList size " + imageGroups.size());
        }
    }

    /**
     * sendEmptyMessageDelayed returns false once the looper has quit. In that case the thread and
     * handler are rebuilt once and the send is retried, and the second result is only logged.
     */
    private void sendScanMessage(long delayMillis) {
        boolean isOk = scanHandler.sendEmptyMessageDelayed(scanMessage, delayMillis);
        if (!isOk) {
            initThread();
            isOk = scanHandler.sendEmptyMessageDelayed(scanMessage, delayMillis);
            Logger.info("realSendMessage isOk:" + isOk);
        }
    }

    public void startScan(long delayMillis) {
        // True only on the first call, since initThread starts the thread immediately.
        if (scanThread == null || scanThread.getState() == Thread.State.NEW) {
            initThread();
        }
        if (scanHandler != null) {
            synchronized (this) {
                scanning = true;
                Logger.info( "startPhoto()-mHandler != null");
                // Removing pending messages first collapses repeated calls within the delay into
                // one scan, scheduled delayMillis after the latest call.
                scanHandler.removeMessages(scanMessage);
                sendScanMessage(delayMillis);
            }
        }
    }

    public boolean getScanEnabled() {
        return scanEnabled;
    }

    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
    }
}
