/*
 * Search header bar configured by two XML booleans, editMode (index 1) and compactMode (index 0).
 * Edit mode shows the input box and makes the bar focusable in place of the tappable label.
 * Compact mode shows a back button and narrows the start margin. Tapping the label opens either
 * the search-store result screen with the values stored by setSearchParams, when
 * setFromSearchStoreMain(true) was called, or the general search screen with a report. The scan
 * button opens the app store, and back finishes the host activity.
 */
package com.aldenex.remote.multi.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;

import app.util.ViewUtils;

import account.ActivityLauncher;

import app.logreport.ReportHelper;

public class U6SearchTitleView extends RelativeLayout implements OnClickListener {

    private TextView searchLabel;
    private EditText searchInput;
    private ImageView voiceIcon;
    private ImageView clearButton;
    private ImageView scanButton;
    private RelativeLayout searchContainer;
    private ImageView backButton;
    private boolean editMode = false;
    private String searchKey;
    private String searchTag;
    private String searchExtra;
    private boolean fromSearchStoreMain = false;
    private boolean compactMode = false;

    public U6SearchTitleView(Context context) {
        super(context);
        // With no attributes both modes stay false: the label is shown, the back button hidden and
        // both margins are 16dp.
        readAttributes(null);
        initViews();
    }

    public U6SearchTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(attributeSet);
        initViews();
    }

    private void readAttributes(AttributeSet attrs){
        if(attrs!=null){
            TypedArray types = getContext().obtainStyledAttributes(attrs, R.styleable.SearchTitleView);
            editMode=types.getBoolean(1, false);
            compactMode = types.getBoolean(0,false);
            types.recycle();
        }
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.remote_nike_search_title, this);
        this.clearButton = rootView.findViewById(R.id.earch_clear);
        this.scanButton = rootView.findViewById(R.id.scan_button);
        this.searchInput = rootView.findViewById(R.id.search_input_box_2);
        this.searchLabel = rootView.findViewById(R.id.search_label);
        this.voiceIcon = rootView.findViewById(R.id.voice_icon);
        this.searchContainer = rootView.findViewById(R.id.search_container);
        this.backButton = rootView.findViewById(R.id.back_btn);
        this.searchLabel.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        if (editMode){
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        // The cast requires the container's layout params to support margins; other params throw
        // ClassCastException here.
        ViewGroup.MarginLayoutParams searchContainerParams = (ViewGroup.MarginLayoutParams) searchContainer.getLayoutParams();

        if (compactMode){
            // Compact mode uses 12dp at the start and 16dp at the end; the default uses 16dp on
            // both sides.
            searchContainerParams.setMarginStart(ViewUtils.dpToPx(getContext(),12.0F));
            searchContainerParams.setMarginEnd(ViewUtils.dpToPx(getContext(),16.0F));
        }else {
            searchContainerParams.setMarginStart(ViewUtils.dpToPx(getContext(),16.0F));
            searchContainerParams.setMarginEnd(ViewUtils.dpToPx(getContext(),16.0F));
        }
        // Setting the params again is what makes the new margins take effect in layout.
        searchContainer.setLayoutParams(searchContainerParams);
        setViewVisible(backButton, compactMode);
        setViewVisible(searchInput, editMode);
        setViewVisible(searchLabel, !editMode);
        setViewVisible(clearButton,false);
        applyStyle();
        scanButton.setOnClickListener(this);
    }

    private void applyStyle() {
        searchContainer.setBackground(getResources().getDrawable(R.drawable.bg_search_input));
        voiceIcon.setImageResource(R.drawable.ic_nike_voice);
        clearButton.setImageResource(R.drawable.ic_nike_clear);
    }

    private void setViewVisible(View v, boolean visible){
        if(v!=null) {
            // The null check tolerates layouts that lack one of these views.
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setScanButtonVisible(boolean visible){
        if(scanButton!=null){
            if(visible) {
                scanButton.setVisibility(View.VISIBLE);
            }else{
                scanButton.setVisibility(View.GONE);
            }
        }
    }

    public void setSearchParams(String tabName,String label ,String key){
        // The fields take the arguments in order: tabName becomes searchKey, label becomes
        // searchTag and key becomes searchExtra. openSearchStoreResult receives them in that same
        // order.
        this.searchKey = tabName;
        this.searchTag = label;
        this.searchExtra = key;
    }

    @Override
    public void onClick(View v) {
        if(R.id.search_label==v.getId()){
            if(fromSearchStoreMain){
                // Uses whatever setSearchParams last stored; before any call all three values are
                // null.
                ActivityLauncher.openSearchStoreResult(getContext(),searchKey,searchTag,searchExtra);
            }else{
                // The report is sent only on the general-search path.
                ReportHelper.sendHomeTouchTextReport(getContext(),"4");
                ActivityLauncher.openSearch(getContext());
            }
        }else if(R.id.scan_button==v.getId()){
            ActivityLauncher.openAppStore(getContext());
        }else if(R.id.back_btn==v.getId()){
            ((Activity)getContext()).finish();
        }
    }

    public void setEnable(boolean enable) {
        // Only the clickable flag changes and the listeners stay attached, so setEnable(true)
        // restores taps without registering the listeners again.
        if (searchLabel != null){
            searchLabel.setClickable(enable);
        }
        if (scanButton != null){
            scanButton.setClickable(enable);
        }
    }

    public void setFromSearchStoreMain(boolean fromSearchStoreMain) {
        this.fromSearchStoreMain = fromSearchStoreMain;
    }
}
