/*
 * Collects a four-digit PIN twice in a dialog of eight single-character fields: fields one to four
 * hold the PIN and fields five to eight must repeat it. Text watchers move focus forward when a
 * field receives a character and back when it empties. Delete-key listeners clear and focus the
 * previous field when delete is pressed on an empty one. Each change first recomputes the confirm
 * button through the shared PinTextWatcher base, then runs validatePin, which shows an error and
 * disables confirm when the second row differs from the first. Confirm and cancel clicks go to a
 * PinCallback when one is set; otherwise they dismiss the dialog.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.LocaleChannels;
import app.util.Logger;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.payment.PinEdittext;
import dialog.PopupDialog;
import java.lang.ref.WeakReference;
import support.MaskedPasswordTransformation;

public class PinDialog extends PopupDialog implements View.OnClickListener {
    private ImageView closeButton;
    private TextView cancelText;
    private PinEdittext pinDigit1;
    private PinEdittext pinDigit2;
    private PinEdittext pinDigit3;
    private PinEdittext pinDigit4;
    private PinEdittext pinDigit5;
    private PinEdittext pinDigit6;
    private PinEdittext pinDigit7;
    private PinEdittext pinDigit8;
    private TextView errorText;
    private Button confirmButton;
    /**
     * Optional; when it is null, cancel and confirm simply dismiss.
     */
    private PinCallback callback;
    /**
     * Read once at construction; it decides how logical digits map onto the layout's views in
     * onContentReady.
     */
    private boolean reversedLayout = LocaleChannels.isDomesticLocale();

    public PinDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pin;
    }

    @Override
    public void onContentReady(View view) {
        closeButton = view.findViewById(R.id.close);
        cancelText = view.findViewById(R.id.cancel_text);
        closeButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // In the reversed layout the digit fields are bound from right to left
        if (reversedLayout) {
            // Logical digit 1 takes the view pin_digit_4 and digit 5 takes pin_digit_8, so each
            // row of four is reversed on screen. The rest of the class works only in logical
            // order.
            pinDigit1 = findViewById(R.id.pin_digit_4);
            pinDigit2 = findViewById(R.id.pin_digit_3);
            pinDigit3 = findViewById(R.id.pin_digit_2);
            pinDigit4 = findViewById(R.id.pin_digit_1);

            pinDigit5 = findViewById(R.id.pin_digit_8);
            pinDigit6 = findViewById(R.id.pin_digit_7);
            pinDigit7 = findViewById(R.id.pin_digit_6);
            pinDigit8 = findViewById(R.id.pin_digit_5);
        } else {
            pinDigit1 = findViewById(R.id.pin_digit_1);
            pinDigit2 = findViewById(R.id.pin_digit_2);
            pinDigit3 = findViewById(R.id.pin_digit_3);
            pinDigit4 = findViewById(R.id.pin_digit_4);

            pinDigit5 = findViewById(R.id.pin_digit_5);
            pinDigit6 = findViewById(R.id.pin_digit_6);
            pinDigit7 = findViewById(R.id.pin_digit_7);
            pinDigit8 = findViewById(R.id.pin_digit_8);
        }
        pinDigit1.setTransformationMethod(new MaskedPasswordTransformation());
        pinDigit2.setTransformationMethod(new MaskedPasswordTransformation());
        pinDigit3.setTransformationMethod(new MaskedPasswordTransformation());
        pinDigit4.setTransformationMethod(new MaskedPasswordTransformation());
        pinDigit5.setTransformationMethod(new MaskedPasswordTransformation());
        pinDigit6.setTransformationMethod(new MaskedPasswordTransformation());
        pinDigit7.setTransformationMethod(new MaskedPasswordTransformation());
        pinDigit8.setTransformationMethod(new MaskedPasswordTransformation());
        errorText = (TextView) findViewById(R.id.error_description);
        confirmButton = (Button) findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);

        // Watchers are bound only after errorText and confirmButton are found, because every
        // watcher reads both on each text change.
        bindFirstFourWatchers();
        bindLastFourWatchers();
        // Only the reversed layout requests initial focus, on logical digit 1, which sits at the
        // rightmost view of the first row.
        if (reversedLayout) {
            pinDigit1.requestFocus();
        }
    }

    /**
     * Wires the first row: filling a field moves focus to the next logical field, emptying one
     * moves focus back, and each filled field triggers validatePin.
     */
    private void bindFirstFourWatchers() {
        pinDigit1.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                // The base call runs updateConfirmState before validatePin, so for the same edit
                // validatePin has the last word on the button. For example, when the eighth field
                // completes a matching PIN while an old error is still visible, the base keeps the
                // button disabled, and validatePin then hides the error and enables it.
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    Logger.error("dev_dev edit_input_new_1 length = 0");
                } else if (s.length() == 1) {
                    Logger.error("dev_dev edit_input_new_1 length = 1");
                    pinDigit2.requestFocus();
                    validatePin();
                }
            }

        });
        pinDigit2.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    Logger.error("dev_dev edit_input_new_2 length = 0");
                    pinDigit1.requestFocus();
                } else if (s.length() == 1) {
                    Logger.error("dev_dev edit_input_new_2 length = 1");
                    pinDigit3.requestFocus();
                    validatePin();
                }
            }
        });
        pinDigit3.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    pinDigit2.requestFocus();
                } else if (s.length() == 1) {
                    pinDigit4.requestFocus();
                    validatePin();
                }
            }
        });
        pinDigit4.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    pinDigit3.requestFocus();
                } else if (s.length() == 1) {
                    // The last field of the first row only validates; it does not pass focus on to
                    // the second row.
                    validatePin();
                }
            }
        });

        // Digit 1 has no previous field, so delete is left entirely to the default handling.
        pinDigit1.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext editText, int keyCode, KeyEvent event) {
                return false;
            }
        });

        pinDigit2.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext editText, int keyCode, KeyEvent event) {
                // Reacts only to the key-down half of delete, so one press clears one field.
                // Returning false lets the field still process the key normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_DEL) {
                    // Delete in an empty field reaches back: the previous field is cleared and
                    // focused, so repeated presses walk backwards through the digits.
                    if (TextUtils.isEmpty(pinDigit2.getText().toString())) {
                        pinDigit1.setText("");
                        pinDigit1.requestFocus();
                    }
                }
                return false;
            }
        });

        pinDigit3.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext editText, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(pinDigit3.getText().toString())) {
                        pinDigit2.setText("");
                        pinDigit2.requestFocus();
                    }
                }
                return false;
            }
        });

        pinDigit4.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext editText, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(pinDigit4.getText().toString())) {
                        pinDigit3.setText("");
                        pinDigit3.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Wires the second row the same way as the first. Its fields feed validatePin, which compares
     * the rows only once all four of them hold text.
     */
    private void bindLastFourWatchers() {
        pinDigit5.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Digit 5 does not move focus back when emptied; stepping back to digit 4 happens
                // through its delete listener below.
                if (s != null && s.length() == 1) {
                    pinDigit6.requestFocus();
                    validatePin();
                }
            }
        });
        pinDigit6.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    pinDigit5.requestFocus();
                } else if (s.length() == 1) {
                    pinDigit7.requestFocus();
                    validatePin();
                }
            }
        });
        pinDigit7.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    pinDigit6.requestFocus();
                } else if (s.length() == 1) {
                    pinDigit8.requestFocus();
                    validatePin();
                }
            }
        });
        pinDigit8.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    pinDigit7.requestFocus();
                } else if (s.length() == 1) {
                    validatePin();
                }
            }
        });

        // Crosses the row boundary: delete in an empty digit 5 clears digit 4 and focuses it.
        pinDigit5.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext editText, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(pinDigit5.getText().toString())) {
                        pinDigit4.setText("");
                        pinDigit4.requestFocus();
                    }
                }
                return false;
            }
        });

        pinDigit6.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext editText, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(pinDigit6.getText().toString())) {
                        pinDigit5.setText("");
                        pinDigit5.requestFocus();
                    }
                }
                return false;
            }
        });

        pinDigit7.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext editText, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(pinDigit7.getText().toString())) {
                        pinDigit6.setText("");
                        pinDigit6.requestFocus();
                    }
                }
                return false;
            }
        });
        pinDigit8.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext editText, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(pinDigit8.getText().toString())) {
                        pinDigit7.setText("");
                        pinDigit7.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    // The second row of digits must repeat the first one
    private void validatePin() {
        // Compares position by position as strings, so an empty first-row field never equals a
        // filled second-row field. Example: first row 1 2 3 4 and second row 1 2 3 5 fail on the
        // eighth field, which shows the error, gives the second row error underlines and disables
        // confirm.
        String firstDigit = pinDigit1.getText().toString();
        String secondDigit = pinDigit2.getText().toString();
        String thirdDigit = pinDigit3.getText().toString();
        String fourthDigit = pinDigit4.getText().toString();
        String fifthDigit = pinDigit5.getText().toString();
        String sixthDigit = pinDigit6.getText().toString();
        String senventhDigit = pinDigit7.getText().toString();
        String eightDigit = pinDigit8.getText().toString();
        // While any second-row field is empty nothing changes, so an error shown earlier stays
        // until the row is full and matches.
        if (!TextUtils.isEmpty(fifthDigit) && !TextUtils.isEmpty(sixthDigit) && !TextUtils.isEmpty(senventhDigit) && !TextUtils.isEmpty(eightDigit)) {
            if (fifthDigit.equals(firstDigit) && sixthDigit.equals(secondDigit) && senventhDigit.equals(thirdDigit)
                    && eightDigit.equals(fourthDigit)) {
                errorText.setVisibility(View.GONE);
                pinDigit5.setBackgroundResource(R.drawable.pin_underline_active);
                pinDigit6.setBackgroundResource(R.drawable.pin_underline_active);
                pinDigit7.setBackgroundResource(R.drawable.pin_underline_active);
                pinDigit8.setBackgroundResource(R.drawable.pin_underline_active);
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
                errorText.setVisibility(View.VISIBLE);
                pinDigit5.setBackgroundResource(R.drawable.pin_underline_error);
                pinDigit6.setBackgroundResource(R.drawable.pin_underline_error);
                pinDigit7.setBackgroundResource(R.drawable.pin_underline_error);
                pinDigit8.setBackgroundResource(R.drawable.pin_underline_error);
            }
        }
    }

    /**
     * Concatenates logical digits 1 to 4, for example "1234". In the reversed layout these come
     * from views pin_digit_4 down to pin_digit_1.
     */
    public String getPinCode() {
        return pinDigit1.getText().toString() + pinDigit2.getText().toString() + pinDigit3.getText().toString() + pinDigit4.getText().toString();
    }

    @Override
    public void onClick(View view) {
        // Close always dismisses and bypasses the callback; with a callback set, cancel and
        // confirm leave dismissing to it.
        int id = view.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.cancel_text) {
            if (callback != null) {
                callback.onCancel();
            } else {
                dismiss();
            }
        } else if (id == R.id.button_confirm) {
            if (callback != null) {
                // Confirm is ignored while the mismatch error is visible, even if the button is
                // enabled.
                if (errorText.getVisibility() == View.VISIBLE) {
                    return;
                }
                callback.onConfirm();
            } else {
                dismiss();
            }
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PinDialog setCallback(PinCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Base watcher for all eight fields. It holds the dialog through a WeakReference and does
     * nothing once that reference is cleared.
     */
    private static class PinTextWatcher implements TextWatcher {
        private final WeakReference<PinDialog> ownerRef;

        public PinTextWatcher(PinDialog dialog) {
            this.ownerRef = new WeakReference<>(dialog);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmState();
        }

        /**
         * Enables confirm only when no error is shown and the lengths of all eight fields add up
         * to 8; for example, seven filled fields give 7 and keep it disabled. This check uses
         * lengths only; matching the rows is left to validatePin.
         */
        private void updateConfirmState() {
            PinDialog dialog = ownerRef.get();
            if (dialog == null) return;
            int firstDigitLen = dialog.pinDigit1.getText().toString().length();
            int secondDigitLen = dialog.pinDigit2.getText().toString().length();
            int thirdDigitLen = dialog.pinDigit3.getText().toString().length();
            int fourthDigitLen = dialog.pinDigit4.getText().toString().length();

            int fifthDigitLen = dialog.pinDigit5.getText().toString().length();
            int sixthDigitLen = dialog.pinDigit6.getText().toString().length();
            int senventhDigitLen = dialog.pinDigit7.getText().toString().length();
            int eightDigitLen = dialog.pinDigit8.getText().toString().length();

            if (dialog.errorText.getVisibility() == View.VISIBLE) {
                dialog.confirmButton.setEnabled(false);
            } else {
                int sum = firstDigitLen + secondDigitLen + thirdDigitLen + fourthDigitLen;
                sum += fifthDigitLen + sixthDigitLen + senventhDigitLen + eightDigitLen;
                dialog.confirmButton.setEnabled(sum == 8);
            }
        }
    }

    /**
     * Receives confirm and cancel clicks; when a callback is set, the dialog does not dismiss
     * itself in either case.
     */
    public interface PinCallback {
        void onConfirm();

        void onCancel();
    }
}
