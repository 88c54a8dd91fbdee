/*
 * Local file helpers plus icon fetching: existence checks, reading a file into a String, writing
 * bytes into a directory that is created when missing, and building paths under cache or internal
 * storage. getIconUrl splits a comma-separated icon string. It either returns the second segment
 * directly or, when that segment marks a download, fetches the URL through downloadIconBase64 and
 * readAllBytes and returns the body Base64-encoded. saveFileAndNotify posts an IntegerCodedValue
 * on the default EventBus after a successful write. Instance methods are reached through the
 * singleton from getInstance.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.greenrobot.eventbus.EventBus;
import util.coded.IntegerCodedValue;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class FileUtil2 {
    /**
     * Returns false when the path does not exist and also when building or checking the File
     * throws. Only the first case is logged.
     */
    public static boolean fileExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                Logger.info("file does not exist ： " + strFile);
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Reads the whole file in 1024-byte chunks. Any IOException, including a missing file, gives
     * an empty string rather than null.
     */
    public static String readFileToString(String filePath) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        FileInputStream localFileInputStream = null;
        try {
            localFileInputStream = new FileInputStream(filePath);
            byte[] bytes = new byte[1024];
            int len;
            while ((len = localFileInputStream.read(bytes)) > 0) {
                buffer.write(bytes, 0, len);
            }
            localFileInputStream.close();
        } catch (IOException e) {
            Logger.info("e.tostring == " + e.toString());
            return "";
        } finally {
            try {
                if (localFileInputStream != null) {
                    localFileInputStream.close();
                }
            } catch (IOException e2) {
                Logger.error("getAppIconFromInternal IOException");
            }
        }
        // The collected bytes are decoded with the platform default charset.
        return buffer.toString();
    }

    /**
     * Creates the directory chain when it is absent, then writes the bytes to path/fileName,
     * replacing any existing file. Returns false only when opening or writing throws.
     */
    public static boolean saveFile(String path, String fileName, byte[] iconBytes) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String filePath = path + "/" + fileName;
        FileOutputStream localFileOutputStream = null;
        try {
            localFileOutputStream = new FileOutputStream(filePath);
            localFileOutputStream.write(iconBytes);
            localFileOutputStream.flush();
            localFileOutputStream.close();
        } catch (IOException e) {
            Logger.error("saveAppIconToInternal IOException");
            return false;
        } finally {
            try {
                if (localFileOutputStream != null) {
                    localFileOutputStream.close();
                }
            } catch (IOException e2) {
                Logger.error("saveAppIconToInternal IOException");
            }
        }
        return true;

    }

    // 保存后需要通知刷新
    public boolean saveFileAndNotify(String path, String fileName, byte[] iconBytes,int channelCode) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String filePath = path + "/" + fileName;
        FileOutputStream localFileOutputStream = null;
        try {
            // The event is posted only after the write and close succeed, so a failed write
            // returns false without notifying. Subscribers receive channelCode wrapped in
            // IntegerCodedValue.
            localFileOutputStream = new FileOutputStream(filePath);
            localFileOutputStream.write(iconBytes);
            localFileOutputStream.flush();
            localFileOutputStream.close();
            // 通知刷新
            EventBus.getDefault().post(new IntegerCodedValue(channelCode));
        } catch (IOException e) {
            Logger.error("saveDataInternalAndRefresh IOException");
            return false;
        } finally {
            try {
                if (localFileOutputStream != null) {
                    localFileOutputStream.close();
                }
            } catch (IOException e2) {
                Logger.error("saveDataInternalAndRefresh IOException");
            }
        }
        return true;
    }


    /**
     * Returns the part after the last File.separator: "a/b/c.png" gives "c.png". Null, or a path
     * with no separator, gives an empty string.
     */
    public String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int end = path.lastIndexOf(File.separator);
        if (end == -1) {
            return "";
        }
        return path.substring(end + 1);
    }

    /**
     * Returns null for empty input or input with no comma. For "x,y" it returns "y". When the
     * second segment contains iconDownload, the text after the first segment plus a fixed offset
     * is used as the URL. The downloaded content is returned Base64-encoded, or an empty string if
     * the download throws or yields nothing.
     */
    public String getIconUrl(String path, String base64Icon) {
        String imUrl = null;
        if (TextUtils.isEmpty(base64Icon)) {
            return imUrl;
        }

        String[] arr = base64Icon.split(",");
        if (arr.length < 2) {
            return imUrl;
        }

        if (arr[1].contains("iconDownload")) {
            int length = arr[0].length() + 13;

            try {
                String rawUrl = base64Icon.substring(length);
                String imgBase64 = downloadIconBase64(rawUrl);
                if (!TextUtils.isEmpty(imgBase64)) {
                    imUrl = imgBase64;
                } else {
                    imUrl = "";
                }
            } catch (Exception e) {
                Logger.error("getIconInfo Exception");
                imUrl = "";
            }

        } else {
            imUrl = arr[1];
        }

        return imUrl;
    }


    /**
     * Runs the call synchronously on the calling thread. Only an HTTP 200 body is read; any other
     * code, or a failed call, gives an empty string. An IOException while reading the body
     * propagates, and the finally block still closes the response.
     */
    private static String downloadIconBase64(String url) throws IOException {
        String imBase64 = "";
        InputStream is = null;
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = HttpClientProvider.getClient().newCall(request);
        Response response = null;
        try {
            response = call.execute();
            if (response != null && response.code() == HttpURLConnection.HTTP_OK) {
                is = response.body().byteStream();
            }
        } catch (IOException e) {
            Logger.error("getBase64ByUrl IOException");
        }

        try {
            if (is != null) {
                byte[] bytes = readAllBytes(is);
                // With Base64.DEFAULT the encoded text contains line breaks.
                imBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                is.close();
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }

        return imBase64;
    }

    /**
     * Copies until read returns -1 and closes the stream before returning the collected bytes.
     */
    private static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        inputStream.close();
        return bos.toByteArray();
    }

    /**
     * Prefers the app's external cache directory. When getExternalCacheDir returns null, it falls
     * back to the root of external storage. A null context gives null.
     */
    public static String getCacheFilePath(Context context, String saveFileName) {
        if (context == null)
            return null;

        final String cacheDir0 = Environment.getExternalStorageDirectory()
                .getPath() + "/" + saveFileName;

        File eCustomCacheDir = context.getExternalCacheDir();
        if (eCustomCacheDir != null) {
            return eCustomCacheDir.getPath() + "/" + saveFileName;
        }
        return cacheDir0;
    }

    /**
     * Unlike getCacheFilePath, a null context gives an empty string rather than null. The path
     * sits under the app's internal files directory.
     */
    public static String getFilesFilePath(Context context, String saveFileName) {
        if (context == null)
            return "";
        final String filesPath = context.getFilesDir().getPath() + "/"
                + saveFileName;
        return filesPath;
    }

    /**
     * 去掉文件名的后缀
     */
    public static String removeExtension(String filename) {
        String value = "";
        if (!TextUtils.isEmpty(filename)) {
            // Cuts at the last dot: "a.tar.gz" becomes "a.tar" and ".hidden" becomes an empty
            // string. A name without a dot comes back unchanged, and null or empty input gives an
            // empty string.
            int i = filename.lastIndexOf('.');
            if (i > -1 && i < filename.length()) {
                value = filename.substring(0, i);
            } else {
                value = filename;
            }
        }
        return value;
    }

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private FileUtil2() {

    }

    /**
     * The holder is not initialized until getInstance first reads INSTANCE, so the instance is
     * created lazily and JVM class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final FileUtil2 INSTANCE = new FileUtil2();
    }

    /**
     * Get singleton instance of FileUtil2
     *
     * @return FileUtil2
     */
    public static FileUtil2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

}
