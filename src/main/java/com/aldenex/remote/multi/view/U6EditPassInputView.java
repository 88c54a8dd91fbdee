/*
 * Builds the same inflated input widget as U6EditInputView but for password entry, where each text
 * change re-checks the password and recolors two status lines. The error line's color and icon
 * follow whether the length is between 8 and 30 characters, and the warning line's follow
 * InputChecker.isValidPassword. isValidState reads those colors back to decide validity. Styled
 * attributes are loaded before initViews builds the views, the optional toggle masks or reveals
 * the text with an icon chosen by the public bright flag, and an optional PassStateListener hears
 * whether the field is empty.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;

import app.util.LocaleChannels;

import app.util.Logger;

import app.popup.CountryPopup;

import java.util.ArrayList;

import account.SmsInfoHolder;
import account.InputChecker;

public class U6EditPassInputView extends LinearLayout implements View.OnClickListener {

    private boolean showLabel;
    private boolean hasToggle;
    private boolean showErrorView;
    private boolean showWarningView;
    private boolean showIcon;
    private boolean rtl;
    /**
     * Read only inside setVisible, so a change through setBrightValue shows at the next toggle;
     * the masked icon set in initViews always uses false.
     */
    public boolean bright;
    private String hintText = "";

    private RelativeLayout backgroundLayout;
    private TextView hintView;
    private TextView labelView;
    private LimitEditText editView;
    private ImageView toggleButton;
    private TextView errorView;
    private TextView warningView;
    private LinearLayout containerLayout;
    private TextView countryView;
    private ImageView flagImage;

    private String mobilePrefix = "";
    private boolean passwordVisible = true;

    CountryPopup countryPopup;
    PassStateListener listener;
    View.OnFocusChangeListener focusListener; // 注册监听器

    /**
     * Leaves every child view null; only the attribute constructor inflates the layout and wires
     * the watcher.
     */
    public U6EditPassInputView(Context context) {
        super(context);
    }

    public U6EditPassInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
        initViews();
    }

    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Indices are positions in the EditInputView styleable array; flags default to false
            // and hintText becomes null when index 0 is absent.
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
        // Inflating with this as the root makes the layout's children this widget's own children,
        // so containerView is this view.
        View containerView = inflater.inflate(2131427576, this);
        rtl = LocaleChannels.isDomesticLocale();
        backgroundLayout = (RelativeLayout) containerView.findViewById(R.id.rl_bg);
        hintView = (TextView) containerView.findViewById(R.id.tv_hint);
        labelView = (TextView) containerView.findViewById(R.id.tv_label);
        toggleButton = (ImageView) containerView.findViewById(R.id.iv_password_state);
        errorView = (TextView) containerView.findViewById(R.id.tv_error_view);
        warningView = (TextView) containerView.findViewById(R.id.tv_warning_view);
        countryView = (TextView) containerView.findViewById(R.id.tv_country);
        countryView.setOnClickListener(U6EditPassInputView.this);

        containerLayout = (LinearLayout) containerView.findViewById(R.id.layout_country_container);
        flagImage = (ImageView) containerView.findViewById(R.id.iv_flag_image);
        editView = (LimitEditText) containerView.findViewById(R.id.et_edit_content);

        // Set default states
        toggleButton.setOnClickListener(this);
        labelView.setVisibility(showLabel ? VISIBLE : GONE);
        toggleButton.setVisibility(hasToggle ? VISIBLE : GONE);
        errorView.setVisibility(showErrorView ? VISIBLE : GONE);
        warningView.setVisibility(showWarningView ? VISIBLE : GONE);
        // Starting masked with passwordVisible false means the first toggle tap reveals the text.
        if (hasToggle) {
            passwordVisible = false;
            setVisible(false);
        }
        setHint(hintText);
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.info("s === " + s.length());
                // Emptiness is reported before validation, on every change.
                notifyEmptyState(s);
                // 校验密码字符规则和长度
                String renames = s.toString();
                // String length counts UTF-16 chars, and both bounds are inclusive: lengths 8 and
                // 30 pass, 7 and 31 fail.
                int pwd_length = renames.length();
                // The four branches cover each mix of rule check and length: the error line gets
                // one color and icon when 8 <= length <= 30 and another when not, and the warning
                // line does the same for isValidPassword. Only this first branch gives both lines
                // color 2131034341, which is what isValidState tests.
                if (InputChecker.isValidPassword(renames) && pwd_length >= 8 && pwd_length <= 30) { // 8 <= ? <= 30
                    showError(true, 2131034341, getContext().getString(2131624769), true, 2131493060);
                    showWarning(true, 2131034341, getContext().getString(2131624770), true, 2131493060);
                    // showError(true) always installs the error background, so this call must come
                    // after it to restore the default border; the other three branches keep the
                    // error background.
                    setDefaultBackground(); // 边框
                } else if (InputChecker.isValidPassword(renames) && (pwd_length < 8 || pwd_length > 30)) { // < 8 || >  30
                    showError(true, 2131034357, getContext().getString(2131624769), true, 2131493058);
                    showWarning(true, 2131034341, getContext().getString(2131624770), true, 2131493060);
                } else if (pwd_length >= 8 && pwd_length <= 30 && !InputChecker.isValidPassword(renames)) { // 8 <= ? <= 30
                    showError(true, 2131034341, getContext().getString(2131624769), true, 2131493060);
                    showWarning(true, 2131034357, getContext().getString(2131624770), true, 2131493058);
                } else { // < 8 || >  30
                    showError(true, 2131034357, getContext().getString(2131624769), true, 2131493058);
                    showWarning(true, 2131034357, getContext().getString(2131624770), true, 2131493058);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Setup icons
        if (rtl) {
            // The initial icon uses the fixed drawable only when showIcon is set; the first text
            // change replaces it through showError.
            errorView.setCompoundDrawablesWithIntrinsicBounds(null, null, showIcon ? getContext().getResources().getDrawable(2131492956) : null, null);
        } else {
            errorView.setCompoundDrawablesWithIntrinsicBounds(showIcon ? getContext().getResources().getDrawable(2131492956) : null, null, null, null);
        }

    }

    private void notifyEmptyState(CharSequence charSequence) {
        if (listener != null) {
            // true means the field holds at least one character.
            listener.onEmptyChanged(charSequence.toString().length() > 0);
        }
    }

    private void setVisible(boolean visible) {
        if (visible) {
            editView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        toggleButton.setImageResource(visible ? (bright ? 2131493107 : 2131493106) :
                (bright ? 2131493105 : 2131493104));
    }

    /**
     * Valid only when both status lines carry the color the first watcher branch sets, so the
     * answer reflects the latest text change; before any change it depends on the layout's initial
     * colors.
     */
    public boolean isValidState() {
        if (errorView.getCurrentTextColor() == this.getResources().getColor(2131034341)
                && warningView.getCurrentTextColor() == this.getResources().getColor(2131034341)) {

            return true;
        }
        return false;
    }

    // 设置默认背景
    public void setDefaultBackground() {
        // Unlike U6EditInputView, this setter does not touch alpha.
        backgroundLayout.setBackgroundResource(2131165389);  // default
    }

    // 获取焦点时的背景
    public void setFocusedBackground() {
        backgroundLayout.setBackgroundResource(2131165382); // focused
    }

    // 获取内容
    public String getEdit() {
        if (editView != null) {
            return editView.getText().toString();
        }
        return "";
    }

    // 获取前缀
    public String getMobileProfix() {
        if (countryView != null) {
            return mobilePrefix;
        }
        return "";
    }

    // 显示错误
    public void showError(boolean show, int colorId, String text, boolean showIcon, int iconId) {
        // show true replaces the background with the error resource and forces the error line
        // visible; show false switches to another background and hides the line.
        if (show) {
            backgroundLayout.setBackgroundResource(2131165381); // error
            errorView.setText(text);
            errorView.setTextColor(errorView.getContext().getResources().getColor(colorId));
            errorView.setVisibility(VISIBLE);
            // Setup icons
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
        // Never changes the background, so the border after a watcher pass is set by showError
        // and, in the first branch, setDefaultBackground.
        if (show) {
            warningView.setText(text);
            warningView.setTextColor(errorView.getContext().getResources().getColor(colorId));
            warningView.setVisibility(VISIBLE);
            // Setup icons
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
                // Flips the mask, redraws the icon and then places the cursor after the last
                // character.
                passwordVisible = !passwordVisible;
                setVisible(passwordVisible);
                editView.setSelection(editView.getText().toString().length());
                break;

            case R.id.tv_country:
                // A tap while the popup is open closes it; otherwise a new CountryPopup is built
                // from the current SMS list and writes its choice into countryView.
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
     * Does not redraw the current toggle icon; the new value takes effect the next time setVisible
     * runs.
     */
    public void setBrightValue(boolean brightValue) {
        bright = brightValue;
    }


    //添加焦点监听事件
    public void setChangeListener(OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
        if (editView != null) {
            editView.setOnFocusChangeListener(focusListener);
        }
    }

    //设置文本长度
    public void setEditLength(int size) {
        // setFilters replaces the whole filter array, so earlier filters on the field are dropped
        // and only this length limit remains.
        if (editView != null) {
            InputFilter[] filters = {new InputFilter.LengthFilter(size)};
            editView.setFilters(filters);
        }
    }


    //设置编辑框文本内容
    public void setEditText(String text) {
        if (editView != null) {
            editView.setText(text);
        }
    }

    public void setEditType(int type) {
        if (editView != null) {
            editView.setInputType(type);
        }
    }

    public void setHint(String hint) {
        if (hintView != null) {
            hintView.setText(hint);
        }

    }

    public void setLimitType(int type) {
        // Delegates to LimitEditText without a null check, so the layout must have been inflated.
        editView.setLimitType(type);
    }

    public void setListener(PassStateListener listener) {
        this.listener = listener;
    }

    /**
     * Reports only emptiness, not the password checks; callers read validity through isValidState.
     */
    public interface PassStateListener {
        void onEmptyChanged(boolean notEmpty);
    }
}
