/*
 * Hosts the Flutter screensaver screen: one method channel passes download, upload and delete
 * calls to ScreensaverMethodHandler, and a second carries upload progress back to Dart. Upload
 * runnables post progress messages to the static progressHandler, which forwards them over the
 * static progressChannel. Upload counters are kept both in fields and in preferences, and onStart
 * reads the stored ones to tell Dart whether a batch is still running.
 */
package com.aldenex.remote.multi.activity.screensaver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.util.Logger;
import app.util.PrefsUtils;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.Serializable;
import java.util.HashMap;

public class ScreensaverActivity extends FlutterActivity {
    /**
     * Static so the static progressHandler can reach it; it points at the channel of the most
     * recently configured instance.
     */
    private static MethodChannel progressChannel;
    private MethodChannel ownProgressChannel;
    private MethodChannel screensaverChannel;
    private final String screensaverChannelName = "com.vidaa.remote/screensaver";
    private final String progressChannelName = "com.vidaa.remote/screensaver/progress";
    private final String deletePhotosMethod = "deletePhotos";
    private final String uploadPhotosMethod = "uploadPhotos";
    private final String downloadPhotosMethod = "downloadPhotos";
    private final String loadScreensaverMethod = "loadScreensaver";

    /**
     * Holds the reply for an outstanding downloadPhotos call until the list arrives or the user
     * goes back; null when nothing is waiting.
     */
    MethodChannel.Result pendingResult;

    /**
     * Number of uploads in the current batch that succeeded.
     */
    int uploadProgress;
    /**
     * Number of upload results handled so far in the current batch, successes and failures alike;
     * the batch ends when it equals the id count.
     */
    int uploadIndex;

    Context context;


    // Forwards upload progress messages to the Flutter progress channel
    @SuppressLint("HandlerLeak")
    final static Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 100 is the code both upload runnables give their progress messages; messages with
            // other codes are ignored.
            if (msg.what == 100) {
                Serializable s = msg.getData().getSerializable("hashMap");
                HashMap<String, Object> hashMap = (HashMap<String, Object>) s;
                // Null until configureFlutterEngine has run or after the screen is destroyed, and
                // messages that arrive then are dropped.
                if (ScreensaverActivity.progressChannel != null) {
                    ScreensaverActivity.progressChannel.invokeMethod("notifyProgress", hashMap);
                    Logger.info("ScreensaverActivity", "add = " + System.identityHashCode(ScreensaverActivity.progressChannel));
                }
            }
        }
    };

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {

        Logger.info("ScreensaverActivity","===>  222");
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        this.screensaverChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), screensaverChannelName);
        this.ownProgressChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), progressChannelName);
        // Published before the call handler is set, so progress from uploads started by this
        // instance has a channel to go to.
        ScreensaverActivity.progressChannel = this.ownProgressChannel;
        Logger.info("ScreensaverActivity", "add_new = " + System.identityHashCode(ScreensaverActivity.progressChannel));
        screensaverChannel.setMethodCallHandler(new ScreensaverMethodHandler(ScreensaverActivity.this));
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it is still this instance's channel, so destroying an older screen
        // does not cut off a newer one's progress.
        if (ScreensaverActivity.progressChannel == ownProgressChannel) {
            ScreensaverActivity.progressChannel = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (pendingResult != null) {
            pendingResult.success(null);
            pendingResult = null;
            Logger.info("ScreensaverActivity", "===>  ===> onBackPressed");
        }
        Logger.info("ScreensaverActivity", "===>  onBackPressed");
    }

    @Override
    protected void onStart() {
        super.onStart();
        context = getApplicationContext();
        int count = PrefsUtils.getInt2(context, "upload_count", 0);
        // A non-zero stored count means a batch has not reported all its results, since the
        // runnables reset it to 0 at the end; Dart then gets the stored index, progress and count
        // to resume its display.
        if (count != 0) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("index", PrefsUtils.getInt2(context, "upload_index", 0));
            Logger.info("ScreensaverActivity", "onStart_1==> " + PrefsUtils.getInt2(context, "upload_index", 0));
            Logger.info("ScreensaverActivity", "onStart_2==> " + PrefsUtils.getInt2(context, "upload_progress", 0));
            Logger.info("ScreensaverActivity", "onStart_3==> " + PrefsUtils.getInt2(context, "upload_count", 0));
            hashMap.put("progress", PrefsUtils.getInt2(context, "upload_progress", 0));
            hashMap.put("count", PrefsUtils.getInt2(context, "upload_count", 0));
            screensaverChannel.invokeMethod("loadScreensaver", hashMap);
            Logger.info("ScreensaverActivity", "===>  loadScreensaver have data");
        } else {
            screensaverChannel.invokeMethod("loadScreensaver", null);
            Logger.info("ScreensaverActivity", "===>  loadScreensaver no data");
        }
    }
}
