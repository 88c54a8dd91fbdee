/*
 * Starts the remote SDK when the application starts and reports the length of each MQTT
 * connection. init keeps the application context and ends the process if SDK setup fails. It then
 * registers a connection callback. On connect, the callback requests connected app info and
 * schedules updateRunnable 100 ms later; that runnable sends a start report and records the time
 * in seconds. On disconnect it posts event 1008, and reportElapsed sends the connection's
 * duration.
 */
package account;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import app.device.remote.MqttCallbackHandler;
import app.fte.FteCallbackController;
import app.logreport.ReportHelper;
import callback.FteCallbackImpl;
import org.greenrobot.eventbus.EventBus;
import util.coded.IntegerCodedValue;

import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttCommCallback;

public class AppInitializer {

    private Context appContext;
    /**
     * Holds the connect time in epoch seconds; 0 means no start was recorded.
     */
    private Long launchTime = 0L; // 连接成功后开始计时的时间（秒）

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that first calls
     * getInstance.
     */
    private Handler handler = new Handler();


    /**
     * The holder class is initialized on the first getInstance call, which gives lazy creation
     * guarded by class initialization.
     */
    public static class InstanceHolder {
        public static AppInitializer INSTANCE = new AppInitializer();
    }

    public static AppInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Application application) {
        appContext = application.getApplicationContext();
        boolean initSDK = SdkManager.getInstance().initSDK(application);
        if (!initSDK) {
            //初始化sdk失败， exit application
            System.exit(0);
            return;
        }

        SdkConnectManager.getInstance().setSdkMqttCommCallback(new SdkMqttCommCallback() {
            @Override
            public void connectFailed() {
                //mqtt 通讯模块 初始化失败
                EventBus.getDefault().post(new IntegerCodedValue(1009));
            }

            @Override
            public void connectSuccess() {
                //mqtt 通讯模块 初始化成功
                MqttCallbackHandler.getInstance().requestConnectedAppInfo();
                //移除待执行的上报任务
                removeUpdates();
                // 延时一段时间后执行报告功能
                handler.postDelayed(updateRunnable, 100);
            }


            @Override
            public void disconnectFailed() {
            }

            @Override
            public void disconnectSuccess() {
                EventBus.getDefault().post(new IntegerCodedValue(1008));
                reportElapsed();
            }
        });

        MqttCallbackHandler.getInstance().registerCallback();

        FteCallbackController.Companion.getController().setCallback(new FteCallbackImpl());

    }

    // 创建更新任务
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // 发送网络报告
            ReportHelper.sendNetReport(appContext, -1, 0);
            launchTime = System.currentTimeMillis() / 1000;
        }
    };

    /**
     * Reports only when a start time was recorded. Example: connected at 1000 s and disconnected
     * at 1090 s sends 90, then resets to 0, so a second disconnect with no new connect sends
     * nothing. A disconnect within the 100 ms delay also sends nothing.
     */
    private void reportElapsed() {
        if (launchTime > 1) {
            long endTime = System.currentTimeMillis() / 1000;
            launchTime = endTime - launchTime;
            ReportHelper.sendNetReport(appContext, launchTime, 1);
            launchTime = 0L;
        }
    }

    // 移除待执行的上报任务
    public void removeUpdates() {
        if (handler != null) {
            handler.removeCallbacks(updateRunnable);
        }
    }


}
