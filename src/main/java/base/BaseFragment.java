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

/**
 * Base fragment: inflates getLayoutId() as rootView, lets initViews set it up, and offers
 * postToUi for work that must run on the main thread.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    /** The activity this fragment is shown in. */
    protected Activity getHostActivity() {
        return getActivity();
    }

    protected void postToUi(Runnable task) {
        uiHandler.post(task);
    }
}
