/*
 * Caches app icon bitmaps for list rows and limits how often missing icons are requested.
 * loadAppIcon looks up a soft-referenced bitmap by prefix plus the item's url. A hit shows the
 * bitmap and hides the name label. A miss, or a reference whose bitmap was reclaimed, runs
 * loadIconAsync: it reads the icon file on the thread pool, turns it into a rounded bitmap with
 * decodeRoundedBitmap, caches it and updates the views on the UI thread. requestAppIcons
 * separately publishes, through the MQTT manager, a JSON list of apps still lacking an icon, using
 * urlTimestamps to skip any asked for in the last five seconds.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppInfo;
import app.util.CollectionUtil;
import app.util.FileUtil2;
import app.util.Logger;
import app.util.ViewUtils;
import app.util2.ThreadPool;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.AppBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppIconCache {
    private static AppIconCache instance;
    /**
     * Soft references let the runtime reclaim bitmaps under memory pressure, so a key can remain
     * while its bitmap is gone. loadAppIcon handles that case by removing the key and loading
     * again.
     */
    private Map<String, SoftReference<Bitmap>> bitmapCache = Collections.synchronizedMap(new HashMap<>());
    private ArrayList<TileBean> tiles = new ArrayList<>();
    private ArrayList<TileBean> recentTiles = new ArrayList<>();
    private ArrayList<TileBean> cachedTiles = new ArrayList<>();
    private TileBean currentTile;
    /**
     * Maps server url plus app url to the millisecond time of the last icon request, stored as a
     * decimal string; setUrlTimestamps replaces the whole map.
     */
    private HashMap<String, String> urlTimestamps = new HashMap<>();

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls get the
     * same object.
     */
    public static AppIconCache getInstance() {
        synchronized (AppIconCache.class) {
            if (instance == null) {
                instance = new AppIconCache();
            }
        }
        return instance;
    }

    /**
     * Here appName is the full cache key, prefix plus url. Returns true only when the bitmap is
     * still held; a missing key or a reclaimed reference returns false and leaves the views
     * untouched.
     */
    private boolean loadCachedIcon(String appName, ImageView imagView, TextView tvName) {
        SoftReference<Bitmap> bitmapSoftReference = bitmapCache.get(appName);
        if (bitmapSoftReference != null) {
            final Bitmap bitmap = bitmapSoftReference.get();
            if (bitmap != null) {
                Logger.info("url === " + appName);
                imagView.setImageBitmap(bitmap);
                tvName.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    /**
     * item.getIcon() is read as a file path whose contents must be Base64 image data. The context
     * must be an Activity, because results are posted with runOnUiThread. Empty file contents
     * leave the views as they are; a failed decode shows the name label instead.
     */
    private void loadIconAsync(Context context, String appName, AppBean item, ImageView imagView, TextView tvName) {
        if (item == null) {
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String iconFile = FileUtil2.getInstance().readFileToString(item.getIcon());
                if (!TextUtils.isEmpty(iconFile)) {
                    final Bitmap decodeRoundedBitmap = decodeRoundedBitmap(iconFile);
                    if (decodeRoundedBitmap != null) {
                        // appName + url matches the key loadAppIcon checks, because loadAppIcon
                        // passes its prefix as appName.
                        bitmapCache.put(appName + item.getUrl(), new SoftReference<>(decodeRoundedBitmap));
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imagView.setImageBitmap(decodeRoundedBitmap);
                                tvName.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvName.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });
    }

    public void clearTiles() {
        if (!CollectionUtil.isEmptyList(recentTiles)) {
            recentTiles.clear();
        }
        if (!CollectionUtil.isEmptyList(tiles)) {
            tiles.clear();
        }
        if (!CollectionUtil.isEmptyList(cachedTiles)) {
            cachedTiles.clear();
        }
        if (currentTile != null) {
            currentTile = null;
        }
    }

    /**
     * Synchronized, so two callers cannot both pass the timestamp check for one key. Only apps
     * with an empty icon and a url other than "defaultmedia" qualify. The time is taken once, so
     * every entry in a call shares it. Example: a first call at 10000 stores "10000" and requests
     * the app; a call at 14000 skips it (4000 is not over 5000); a call at 15001 requests it again
     * and stores "15001".
     */
    public synchronized void requestAppIcons(String url, List<AppBean> appBeans) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!CollectionUtil.isEmptyList(appBeans)) {
            ArrayList<AppBean> appIconList = new ArrayList<>();
            for (int i = 0; i < appBeans.size(); i++) {
                AppBean appBean = appBeans.get(i);
                if (TextUtils.isEmpty(appBean.getIcon()) && !TextUtils.equals(appBean.getUrl(), "defaultmedia")) {
                    String timestamp = urlTimestamps.get(url + appBean.getUrl());
                    if (TextUtils.isEmpty(timestamp)) {
                        appIconList.add(appBean);
                        urlTimestamps.put(url + appBean.getUrl(), currentTimeMillis + "");
                    } else {
                        // Long.parseLong throws NumberFormatException if a map supplied through
                        // setUrlTimestamps holds a non-numeric value.
                        long timestampMillis = Long.parseLong(timestamp);
                        if (currentTimeMillis - timestampMillis > 5000) {
                            appIconList.add(appBean);
                            urlTimestamps.put(url + appBean.getUrl(), currentTimeMillis + "");
                        }
                    }
                }
            }
            // Nothing is published when every app was filtered out or throttled.
            if (!CollectionUtil.isEmptyList(appIconList)) {
                Gson gson = new Gson();
                String json = gson.toJson(appIconList);
                SdkMqttPublishManager.getInstance().getAppIcon(json);
            }

        }
    }

    /**
     * item must be non-null, since its url builds the key before loadIconAsync's null check.
     */
    public void loadAppIcon(Context context, String prefix, AppBean item, ImageView imagView, TextView tvName) {

        if (bitmapCache.containsKey(prefix + item.getUrl())) {
            boolean cachedIcon = loadCachedIcon(prefix + item.getUrl(), imagView, tvName);
            if (!cachedIcon) {
                bitmapCache.remove(prefix + item.getUrl());
                loadIconAsync(context, prefix, item, imagView, tvName);
            }
        } else {
            loadIconAsync(context, prefix, item, imagView, tvName);
        }
    }

    /**
     * Keeps the caller's map itself, so later changes made through either reference are shared.
     */
    public void setUrlTimestamps(HashMap<String, String> cachedIcons) {
        this.urlTimestamps = cachedIcons;
    }

    /**
     * Decodes the Base64 text, then draws the image through a clamped BitmapShader into a
     * same-size ARGB_8888 bitmap as an anti-aliased rectangle with 4dp corner radii. Any exception
     * returns null, including a null bitmap from undecodable bytes, which makes getWidth throw.
     */
    public Bitmap decodeRoundedBitmap(String str) {
        try {
            byte[] decodedString = android.util.Base64.decode(str, Base64.DEFAULT);
            Bitmap bigMap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            Bitmap output = Bitmap.createBitmap(bigMap.getWidth(), bigMap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(bigMap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0, 0, bigMap.getWidth(), bigMap.getHeight());
            canvas.drawRoundRect(rectF, ViewUtils.dpToPx(AppInfo.getInstance().getAppContext(), 4), ViewUtils.dpToPx(AppInfo.getInstance().getAppContext(), 4), paint);
            return output;
        } catch (Exception e) {
            return null;
        }
    }

}
