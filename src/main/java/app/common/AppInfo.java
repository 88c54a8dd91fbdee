/*
 * Holds process-wide app identity in one lazily created shared instance: the package name, version
 * code and name, a channel string, a debug flag, the application context and a separately set top
 * context. init must run first, because it stores the application context and fills the package
 * name and versions from the package manager; until then the strings are empty and both contexts
 * are null.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {

    public static AppInfo instance;

    private String packageName = "";

    private String versionName = "";

    private String versionCode = "";

    private String channel = "";

    private Context appContext;

    private Context topContext;

    private boolean debug = false;

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    private void loadPackageInfo() {
        packageName = appContext.getPackageName();
        PackageInfo packageInfo = null;
        try {
            // If the lookup throws NameNotFoundException, the exception is dropped and versionCode
            // and versionName keep their previous values, which are empty strings on the first
            // load.
            packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = String.valueOf(packageInfo.versionCode);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public Context getTopContext() {
        return topContext;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChannel() {
        return channel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        loadPackageInfo();
    }

    public boolean isDebug() {
        return debug;
    }

    public void setTopContext(Context topContext) {
        this.topContext = topContext;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
