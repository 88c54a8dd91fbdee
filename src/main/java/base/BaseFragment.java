/*
 * Subclasses that want app events call registerEventBus and later unregisterEventBus; CodedValue
 * events then arrive on the main thread and are routed by their class to onRefreshEvent or
 * onAppEditEvent, which do nothing unless overridden. rootView stays set from onCreateView until
 * onDestroyView.
 */
package base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.coded.CodedValue;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

/**
 * Base fragment: inflates getLayoutId() as rootView, lets initViews set it up, and offers
 * postToUi for work that must run on the main thread.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    /**
     * Bound to the main looper when the fragment is built, so tasks given to postToUi run on the
     * main thread whatever thread posts them.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // initViews runs before the view is returned, with the same view that rootView now holds.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment does not keep the destroyed view tree; rootView is null until
        // the next onCreateView, so subclasses must not use it in that gap.
        rootView = null;
    }

    /** The activity this fragment is shown in. */
    protected Activity getHostActivity() {
        return getActivity();
    }

    protected void postToUi(Runnable task) {
        uiHandler.post(task);
    }

    public void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Hands integer events to onRefreshEvent and string events to onAppEditEvent. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodedValue codedValue) {
        // Any other CodedValue subclass falls through both checks and is ignored.
        if (codedValue instanceof IntegerCodedValue) {
            onRefreshEvent((IntegerCodedValue) codedValue);
        } else if (codedValue instanceof StringCodedValue) {
            onAppEditEvent((StringCodedValue) codedValue);
        }
    }

    public void onRefreshEvent(IntegerCodedValue code) {
    }

    public void onAppEditEvent(StringCodedValue code) {
    }
}
