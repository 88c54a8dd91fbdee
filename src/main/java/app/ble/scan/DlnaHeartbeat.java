/*
 * Keeps one shared instance that starts a HeartbeatTask, labelled with this process's id, on a new
 * thread, and later sets that task's running flag to false; the running field here is kept apart
 * from the task's flag.
 */
package app.ble.scan;

import app.heartbeat.HeartbeatTask;

public class DlnaHeartbeat {
    private HeartbeatTask task;
    private boolean running;

    public static DlnaHeartbeat getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void start3(){
        task = new HeartbeatTask(String.valueOf(android.os.Process.myPid()));
        task.setRunning(true);
        new Thread(task).start();
    }

    public void stop(){
        task.setRunning(false);
    }

    static class InstanceHolder {
        public static DlnaHeartbeat INSTANCE = new DlnaHeartbeat();
    }
}
