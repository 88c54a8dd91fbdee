/*
 * Attaches focus-change listeners to custom input views so each field is checked when it loses
 * focus and highlighted when it gains it. The email and number binders share one shape and differ
 * only in which InputChecker test they call; the password binder reports length and format
 * separately through its error and warning lines.
 */
package account;

import android.text.TextUtils;

import com.aldenex.remote.multi.view.U6EditInputView;
import com.aldenex.remote.multi.view.U6EditPassInputView;

public class InputValidatorBinder {

    /**
     * On focus loss an empty field counts as valid: only non-empty text failing isValidEmail shows
     * the error state, and everything else returns to the normal state.
     */
    public static void bindEmailValidator(U6EditInputView view) {
        view.setChangeListener((v, h) -> {
            if (!h) {
                if (!TextUtils.isEmpty(view.getEdit()) && !InputChecker.isValidEmail(view.getEdit())) {
                    view.showError(true, 2131034357, view.getContext().getString(2131624732), false, 2131493058);
                } else {
                    view.showError(false, 2131034349, view.getContext().getString(2131624769), true, 2131493058);
                }
            } else {
                view.setFocusedBackground();
            }
        });
    }

    /**
     * Same flow as bindEmailValidator with isValidNumber as the test, so an empty field never
     * shows the error.
     */
    public static void bindNumberValidator(U6EditInputView view) {
        view.setChangeListener((v, h) -> {
            if (!h) {
                if (!TextUtils.isEmpty(view.getEdit()) && !InputChecker.isValidNumber(view.getEdit())) {
                    view.showError(true, 2131034357, view.getContext().getString(2131624732), false, 2131493058);
                } else {
                    view.showError(false, 2131034349, view.getContext().getString(2131624769), true, 2131493058);
                }
            } else {
                view.setFocusedBackground();
            }
        });
    }

    /**
     * Only switches backgrounds; no text is ever checked.
     */
    public static void bindFocusHighlight(U6EditInputView view) {
        view.setChangeListener((v, h) -> {
            if (h) {
                view.setFocusedBackground();
            } else {
                view.setDefaultBackground();
            }
        });
    }

    public static void bindPasswordValidator(U6EditPassInputView view) {
        view.setChangeListener((v, h) -> {
            if (h) {
                view.setFocusedBackground();
            } else {
                //不为空
                if (!TextUtils.isEmpty(view.getEdit())) {
                    String p = view.getEdit();
                    int length = p.length();
                    // The four branches combine two checks: the error line's style follows the 8
                    // to 30 length rule and the warning line's style follows isValidPassword, so
                    // each line shows on its own which rule passed. A valid 8-character password
                    // gives both lines the passing style and resets the background.
                    if (InputChecker.isValidPassword(p) && length >= 8 && length <= 30) {
                        view.showError(true, 2131034341, view.getContext().getString(2131624769), true, 2131493060);
                        view.showWarning(true, 2131034341, view.getContext().getString(2131624770), true, 2131493060);
                        view.setDefaultBackground();
                    } else if (InputChecker.isValidPassword(p) && (length < 8 || length > 30)) {
                        view.showError(true, 2131034357, view.getContext().getString(2131624769), true, 2131493058);
                        view.showWarning(true, 2131034341, view.getContext().getString(2131624770), true, 2131493060);
                    } else if (!(!InputChecker.isValidPassword(p) && length >= 8 && length <= 30)) {
                        view.showError(true, 2131034357, view.getContext().getString(2131624769), true, 2131493058);
                        view.showWarning(true, 2131034357, view.getContext().getString(2131624770), true, 2131493058);
                    } else {
                        view.showError(true, 2131034341, view.getContext().getString(2131624769), true, 2131493060);
                        view.showWarning(true, 2131034357, view.getContext().getString(2131624770), true, 2131493058);
                    }
                } else {
                    // An empty password hides both lines instead of flagging them, so leaving the
                    // field blank is not shown as an error.
                    view.showError(false, 2131034349, view.getContext().getString(2131624769), true, 2131493059);
                    view.showWarning(false, 2131034349, view.getContext().getString(2131624770), true, 2131493059);
                    view.setDefaultBackground();
                }
            }
        });
    }
}
