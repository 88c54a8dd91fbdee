/*
 * Inflates the fragment_placeholder layout and binds no views or listeners.
 */
package app.account;

import android.view.View;

import com.aldenex.remote.multi.R;

import base.BaseFragment;

public class PlaceholderFragment extends BaseFragment {
    @Override
    protected void initViews(View view) {}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_placeholder;
    }
}
