/*
 * Finds or creates the RequestManager bound to an Activity or Fragment by storing it on a headless
 * fragment added under a fixed tag. Each public get validates the host and picks its fragment
 * manager: support or platform, and the child manager for fragments. It also computes a visibility
 * flag. The fragmentGet paths then reuse the tagged fragment's manager or build one wired to that
 * fragment's lifecycle and result starter. One shared instance serves all callers.
 */
package com.ju.lib.utils.activityresult.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ju.lib.utils.activityresult.RequestManager;
import com.ju.lib.utils.base.JuPlatException;

public class RequestManagerRetriever {
    /**
     * Lookup by this tag is what makes repeated get calls on the same fragment manager return the
     * same helper fragment and RequestManager.
     */
    static final String FRAGMENT_TAG = "com.zalmevik.activityresult.manager";
    private static final RequestManagerRetriever sInstance = new RequestManagerRetriever();

    public static RequestManagerRetriever getInstance() {
        return sInstance;
    }

    public RequestManager get(FragmentActivity paramFragmentActivity) throws JuPlatException {
        assertNotDestroyed(paramFragmentActivity);
        androidx.fragment.app.FragmentManager fragment = paramFragmentActivity.getSupportFragmentManager();
        return supportFragmentGet(paramFragmentActivity, fragment, null, isActivityVisible(paramFragmentActivity));
    }

    public RequestManager get(Fragment paramFragment) throws JuPlatException {
        // A fragment without a context is not attached, so it is rejected with code 0 before its
        // child manager is touched.
        if (paramFragment == null || paramFragment.getContext() == null) {
            throw new JuPlatException(0,
                    "You cannot start a load on a fragment before it is attached or after it is destroyed");
        }
        // The child manager scopes the helper to this fragment, so a fragment and its host
        // activity get separate RequestManagers.
        androidx.fragment.app.FragmentManager fragment = paramFragment.getChildFragmentManager();
        return supportFragmentGet(paramFragment.getContext(), fragment, paramFragment, paramFragment.isVisible());
    }

    public RequestManager get(Activity paramActivity) throws JuPlatException {
        assertNotDestroyed(paramActivity);
        FragmentManager fragmentManager = paramActivity.getFragmentManager();
        return fragmentGet(paramActivity, fragmentManager, null, isActivityVisible(paramActivity));
    }

    @Deprecated
    @TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public RequestManager get(android.app.Fragment paramFragment) throws JuPlatException {
        if (paramFragment == null || paramFragment.getActivity() == null) {
            throw new JuPlatException(0, "You cannot start a load on a fragment before it is attached");
        }
        FragmentManager fragmentManager = paramFragment.getChildFragmentManager();
        return fragmentGet(paramFragment.getActivity(), fragmentManager, paramFragment, paramFragment.isVisible());
    }

    @Deprecated
    @TargetApi(value = Build.VERSION_CODES.N)
    private RequestManager fragmentGet(Context context, FragmentManager fragmentManager,
            android.app.Fragment parentHint, boolean isParentVisible) {
        RequestManagerFragment current = this.getRequestManagerFragment(fragmentManager, parentHint, isParentVisible);
        RequestManager requestManager = current.getRequestManager();
        // A fragment found by tag keeps its RequestManager, so only the first call for a host
        // constructs one, with the fragment itself as the IStartActivityResult.
        if (requestManager == null) {
            requestManager =
                    new RequestManager(context, current.getActivityFragmentLifecycle(), current);
            current.setRequestManager(requestManager);
        }
        return requestManager;
    }

    private RequestManager supportFragmentGet(Context context, androidx.fragment.app.FragmentManager fragmentManager,
            Fragment parentHint, boolean isParentVisible) {
        SupportRequestManagerFragment current =
                this.getSupportRequestManagerFragment(fragmentManager, parentHint, isParentVisible);
        RequestManager requestManager = current.getRequestManager();
        if (requestManager == null) {
            requestManager =
                    new RequestManager(context, current.getActivityFragmentLifecycle(),
                            current);
            current.setRequestManager(requestManager);
        }
        return requestManager;
    }

    private SupportRequestManagerFragment getSupportRequestManagerFragment(androidx.fragment.app.FragmentManager fragmentManager,
            Fragment parentHint, boolean isParentVisible) {
        // The cast assumes anything stored under FRAGMENT_TAG is a SupportRequestManagerFragment.
        SupportRequestManagerFragment current =
                (SupportRequestManagerFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            current = new SupportRequestManagerFragment();
            // A fresh fragment has not started yet, so for a visible host its lifecycle is marked
            // started by hand. A RequestManager registered next then receives onStart instead of
            // onStop.
            if (isParentVisible) {
                current.getActivityFragmentLifecycle().onStart();
            }
            // commitNow adds the fragment synchronously, so the next findFragmentByTag sees it and
            // a second call does not add a duplicate. Allowing state loss lets this run after the
            // host saved its state.
            fragmentManager.beginTransaction().add(current, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }

        return current;
    }

    @TargetApi(value = Build.VERSION_CODES.N)
    private RequestManagerFragment getRequestManagerFragment(FragmentManager fragmentManager,
            android.app.Fragment parentHint, boolean isParentVisible) {
        RequestManagerFragment current = (RequestManagerFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            current = new RequestManagerFragment();
            if (isParentVisible) {
                current.getActivityFragmentLifecycle().onStart();
            }
            fragmentManager.beginTransaction().add(current, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return current;
    }

    @TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void assertNotDestroyed(Activity activity) throws JuPlatException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            throw new JuPlatException(0,
                    "You cannot start a load for a destroyed activity");
        }
    }

    private static boolean isActivityVisible(Context context) {
        Activity activity = findActivity(context);
        // For example, an application Context has no Activity in its wrapper chain, so
        // findActivity returns null and this reports visible. A finishing Activity reports not
        // visible.
        return activity == null || !activity.isFinishing();
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until it reaches an Activity or a context
     * that is not a wrapper.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            return findActivity(contextWrapper.getBaseContext());
        } else {
            return null;
        }
    }
}
