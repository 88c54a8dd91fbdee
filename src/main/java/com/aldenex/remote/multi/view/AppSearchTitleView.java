/*
 * Search title bar that inflates an input field with back, search, clear and cancel controls and
 * reports user actions to one SearchListener. initView sets visibility from the attribute flags,
 * binds the text watcher and editor action, applies icon images and, in search mode, focuses the
 * field and opens the keyboard. Typing flows through the watcher, which toggles the clear icon and
 * forwards changed text. An IME submit forwards the full query. The notifyChange flag keeps text
 * set by setInputEdit from reaching onSearchTextChanged.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;

import account.ActivityLauncher;

import app.common.ImageLoader;

import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.ViewUtils;

/**
 * 搜索布局
 */
public class AppSearchTitleView extends RelativeLayout implements View.OnClickListener {

    private TextView cancelView;
    private EditText searchEdit;
    private ImageView backIcon;
    private ImageView searchIcon;
    private ImageView clearIcon;
    private ImageView micIcon;
    private RelativeLayout searchContainer;
    /**
     * The text and search callbacks are skipped while this is null; the back button then finishes
     * the activity instead.
     */
    private SearchListener listener;

    private boolean showBackButton;
    private boolean showSearchIcon;
    private boolean showSearch = true;
    private boolean fromAppStore = false;
    /**
     * Last text seen by the watcher, so identical text is not reported twice.
     */
    private String lastText = "";
    /**
     * Cleared only around setInputEdit's setText so that change is not reported; the watcher sets
     * it back to true.
     */
    private boolean notifyChange = true;

    public AppSearchTitleView(Context context) {
        super(context);
        readAttributes(null);
        initView();
    }

    /**
     * 通过 xml 文件添加时，使用此方法构造<br>
     * 在 xml 文件中以标签的形势声明式，android studio会调用此方法<br>
     */
    public AppSearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    /**
     * Without attributes the fields keep their initializers: no back button, no search icon,
     * search field shown. With attributes, the back button defaults to shown and the search field
     * to hidden, so XML-built and code-built instances differ unless the attributes are given.
     */
    private void readAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                    R.styleable.SearchTitleView);
            // 按 SearchTitleView 属性下标读取
            showBackButton = typedArray.getBoolean(0, true);
            showSearchIcon = typedArray.getBoolean(2, false);
            showSearch = typedArray.getBoolean(1, false);
            typedArray.recycle();
        }
    }

    private void bindListeners() {
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.debug("actionId === " + actionId + ",listener == " + (listener != null));
                // Done, search and send all count as submit. Returning true consumes the action;
                // false leaves default handling in place, including when no listener is set.
                if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND) && listener != null) {
                    listener.onSearch(searchEdit.getText().toString(), true);
                    ViewUtils.hideKeyboard(searchEdit.getContext(), searchEdit);
                    return true;
                }
                return false;
            }
        });
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(2131427623, this);
        backIcon = view.findViewById(R.id.iv_back);
        searchIcon = view.findViewById(R.id.iv_search_icon);
        clearIcon = view.findViewById(R.id.iv_clear);
        searchEdit = view.findViewById(R.id.et_input);
        cancelView = view.findViewById(R.id.tv_cancel);
        micIcon = view.findViewById(R.id.iv_mic);
        searchContainer = view.findViewById(R.id.rl_search_container);

        backIcon.setImageResource(LocaleChannels.isDomesticLocale() ? 2131493101 : 2131493134);
        backIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Exactly one of the edit field and the cancel text is visible.
        setVisibleState(searchEdit, showSearch);
        setVisibleState(cancelView, !showSearch);
        setVisibleState(backIcon, showBackButton);
        setVisibleState(clearIcon, false);
        setVisibleState(searchIcon, showSearchIcon);
        bindListeners();
        // Runs after the locale-based back image above, so the back image set in applyIcons is the
        // one shown.
        applyIcons();
        if (showSearch) {
            searchEdit.requestFocus();
            showKeyboard(getContext(), searchEdit);
        }
        searchEdit.setHint(2131623992);
    }

    private void loadHeaderImage() {
        // Loads the header image URL stored in preferences (empty default) into the search icon
        // with a placeholder resource, replacing the image applyIcons set just before.
        ImageLoader.getInstance().loadSquareImage(getContext(), PrefsUtils.getString2(getContext(), "account_header_url", "")
                , searchIcon, 2131493197);
    }

    private void applyIcons() {
        backIcon.setImageResource(LocaleChannels.isDomesticLocale() ? 2131492986 : 2131493134);
        searchIcon.setImageResource(2131492865);
        searchContainer.setBackground(getResources().getDrawable(2131165410));
        micIcon.setImageResource(2131493084);
        clearIcon.setImageResource(2131493075);
        loadHeaderImage();
    }

    private void showKeyboard(Context context, View v) {
        InputMethodManager ims = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null && ims != null) {
            ims.showSoftInput(v, 0);
        }
    }

    private void setVisibleState(View view, boolean choice) {
        if (view != null) {
            view.setVisibility(choice ? VISIBLE : GONE);
        }
    }

    public String getText() {
        // Null only when the field is missing; the watcher passes this to TextUtils, which treats
        // null as empty.
        return searchEdit != null ? searchEdit.getText().toString() : null;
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
            if (TextUtils.isEmpty(getText())) {
                clearIcon.setVisibility(GONE);
            } else {
                clearIcon.setVisibility(VISIBLE);
            }

            // Returns before touching notifyChange when the text is unchanged; setInputEdit resets
            // the flag itself afterwards for that case.
            if (TextUtils.equals(lastText, getText())) return;
            lastText = getText();
            Logger.debug("content == " + lastText);
            // When notifyChange is false, this change is swallowed and the flag is restored for
            // the next change.
            if (notifyChange) {
                if (listener != null) {
                    listener.onSearchTextChanged(getText());
                }
            } else {
                notifyChange = true;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // Cancel does something only in the app-store case, where it opens the app search
            // screen.
            if (fromAppStore) {
                ActivityLauncher.openAppSearch(getContext());
            }
        } else if (v.getId() == R.id.iv_back) {
            // Without search mode or a listener, back finishes the host, which requires the view's
            // context to be an Activity.
            if (showSearch && listener != null) {
                listener.onBack();
            } else {
                ((Activity) getContext()).finish();
            }
        } else if (v.getId() == R.id.iv_clear) {
            // Emptying the field fires the watcher, which hides the clear icon and reports the
            // empty text if it differs from lastText.
            searchEdit.setText("");
            searchEdit.requestFocus();
            setVisibleState(clearIcon, false);
        }
    }

    public void setFromAppStore(boolean fromAppStore) {
        this.fromAppStore = fromAppStore;
    }


    /**
     * Sets text without calling onSearchTextChanged, puts the cursor at the end, and makes the
     * field single-line with a search IME action. text must not be null, since its length sets the
     * cursor. For example, setInputEdit("cat") silently makes lastText "cat", so only a later
     * change to different text is reported.
     */
    public void setInputEdit(String text) {
        if (searchEdit != null) {
            notifyChange = false;
            searchEdit.setText(text);
            notifyChange = true;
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

    public interface SearchListener {
        void onSearch(String query, boolean byInput);

        void onSearchTextChanged(String query);

        void onBack();
    }
}
