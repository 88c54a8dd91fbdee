/*
 * Builds a compound text-input widget by inflating a layout into this vertical LinearLayout, then
 * wiring a hint line, label, password toggle, error and warning lines and a country-code selector
 * around a LimitEditText. The styled attributes read by loadAttributes decide which sub-views
 * start visible, so initViews must run after them, and only the two-argument constructor runs
 * both. A TextWatcher on the edit text can strip spaces and reports empty or non-empty changes to
 * an EmptyStateListener. The country prefix comes from the SmsInfoHolder singleton and is cached
 * in mobilePrefix by showCountryCode or refreshCountryCode, which getMobileProfix then returns.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;

import app.common.ImageLoader;

import app.util.LocaleChannels;

import app.util.Logger;

import app.popup.CountryPopup;

import java.util.ArrayList;

import account.SmsInfoHolder;

/**
 * Acts as its own click listener for both the password toggle and the country prefix view, and
 * onClick tells them apart by view id.
 */
public class U6EditInputView extends LinearLayout implements View.OnClickListener {

    private boolean showLabel;
    private boolean hasToggle;
    private boolean canNotEmpty;
    private boolean showErrorView;
    private boolean showWarningView;
    private boolean showIcon;
    private boolean bright;
    /**
     * Replaced by the styled string at index 0 when attributes are present; TypedArray.getString
     * returns null if that attribute is absent, so this can become null and is passed as-is to
     * setHint.
     */
    private String hintText = "";

    private RelativeLayout backgroundLayout;
    private TextView hintView;
    private TextView labelView;
    public LimitEditText editText;
    private ImageView toggleButton;
    private TextView errorView;
    private TextView warningView;
    private LinearLayout containerLayout;
    private TextView countryView;
    private ImageView flagImage;

    private String mobilePrefix = "";
    /**
     * Starts true and is cleared in initViews only when the toggle is enabled; each toggle tap
     * inverts it and reapplies it through setVisible.
     */
    private boolean passwordVisible = true;

    /**
     * Decides whether status icons go in the right or the left compound-drawable slot of the error
     * and warning lines.
     */
    private boolean rtl;
    private CountryPopup countryPopup;
    private EmptyStateListener listener;
    private View.OnFocusChangeListener focusListener;

    /**
     * Only calls super, so no layout is inflated and every child view field stays null; the
     * getters check for null, but methods without a check, such as showError or setLimitType, need
     * the attribute constructor.
     */
    public U6EditInputView(Context context) {
        super(context);
    }

    public U6EditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Space stripping stays off until setCanNotEmpty(true) is called.
        canNotEmpty = false;
        loadAttributes(attrs);
        initViews();
    }

    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // The indices passed to getBoolean and getString are positions in the EditInputView
            // styleable array; each flag defaults to false, and the TypedArray is recycled once
            // read.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EditInputView);
            showLabel = a.getBoolean(2, false);
            hasToggle = a.getBoolean(5, false);
            showErrorView = a.getBoolean(3, false);
            showWarningView = a.getBoolean(1, false);
            showIcon = a.getBoolean(4, false);
            hintText = a.getString(0);
            a.recycle();
        }
    }

    private void initViews() {
        setOrientation(VERTICAL);

        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // containerView is this widget and the lookups below search its own children.
        View containerView = inflater.inflate(2131427576, this);
        rtl = LocaleChannels.isDomesticLocale();
        backgroundLayout = (RelativeLayout) containerView.findViewById(R.id.rl_bg);
        hintView = (TextView) containerView.findViewById(R.id.tv_hint);
        labelView = (TextView) containerView.findViewById(R.id.tv_label);
        toggleButton = (ImageView) containerView.findViewById(R.id.iv_password_state);
        errorView = (TextView) containerView.findViewById(R.id.tv_error_view);
        warningView = (TextView) containerView.findViewById(R.id.tv_warning_view);
        countryView = (TextView) containerView.findViewById(R.id.tv_country);
        countryView.setOnClickListener(U6EditInputView.this);

        containerLayout = (LinearLayout) containerView.findViewById(R.id.layout_country_container);
        flagImage = (ImageView) containerView.findViewById(R.id.iv_flag_image);
        editText = (LimitEditText) containerView.findViewById(R.id.et_edit_content);
        toggleButton.setOnClickListener(this);
        labelView.setVisibility(showLabel ? VISIBLE : GONE);
        toggleButton.setVisibility(hasToggle ? VISIBLE : GONE);
        errorView.setVisibility(showErrorView ? VISIBLE : GONE);
        warningView.setVisibility(showWarningView ? VISIBLE : GONE);

        // With a toggle the field starts masked: passwordVisible is cleared before
        // setVisible(false), so the first tap reveals the text.
        if (hasToggle) {
            passwordVisible = false;
            setVisible(false);
        }
        // The hint is shown in a separate TextView, not as the EditText's own hint.
        setHint(hintText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Logger.info("s === " + charSequence.length());
                // 字符之间不能出现空格
                if (canNotEmpty) {
                    if (charSequence.toString().contains(" ")) {
                        // Splitting on spaces and joining the pieces removes every space; the
                        // setText below re-enters this callback, finds no space the second time
                        // and stops. Example: typing a space after "ab" gives "ab " with start 2,
                        // split yields {"ab"}, the text becomes "ab" and the cursor goes to min(2,
                        // 2) = 2.
                        String[] str = charSequence.toString().split(" ");
                        String str1 = "";
                        if (str != null) {
                            for (String s : str) {
                                str1 += s;
                            }
                            editText.setText(str1);
                            // Math.min keeps the cursor inside the shortened text, because start
                            // indexes the text before the spaces were removed.
                            editText.setSelection(Math.min(start, str1.length()));
                        }
                    }
                }

                // Runs on every change, including the nested call triggered by setText above, so
                // the listener can hear the same state twice.
                notifyEmptyState(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        // The initial icon uses the fixed drawable only when showIcon is set; showError later
        // replaces it with the caller's iconId.
        if (rtl) {
            errorView.setCompoundDrawablesWithIntrinsicBounds(null, null, showIcon ? getContext().getResources().getDrawable(2131492956) : null, null);
        } else {
            errorView.setCompoundDrawablesWithIntrinsicBounds(showIcon ? getContext().getResources().getDrawable(2131492956) : null, null, null, null);
        }

    }

    // 是否为空
    private void notifyEmptyState(CharSequence s) {
        // Passes true for non-empty and false for empty text, matching the listener's notEmpty
        // parameter; with no listener registered nothing is reported.
        if (listener != null) {
            if (TextUtils.isEmpty(s)) {
                listener.onEmptyChanged(false);
            } else {
                listener.onEmptyChanged(true);
            }
        }
    }

    // 切换密码是否可见
    private void setVisible(boolean visible) {
        // Revealing sets HideReturnsTransformationMethod, hiding switches the input type to
        // password text; the toggle icon is picked from visible and the bright flag.
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        toggleButton.setImageResource(visible ? (bright ? 2131493107 : 2131493106) :
                (bright ? 2131493105 : 2131493104));
    }

    // 显示号码前缀
    public void showCountryCode() {
        if (containerLayout != null) {
            containerLayout.setVisibility(VISIBLE);
            // mobilePrefix keeps the prefix shown here so getMobileProfix can return it without
            // asking SmsInfoHolder again.
            countryView.setText(SmsInfoHolder.getInstance().getPrefix());
            ImageLoader.getInstance().loadSquareImage(flagImage.getContext(), SmsInfoHolder.getInstance().getAreaFlagUrl(), flagImage, 2131493157);
            mobilePrefix = SmsInfoHolder.getInstance().getPrefix();
        }
    }

    /**
     * Updates the prefix text, flag image and mobilePrefix like showCountryCode but leaves the
     * container's visibility as it is.
     */
    public void refreshCountryCode() {
        if (containerLayout != null) {
            countryView.setText(SmsInfoHolder.getInstance().getPrefix());
            ImageLoader.getInstance().loadSquareImage(flagImage.getContext(), SmsInfoHolder.getInstance().getAreaFlagUrl(), flagImage, 2131493157);
            mobilePrefix = SmsInfoHolder.getInstance().getPrefix();
        }
    }

    // 获取编辑框内容
    public String getEdit() {
        if (editText != null) {
            return editText.getText().toString();
        }
        return "";
    }

    // 获取编辑框
    public EditText getEditView() {
        return editText;
    }

    // 获取前缀
    public String getMobileProfix() {
        // Returns "" when the layout was never inflated; otherwise mobilePrefix stays "" until
        // showCountryCode or refreshCountryCode has run.
        if (countryView != null) {
            return mobilePrefix;
        }
        return "";
    }
    // 设置默认背景
    public void setDefaultBackground() {
        backgroundLayout.setBackgroundResource(2131165389);  // default
        backgroundLayout.setAlpha(1f);
    }

    // 获取焦点时的背景
    public void setFocusedBackground() {
        backgroundLayout.setBackgroundResource(2131165382); // focused
        backgroundLayout.setAlpha(1f);
    }

    // 不可编辑时的背景
    public void setDisabledBackground() {
        backgroundLayout.setBackgroundResource(2131165383);
        // Only this background lowers alpha; the default and focused setters restore it to opaque.
        backgroundLayout.setAlpha((float) 0.5);
    }

    // 显示正确还是错误
    public void showError(boolean show, int colorId, String text, boolean showIcon, int iconId) {
        // show true always installs the error background and makes the error line visible even if
        // the styled flag hid it; show false uses a background resource different from
        // setDefaultBackground's and hides only the error line.
        if (show) {
            backgroundLayout.setBackgroundResource(2131165381); // error
            errorView.setText(text);
            errorView.setTextColor(errorView.getContext().getResources().getColor(colorId));
            errorView.setVisibility(VISIBLE);
            if (rtl) {
                errorView.setCompoundDrawablesWithIntrinsicBounds(null, null, showIcon ? getContext().getResources().getDrawable(iconId) : null, null);
            } else {
                errorView.setCompoundDrawablesWithIntrinsicBounds(showIcon ? getContext().getResources().getDrawable(iconId) : null, null, null, null);
            }
        } else {
            backgroundLayout.setBackgroundResource(2131165376);
            errorView.setVisibility(GONE);
        }

    }

    // 显示警告
    public void showWarning(boolean show, int colorId, String text, boolean showIcon, int iconId) {
        // Unlike showError, the warning path never changes the background.
        if (show) {
            warningView.setText(text);
            warningView.setTextColor(errorView.getContext().getResources().getColor(colorId));
            warningView.setVisibility(VISIBLE);
            if (rtl) {
                warningView.setCompoundDrawablesWithIntrinsicBounds(null, null, showIcon ? getContext().getResources().getDrawable(iconId) : null, null);
            } else {
                warningView.setCompoundDrawablesWithIntrinsicBounds(showIcon ? getContext().getResources().getDrawable(iconId) : null, null, null, null);
            }
        } else {
            warningView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_password_state:
                // After the mode changes, the cursor is placed after the last character.
                passwordVisible = !passwordVisible;
                setVisible(passwordVisible);
                editText.setSelection(editText.getText().toString().length());
                break;

            case R.id.tv_country:
                // A tap while the popup is open closes it; otherwise a new CountryPopup is built
                // from the current SMS list and writes its result into countryView. Within this
                // class that choice does not update mobilePrefix; refreshCountryCode does.
                if (countryPopup != null && countryPopup.isShowing()) {
                    countryPopup.dismiss();
                } else {
                    countryPopup = new CountryPopup(view.getContext());
                    countryPopup.setData((ArrayList) SmsInfoHolder.getInstance().getSmsList());
                    countryPopup.setResultView(countryView);
                    countryPopup.show(countryView);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Affects only later edits: text already in the field keeps its spaces until the next change.
     */
    public void setCanNotEmpty(boolean canNotEmpty) {
        this.canNotEmpty = canNotEmpty;
    }

    //添加焦点监听事件
    public void setChangeListener(OnFocusChangeListener focusListener) {
        // The listener is stored in focusListener as well as set on the EditText.
        this.focusListener = focusListener;
        if (editText != null) {
            editText.setOnFocusChangeListener(focusListener);
        }
    }

    //设置文本长度
    public void setEditLength(int size) {
        if (editText != null) {
            // setFilters replaces the whole filter array, so any earlier filters on the EditText
            // are dropped and only this length limit remains.
            InputFilter[] filters = {new InputFilter.LengthFilter(size)};
            editText.setFilters(filters);
        }
    }

    //设置编辑框文本内容
    public void setEditText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    public void setEditType(int type) {
        if (editText != null) {
            editText.setInputType(type);
        }
    }

    public void setHint(String hint) {
        if (hintView != null) {
            hintView.setText(hint);
        }

    }

    public void setLimitType(int type) {
        // Delegates to LimitEditText with no null check, so the layout must have been inflated.
        editText.setLimitType(type);
    }

    public void setListener(EmptyStateListener listener) {
        this.listener = listener;
    }

    /**
     * Fired from the text watcher on each change, including the nested pass after spaces are
     * stripped.
     */
    public interface EmptyStateListener {
        void onEmptyChanged(boolean notEmpty);
    }
}
