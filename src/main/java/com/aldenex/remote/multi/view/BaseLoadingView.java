/*
 * Loading view that inflates its layout into itself and keeps the progress bar, message text and
 * empty-state icon for later updates. Every constructor funnels into the three-argument one, which
 * stores the context before initView uses it to inflate.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;

/**
 * Loadingview
 */
public class BaseLoadingView extends RelativeLayout {

    private Context context;

    private View contentView;

    private ProgressBar progressBar;

    private TextView messageView;

    private ImageView iconView;

    public BaseLoadingView(Context context) {
        this(context, null);
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        // With attachToRoot set to true, the returned view is this layout, so view.findViewById
        // and findViewById search the same tree.
        View view = LayoutInflater.from(context).inflate(2131427554, this, true);
        contentView = view.findViewById(R.id.content_view);
        progressBar = view.findViewById(R.id.progress);
        messageView = findViewById(R.id.text);
        iconView = findViewById(R.id.iv_empty);
    }

    /**
     * Changes only the text; the visibility of the icon, bar and message is left as it is.
     */
    public void setText(int remId) {
        messageView.setText(remId);
    }

    /**
     * Switches to the loading state: icon hidden, progress bar and message shown.
     */
    public void setText(String text){
        iconView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(text);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
