package com.aldenex.remote.multi.manager;

import android.text.TextUtils;
import android.view.View;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.view.EditInputView;
import com.ixsavo.baselibrary.manager.ThemeManager;

import account.InputChecker;

/**
 * Focus checks of the older screens' EditInputView fields, by InputChecker's rules: when a field
 * loses focus holding a non-empty entry that fails its rule, its notice shows the error in the
 * theme's error colour and icon; otherwise the notice is hidden.
 */
public class EditInputHelper {

    public static void bindEmailCheck(final EditInputView view) {
        view.setChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String text = view.getEdit();
                    showError(view, !TextUtils.isEmpty(text) && !InputChecker.isValidEmail(text), R.string.vidaa_invalid_email);
                }
            }
        });
    }

    /** A password has 8 to 30 characters and mixes letters and digits. */
    public static void bindPasswordCheck(final EditInputView view) {
        view.setChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String text = view.getEdit();
                    boolean valid = InputChecker.isValidPassword(text) && text.length() >= 8 && text.length() <= 30;
                    showError(view, !TextUtils.isEmpty(text) && !valid, R.string.vidaa_pass_limit);
                }
            }
        });
    }

    /** Shows or hides the field's notice with the message in the theme's error colour and icon. */
    public static void showError(EditInputView view, boolean show, int messageId) {
        view.setNotifyText(show, errorColor(), view.getContext().getString(messageId), true, errorIcon());
    }

    public static int errorColor() {
        return ThemeManager.getInstance().isLoewe ? R.color.loewe_white : R.color.custom_color_AF3333;
    }

    public static int errorIcon() {
        return ThemeManager.getInstance().isLoewe ? R.mipmap.notify_error_loewe : R.mipmap.notify_error;
    }
}
