package app.store;

import com.aldenex.remote.multicomm.sdk.bean.DeviceConnectBean;

import org.litepal.LitePal;

import java.util.List;

/**
 * LitePal store of the MQTT tokens each TV issued to this phone: one DeviceConnectBean row per TV MAC.
 */
public class DeviceConnectStore {

    public static DeviceConnectStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public List<DeviceConnectBean> findByMac(String mac) {
        return LitePal.where("mac=?", mac).find(DeviceConnectBean.class);
    }

    public boolean save(DeviceConnectBean bean) {
        return bean.save();
    }

    public boolean update(DeviceConnectBean bean) {
        return bean.saveOrUpdate("mac=?", bean.getMac());
    }

    public int delete(DeviceConnectBean bean) {
        return bean.delete();
    }

    private static class InstanceHolder {
        private static final DeviceConnectStore INSTANCE = new DeviceConnectStore();
    }
}
