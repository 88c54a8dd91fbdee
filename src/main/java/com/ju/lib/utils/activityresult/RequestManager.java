/*
 * Links one host's lifecycle to an IStartActivityResult so callers can start an Activity and
 * receive its result through a listener. The constructor registers with the Lifecycle, which
 * replays the current state at once. Start and stop callbacks only log, and destroy unregisters.
 */
package com.ju.lib.utils.activityresult;

import android.content.Context;
import android.content.Intent;

import com.ju.lib.utils.activityresult.manager.IStartActivityResult;
import com.ju.lib.utils.activityresult.manager.Lifecycle;
import com.ju.lib.utils.activityresult.manager.LifecycleListener;
import com.ju.lib.utils.base.JuPlatException;
import com.ju.lib.utils.log.LogUtil;

/**
 * Description: ARH兼容处理中心.
 */
public class RequestManager implements LifecycleListener {
    private static final String TAG = "ARH-RequestManager";
    protected final Context mContext;
    private IStartActivityResult mActivityResult;
    final Lifecycle mLifecycle;

    /**
     * Fields are set before addListener because the lifecycle calls onStart, onStop or onDestroy
     * inside that call, before the constructor returns.
     */
    public RequestManager(Context paramContext, Lifecycle paramLifecycle, IStartActivityResult activityResult) {
        mLifecycle = paramLifecycle;
        mContext = paramContext;
        mActivityResult = activityResult;
        mLifecycle.addListener(this);
    }

    @Override
    public synchronized void onStart() {
        LogUtil.i(TAG, "onStart");
    }

    @Override
    public synchronized void onStop() {
        LogUtil.i(TAG, "onStop");
    }

    /**
     * This also runs during construction when the lifecycle is already destroyed, since
     * addListener replays onDestroy.
     */
    @Override
    public synchronized void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        if (mLifecycle != null) {
            mLifecycle.removeListener(this);
        }
    }

    /**
     * 启动Activity并获取返回值.
     *
     * @param intent   请求意图
     * @param listener 接收代理
     */
    public void startActivity(Intent intent, int requestCode, IStartActivityResult.OnActivityResultListener listener)
            throws JuPlatException {
        // Fails with code 0 rather than silently dropping the request when no starter was
        // supplied.
        if (mActivityResult == null) {
            throw new JuPlatException(0, "mActivityResult is null.");
        }
        mActivityResult.startActivity(intent, requestCode, listener);
    }
}
