/*
 * Decides which screen to open from a target-page name and a token. Every path that opens a screen
 * waits 200 ms on a Handler. It then posts IntegerCodedValue 12012 through EventBus and launches
 * the activity through ActivityLauncher. An empty name opens the device page. "fte" opens the
 * device page with "fte". "uploadPhoto" opens the screensaver only when the token is non-empty and
 * the connect_tv_model preference is true. Any other name does nothing.
 */
package app.session;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.util.Logger;
import app.util.PrefsUtils;

import util.coded.IntegerCodedValue;

import org.greenrobot.eventbus.EventBus;

import account.ActivityLauncher;

public class TargetPageRouter {

    private static class InstanceHolder {
        private static TargetPageRouter instance = new TargetPageRouter();
    }

    public static TargetPageRouter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, usually the main thread.
     */
    public void handleTargetPage(Context context, String targetPage, String token) {
        if (!TextUtils.isEmpty(targetPage)) {
            Logger.info("TEST_LOG", "!!!onU6MainActivity targetPage:" + targetPage);
            switch (targetPage) {
                case "uploadPhoto":
                    if (!TextUtils.isEmpty(token)) {
                        if (PrefsUtils.getBoolean2(context, "connect_tv_model", false)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    postMainPageEvent();
                                    ActivityLauncher.openScreensaver(context);
                                }
                            }, 200L);
                            return;
                        }
                        Logger.info("TEST_LOG", "CONNECT_TV_MODEL is false");
                        return;
                    }
                    Logger.info("TEST_LOG", "token is empty");
                    break;
                case "fte":
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            postMainPageEvent();
                            ActivityLauncher.openDeviceWithInfo(context, "fte");
                        }
                    }, 200L);
                    break;
                default:
                    break;
            }
        } else {
            Logger.info("TEST_LOG", "!!!onU6MainActivity targetPage: is empty");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    postMainPageEvent();
                    ActivityLauncher.openDevice(context);
                }
            }, 200L);
        }
    }

    /**
     * The event is posted right before each launch inside the delayed runnables, so listeners see
     * it before the new activity starts.
     */
    protected void postMainPageEvent() {
        EventBus.getDefault().post(new IntegerCodedValue(12012));
    }
}
