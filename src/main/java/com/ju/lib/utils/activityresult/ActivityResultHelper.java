/*
 * Static entry points that hand an Activity, support Fragment or platform Fragment to the shared
 * RequestManagerRetriever. The retriever returns the RequestManager attached to that host and
 * creates it on first use. Each overload passes on the retriever's JuPlatException for a destroyed
 * Activity or detached Fragment.
 */
package com.ju.lib.utils.activityresult;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ju.lib.utils.activityresult.manager.RequestManagerRetriever;
import com.ju.lib.utils.base.JuPlatException;

/**
 * ARH Helper.
 */
public class ActivityResultHelper {

    public static RequestManager with(Activity activity) throws JuPlatException {
        return RequestManagerRetriever.getInstance().get(activity);
    }

    public static RequestManager with(FragmentActivity activity) throws JuPlatException {
        return RequestManagerRetriever.getInstance().get(activity);
    }

    public static RequestManager with(Fragment fragment) throws JuPlatException {
        return RequestManagerRetriever.getInstance().get(fragment);
    }

    @Deprecated
    public static RequestManager with(android.app.Fragment fragment) throws JuPlatException {
        return RequestManagerRetriever.getInstance().get(fragment);
    }

}
