/*
 * Reads and writes the app's locally stored devices, apps, messages, capabilities, source info,
 * favourites and login records through LitePal, using one lazily created store. Most calls run
 * their query on ThreadPool and hand the result to a ResultCallback on that worker thread. A few,
 * such as getMessages, findApp, getCapability and the message deletes, run on the caller's thread
 * instead. Many writes post an EventBus event with a numeric code after the change. The four
 * private synchronized helpers share the store's lock, so no two of them run at once.
 */
package app.repository;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.AppBean;
import com.aldenex.remote.multi.bean.DeviceCapability;
import com.aldenex.remote.multi.bean.LoginEachOtherBean;
import com.aldenex.remote.multi.bean.MessageBean;
import com.aldenex.remote.multi.bean.SourceInfoDataBean;
import com.aldenex.remote.multi.bean.fav.FavoriteBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import app.session.SessionState;

import app.util.CollectionUtil;
import app.util.Logger;

import app.util2.DeviceProfile;
import app.util2.ThreadPool;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class LocalDataStore {
    public static LocalDataStore instance;

    private LocalDataStore() {
        // Building the store opens the LitePal database through Connector, so its tables exist
        // before any query here runs.
        Connector.getDatabase();
    }

    public static LocalDataStore getInstance() {
        // Checking and creating under the class lock means concurrent first calls still build only
        // one store and make only one Connector.getDatabase call.
        synchronized (LocalDataStore.class) {
            if (instance == null) {
                instance = new LocalDataStore();
            }
        }
        return instance;
    }

    public void getLoginEachOther(final String mac,final ResultCallback<LoginEachOtherBean> callback){
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Matches on the mMac column; when several rows share the MAC the first returned
                // is used, and an empty result passes null to the callback on the pool thread.
                List<LoginEachOtherBean> deviceBeanList = LitePal.where("mMac=?", mac).find(LoginEachOtherBean.class);
                callback.onResult(CollectionUtil.isEmptyList(deviceBeanList) ? null : deviceBeanList.get(0));
            }
        });
    }

    public void getMessagesByRead(int isRead,final ResultCallback<List<MessageBean>> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The flag is turned into a string for the placeholder, so 1 queries isRead='1'; a
                // null callback just drops the result.
                List<MessageBean> messageBeanList = LitePal.where("isRead=?", isRead + "").find(MessageBean.class);
                if (callback != null) {
                    callback.onResult(messageBeanList);
                }
            }
        });
    }

    public void getSourceInfo(final String mac, final ResultCallback<SourceInfoDataBean> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The first stored row for the MAC is delivered, or null when there is none.
                List<SourceInfoDataBean> deviceBeanList = LitePal.where("mac=?", mac).find(SourceInfoDataBean.class);
                callback.onResult(CollectionUtil.isEmptyList(deviceBeanList) ? null : deviceBeanList.get(0));
            }
        });
    }

    public void saveApp(final AppBean app) {
        // A null app is ignored before any task is queued; otherwise upsertApp runs later on a
        // pool thread.
        if (app == null) {
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                upsertApp(app);
            }
        });
    }

    public void saveDevice(final DeviceBean device) {
        if (device == null) {
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A MAC with no stored row skips the block below, so nothing is written and no
                // event is posted; upsertDevice inserts such devices instead.
                List<DeviceBean> deviceBeanList = LitePal.where("mac=?", device.getMac()).find(DeviceBean.class);
                // 只更新已存在的设备，空字段沿用数据库中的值
                if (!CollectionUtil.isEmptyList(deviceBeanList)) {
                    // For example, an incoming device with an empty model_name keeps the stored
                    // model_name, while a non-empty incoming value overwrites it.
                    if (TextUtils.isEmpty(device.getModel_name())) {
                        device.setModel_name(deviceBeanList.get(0).getModel_name());
                    }
                    if (TextUtils.isEmpty(device.getCountry())) {
                        device.setCountry(deviceBeanList.get(0).getCountry());
                    }
                    if (TextUtils.isEmpty(device.getTv_version())) {
                        device.setTv_version(deviceBeanList.get(0).getTv_version());
                    }
                    if (TextUtils.isEmpty(device.getLanguage())) {
                        device.setLanguage(deviceBeanList.get(0).getLanguage());
                    }
                    // The row is matched by MAC, and event 1007 is posted only after the write.
                    device.saveOrUpdate("mac=?", device.getMac());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new IntegerCodedValue(1007));
                }
            }
        });
    }

    public void upsertMessage(MessageBean bean) {
        if (bean == null) {
            return;
        }
        // Runs on the caller's thread. Only an already stored messageId is rewritten and followed
        // by event 1047; an unknown one is neither inserted nor announced.
        List<MessageBean> messageBeanList = LitePal.where("messageId=?", bean.getMessageId()).find(MessageBean.class);
        if (!CollectionUtil.isEmptyList(messageBeanList)) {
            bean.saveOrUpdate("messageId=?", bean.getMessageId());
            org.greenrobot.eventbus.EventBus.getDefault().post(new StringCodedValue(1047));
        }
    }

    public void upsertDeviceAsync(final DeviceBean device) {
        if (device == null) {
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // upsertDevice stamps the connected time when this pool task runs, not when it was
                // queued.
                upsertDevice(device);
            }
        });
    }

    public void saveLoginEachOther(final LoginEachOtherBean bean) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Resetting the id to 0 makes LitePal treat the bean as unsaved, so save() inserts
                // a new row on every call instead of updating one.
                bean.assignBaseObjId(0);
                bean.save();
            }
        });
    }

    public void saveCapability(final DeviceCapability deviceCapability) {
        if (deviceCapability==null){
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (deviceCapability != null) {
                    // With no stored row for the MAC a fresh insert is done; otherwise the row
                    // matched by mac is overwritten. No event is posted either way.
                    List<DeviceCapability> deviceCapabilityList = LitePal.where("mac=?", deviceCapability.getMac()).find(DeviceCapability.class);
                    Logger.info("capability -==== " + deviceCapability.toString());
                    if (CollectionUtil.isEmptyList(deviceCapabilityList)) {
                        deviceCapability.save();
                    } else {
                        deviceCapability.saveOrUpdate("mac=?", deviceCapability.getMac());
                    }
                }
            }
        });
    }

    public void replaceAppsAsync(final String mac, final ArrayList<AppBean> apps) {
        // Logs on the caller's thread; the delete and reinsert happen later in replaceApps.
        Logger.info("deleteAll ===" + mac);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
               replaceApps(mac, apps);
            }
        });
    }

    public void replaceSourceInfoAsync(final String mac, final String info){
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                replaceSourceInfo(mac,info);
            }
        });
    }

    public void deleteDevice(final String mac){
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Removes every row with this MAC, then posts 1010 even when none existed.
                LitePal.deleteAll(DeviceBean.class, "mac=?", mac);
                org.greenrobot.eventbus.EventBus.getDefault().post(new IntegerCodedValue(1010));
            }
        });
    }

    public void deleteAllMessages() {
        // Clears the whole message table synchronously on the caller's thread before posting 1045.
        LitePal.deleteAll(MessageBean.class);
        org.greenrobot.eventbus.EventBus.getDefault().post(new StringCodedValue(1045));
    }

    public void deleteMessage(String messageId) {
        // Also synchronous; posts 1044 whether or not a row matched.
        LitePal.deleteAll(MessageBean.class, "messageId=?", messageId);
        org.greenrobot.eventbus.EventBus.getDefault().post(new StringCodedValue(1044));
    }

    public void getDevices(final ResultCallback<List<DeviceBean>> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Newest connectedTime first, the value upsertDevice stamps on each upsert.
                List<DeviceBean> deviceBeans = LitePal.order("connectedTime desc").find(DeviceBean.class);
                callback.onResult(deviceBeans);
            }
        });
    }

    public void getMessages(final ResultCallback<List<MessageBean>> callback) {
        // Runs on the caller's thread, newest msgTime first; a null callback just discards the
        // list.
        List<MessageBean> messageBeanList = LitePal.order("msgTime desc").find(MessageBean.class);
        if (callback != null) {
            callback.onResult(messageBeanList);
        }
    }

    public AppBean findApp(String mac, String appId) {
        // Synchronous lookup; both MAC and appId must match, and the first match or null is
        // returned.
        List<AppBean> appBeanList = LitePal.where("mac=? and appId=?", mac, appId).find(AppBean.class);
        if (!CollectionUtil.isEmptyList(appBeanList)) {
            return appBeanList.get(0);
        }
        return null;
    }

    public AppBean findAppByUrl(String mac, String url) {
        // Same as findApp but keyed by url, the key that upsertApp and replaceApps also match on.
        List<AppBean> appBeanList = LitePal.where("mac=? and url=?", mac, url).find(AppBean.class);
        if (!CollectionUtil.isEmptyList(appBeanList)) {
            return appBeanList.get(0);
        }
        return null;
    }

    public void getApps(final String mac, final ResultCallback<List<AppBean>> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<AppBean> appBeans = LitePal.where("mac=?", mac).find(AppBean.class);
                callback.onResult(appBeans);
            }
        });
    }

    public void getSortedApps(final String mac, final ResultCallback<List<AppBean>> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Only rows whose isFav matches 1 or 0 appear; any other value falls in neither
                // list.
                List<AppBean> favouriteApps = LitePal.where("mac=? and isFav=?", mac, "1").find(AppBean.class);
                List<AppBean> normal = LitePal.where("mac=? and isFav=?", mac, "0").find(AppBean.class);
                List<AppBean> appBeans = new ArrayList<>();
                //添加我的收藏标题到集合中
                if (!CollectionUtil.isEmptyList(favouriteApps)) {
                    // The header is a placeholder bean whose icon and name carry the MY_FAV_APP
                    // marker; it cannot be moved and is never saved.
                    AppBean appBean = new AppBean();
                    appBean.setIcon("MY_FAV_APP");
                    appBean.setName("MY_FAV_APP");
                    appBean.setMove(false);
                    appBeans.add(appBean);
                    // Inserting at size() simply appends, so the favourites follow their header.
                    appBeans.addAll(appBeans.size(), favouriteApps);
                }
                //添加我的APP
                if (!CollectionUtil.isEmptyList(normal)) {
                    AppBean appBean = new AppBean();
                    appBean.setIcon("MORE_APP");
                    appBean.setName("MORE_APP");
                    appBean.setMove(false);
                    appBeans.add(appBean);
                    appBeans.addAll(appBeans.size(), normal);
                } else {
                    DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();
                    // 没有其它APP时，按已连接设备的传输协议决定是否仍添加标题
                    if (connectedDevice != null && !TextUtils.isEmpty(connectedDevice.getTransport_protocol())) {
                        // Example: two favourites and no other apps give [MY_FAV_APP, fav1, fav2],
                        // plus a lone MORE_APP header only when the connected device's protocol
                        // passes isModelExactly60. With no connected device the header is left
                        // out.
                        if (DeviceProfile.getInstance().isModelExactly60(connectedDevice.getTransport_protocol())) {
                            AppBean appBean = new AppBean();
                            appBean.setIcon("MORE_APP");
                            appBean.setName("MORE_APP");
                            appBean.setMove(false);
                            appBeans.add(appBean);
                        }
                    }
                }
                // Logs each entry's name and favourite state on the pool thread before delivery.
                for (int i = 0; i < appBeans.size(); i++) {
                    Logger.info("TEST_LOG", "queryAppListSorted" + appBeans.get(i).getName() + appBeans.get(i).isFavoriteApp());
                }
                callback.onResult(appBeans);
            }
        });
    }

    public void getFavoriteApps(final String mac, final ResultCallback<List<AppBean>> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The same favourite rows as in getSortedApps, without any header bean.
                List<AppBean> appBeans = LitePal.where("mac=? and isFav=?", mac, "1").find(AppBean.class);
                callback.onResult(appBeans);
            }
        });
    }

    public void getMoreApps(final String mac, final ResultCallback<List<AppBean>> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<AppBean> appBeans = LitePal.where("mac=? and isFav=?", mac, "0").find(AppBean.class);
                callback.onResult(appBeans);
            }
        });
    }

    public DeviceCapability getCapability(String mac) {
        // Synchronous; the first row for the MAC, or null.
        List<DeviceCapability> deviceCapabilityList = LitePal.where("mac=?", mac).find(DeviceCapability.class);
        if (CollectionUtil.isEmptyList(deviceCapabilityList)) {
            return null;
        } else {
            return deviceCapabilityList.get(0);
        }
    }

    public DeviceBean getLastConnectedDevice() {
        // Synchronous counterpart of getDevices that keeps only the row with the latest
        // connectedTime, or null for an empty table.
        List<DeviceBean> deviceBeanList = LitePal.order("connectedTime desc").find(DeviceBean.class);
        return CollectionUtil.isEmptyList(deviceBeanList) ? null : deviceBeanList.get(0);
    }

    private synchronized void upsertApp(AppBean app) {
        if (app == null) {
            return;
        }
        // Only the icon of a row already matched by MAC and url is replaced; an app with no stored
        // row is not inserted. The event carries the updated row as JSON.
        List<AppBean> appBeanList = LitePal.where("mac=? and url=?", app.getMac(), app.getUrl()).find(AppBean.class);
        if (!CollectionUtil.isEmptyList(appBeanList)) {
            AppBean appBean = appBeanList.get(0);
            appBean.setIcon(app.getIcon());
            appBean.saveOrUpdate("mac=? and url=?", app.getMac(), app.getUrl());
            org.greenrobot.eventbus.EventBus.getDefault().post(new StringCodedValue(1022, new Gson().toJson(appBean)));
        }
    }

    private synchronized void upsertDevice(final DeviceBean device) {
        if (device == null) {
            return;
        }
        // Stamped before the lookup so both the insert and the update path carry the new connected
        // time that getDevices and getLastConnectedDevice sort on.
        device.setConnectedTime(System.currentTimeMillis());
        List<DeviceBean> deviceBeanList = LitePal.where("mac=?", device.getMac()).find(DeviceBean.class);
        if (CollectionUtil.isEmptyList(deviceBeanList)) {
            // The id is reset so save() inserts, and the event follows the insert.
            device.assignBaseObjId(0);
            device.save();
            org.greenrobot.eventbus.EventBus.getDefault().post(new IntegerCodedValue(1007));
        } else {
            // An existing MAC goes through saveDevice, which queues another task to merge empty
            // fields from the stored row and post 1007. That update therefore finishes after this
            // lock is released.
            saveDevice(device);
        }
    }

    private synchronized void replaceApps(String mac,final ArrayList<AppBean> apps) {
        // The stored rows must be read before the deleteAll below so their icons can be carried
        // over to the incoming beans.
        List<AppBean> appBeans = LitePal.where("mac=?",mac).find(AppBean.class);
        if (!CollectionUtil.isEmptyList(apps) && !CollectionUtil.isEmptyList(appBeans)){
            for (int i=0;i<apps.size();i++){
                AppBean bean = apps.get(i);
                for (int j=0;j<appBeans.size();j++){
                    AppBean app = appBeans.get(j);//数据库里面有的
                    // Matched by url; if several stored rows share one url, the last one's icon
                    // wins.
                    if (TextUtils.equals(bean.getUrl(),app.getUrl())){
                       bean.setIcon(app.getIcon());
                    }
                }
            }
        }
        // Every stored app for the MAC is removed, so an empty or null list leaves none and sets
        // the count to 0.
        LitePal.deleteAll(AppBean.class, "mac=?", mac);
        int state = 0;// 来自 app-store 的APP数量
        if (!CollectionUtil.isEmptyList(apps)) {
            for (int i = 0; i < apps.size(); i++) {
                AppBean appBean = apps.get(i);
                if (TextUtils.equals(appBean.getFrom(), "app-store")) {
                    state += 1;
                }
                // Each incoming bean is bound to this MAC, reset to id 0 so save() inserts it
                // anew, and cleared of its editing state.
                appBean.setMac(mac);
                appBean.assignBaseObjId(0);
                appBean.setEditing(false);
                appBean.save();
            }
        }
        // For example, three incoming apps of which two come from "app-store" store 2 here, before
        // event 1021 is posted.
        SessionState.getInstance().setState(state);
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntegerCodedValue(1021));
    }

    private synchronized void replaceSourceInfo(String mac, String info) {
        // Deleting first leaves the single row saved below as the only source-info row for the
        // MAC, which getSourceInfo reads as its first match.
        LitePal.deleteAll(SourceInfoDataBean.class, "mac=?", mac);
        SourceInfoDataBean sourceInfo = new SourceInfoDataBean();
        sourceInfo.setMac(mac);
        sourceInfo.setInfo(info);
        sourceInfo.assignBaseObjId(0);
        sourceInfo.save();
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntegerCodedValue(1014));
    }

    /** The favourites kept on the phone for the TV with this MAC (the older account screens upload them on sign-in). */
    public void getFavorites(final String mac, final ResultCallback<List<FavoriteBean>> callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Filters on devMac, not mac as the other tables do; the list may be empty.
                callback.onResult(LitePal.where("devMac=?", mac).find(FavoriteBean.class));
            }
        });
    }

    public void deleteFavorite(final String uniqueKey, final String mac) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Both the key and devMac must match, so the same key under another TV is kept.
                // Runs on the pool and posts no event.
                LitePal.deleteAll(FavoriteBean.class, "uniqueKey=? and devMac=?", uniqueKey, mac);
            }
        });
    }
}
