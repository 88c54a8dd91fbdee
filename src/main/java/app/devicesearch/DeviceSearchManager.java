/*
 * Keeps track of TV devices found on the local network through two channels, UDP search replies
 * and DLNA or SDK online/offline callbacks, and stores them in two maps keyed by a MAC string
 * built from wlan0 and eth0. A repeating search task clears the UDP results and sends up to two
 * UDP searches, each with a free session id, while an ack timer clears the searching flag and
 * posts an event. A slower DLNA task clears the DLNA results and starts a new DLNA search. Each
 * saved device has its brand, protocol or uuid merged across both maps and is posted as JSON on
 * EventBus. The list getters combine both maps with an externally set connected list and the SDK's
 * connected device.
 */
package app.devicesearch;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldenex.remote.multi.bean.SensionIdBean;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.commsearch.SdkDeviceListener;

import app.util.Logger;
import app.util.CollectionUtil;
import app.util2.DeviceProfile;
import app.util2.NetworkInfoHelper;
import app.util2.TimerUtil;
import app.common.AppInfo;
import app.repository.LocalDataStore;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;
import dlna.control.DlnaManager;
import dlna.control.UdpDeviceSearcher;
import callback.DeviceCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;

public class DeviceSearchManager {
  /**
   * Delay after each UDP search round before ackTask clears the searching flag and posts 1004;
   * with the 20 s search period it fires 9 s into each round.
   */
  private final int ackTimeout = 9 * 1000;
  /**
   * Period of searchTask, so onlineDevices is emptied and refilled every 20 seconds.
   */
  private final int searchInterval = 20 * 1000;

  private ScheduledExecutorService searchExecutor;
  private ScheduledExecutorService timeoutExecutor;
  /**
   * Period of dlnaTask, so searchedDevices is emptied and a DLNA search restarted every two
   * minutes.
   */
  private final int dlnaInterval = 120 * 1000;
  private ScheduledExecutorService dlnaExecutor;
  /**
   * Set only through setConnectedList and held by reference, so the caller's later changes to that
   * list show up here; null until it is first set, which every getter checks.
   */
  private ArrayList<DeviceBean> connectedDevices;
  /**
   * UDP results that have a non-empty brand, keyed by MAC; most accesses hold the searchedDevices
   * monitor, which guards both maps.
   */
  private HashMap<String, DeviceBean> onlineDevices = new HashMap();
  /**
   * DLNA and SDK results that have a non-empty brand, keyed by MAC; its monitor is also the lock
   * for onlineDevices.
   */
  private HashMap<String, DeviceBean> searchedDevices = new HashMap();
  /**
   * Pool of search session ids; the user flag is true while a search with that id is in flight and
   * is cleared by onSearchFinished.
   */
  private ArrayList<SensionIdBean> sensionIds = new ArrayList();
  private int maxSensionCount = 30;
  /**
   * Within this class only startSearch sets this true, and ackTask sets it false at the end of
   * every round.
   */
  private boolean searching = false;
  private UdpDeviceSearcher.SearchListener searchListener =
      new UdpDeviceSearcher.SearchListener() {
        @Override
        public void onDeviceFound(DeviceBean device) {
          // Every UDP reply is marked as supported before filtering, and replies whose platform is
          // not "1" are dropped.
          device.setVidaa_support("1");
          if (!TextUtils.equals(device.getPlatform(), "1")) {
            Logger.info("device is not vidaa linux tv  == " + device.getPlatform());
            return;
          }
          // A brandless reply gets the default brand "his" when isProtocolAtLeast31 returns false;
          // otherwise it stays brandless and saveDevice keeps it out of both maps.
          if (TextUtils.isEmpty(device.getBrand())
              && !DeviceProfile.getInstance()
                  .isProtocolAtLeast31(device.getTransport_protocol())) {
            device.setBrand("his");
          }
          handleDeviceFound(device, false);
        }

        @Override
        public void onSearchFinished(int sensionId) {
          // Frees the session id so a later onAckTimeout round can reuse it.
          markSensionUsed(sensionId);
        }
      };
  private DeviceCallback deviceCallback =
      new DeviceCallback() {
        @Override
        public void onDeviceOnline(final DeviceBean device) {
          // DLNA online reports take the isDlna branch of saveDevice, which fills searchedDevices.
          handleDeviceFound(device, true);
        }

        @Override
        public void onDeviceOffline(final DeviceBean bean) {
          // Only the DLNA map is touched; a matching UDP entry stays until the next search round
          // clears onlineDevices.
          synchronized (searchedDevices) {
            if (searchedDevices.containsKey(bean.getMac())) {
              searchedDevices.remove(bean.getMac());
            }
          }
        }
      };

  private Runnable searchTask =
      new Runnable() {
        @Override
        public void run() {
          // Emptying the UDP results before the new searches means a device that stops replying
          // disappears within one 20 s round.
          synchronized (searchedDevices) {
            onlineDevices.clear();
          }
          onAckTimeout();
        }
      };

  public void startDlnaSearchTask() {
    DlnaManager.getInstance().searchDevices2();
  }

  private Runnable dlnaTask =
      new Runnable() {
        @Override
        public void run() {
          // Each DLNA round drops all DLNA results, and devices come back only when DLNA reports
          // them again.
          synchronized (searchedDevices) {
            searchedDevices.clear();
          }
          Logger.info("dlna start search");
          startDlnaSearchTask();
        }
      };

  private Runnable ackTask =
      new Runnable() {
        @Override
        public void run() {
          // Ends the searching state, so DLNA saves made after this point post 1005.
          setSearching(false);
          EventBus.getDefault().post(new IntegerCodedValue(1004));
        }
      };

  private void handleDeviceFound(DeviceBean device, boolean isDlna) {
    device.setOnLine(true);
    // The map key joins wlan0 and eth0, so wlan0 "aa" and eth0 "bb" give "aabb"; every map lookup
    // and MAC comparison in this class uses this key.
    device.setMac(device.getWlan0() + device.getEth0());

    // Devices on platform "3" are marked online and keyed here, but they are never stored or
    // posted.
    if (!TextUtils.equals(device.getPlatform(), "3")) saveDevice(device, isDlna);
  }

  public DeviceSearchManager() {}

  private static DeviceSearchManager instance;

  /**
   * The instance is created lazily under the class lock, so concurrent first calls build a single
   * manager.
   */
  public static DeviceSearchManager getInstance() {
    synchronized (DeviceSearchManager.class) {
      if (instance == null) {
        instance = new DeviceSearchManager();
      }
    }
    return instance;
  }

  private void initSensionIds() {
    // Adds ids 1 to 30. startSearch calls this only while the pool is empty, so this path never
    // duplicates ids.
    for (int i = 1; i <= maxSensionCount; i++) sensionIds.add(new SensionIdBean(i));

    UdpDeviceSearcher.getInstance().setListener(searchListener);
  }

  private void markSensionUsed(int id) {
    synchronized (sensionIds) {
      if (sensionIds != null && sensionIds.size() > 0) {
        int count = sensionIds.size();
        for (int i = 0; i < count; i++) {
          // The loop has no early exit, so every entry with a matching id is freed.
          if (sensionIds.get(i).getSensionId() == id) sensionIds.get(i).setUser(false);
        }
      }
    }
  }

  private void saveDevice(final DeviceBean bean, boolean isDlna) {
    if (bean == null) return;
    if (isDlna) {
      synchronized (searchedDevices) {
        // DLNA branch: if the UDP map already holds this MAC with a brand, the DLNA bean takes
        // that brand and protocol and replaces the UDP entry, so both maps share one object.
        if (onlineDevices.containsKey(bean.getMac())) {
          DeviceBean oldbean = onlineDevices.get(bean.getMac());
          if (!TextUtils.isEmpty(oldbean.getBrand())) {
            bean.setBrand(oldbean.getBrand());
            bean.setTransport_protocol(oldbean.getTransport_protocol());
            bean.setVidaa_support("1");
            onlineDevices.put(bean.getMac(), bean);
          }
        }
        // A DLNA bean that is still brandless stays out of searchedDevices but is still posted as
        // 1003 below.
        if (!TextUtils.isEmpty(bean.getBrand())) {
          searchedDevices.put(bean.getMac(), bean);
        }
      }
      if (!isSearching()) EventBus.getDefault().post(new IntegerCodedValue(1005));
    } else {
      synchronized (searchedDevices) {
        // UDP branch: brandless beans are ignored. If DLNA already knows the MAC, its uuid is
        // copied over and the DLNA entry is replaced by this bean.
        if (!TextUtils.isEmpty(bean.getBrand())) {
          if (searchedDevices.containsKey(bean.getMac())) {
            bean.setUuid(searchedDevices.get(bean.getMac()).getUuid());
            searchedDevices.put(bean.getMac(), bean);
          }
          onlineDevices.put(bean.getMac(), bean);
        }
      }
    }
    // When the saved device has the same MAC as the SDK's connected device, it replaces that
    // device. It keeps its own uuid if it has one and otherwise inherits the old uuid.
    DeviceBean lastConnectedDevice = SdkManager.getInstance().getConnectedDevice();
    if (lastConnectedDevice != null) {
      final String oldUuid = lastConnectedDevice.getUuid();
      String oldName = lastConnectedDevice.getTv_name();
      if (TextUtils.equals(bean.getMac(), lastConnectedDevice.getMac())) {
        bean.setUuid(
            !TextUtils.isEmpty(bean.getUuid()) ? bean.getUuid() : oldUuid);
        if (!oldName.equals(bean.getTv_name())) {
          bean.setTv_name(bean.getTv_name());
        }

        SdkManager.getInstance().setConnectedDevice(bean);
      }
    }
    // Every non-null save posts 1003 with the bean as JSON, including beans that were not stored.
    EventBus.getDefault().post(new StringCodedValue(1003, new Gson().toJson(bean)));
  }

  private void cancelTimeoutTask() {
    if (timeoutExecutor != null) {
      TimerUtil.cancel(timeoutExecutor);
    }
  }

  /**
   * Restarts the ack timer and then claims up to two free session ids. For example, with ids 1 and
   * 2 in use it sends searches for 3 and 4. If all 30 ids are in use, no search is sent, though
   * the timer is still restarted.
   */
  public void onAckTimeout() {
    cancelTimeoutTask();
    timeoutExecutor = TimerUtil.schedule(ackTask, ackTimeout);
    synchronized (sensionIds) {
      if (sensionIds != null && sensionIds.size() > 0) {
        // send at most two searches per round, each with a free session id
        int searchCount = 0;
        int count = sensionIds.size();
        for (int i = 0; i < count; i++) {
          if (!sensionIds.get(i).isUser()) {
            sensionIds.get(i).setUser(true);
            searchCount++;
            UdpDeviceSearcher.getInstance().search(sensionIds.get(i).getSensionId());
            if (searchCount >= 2) return;
          }
        }
      }
    }
  }

  private DeviceBean currentDevice;

  /**
   * A null bean clears the current device and leaves the channel unchanged.
   */
  public void setCurrentDevice(DeviceBean bean) {
    currentDevice = bean;
    if (bean != null) {
      AppInfo.getInstance().setChannel(bean.getModel_name());
    }
  }

  public void setSearching(boolean searching) {
    this.searching = searching;
  }

  public void startDlnaSearch() {
    stopDlnaSearch();
    // Initial delay 0 runs dlnaTask at once and then every 120 s.
    dlnaExecutor = TimerUtil.schedule(dlnaTask, 0, dlnaInterval);
  }

  public void stopDlnaSearch() {
    if (dlnaExecutor != null) {
      TimerUtil.cancel(dlnaExecutor);
      // Nulling the executor makes a second stop call do nothing.
      dlnaExecutor = null;
    }
  }

  /**
   * Empties both maps and stops the DLNA and search timers; the ack timer and session ids are left
   * as they are.
   */
  public void clearDevices() {
    searchedDevices.clear();

    onlineDevices.clear();
    DlnaManager.getInstance().sendStop();
    stopDlnaSearch();
    cancelSearchTask();
  }

  /**
   * Builds the list in this order: the SDK connected device first, preferring its map copy; then
   * the connected-list entries found in a map; then the other known devices; then connected-list
   * entries missing from both maps, marked offline.
   */
  public ArrayList<DeviceBean> getDeviceList() {
    ArrayList<DeviceBean> resultDevices = new ArrayList();
    ArrayList<DeviceBean> resultConnectedDevices = new ArrayList();
    ArrayList<DeviceBean> resultOfflineDevices = new ArrayList();
    DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();

    synchronized (searchedDevices) {
    if (connectedDevice != null) {
      if (searchedDevices.containsKey(connectedDevice.getMac()))
        resultConnectedDevices.add(searchedDevices.get(connectedDevice.getMac()));
      else {
        if (onlineDevices.containsKey(connectedDevice.getMac()))
          resultConnectedDevices.add(onlineDevices.get(connectedDevice.getMac()));
        else {
          // An SDK connected device found in neither map is still listed and forced online.
          connectedDevice.setOnLine(true);
          resultConnectedDevices.add(connectedDevice);
        }
      }
    }
    if (connectedDevices != null && connectedDevices.size() > 0) {
      Logger.info("connectedList.size  ---===" + connectedDevices.size());

      int count = connectedDevices.size();
      for (int i = 0; i < count; i++) {
        DeviceBean bean = connectedDevices.get(i);
        // The DLNA copy is preferred over the UDP copy, and the SDK connected device is skipped
        // here because it was already added first.
        if (searchedDevices.containsKey(bean.getMac())) {
          DeviceBean deviceBean = searchedDevices.get(bean.getMac());
          if (connectedDevice == null
              || !TextUtils.equals(deviceBean.getMac(), connectedDevice.getMac()))
            resultConnectedDevices.add(deviceBean);

          continue;
        } else {
          if (onlineDevices.containsKey(bean.getMac())) {
            DeviceBean deviceBean = onlineDevices.get(bean.getMac());

            if (connectedDevice == null
                || !TextUtils.equals(deviceBean.getMac(), connectedDevice.getMac()))
              resultConnectedDevices.add(deviceBean);

            continue;
          } else {
            boolean isConnectedDevice =
                connectedDevice != null
                    && TextUtils.equals(bean.getMac(), connectedDevice.getMac());
            if (!isConnectedDevice) {
              bean.setOnLine(false);
              resultOfflineDevices.add(bean);
            }
          }
        }
      }
    }

    resultDevices.addAll(resultConnectedDevices);
    // getDevicesNotIn calls getAllDevices, which takes the searchedDevices monitor again; Java
    // monitors are reentrant, so this same-thread call does not block.
    ArrayList<DeviceBean> resultDevices2 = getDevicesNotIn(resultConnectedDevices);

    resultDevices.addAll(resultDevices.size(), resultDevices2);
    resultDevices.addAll(resultDevices.size(), resultOfflineDevices);
    }

    return resultDevices;
  }

  public ArrayList<DeviceBean> getConnectedList() {
    return connectedDevices;
  }

  /**
   * Returns the union of both maps with each MAC once, preferring the DLNA copy; the order follows
   * HashMap iteration and is not stable.
   */
  public ArrayList<DeviceBean> getAllDevices() {
    ArrayList<DeviceBean> resultDevices = new ArrayList();
    synchronized (searchedDevices) {
      for (Map.Entry<String, DeviceBean> entry : onlineDevices.entrySet()) {
        String mac = entry.getKey();
        if (searchedDevices.containsKey(mac)) {
          resultDevices.add(searchedDevices.get(mac));
        } else {
          resultDevices.add(entry.getValue());
        }
      }
      for (Map.Entry<String, DeviceBean> entry : searchedDevices.entrySet()) {
        String mac = entry.getKey();
        if (!onlineDevices.containsKey(mac)) {
          resultDevices.add(entry.getValue());
        }
      }
    }
    Logger.info("bean.size == " + resultDevices.size());
    return resultDevices;
  }

  /**
   * Aligns currentDevice with the last connected device in LocalDataStore: it adopts the saved
   * device if none is set and drops the current one if nothing is saved. It then swaps in the
   * freshest map copy, preferring the DLNA map. That swap skips setCurrentDevice, so the channel
   * is not updated.
   */
  public DeviceBean refreshCurrentDevice() {
    DeviceBean oldSavedDevice = LocalDataStore.getInstance().getLastConnectedDevice();
    if (currentDevice == null) {

      if (oldSavedDevice != null) {
        setCurrentDevice(oldSavedDevice);
      }
    } else if (oldSavedDevice == null) {
      setCurrentDevice(null);
    }
    if (currentDevice != null) {
      if (searchedDevices.containsKey(currentDevice.getMac())) {
        currentDevice = searchedDevices.get(currentDevice.getMac());
      } else if (onlineDevices.containsKey(currentDevice.getMac())) {
        currentDevice = onlineDevices.get(currentDevice.getMac());
      }
      return currentDevice;
    }
    return null;
  }

  public DeviceBean getCurrentDevice() {
    return currentDevice;
  }

  /**
   * A null or empty list returns getAllDevices unchanged; otherwise each device is kept only if
   * its MAC matches no entry in the list.
   */
  public ArrayList<DeviceBean> getDevicesNotIn(ArrayList<DeviceBean> connectedList) {
    ArrayList<DeviceBean> resultDevices = new ArrayList();
    ArrayList<DeviceBean> devices = getAllDevices();
    if (connectedList == null || connectedList.size() == 0) return devices;

    if (devices != null) {
      boolean contain = false;
      int count = devices.size();
      for (int i = 0; i < count; i++) {
        DeviceBean bean = devices.get(i);
        contain = false;
        int connectedCount = connectedList.size();
        for (int j = 0; j < connectedCount; j++) {
          if (TextUtils.equals(bean.getMac(), connectedList.get(j).getMac())) {
            contain = true;
            break;
          }
        }
        if (!contain) {
          resultDevices.add(bean);
        }
      }
    }
    return resultDevices;
  }

  /**
   * Returns the connected-list entries that either map still holds, as map copies, minus the SDK
   * connected device; entries found in neither map are only logged.
   */
  public ArrayList<DeviceBean> getOnlineList() {
    ArrayList<DeviceBean> resultDevices = new ArrayList();
    if (connectedDevices != null && connectedDevices.size() > 0) {
      int count = connectedDevices.size();
      for (int i = 0; i < count; i++) {
        DeviceBean bean = connectedDevices.get(i);

        if (searchedDevices.containsKey(bean.getMac())) {
          if (!isConnectedDevice(bean)) {
            resultDevices.add(searchedDevices.get(bean.getMac()));
          }
        } else {
          if (onlineDevices.containsKey(bean.getMac())) {
            if (!isConnectedDevice(bean)) {
              resultDevices.add(onlineDevices.get(bean.getMac()));
            }
          } else {
            Logger.info("device is offline");
          }
        }
      }
    } else {
      Logger.info("connectedlist is null");
    }
    Logger.info("bean.size == " + resultDevices.size());
    return resultDevices;
  }

  /**
   * Like getOnlineList, but the SDK connected device is put first exactly as the SDK returns it,
   * not as a map copy.
   */
  public ArrayList<DeviceBean> getConnectedAndOnlineList() {
    ArrayList<DeviceBean> resultDevices = new ArrayList();
    if (SdkManager.getInstance().getConnectedDevice() != null)
      resultDevices.add(SdkManager.getInstance().getConnectedDevice());

    if (connectedDevices != null && connectedDevices.size() > 0) {
      int count = connectedDevices.size();
      for (int i = 0; i < count; i++) {
        DeviceBean bean = connectedDevices.get(i);

        if (searchedDevices.containsKey(bean.getMac())) {
          if (!isConnectedDevice(bean)) {
            resultDevices.add(searchedDevices.get(bean.getMac()));
          }
        } else {
          if (onlineDevices.containsKey(bean.getMac())) {
            if (!isConnectedDevice(bean)) {
              resultDevices.add(onlineDevices.get(bean.getMac()));
            }
          } else {
            Logger.info("device is offline");
          }
        }
      }
    } else {
      Logger.info("connectedlist is null");
    }
    Logger.info("bean.size == " + resultDevices.size());
    return resultDevices;
  }

  /**
   * Wires the DLNA callback and its context only once, builds the session pool if it is empty, and
   * sends a DLNA start only on Wi-Fi; the timers start in the no-argument startSearch.
   */
  public void startSearch(Context context) {
    if (DlnaManager.getInstance().getListener() == null) {
      DlnaManager.getInstance().setContext(context);
      DlnaManager.getInstance().setListener(deviceCallback);
    }
    if (CollectionUtil.isEmptyList(sensionIds)) {
      initSensionIds();
    }
    if (NetworkInfoHelper.getInstance().isWifiConnected(context))
      DlnaManager.getInstance().sendStart();
  }

  /**
   * Devices are matched only by the composed MAC key.
   */
  public boolean isConnectedDevice(DeviceBean bean) {

    DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();
    if (bean == null || connectedDevice == null) return false;

    return TextUtils.equals(bean.getMac(), connectedDevice.getMac());
  }

  /**
   * A device counts as known when its MAC is a key in either map.
   */
  public boolean isKnownDevice(DeviceBean bean) {
    if (bean != null)
      return searchedDevices.containsKey(bean.getMac())
          || onlineDevices.containsKey(bean.getMac());
    return false;
  }

  public boolean isSearching() {
    return searching;
  }

  /**
   * Stops all three timers and releases the UDP and DLNA singletons before dropping this instance.
   */
  public void release() {
    cancelSearchTask();
    cancelTimeoutTask();
    stopDlnaSearch();
    UdpDeviceSearcher.getInstance().release();
    DlnaManager.getInstance().release();
    // The next getInstance builds a fresh manager, so maps and session ids held by this one are
    // left behind.
    if (instance != null) instance = null;
  }

  /**
   * Removes the MAC from both maps so that no getter lists the device until it is found again.
   */
  public void removeDevice(DeviceBean bean) {
    if (bean != null) {
      if (searchedDevices.containsKey(bean.getMac())) {
        searchedDevices.remove(bean.getMac());
      }

      if (onlineDevices.containsKey(bean.getMac())) {
        onlineDevices.remove(bean.getMac());
      }
    }
  }

  private void cancelSearchTask() {
    if (searchExecutor != null) {
      TimerUtil.cancel(searchExecutor);
    }
  }

  /**
   * Replaces any running search timer, runs searchTask at once and then every 20 s, and restarts
   * the DLNA timer.
   */
  public void startSearch() {
    cancelSearchTask();
    setSearching(true);
    searchExecutor = TimerUtil.schedule(searchTask, 0, searchInterval);
    startDlnaSearch();
  }

  private SdkDeviceListener sdkDeviceListener =
      new SdkDeviceListener() {
        @Override
        public void offLine(DeviceBean bean) {
          // The bean arrives without the composed key, so it is built the same way as in
          // handleDeviceFound before the lookup.
          bean.setMac(
              new StringBuffer().append(bean.getWlan0()).append(bean.getEth0()).toString());
          synchronized (searchedDevices) {
            if (searchedDevices.containsKey(bean.getMac())) {
              searchedDevices.remove(bean.getMac());
            }
          }
        }

        @Override
        public void onLine(DeviceBean bean) {
          // SDK online reports take the same DLNA path as deviceCallback.
          handleDeviceFound(bean, true);
        }
      };

  public void setConnectedList(ArrayList<DeviceBean> connectedDevices) {

    Logger.info("size === " + connectedDevices.size());
    this.connectedDevices = connectedDevices;
  }
}
