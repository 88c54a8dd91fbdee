/*
 * Contract for launching an Activity with a request code and delivering the returned result code
 * and data Intent to a listener.
 */
package com.ju.lib.utils.activityresult.manager;

import android.content.Intent;

public interface IStartActivityResult {
    void startActivity(Intent intent, int requestCode, OnActivityResultListener listener);

    /**
     * 返回值接收代理.
     */
    interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
