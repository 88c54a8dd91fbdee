package com.ju.lib.utils.activityresult.manager;

import androidx.fragment.app.Fragment;
import android.content.Intent;

import com.ju.lib.utils.activityresult.RequestManager;

/**
 * Headless androidx fragment that RequestManagerRetriever adds to an activity: it owns the
 * RequestManager, forwards its own start/stop/destroy to the lifecycle, starts activities for a
 * result and hands each result to the listener given for that request code.
 */
public class SupportRequestManagerFragment extends Fragment implements IStartActivityResult {
    private final ActivityFragmentLifecycle lifecycle = new ActivityFragmentLifecycle();
    private final android.util.SparseArray<OnActivityResultListener> listeners = new android.util.SparseArray<>();
    private RequestManager requestManager;

    public ActivityFragmentLifecycle getActivityFragmentLifecycle() {
        return lifecycle;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void startActivity(Intent intent, int requestCode, OnActivityResultListener listener) {
        listeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActivityResultListener listener = listeners.get(requestCode);
        listeners.remove(requestCode);
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
    }
}
