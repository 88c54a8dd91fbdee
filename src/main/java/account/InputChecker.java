package account;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Text checks for the account forms. Password length (8 to 30) is checked by the callers; here a
 * password only has to mix letters and digits.
 */
public class InputChecker {

    public static boolean isValidEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    // Digits only, as in a phone number.
    public static boolean isValidNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[0-9]+");
    }

    // At least one letter and one digit.
    public static boolean isValidPassword(String text) {
        return !TextUtils.isEmpty(text) && text.matches(".*[A-Za-z].*") && text.matches(".*[0-9].*");
    }

    // Any non-empty text.
    public static boolean isValidInput(String text) {
        return !TextUtils.isEmpty(text);
    }
}
