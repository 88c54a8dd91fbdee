/*
 * Sends playback commands and local media files to the DLNA renderer of whichever device
 * SdkManager reports as connected. Render commands and pushLocalFile post runnables to one Handler
 * created from a BackgroundThread, so they run in posting order, off the caller's thread. Each
 * runnable looks up the device only when it runs. pushImageFile first runs on a ThreadPool and
 * shrinks images larger than 1920x1080 into a cached JPEG through Glide and saveBitmapToFile. It
 * then passes the chosen path to pushLocalFile, which reports back through PushCallback.
 */
package app.ble.scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.zalmevik.multiscreen.dlna.enums.DLNAPlayState;
import com.zalmevik.multiscreen.dlna.impl.IDLNA;
import com.zalmevik.multiscreen.dlna.model.DLNALocalMediaItem;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.log.AppLog;
import app.util2.BackgroundThread;
import app.util.FileUtil2;
import app.util2.ThreadPool;

public class PushManager {
    private static PushManager instance;
    private BackgroundThread pushExecutor = new BackgroundThread();
    private Handler handler = pushExecutor.createHandler("dlna_push", null, 8);

    /**
     * The null check and the creation both happen under the class lock, so concurrent first calls
     * create only one instance.
     */
    public static PushManager getInstance() {
        synchronized (PushManager.class) {
            if (instance == null) {
                instance = new PushManager();
            }
        }
        return instance;
    }

    public interface PushCallback {
        void onResult(boolean result, int resultCode);
    }

    public void pauseRender() {
        // The connected device is read when the runnable runs, not when it is posted, so the
        // command goes to whichever device is connected at that moment; with no device or uuid,
        // the command is dropped without any callback or log.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();
                if (connectedDevice == null || connectedDevice.getUuid() == null) {
                    return;
                }
                IDLNA.getInstance().setRenderPlayStatus(connectedDevice.getUuid(), DLNAPlayState.DLNA_PLAY_STATE_PAUSE);
            }
        });
    }

    public void seekRender(long position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();
                if (connectedDevice == null || connectedDevice.getUuid() == null) {
                    return;
                }
                IDLNA.getInstance().setRenderSeekPos(connectedDevice.getUuid(), (int) position);
            }
        });
    }

    public void playRender() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();
                if (connectedDevice == null || connectedDevice.getUuid() == null) {
                    return;
                }
                IDLNA.getInstance().setRenderPlayStatus(connectedDevice.getUuid(), DLNAPlayState.DLNA_PLAY_STATE_PLAY);
            }
        });
    }

    public void stopRender() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();
                if (connectedDevice == null || connectedDevice.getUuid() == null) {
                    return;
                }
                IDLNA.getInstance().setRenderPlayStatus(connectedDevice.getUuid(), DLNAPlayState.DLNA_PLAY_STATE_STOP);
            }
        });
    }

    /**
     * @param filePath 图片路径
     * @return 图片的 宽、高的数组
     */
    public int[] getImageSize(String filePath) {
        // With inJustDecodeBounds set, decodeFile reads only the image header and returns no
        // bitmap, filling outWidth and outHeight; for an unreadable file both are -1, which the
        // size check in pushImageFile treats as a small image.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public void pushLocalFile(String filePath, PushCallback pushCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean connectedDevice = SdkManager.getInstance().getConnectedDevice();
                if (connectedDevice != null && connectedDevice.getUuid() != null) {
                    DLNALocalMediaItem item = new DLNALocalMediaItem();
                    item.setPath(filePath);
                    int resultInfo = IDLNA.getInstance().pushLocalResource(connectedDevice.getUuid(), item);
                    Log.i("pushMedia", "1 resultInfo" + resultInfo + "filePath:" + filePath);
                    // Success means pushLocalResource returned 0; the result code is 1 on both
                    // branches, so callers can tell outcomes apart only by the boolean.
                    pushCallback.onResult(resultInfo == 0, 1);
                } else {
                    Log.i("pushMedia", "2 resultInfo1" + "filePath:" + filePath);
                    pushCallback.onResult(false, 1);
                }
            }
        });
    }

    public void pushImageFile(Activity activity, String filePath, String fileName, boolean addToGallery, PushManager.PushCallback pushCallback) {
        // This runs on the thread pool because measuring and Glide's blocking get() must stay off
        // the main thread; every path ends in pushLocalFile, so the callback is reached even after
        // an exception.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String url = filePath;
                int[] imageSize = PushManager.this.getImageSize(url);
                try {
                    // Either side over its limit triggers compression: a 4000x3000 photo does, and
                    // so does a 1080x1920 portrait image, because its height of 1920 exceeds 1080.
                    if (imageSize[0] > 1920 || imageSize[1] > 1080) {
                        // With no live activity, or when addToGallery is true, no compression
                        // happens and url stays the original path.
                        if (activity != null && !activity.isFinishing() && !addToGallery) {
                            // The get() below blocks until Glide has decoded the file for a 1080
                            // by 1920 target, or throws; the outer catch turns a failure into
                            // pushing the original path.
                            FutureTarget<Bitmap> zipTarget = Glide.with(activity).asBitmap().load(Uri.fromFile(new File(filePath)))
                                    .submit(1080, 1920);
                            Bitmap aZipBitmap;
                            try {
                                // A copy is saved, so the loader's own bitmap can go back to it.
                                aZipBitmap = zipTarget.get().copy(Bitmap.Config.ARGB_8888, false);
                            } finally {
                                // Clearing in finally runs even when get() throws, so a failed
                                // load does not leave the request held.
                                Glide.with(activity).clear(zipTarget);
                            }
                            // The output name depends only on fileName, and saveBitmapToFile
                            // returns an existing file unchanged, so pushing the same fileName
                            // again reuses the first compressed JPEG.
                            String tempFilePath = FileUtil2.getCacheFilePath(activity, "PushCompress");
                            String saveFileName = fileName + "_Compress.jpeg";
                            String zipBitmapUrl = saveBitmapToFile(tempFilePath, saveFileName, aZipBitmap);
                            // A null or empty path means saving failed, so the original file is
                            // pushed instead.
                            if (TextUtils.isEmpty(zipBitmapUrl)) {
                                url = filePath;
                            } else {
                                url = zipBitmapUrl;
                                AppLog.info("pushMedia", "url:" + url);
                            }
                        }
                    } else {
                        AppLog.info("pushMedia", "not zip to push");
                    }
                } catch (Exception e) {
                    AppLog.error("error e == " + e.toString());
                }
                PushManager.getInstance().pushLocalFile(url, pushCallback);
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG at quality 50 to filePath/fileName and returns that path. It
     * returns null for a null bitmap or on an IOException, for example when mkdirs fails and the
     * stream cannot open. The bitmap is recycled on every path past the null check, including the
     * early return, so callers must not use it afterwards.
     */
    private static String saveBitmapToFile(String filePath, String fileName, Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }
        String saveFilePath = filePath + File.separator + fileName;
        FileOutputStream outStream = null;
        try {
            File fileFolder = new File(filePath);
            if (!fileFolder.exists()) {// 如果目录不存在，则创建一个目录
                fileFolder.mkdirs();
            } else {
                // The existing-file check runs only when the folder was already there, since a
                // newly created folder cannot hold the file yet.
                boolean isExist = FileUtil2.fileExists(saveFilePath);
                if (isExist) {
                    AppLog.info("pushMedia", "savePicToSdcard fileIsExists");
                    return saveFilePath;
                }
            }
            outStream = new FileOutputStream(saveFilePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
        } catch (IOException e) {
            AppLog.error("pushMedia", "savePicToSdcard IOException1");
            return null;
        } finally {
            try {
                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }
            } catch (IOException e) {
                AppLog.error("pushMedia", "savePicToSdcard IOException2");
            }
            bitmap.recycle();
        }
        return saveFilePath;
    }
}
