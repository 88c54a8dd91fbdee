/*
 * Base for activities that share one setup order and EventBus handling. onCreate may lock text
 * scaling and the status bar look, then calls beforeInitView, the subclass's initView and
 * afterInitView in that order. Coded events posted on the main thread are split by subtype into
 * onTypeEvent and onCodeEvent, but only after a subclass calls registerEventBus. The back key
 * finishes the activity directly.
 */
package com.aldenex.remote.multi.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.common.StatusBarUtils;
import app.util.Logger;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.coded.CodedValue;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

public abstract class BaseActivity extends AppCompatActivity {
    public Context context;

    /**
     * Setting scaledDensity to density makes sp sizes scale like dp, so the system font-size
     * setting does not enlarge text. It is applied before onCreate and again on every onResume.
     */
    private void syncScaledDensity() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        displayMetrics.scaledDensity = displayMetrics.density;
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        } else {
            Logger.info("unRegisterEventBus");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Key code 4 with action 0 is a back-key press (KEYCODE_BACK, ACTION_DOWN). It is consumed
        // and the activity finishes, so onBackPressed is not called for that press.
        if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 0) {
            finish();
            return true;
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (isEventBusEnabled()) {
            syncScaledDensity();
        }
        super.onCreate(bundle);
        context = this;
        if (isEventBusEnabled()) {
            StatusBarUtils.getInstance().setStatusBarDefault(this);
            StatusBarUtils.getInstance().setStatusBarDefault(this);
        }
        beforeInitView();
        initView();
        afterInitView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodedValue codedValue) {
        // Null posts and any subtype other than the two below are dropped without effect.
        if (codedValue == null) {
            return;
        }
        if (codedValue instanceof IntegerCodedValue) {
            onTypeEvent((IntegerCodedValue) codedValue);
        } else if (codedValue instanceof StringCodedValue) {
            onCodeEvent((StringCodedValue) codedValue);
        }
    }

    @Override
    public void onResume() {
        syncScaledDensity();
        super.onResume();
    }

    protected void afterInitView() {
    }

    protected void beforeInitView() {
    }

    public boolean isEventBusEnabled() {
        return true;
    }

    public void onTypeEvent(IntegerCodedValue integerCodedValue) {
    }

    public void onCodeEvent(StringCodedValue stringCodedValue) {
    }

    public void registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            Logger.info("registerEventBus");
        } else {
            EventBus.getDefault().register(this);
        }
    }

    protected abstract void initView();
}
