/*
 * A title bar with a back button, a search box with a clear button, a help text link and a more
 * button that also shows the account picture. Layout attributes decide whether back and more are
 * visible and whether the search box or the help link is shown. A TextWatcher reports user edits
 * to a SearchListener and skips text set through setInputEdit; keyboard search, send or done
 * submits the text. Back either notifies the listener or finishes the hosting Activity.
 */
package com.aldenex.remote.multi.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aldenex.remote.multi.R;

import account.ActivityLauncher;

import app.common.AppInfo;
import app.common.ImageLoader;

import app.logreport.ReportHelper;

import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.ViewUtils;

public class SearchTitleView extends RelativeLayout implements View.OnClickListener {

    private ImageView backButton;
    private ImageView moreButton;
    private ImageView searchIcon;
    private ImageView clearButton;
    private EditText searchEdit;
    private RelativeLayout searchBox;
    private TextView helpText;

    private SearchListener listener;

    /**
     * Styleable index 1. Besides routing back taps, it decides whether the search box (true) or
     * the help link (false) is shown.
     */
    private boolean backToListener = false;
    /**
     * The watcher reports only text that differs from this, so an unchanged box is not reported
     * twice. Clearing "abc" to "" differs and is reported.
     */
    private String lastText = "";
    /**
     * When true, changes reach onSearchTextChanged. setInputEdit sets it false around its own
     * setText, so that change is swallowed.
     */
    private boolean suppressTextChange = true;


    /**
     * Styleable indexes 2 and 0. With no attributes both stay false, so the one-argument
     * constructor shows neither the back nor the more button.
     */
    private boolean cancelVisible;
    private boolean backVisible;

    public SearchTitleView(Context context) {
        super(context);
        // Passing null keeps every flag at its field default.
        readAttributes(null);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SearchTitleView);
            backVisible = array.getBoolean(0, true);
            cancelVisible = array.getBoolean(2, false);
            backToListener = array.getBoolean(1, false);
            array.recycle();
        }
    }

    private void setupListeners() {
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                Logger.info("actionId === " + actionId + ",listener == " + (listener != null));

                // Any of these three actions counts as a submit. Without a listener this returns
                // false and the editor does its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (listener != null) {
                        // The report and the listener get the same text, and the keyboard is
                        // hidden afterwards.
                        ReportHelper.sendSearchReport(AppInfo.getInstance().getAppContext(), searchEdit.getText().toString(), 1);
                        listener.onSearchSubmit(searchEdit.getText().toString(), true);
                        ViewUtils.hideKeyboard(searchEdit.getContext(), searchEdit);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_title_view, this);
        this.backButton = rootView.findViewById(R.id.image_back);
        this.moreButton = rootView.findViewById(R.id.image_more);
        this.clearButton = rootView.findViewById(R.id.image_clear);
        this.searchEdit = rootView.findViewById(R.id.edit_search);
        this.helpText = rootView.findViewById(R.id.text_help);
        this.searchIcon = rootView.findViewById(R.id.image_search);
        this.searchBox = rootView.findViewById(R.id.layout_search_input);
        // applyTheme at the end of initViews sets the back icon again.
        backButton.setImageResource(LocaleChannels.isDomesticLocale() ? R.drawable.rc_ic_arrow_back_light : R.drawable.rc_ic_arrow_forward);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        helpText.setOnClickListener(this);
        setViewVisible(this.searchEdit, backToListener);
        setViewVisible(this.helpText, !backToListener);
        setViewVisible(this.backButton, backVisible);
        setViewVisible(this.clearButton, false);
        setViewVisible(this.moreButton, cancelVisible);
        setupListeners();
        // applyTheme also loads the account picture into moreButton, the same view that just got
        // the more icon.
        applyTheme();
    }

    private void loadAccountAvatar() {
        // With no saved address, an empty string is passed to the loader.
        String avatarUrl = PrefsUtils.getString2(getContext(), "account_header_url", "");
        ImageLoader.getInstance().loadSquareImage(getContext(), avatarUrl, moreButton, R.drawable.rc_account_heade);
    }

    public void applyTheme() {
        backButton.setImageResource(LocaleChannels.isDomesticLocale() ? R.drawable.rc_common_back : R.drawable.rc_ic_arrow_forward);
        moreButton.setImageResource(R.drawable.rc_icon_more_white);
        searchBox.setBackground(getResources().getDrawable(R.drawable.rc_shape_search_input_bg));
        searchIcon.setImageResource(R.drawable.rc_search_white_icon);
        clearButton.setImageResource(R.drawable.rc_btn_close_white);
        loadAccountAvatar();
    }

    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button follows emptiness on every edit, even when the text equals
            // lastText.
            if (TextUtils.isEmpty(SearchTitleView.this.getText())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals(lastText, getText())) {
                return;
            }
            lastText = getText();
            Logger.info("content == " + lastText);
            // When true the change is reported. When false nothing is reported, and the flag goes
            // back to true.
            if (suppressTextChange) {
                if (listener != null) {
                    listener.onSearchTextChanged(getText());
                }
            } else {
                suppressTextChange = true;
            }
        }
    };

    /** Shows the account picture again (it may have changed on another screen). */
    public void refresh() {
        loadAccountAvatar();
    }

    /** The title takes taps only when enabled (the older launcher dims it while no TV is saved). */
    public void setEnable(boolean enable) {
        backButton.setEnabled(enable);
        helpText.setEnabled(enable);
        searchEdit.setEnabled(enable);
        moreButton.setEnabled(enable);
    }

    /** Sets the title's art and the account picture again (the brand's title). */
    public void initTitle() {
        applyTheme();
    }

    public String getText() {
        // Null only when the layout had no search box.
        return searchEdit != null ? searchEdit.getText().toString() : null;
    }

    public void clearInputFocus() {
        if (searchEdit != null) {
            searchEdit.clearFocus();
        }
    }

    @Override
    public void onClick(View view) {
        // With backToListener and a listener, the tap goes to the listener only. Otherwise the
        // context is cast to Activity and finished, so the view must live in an Activity.
        if (view.getId() == R.id.image_back) {
            if (backToListener) {
                if (listener != null) {
                    listener.onBackClicked();
                    return;
                }
            }
            ((Activity) getContext()).finish();
        } else if (view.getId() == R.id.image_more) {

        } else if (view.getId() == R.id.text_help) {
            // The help link opens the search screen.
            ActivityLauncher.openSearch(getContext());
        } else if (view.getId() == R.id.image_clear) {
            // The watcher fires here and reports empty text.
            searchEdit.setText("");
            searchEdit.requestFocus();
            setViewVisible(clearButton, false);
        }
    }

    public void setInputEdit(String text) {
        if (searchEdit != null) {
            // Must precede setText. If text equals lastText, the watcher returns before resetting
            // the flag, so it is reset right after setText.
            suppressTextChange = false;
            searchEdit.setText(text);
            suppressTextChange = true;
            // The caret goes to the end; text must not be null because its length is read.
            searchEdit.setSelection(text.length());
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.setSingleLine();
            searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public SearchTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    /**
     * onSearchTextChanged gets user edits, onBackClicked gets back taps when backToListener is
     * set, and onSearchSubmit gets keyboard submits with isSearch true.
     */
    public interface SearchListener {

        void onSearchTextChanged(String text);

        void onBackClicked();

        void onSearchSubmit(String text, boolean isSearch);
    }
}
