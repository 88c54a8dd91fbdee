/*
 * Keeps one process-wide enabled flag, false until set, in a singleton created through a holder
 * class; reads and writes are not synchronized.
 */
package account;

public class StateHolder {
    private boolean enabled = false;

    // 静态内部类单例
    public static class InstanceHolder {
        public static StateHolder INSTANCE = new StateHolder();
    }

    public static StateHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // getter和setter方法
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
