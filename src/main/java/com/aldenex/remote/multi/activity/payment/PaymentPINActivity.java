/*
 * Runs a screen for setting up or changing a four-digit payment PIN, using three groups of four
 * single-character fields for the old, new and confirm PIN. Text watchers on each field move focus
 * forward on entry and back on deletion, and they trigger checks: a full old PIN is verified with
 * the server, a full new PIN must differ from the old one, and a full confirm PIN must equal the
 * new one. Each check shows or hides an error label. The visibility of those labels, together with
 * how many fields are filled, decides whether submit is enabled. Submitting hashes the PINs with
 * SHA-256, signs the parameters and posts them; success shows a dialog, posts a refresh event and
 * closes the screen.
 */
package com.aldenex.remote.multi.activity.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.payment.GetPinVO;
import com.aldenex.remote.multi.bean.payment.PinVO2;

import account.AccountApi;
import account.BrandConfig;

import api.RequestParams;

import app.common.AppInfo;
import app.common.DomainManager;
import app.common.JsonUtils;

import app.dialog.ConfirmTextDialog;
import app.dialog.IconTitleDialog;

import app.netutil.ApiClient;

import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;
import app.util.TimeUtil;


import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import signature.SignUtil;

import support.MaskedPasswordTransformation;

public class PaymentPINActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Screen mode read from the launch intent in afterInitView. Mode 1 shows the setup labels;
     * mode 2 shows the change labels, the forgot link, the extra row and the hint.
     * updateSubmitButton counts the old PIN fields only when this is 2.
     */
    private int mode;
    private View forgotPinLink;
    private TextView titleText;
    private TextView hintText;
    private View extraRow;
    /**
     * Old PIN digits in entry order: pinInput1 is the first digit typed, and the PIN is
     * concatenated from 1 to 4, whichever layout ids initView binds them to.
     */
    private PinEdittext pinInput1;
    private PinEdittext pinInput2;
    private PinEdittext pinInput3;
    private PinEdittext pinInput4;
    /**
     * New PIN digits in entry order, concatenated 1 to 4 by getNewPin and compared position by
     * position with the old and confirm groups.
     */
    private PinEdittext newPinInput1;
    private PinEdittext newPinInput2;
    private PinEdittext newPinInput3;
    private PinEdittext newPinInput4;
    /**
     * Confirm PIN digits in entry order, compared position by position with the new PIN in
     * checkConfirmPinMatch.
     */
    private PinEdittext confirmPinInput1;
    private PinEdittext confirmPinInput2;
    private PinEdittext confirmPinInput3;
    private PinEdittext confirmPinInput4;
    /**
     * The visibility of these three labels is the shared error state. The checks set it, while
     * updateSubmitButton and onClick read it instead of recomputing any comparison.
     */
    private TextView oldPinError;
    private TextView confirmPinError;
    private TextView newPinError;
    private Button submitButton;
    private ConfirmTextDialog confirmDialog;

    // When set, the PIN fields are bound to the layout ids in reverse order
    private boolean reversedIdOrder = LocaleChannels.isDomesticLocale();

    /**
     * Called when a digit of the old PIN is entered.
     * Once all 4 digits are present, the old PIN is submitted for verification.
     */
    private void checkOldPinComplete() {
        // Length 4 is reached only when each field holds one character. For example, fields 1, 2,
        // empty and 4 give "124", of length 3, so no request goes out for a partial PIN.
        String oldPinFull = pinInput1.getText().toString() + pinInput2.getText().toString()
                + pinInput3.getText().toString() + pinInput4.getText().toString();

        if (oldPinFull.length() == 4) {
            verifyOldPin();
        }
    }

    /**
     * Verifies the old PIN against the server.
     */
    private void verifyOldPin() {
        // The progress dialog is dismissed in both callbacks, so it closes on success and on
        // error.
        DialogHelper.showProgress(PaymentPINActivity.this);

        HashMap<String, String> mHashMap = new HashMap<>();
        // Every parameter goes into one map that is signed as a whole. pinType and sourceType are
        // the fixed value "1", and randStr is fetched anew on each call.
        mHashMap.put("accessToken", PrefsUtils.getString2(context,"account_token",""));
        mHashMap.put(RequestParams.pinType, "1");
        // Only the Base64 SHA-256 hash of the four concatenated digits is put in the map, not the
        // digits themselves.
        mHashMap.put(RequestParams.pin, sha256Base64(getOldPin()));
        mHashMap.put("version", AppInfo.getInstance().getVersionName());
        mHashMap.put("timeStamp", TimeUtil.getTimestamp());
        mHashMap.put(RequestParams.sourceType, "1");
        mHashMap.put("randStr", AccountApi.randomString(32));
        mHashMap.put("brandCode", BrandConfig.brandCode);
        mHashMap.put("accCategory", "VIDAA");
        mHashMap.put("devSerial", PrefsUtils.getString2(context,"phone_device_id", ""));
        mHashMap.put("isoLanguageCode", AppUtils.getIso3Language());
        // The signature covers every entry added so far and is stored under "sign" only
        // afterwards, so "sign" is not part of the signed data. A parameter added after this line
        // would go out unsigned.
        String sign = SignUtil.sign(mHashMap, SignUtil.getSignKey());
        mHashMap.put("sign", sign);
        ApiClient.getSigned(mHashMap, DomainManager.getInstance(context).getCheckPinUrl(), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String res) {
                Logger.error("dev_logDomainManager.getInstance(mContext).getCheckPin()  = "+res);
                DialogHelper.dismissDialog();
                GetPinVO result = JsonUtils.fromJson(res, GetPinVO.class);
                // A parsed response with resultCode "0" clears the old-PIN error. A null parse or
                // any other code shows the error, which also disables submit.
                if(result!=null && "0".equals(result.resultCode)){
                    setOldPinError(false);
                }else{
                    setOldPinError(true);
                }

            }

            @Override
            public void onError(int code) {
                // On a transport error only the progress dialog is closed; the old-PIN error label
                // keeps whatever state it had before.
                DialogHelper.dismissDialog();
            }
        });
    }

    /**
     * Helper to get the base64 representation of the SHA-256 hash of a string.
     * @param input String to hash
      * @return Base64-encoded hash string, or empty string on failure
     */
    public static String sha256Base64(String input) {
        String HashText="";
        try {
            // SHA-256 yields 32 bytes, and NO_WRAP keeps the Base64 text on one line with no
            // trailing newline. That gives a 44-character string: 32 bytes make 11 groups of 4
            // characters, and the last group ends in one '=' pad.
            MessageDigest mDigest = MessageDigest.getInstance("SHA-256");
            byte[] result = mDigest.digest(input.getBytes("UTF-8"));
            HashText = Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            Logger.error("getBase64AndSha256 NoSuchAlgorithmException");
        } catch (UnsupportedEncodingException e) {
            Logger.error("getBase64AndSha256 UnsupportedEncodingException");
        }
        // If either exception occurs the empty string is returned, and callers put that value into
        // the request unchanged.
        return HashText;
    }


    private String getNewPin() {
        // An empty field adds nothing, so it shortens the result rather than leaving a gap.
        // submitNewPin hashes the result as it is.
        return newPinInput1.getText().toString() +
                newPinInput2.getText().toString() +
                newPinInput3.getText().toString() +
                newPinInput4.getText().toString();
    }

    private String getOldPin() {
        // Returns "" when all four old fields are empty, and submitNewPin uses that to leave
        // oldPin out of the request.
        return pinInput1.getText().toString() +
                pinInput2.getText().toString() +
                pinInput3.getText().toString() +
                pinInput4.getText().toString();
    }

    /**
     * Set up text watchers for old PIN input fields.
     * Handles focus movement and backspace.
     */
    private void setupOldPinInputs() {

        // The first old field has no empty-text branch because there is no earlier field to return
        // focus to.
        pinInput1.addTextChangedListener(new PinInputWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // One character moves focus to the next field. It also reruns the old-PIN
                // completeness check and the new-versus-old comparison, because changing an old
                // digit can make an already full new PIN equal to the old one, or different from
                // it.
                if (s.length() == 1) {
                    pinInput2.requestFocus();
                    checkOldPinComplete();
                    checkNewPinMatch();
                }
            }
        });

        pinInput2.addTextChangedListener(new PinInputWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // When a later field's text becomes empty, focus moves back one field. This covers
                // a digit cleared while its field still has focus.
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        pinInput3.requestFocus();
                        checkOldPinComplete();
                        checkNewPinMatch();
                    }
                } else {
                    pinInput1.requestFocus();
                }
            }
        });

        pinInput3.addTextChangedListener(new PinInputWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        pinInput4.requestFocus();
                        checkOldPinComplete();
                        checkNewPinMatch();
                    }
                } else {
                    pinInput2.requestFocus();
                }
            }
        });

        pinInput4.addTextChangedListener(new PinInputWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        checkOldPinComplete();
                        checkNewPinMatch();
                    }
                } else {
                    pinInput3.requestFocus();
                }
            }
        });

        // Pressing delete in an already empty field changes no text, so no watcher fires. This
        // listener therefore clears the previous field and focuses it, and that field's own
        // watcher then runs for its cleared text.
        pinInput2.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext v, int keyCode, KeyEvent event) {
                // Only the key-down of the delete key acts, so one press clears one field and not
                // a second one on key-up.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(pinInput2.getText().toString())) {
                        pinInput1.setText("");
                        pinInput1.requestFocus();
                    }
                }
                return false;
            }
        });

        // Same back-step from the third old field to the second.
        pinInput3.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(pinInput3.getText().toString())) {
                        pinInput2.setText("");
                        pinInput2.requestFocus();
                    }
                }
                return false;
            }
        });

        // Same back-step from the fourth old field to the third.
        pinInput4.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(pinInput4.getText().toString())) {
                        pinInput3.setText("");
                        pinInput3.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Set up text watchers for new PIN input fields.
     * Handles focus movement and backspace.
     */
    private void setupNewPinInputs() {
        // Filling a new digit reruns both the confirm comparison and the new-versus-old
        // comparison. The new PIN is the reference in the first and the value checked in the
        // second.
        newPinInput1.addTextChangedListener(new PinInputWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        Logger.error("dev_log edit_input_new_1 length = 1");
                        newPinInput2.requestFocus();
                        checkConfirmPinMatch();
                        checkNewPinMatch();
                    }
                } else {
                    // An emptied first new field only logs; the move back into the old group
                    // happens in the delete listener below.
                    Logger.error("dev_log edit_input_new_1 length = 0");
                }
            }
        });

        newPinInput2.addTextChangedListener(new PinInputWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        Logger.error("dev_log edit_input_new_2 length = 1");
                        newPinInput3.requestFocus();
                        checkConfirmPinMatch();
                        checkNewPinMatch();
                    }
                } else {
                    Logger.error("dev_log edit_input_new_2 length = 0");
                    newPinInput1.requestFocus();
                }
            }
        });

        newPinInput3.addTextChangedListener(new PinInputWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        newPinInput4.requestFocus();
                        checkConfirmPinMatch();
                        checkNewPinMatch();
                    }
                } else {
                    newPinInput2.requestFocus();
                }
            }
        });

        newPinInput4.addTextChangedListener(new PinInputWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        checkConfirmPinMatch();
                        checkNewPinMatch();
                    }
                } else {
                    newPinInput3.requestFocus();
                }
            }
        });

        // Delete on an empty first new field reaches back into the old group and clears its fourth
        // digit. Backspacing thus runs across the old and new groups as one sequence of fields.
        newPinInput1.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(newPinInput1.getText().toString())) {
                        pinInput4.setText("");
                        pinInput4.requestFocus();
                    }
                }
                return false;
            }
        });

        // Same back-step within the new group, from the second field to the first.
        newPinInput2.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(newPinInput2.getText().toString())) {
                        newPinInput1.setText("");
                        newPinInput1.requestFocus();
                    }
                }
                return false;
            }
        });

        newPinInput3.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(newPinInput3.getText().toString())) {
                        newPinInput2.setText("");
                        newPinInput2.requestFocus();
                    }
                }
                return false;
            }
        });

        // Same back-step from the fourth new field to the third.
        newPinInput4.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(newPinInput4.getText().toString())) {
                        newPinInput3.setText("");
                        newPinInput3.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Set up text watchers for confirm PIN input fields.
     * Handles focus movement and backspace.
     */
    private void setupConfirmPinInputs() {
        // The confirm watchers run only checkConfirmPinMatch, because the confirm PIN is compared
        // with the new PIN and never with the old one.
        confirmPinInput1.addTextChangedListener(new PinInputWatcher(this){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // An emptied first confirm field does nothing here; the delete listener handles
                // the step back into the new group.
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        confirmPinInput2.requestFocus();
                        checkConfirmPinMatch();
                    }
                }
            }
        });

        confirmPinInput2.addTextChangedListener(new PinInputWatcher(this){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        confirmPinInput3.requestFocus();
                        checkConfirmPinMatch();
                    }
                } else {
                    confirmPinInput1.requestFocus();
                }
            }
        });

        confirmPinInput3.addTextChangedListener(new PinInputWatcher(this){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        confirmPinInput4.requestFocus();
                        checkConfirmPinMatch();
                    }
                } else {
                    confirmPinInput2.requestFocus();
                }
            }
        });

        confirmPinInput4.addTextChangedListener(new PinInputWatcher(this){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() != 0) {
                    if (s.length() == 1) {
                        checkConfirmPinMatch();
                    }
                } else {
                    confirmPinInput3.requestFocus();
                }
            }
        });

        // Delete on an empty first confirm field clears the last new digit and focuses it,
        // crossing from the confirm group back into the new group.
        confirmPinInput1.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(confirmPinInput1.getText().toString())) {
                        newPinInput4.setText("");
                        newPinInput4.requestFocus();
                    }
                }
                return false;
            }
        });

        confirmPinInput2.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(confirmPinInput2.getText().toString())) {
                        confirmPinInput1.setText("");
                        confirmPinInput1.requestFocus();
                    }
                }
                return false;
            }
        });

        confirmPinInput3.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(confirmPinInput3.getText().toString())) {
                        confirmPinInput2.setText("");
                        confirmPinInput2.requestFocus();
                    }
                }
                return false;
            }
        });

        // Same back-step from the fourth confirm field to the third.
        confirmPinInput4.setDelListener(new PinEdittext.OnDelKeyListener() {
            @Override
            public boolean onDelKey(PinEdittext v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(confirmPinInput4.getText().toString())) {
                        confirmPinInput3.setText("");
                        confirmPinInput3.requestFocus();

                    }
                }
                return false;
            }
        });
    }

    /**
     * Check if new PIN matches the old PIN.
     */
    private void checkNewPinMatch() {
        // The comparison runs only once all four new fields are non-empty. While any is empty, the
        // label and backgrounds keep their last state.
        String newPin1 = newPinInput1.getText().toString();
        String newPin2 = newPinInput2.getText().toString();
        String newPin3 = newPinInput3.getText().toString();
        String newPin4 = newPinInput4.getText().toString();

        if (!TextUtils.isEmpty(newPin1) && !TextUtils.isEmpty(newPin2) &&
                !TextUtils.isEmpty(newPin3) && !TextUtils.isEmpty(newPin4)) {
            // For example, old 1,2,3,4 and new 1,2,3,4 give true. New 1,2,3,5 fails on the last
            // digit, so the new-PIN error is cleared.
            boolean isNewPinSame = (newPin1.equals(pinInput1.getText().toString())) &&
                                   (newPin2.equals(pinInput2.getText().toString())) &&
                                   (newPin3.equals(pinInput3.getText().toString())) &&
                                   (newPin4.equals(pinInput4.getText().toString()));
            if (isNewPinSame) {
                // Submit is disabled whenever the new PIN equals the old one digit for digit. Once
                // they differ, it is recomputed from the error labels and the groups' completeness.
                submitButton.setEnabled(false);
                newPinError.setVisibility(View.VISIBLE);
                // All four new fields get the error background, so the whole group is marked in
                // error, not just one digit.
                newPinInput1.setBackgroundResource(R.drawable.payment_pin_edit_text_error_bg);
                newPinInput2.setBackgroundResource(R.drawable.payment_pin_edit_text_error_bg);
                newPinInput3.setBackgroundResource(R.drawable.payment_pin_edit_text_error_bg);
                newPinInput4.setBackgroundResource(R.drawable.payment_pin_edit_text_error_bg);
            } else {
                newPinError.setVisibility(View.GONE);
                newPinInput1.setBackgroundResource(R.drawable.payment_pin_edit_text_normal_bg);
                newPinInput2.setBackgroundResource(R.drawable.payment_pin_edit_text_normal_bg);
                newPinInput3.setBackgroundResource(R.drawable.payment_pin_edit_text_normal_bg);
                newPinInput4.setBackgroundResource(R.drawable.payment_pin_edit_text_normal_bg);
                // A throwaway watcher is created only to reuse updateSubmitButton's logic; it is
                // attached to no field.
                new PinInputWatcher(this).updateSubmitButton();
            }
        }
    }
    /**
     * Launches an ACTION_VIEW intent for the URL through a chooser, but only when some activity
     * resolves it. When none does, the method logs a line instead of calling startActivity, which
     * would throw ActivityNotFoundException.
     */
    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Logger.log("dev_log"+intent.resolveActivity(context.getPackageManager()).getClassName());
            context.startActivity(Intent.createChooser(intent,"请选择浏览器"));
        }else {
            Logger.log("dev_log链接错误或无浏览器");
        }
    }

    /**
     * Builds and signs the update request in the same way verifyOldPin builds its check request.
     * newPin is always sent and oldPin only when old digits exist, and the request is posted as a
     * body.
     */
    private void submitNewPin() {
        DialogHelper.showProgress(PaymentPINActivity.this);

        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("accessToken", PrefsUtils.getString2(context,"account_token",""));
        mHashMap.put(RequestParams.pinType, "1");
        // When all four old fields are empty getOldPin() returns "" and oldPin is omitted;
        // otherwise its hash is sent next to the new one.
        if(!TextUtils.isEmpty(getOldPin())) {
            mHashMap.put(RequestParams.oldPin, sha256Base64(getOldPin()));
        }
        mHashMap.put(RequestParams.newPin, sha256Base64(getNewPin()));
        // Unlike verifyOldPin, version is sent here as the fixed string "1.0" rather than the
        // app's version name.
        mHashMap.put("version", "1.0");
        mHashMap.put("timeStamp", TimeUtil.getTimestamp());
        mHashMap.put(RequestParams.sourceType, "1");
        mHashMap.put("randStr", AccountApi.randomString(32));
        mHashMap.put("brandCode", BrandConfig.brandCode);
        mHashMap.put("accCategory", "VIDAA");
        mHashMap.put("devSerial", PrefsUtils.getString2(context,"phone_device_id", ""));
        mHashMap.put("isoLanguageCode", AppUtils.getIso3Language());
        // As in verifyOldPin, the signature is computed over every parameter before "sign" itself
        // is added.
        String sign = SignUtil.sign(mHashMap, SignUtil.getSignKey());
        mHashMap.put("sign", sign);

        ApiClient.postBody(null, mHashMap, DomainManager.getInstance(context).getUpdatePinUrl(), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                DialogHelper.dismissDialog();
                PinVO2 data = JsonUtils.fromJson(result, PinVO2.class);
                // Only resultCode "0" leads to the success dialog. A null parse or any other code
                // shows the wrong-previous-PIN snackbar, and the screen stays open for another
                // try.
                if (data != null && "0".equals(data.resultCode)) {
                    showChangeSuccessDialog();
                } else {
                    SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.payment_wrong_previous_pin_hint));
                }
            }

            @Override
            public void onError(int errorCode) {
                DialogHelper.dismissDialog();
                // A transport error closes the progress dialog and shows the server-error
                // snackbar; the fields and error labels are left as they were.
                SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.payment_server_error_hint));
            }
        }, true);
    }

    /**
     * Check if confirm PIN matches the new PIN.
     */
    private void checkConfirmPinMatch() {
        String confirmPin1 = confirmPinInput1.getText().toString();
        String confirmPin2 = confirmPinInput2.getText().toString();
        String confirmPin3 = confirmPinInput3.getText().toString();
        String confirmPin4 = confirmPinInput4.getText().toString();

        // Nothing is shown until all four confirm digits exist. A mismatch then disables submit,
        // and a match recomputes it from the error labels and the groups' completeness.
        if (!TextUtils.isEmpty(confirmPin1) && !TextUtils.isEmpty(confirmPin2) &&
                !TextUtils.isEmpty(confirmPin3) && !TextUtils.isEmpty(confirmPin4)) {
            // For example, new 5,6,7,8 and confirm 5,6,7,9 differ at the fourth digit, so the
            // confirm error shows and submit is disabled.
            boolean isMatch = (confirmPin1.equals(newPinInput1.getText().toString())) &&
                              (confirmPin2.equals(newPinInput2.getText().toString())) &&
                              (confirmPin3.equals(newPinInput3.getText().toString())) &&
                              (confirmPin4.equals(newPinInput4.getText().toString()));
            if (isMatch) {
                confirmPinError.setVisibility(View.GONE);
                confirmPinInput1.setBackgroundResource(R.drawable.payment_pin_edit_text_normal_bg);
                confirmPinInput2.setBackgroundResource(R.drawable.payment_pin_edit_text_normal_bg);
                confirmPinInput3.setBackgroundResource(R.drawable.payment_pin_edit_text_normal_bg);
                confirmPinInput4.setBackgroundResource(R.drawable.payment_pin_edit_text_normal_bg);
                // As in checkNewPinMatch, a detached watcher is used only to recompute the submit
                // state.
                new PinInputWatcher(this).updateSubmitButton();
            } else {
                submitButton.setEnabled(false);
                confirmPinError.setVisibility(View.VISIBLE);
                confirmPinInput1.setBackgroundResource(R.drawable.payment_pin_edit_text_error_bg);
                confirmPinInput2.setBackgroundResource(R.drawable.payment_pin_edit_text_error_bg);
                confirmPinInput3.setBackgroundResource(R.drawable.payment_pin_edit_text_error_bg);
                confirmPinInput4.setBackgroundResource(R.drawable.payment_pin_edit_text_error_bg);
            }
        }
    }

    /**
     * Set the error state for the old PIN input fields.
     * @param isError true to show error, false to clear
     */
    private void setOldPinError(boolean isError) {
        // Called only from verifyOldPin's success callback, with the server's verdict on the
        // hashed old PIN.
        if (isError) {
            // The visible label keeps updateSubmitButton and onClick blocking submit until a later
            // verification clears it.
            submitButton.setEnabled(false);
            oldPinError.setVisibility(View.VISIBLE);
            pinInput1.setBackgroundResource(R.drawable.payment_pin_edit_text_error_bg);
            pinInput2.setBackgroundResource(R.drawable.payment_pin_edit_text_error_bg);
            pinInput3.setBackgroundResource(R.drawable.payment_pin_edit_text_error_bg);
            pinInput4.setBackgroundResource(R.drawable.payment_pin_edit_text_error_bg);
        } else {
            oldPinError.setVisibility(View.GONE);
            pinInput1.setBackgroundResource(R.drawable.payment_pin_edit_text_normal_bg);
            pinInput2.setBackgroundResource(R.drawable.payment_pin_edit_text_normal_bg);
            pinInput3.setBackgroundResource(R.drawable.payment_pin_edit_text_normal_bg);
            pinInput4.setBackgroundResource(R.drawable.payment_pin_edit_text_normal_bg);
            // Clearing the error enables submit only when the old, new and confirm groups are
            // filled. onClick only rechecks the error labels.
            new PinInputWatcher(this).updateSubmitButton();
        }
    }

    /**
     * Show the dialog for forgot PIN.
     */
    private void showForgotPinDialog() {
        // The dialog is kept in confirmDialog. Its confirm button opens an account web page in a
        // browser through openUrlInBrowser.
        confirmDialog = new ConfirmTextDialog(context)
                .setTitleRes(R.string.account_vidaa_account)
                .setMessageRes(R.string.payment_forgot_pin_hint)
                .setConfirmRes(R.string.payment_modify);
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click whose view id is dialog_btn_confirm opens the page.
                if (v.getId() == R.id.dialog_btn_confirm) {
                    openUrlInBrowser(context,"https://account.example/maccount/web/spa/home");
                }
            }
        });
        confirmDialog.show();
    }

    //change success dialog
    private void showChangeSuccessDialog() {
        // The screen closes only after the user confirms this dialog, not as soon as the update
        // request succeeds.
        IconTitleDialog iconTitleDialog = new IconTitleDialog(context);
        iconTitleDialog.setTitleRes(R.string.payment_pin_successful);
        iconTitleDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_btn_confirm) {
                    iconTitleDialog.dismiss();
                    // The string "refresh" is posted on the default EventBus for any subscriber.
                    // The dialog is dismissed before finish() so that no window stays attached to
                    // the closing activity.
                    EventBus.getDefault().post("refresh");
                    finish();
                }
            }
        });
        iconTitleDialog.show();
    }

    /**
     * Text watcher for PIN input fields, used to enable/disable the submit button
     * based on the shown error messages and input completeness.
     */
    private static class PinInputWatcher implements TextWatcher {
        /**
         * The activity is reached through a WeakReference, and updateSubmitButton does nothing
         * once get() returns null.
         */
        private final WeakReference<PaymentPINActivity> activityRef;

        public PinInputWatcher(PaymentPINActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Field lengths are summed rather than checked one by one. With one character per field,
         * 12 means every old, new and confirm field is filled, and 8 means every new and confirm
         * field is filled. For example, in mode 2 with 4 old, 4 new and 3 confirm digits the sum
         * is 11, so submit stays disabled.
         */
        private void updateSubmitButton() {
            PaymentPINActivity activity = activityRef.get();
            if (activity != null) {
                int newPinInputLen1 = activity.newPinInput1.getText().toString().length();
                int newPinInputLen2 = activity.newPinInput2.getText().toString().length();
                int newPinInputLen3 = activity.newPinInput3.getText().toString().length();
                int newPinInputLen4 = activity.newPinInput4.getText().toString().length();
                int confirmPinInputLen1 = activity.confirmPinInput1.getText().toString().length();
                int confirmPinInputLen2 = activity.confirmPinInput2.getText().toString().length();
                int confirmPinInputLen3 = activity.confirmPinInput3.getText().toString().length();
                int confirmPinInputLen4 = activity.confirmPinInput4.getText().toString().length();
                int oldPinInputLen1 = activity.pinInput1.getText().toString().length();
                int oldPinInputLen2 = activity.pinInput2.getText().toString().length();
                int oldPinInputLen3 = activity.pinInput3.getText().toString().length();
                int oldPinInputLen4 = activity.pinInput4.getText().toString().length();

                // The error labels are checked before completeness and override it: a visible
                // confirm or new error disables submit in every mode.
                if (activity.confirmPinError.getVisibility() == View.VISIBLE) {
                    activity.submitButton.setEnabled(false);
                    return;
                }

                if (activity.newPinError.getVisibility() == View.VISIBLE) {
                    activity.submitButton.setEnabled(false);
                    return;
                }

                // Only mode 2 looks at the old fields and their error label. Any other mode value,
                // including 1 and the field default 0, ignores them.
                if (activity.mode == 2) {
                    if (activity.oldPinError.getVisibility() == View.VISIBLE) {
                        activity.submitButton.setEnabled(false);
                    } else {
                        boolean allFilled = (
                                newPinInputLen1 + newPinInputLen2 + newPinInputLen3 + newPinInputLen4
                                        + confirmPinInputLen1 + confirmPinInputLen2 + confirmPinInputLen3 + confirmPinInputLen4
                                        + oldPinInputLen1 + oldPinInputLen2 + oldPinInputLen3 + oldPinInputLen4) == 12;
                        activity.submitButton.setEnabled(allFilled);
                    }
                } else {
                    boolean allFilled = (
                            newPinInputLen1 + newPinInputLen2 + newPinInputLen3 + newPinInputLen4
                                    + confirmPinInputLen1 + confirmPinInputLen2 + confirmPinInputLen3 + confirmPinInputLen4) == 8;
                    activity.submitButton.setEnabled(allFilled);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Each text change in an attached field recomputes submit. The anonymous subclasses
            // call super first, so this runs before their own focus moves and checks.
            updateSubmitButton();
        }
    }

    /**
     * Passes mode under "intent_key", which afterInitView reads back. FLAG_ACTIVITY_NEW_TASK lets
     * a context that is not an activity start the screen.
     */
    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, PaymentPINActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key", mode);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pin_submit:
                // Submit rechecks only the three error labels. It relies on updateSubmitButton
                // having kept the button disabled while any required field is empty.
                if (oldPinError.getVisibility() == View.VISIBLE ||
                    confirmPinError.getVisibility() == View.VISIBLE ||
                    newPinError.getVisibility() == View.VISIBLE) {
                    return;
                }
                submitNewPin();
                break;
            case R.id.layout_close:
                finish();
                break;
            case R.id.payment_forgot_oin_layout:
                showForgotPinDialog();
                break;
        }
    }

    @Override
    protected void afterInitView() {
        // Reads titleText and the other views that initView assigns, so initView must have run
        // first. A null intent returns early and leaves mode at 0, which updateSubmitButton treats
        // like setup.
        Intent intent = getIntent();
        if (intent == null) return;
        // A missing extra defaults to 1, the setup layout.
        mode = intent.getIntExtra("intent_key", 1);
        // A mode other than 1 or 2 changes no label or visibility and leaves the layout's
        // defaults.
        if (mode == 1) {
            titleText.setText(getString(R.string.payment_setup_pin));
            submitButton.setText(getString(R.string.setup));
            forgotPinLink.setVisibility(View.GONE);
            extraRow.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        } else if (mode == 2) {
            submitButton.setText(getString(R.string.payment_change));
            titleText.setText(getString(R.string.payment_modify_pin));
            forgotPinLink.setVisibility(View.VISIBLE);
            extraRow.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        // Binds every view before the setup calls below, because the listeners refer to fields in
        // other groups; for example, newPinInput1's delete listener clears pinInput4.
        setContentView(R.layout.acitivity_payment_pin);
        findViewById(R.id.layout_close).setOnClickListener(this);
        // When reversedIdOrder is set, logical digit 1 of each group is bound to the layout's _4
        // id and digit 4 to _1. Focus then advances, and PINs are concatenated, from the opposite
        // end of the layout.
        if (reversedIdOrder) {
            pinInput1 = (PinEdittext) findViewById(R.id.et_pin_input_4);
            pinInput2 = (PinEdittext) findViewById(R.id.et_pin_input_3);
            pinInput3 = (PinEdittext) findViewById(R.id.et_pin_input_2);
            pinInput4 = (PinEdittext) findViewById(R.id.et_pin_input_1);
            newPinInput1 = (PinEdittext) findViewById(R.id.et_pin_input_new_4);
            newPinInput2 = (PinEdittext) findViewById(R.id.et_pin_input_new_3);
            newPinInput3 = (PinEdittext) findViewById(R.id.et_pin_input_new_2);
            newPinInput4 = (PinEdittext) findViewById(R.id.et_pin_input_new_1);
            confirmPinInput1 = (PinEdittext) findViewById(R.id.et_pin_input_again_4);
            confirmPinInput2 = (PinEdittext) findViewById(R.id.et_pin_input_again_3);
            confirmPinInput3 = (PinEdittext) findViewById(R.id.et_pin_input_again_2);
            confirmPinInput4 = (PinEdittext) findViewById(R.id.et_pin_input_again_1);
        } else {
            pinInput1 = (PinEdittext) findViewById(R.id.et_pin_input_1);
            pinInput2 = (PinEdittext) findViewById(R.id.et_pin_input_2);
            pinInput3 = (PinEdittext) findViewById(R.id.et_pin_input_3);
            pinInput4 = (PinEdittext) findViewById(R.id.et_pin_input_4);
            newPinInput1 = (PinEdittext) findViewById(R.id.et_pin_input_new_1);
            newPinInput2 = (PinEdittext) findViewById(R.id.et_pin_input_new_2);
            newPinInput3 = (PinEdittext) findViewById(R.id.et_pin_input_new_3);
            newPinInput4 = (PinEdittext) findViewById(R.id.et_pin_input_new_4);
            confirmPinInput1 = (PinEdittext) findViewById(R.id.et_pin_input_again_1);
            confirmPinInput2 = (PinEdittext) findViewById(R.id.et_pin_input_again_2);
            confirmPinInput3 = (PinEdittext) findViewById(R.id.et_pin_input_again_3);
            confirmPinInput4 = (PinEdittext) findViewById(R.id.et_pin_input_again_4);
        }
        // Each of the twelve fields gets its own MaskedPasswordTransformation instance, so typed
        // digits are displayed masked.
        pinInput1.setTransformationMethod(new MaskedPasswordTransformation());
        pinInput2.setTransformationMethod(new MaskedPasswordTransformation());
        pinInput3.setTransformationMethod(new MaskedPasswordTransformation());
        pinInput4.setTransformationMethod(new MaskedPasswordTransformation());
        newPinInput1.setTransformationMethod(new MaskedPasswordTransformation());
        newPinInput2.setTransformationMethod(new MaskedPasswordTransformation());
        newPinInput3.setTransformationMethod(new MaskedPasswordTransformation());
        newPinInput4.setTransformationMethod(new MaskedPasswordTransformation());
        confirmPinInput1.setTransformationMethod(new MaskedPasswordTransformation());
        confirmPinInput2.setTransformationMethod(new MaskedPasswordTransformation());
        confirmPinInput3.setTransformationMethod(new MaskedPasswordTransformation());
        confirmPinInput4.setTransformationMethod(new MaskedPasswordTransformation());
        oldPinError = (TextView) findViewById(R.id.payment_pin_error_msg);
        confirmPinError = (TextView) findViewById(R.id.payment_confirm_pin_error_msg);
        newPinError = (TextView) findViewById(R.id.payment_new_pin_error_msg);
        submitButton = (Button) findViewById(R.id.pin_submit);
        forgotPinLink = findViewById(R.id.payment_forgot_oin_layout);
        titleText = (TextView) findViewById(R.id.payment_center_top_layer_title);
        hintText = (TextView) findViewById(R.id.create_pin_text);
        extraRow = findViewById(R.id.payment_next_pin_layout);
        submitButton.setOnClickListener(this);
        forgotPinLink.setOnClickListener(this);
        // The watchers and delete listeners are installed only after all twelve fields and the
        // error labels are bound, since their callbacks read all of them.
        setupOldPinInputs();
        setupNewPinInputs();
        setupConfirmPinInputs();
        // Only the reversed binding requests focus on the first logical old field here; otherwise
        // initial focus is left to the layout.
        if (reversedIdOrder) {
            pinInput1.requestFocus();
        }
    }
}
