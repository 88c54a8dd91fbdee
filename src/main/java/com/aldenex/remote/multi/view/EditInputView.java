/*
 * Shows a text field whose extra parts (a required mark, a password toggle, two notice lines and
 * an error icon) are switched on by XML attributes read before the layout is inflated. Each edit
 * tells an InputStateListener whether the field is non-empty. Callers can set the notice lines
 * later with a colour, text and an optional icon, which goes on the right in right-to-left layouts
 * and on the left otherwise. The password toggle switches between masked and plain text and puts
 * the cursor back at the end.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.manager.ThemeManager;
import com.ixsavo.baselibrary.util.RtlUtils;
import app.util.Logger;
import com.aldenex.remote.multi.R;

public class EditInputView extends LinearLayout implements View.OnClickListener {

    private EditText editText;
    private ImageView passwordToggle;
    private TextView notifyText;
    private TextView notifyTextTwo;

    private TextView notNullMark;

    private boolean showNotNull;
    private boolean showPasswordToggle;
    private boolean showNotify;
    private boolean showNotifyTwo;
    private boolean showErrorIcon;

    private String hint;

    /**
     * Starts true, but initViews sets it false when the toggle is shown, so the text starts
     * masked.
     */
    private boolean passwordVisible = true;

    InputStateListener listener;

    OnFocusChangeListener focusChangeListener;

    private boolean isRtl;

    /**
     * Read once in initViews; it picks the layout, the toggle images and the error icon.
     */
    boolean loeweTheme = false;

    public interface InputStateListener {
        /**
         * valid is true when the field holds at least one character.
         */
        void onValidChanged(boolean valid);
    }

    public EditInputView(Context context) {
        // This constructor neither reads attributes nor inflates, so editText stays null and the
        // null-guarded setters do nothing.
        super(context);
    }

    public EditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    /**
     * The listener is stored and also attached at once when editText already exists.
     */
    public void setChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
        if (editText != null) {
            editText.setOnFocusChangeListener(listener);
        }
    }

    public void setListener(InputStateListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the styleable by index: 0 is the hint, 1 the second notice, 2 the required mark, 3 the
     * first notice, 4 the error icon and 5 the password toggle. Each flag defaults to false.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.EditInputView);
            showNotNull = array.getBoolean(2, false);
            showPasswordToggle = array.getBoolean(5, false);
            showNotify = array.getBoolean(3, false);
            showNotifyTwo = array.getBoolean(1, false);
            showErrorIcon = array.getBoolean(4, false);
            hint = array.getString(0);
            array.recycle();
        }
    }

    public void setEditType(int type) {
        if (editText != null) {
            editText.setInputType(type);
        }
    }

    public void setEditText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    /**
     * setFilters replaces every filter the field already has with this single length filter, and
     * setLength below does the same.
     */
    public void setEditLength(int maxLength) {
        if (editText != null) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(filters);
        }
    }

    public void setHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setLength(int length) {
        if (editText != null) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }

    private void initViews() {
        loeweTheme = ThemeManager.getInstance().isLoewe;
        setOrientation(VERTICAL);
        View contentView = LayoutInflater.from(getContext()).inflate(!loeweTheme ? R.layout.view_edit : R.layout.view_edit_loewe, this);
        isRtl = RtlUtils.isRtl();
        notNullMark = contentView.findViewById(R.id.image_not_null);
        passwordToggle = contentView.findViewById(R.id.image_pas_visible);
        notifyText = contentView.findViewById(R.id.text_edit_notify);
        notifyTextTwo = contentView.findViewById(R.id.text_edit_notify_two);
        editText = contentView.findViewById(R.id.edit_text);
        passwordToggle.setOnClickListener(this);

        notNullMark.setVisibility(showNotNull ? VISIBLE : GONE);
        passwordToggle.setVisibility(showPasswordToggle ? VISIBLE : GONE);
        notifyText.setVisibility(showNotify ? VISIBLE : GONE);
        notifyTextTwo.setVisibility(showNotifyTwo ? VISIBLE : GONE);
        // Masks the text and shows the hidden-state image before any input arrives.
        if (showPasswordToggle) {
            passwordVisible = false;
            setVisible(false);
        }
        setHint(hint);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.debug("s length === " + s.length());
                // Every change is reported, so the listener gets true after "a" and false once the
                // field is empty again.
                notifyTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The error icon is placed only when showErrorIcon is set: on the right in right-to-left
        // layouts, on the left otherwise.
        if (isRtl) {
            notifyText.setCompoundDrawablesWithIntrinsicBounds(null, null, showErrorIcon ? getContext().getResources().getDrawable(loeweTheme ? R.mipmap.notify_error_loewe : R.mipmap.notify_error) : null, null);
        } else {
            notifyText.setCompoundDrawablesWithIntrinsicBounds(showErrorIcon ? getContext().getResources().getDrawable(loeweTheme ? R.mipmap.notify_error_loewe : R.mipmap.notify_error) : null, null, null, null);
        }
    }

    /**
     * color must be a colour resource id, and defaultSize is passed to getDrawable, so it must be
     * a drawable resource id. When show is false only visibility changes, and the text and icon
     * remain.
     */
    public void setNotifyText(boolean show, int color, String notifyString, boolean showIcon, int defaultSize) {
        if (show) {
            notifyText.setText(notifyString);
            notifyText.setTextColor(notifyText.getContext().getResources().getColor(color));
            notifyText.setVisibility(VISIBLE);
            if (isRtl) {
                notifyText.setCompoundDrawablesWithIntrinsicBounds(null, null, showIcon ? getContext().getResources().getDrawable(defaultSize) : null, null);
            } else {
                notifyText.setCompoundDrawablesWithIntrinsicBounds(showIcon ? getContext().getResources().getDrawable(defaultSize) : null, null, null, null);
            }
        } else {
            notifyText.setVisibility(GONE);
        }
    }

    public void setNotifyTextTwo(boolean show, int color, String notifyString, boolean showIcon, int defaultSize) {
        if (show) {
            notifyTextTwo.setText(notifyString);
            notifyTextTwo.setTextColor(notifyText.getContext().getResources().getColor(color));
            notifyTextTwo.setVisibility(VISIBLE);
            if (isRtl) {
                notifyTextTwo.setCompoundDrawablesWithIntrinsicBounds(null, null, showIcon ? getContext().getResources().getDrawable(defaultSize) : null, null);
            } else {
                notifyTextTwo.setCompoundDrawablesWithIntrinsicBounds(showIcon ? getContext().getResources().getDrawable(defaultSize) : null, null, null, null);
            }
        } else {
            notifyTextTwo.setVisibility(GONE);
        }
    }

    private void notifyTextChanged(CharSequence s) {
        if (listener != null) {
            listener.onValidChanged(s.toString().length() > 0);
        }
    }

    private void setVisible(boolean visible) {
        // HideReturnsTransformationMethod shows the characters while hiding line returns;
        // PasswordTransformationMethod masks them.
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        passwordToggle.setImageResource(visible ? (!loeweTheme ? R.mipmap.pas_visible : R.mipmap.pas_visible_loewe) : (!loeweTheme ? R.mipmap.pas_not_visible : R.mipmap.pas_not_visible_loewe));
    }

    public String getEdit() {
        if (editText != null) {
            return editText.getText().toString();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_pas_visible) {
            // Each tap inverts the current state, so the first tap on a field that starts masked
            // shows the text.
            passwordVisible = !passwordVisible;
            setVisible(passwordVisible);
            // Puts the cursor back at the end of the text after the transformation change.
            editText.setSelection(editText.getText().toString().length());
        }
    }
}
