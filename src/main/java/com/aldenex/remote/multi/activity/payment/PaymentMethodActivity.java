/*
 * Collects a credit card and its billing country, state and postal code, then submits them. In
 * entry mode 1 it first prefills the form from the first saved card, shows its number masked, and
 * offers to remove that card. On start it sends parallel requests for the country list, the
 * per-country field rules and the card-number rules. Their replies fill shared fields (countries,
 * paymentFields, paymentRules and the saved* values), which the text watchers, popups and
 * visibility logic read later, in whatever order the replies arrive. Submitting runs a chain:
 * create a payment session, post the card form to that session's URL, poll the session status, and
 * show a result dialog that may lead on to a PIN dialog and a PIN update request. Text that the
 * code sets itself is wrapped in suppressTextWatch so per-field checks skip it, and one weakly
 * held handler both opens the dropdown lists and schedules status polls.
 */
package com.aldenex.remote.multi.activity.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrator.android.dyscan.CreditCard;
import com.torrator.android.dyscan.DyScanActivity;
import com.google.gson.Gson;
import com.ixsavo.baselibrary.view.InputView;
import com.ixsavo.baselibrary.view.InputView.InputViewListener;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.payment.BaseVO;
import com.aldenex.remote.multi.bean.payment.CountryVO;
import com.aldenex.remote.multi.bean.payment.PaymentFieldVO;
import com.aldenex.remote.multi.bean.payment.PaymentListVO;
import com.aldenex.remote.multi.bean.payment.PaymentRuleVO;
import com.aldenex.remote.multi.bean.payment.PaymentSessionVO;
import com.aldenex.remote.multi.bean.payment.PinVO2;
import com.aldenex.remote.multi.bean.payment.RefreshVO;
import com.aldenex.remote.multi.bean.payment.RequestDeleteCardDTO;
import com.aldenex.remote.multi.bean.payment.SessionStatusVO;
import com.aldenex.remote.multi.bean.payment.StateVO;

import api.RequestParams;
import api.Decoder;
import account.AccountApi;
import account.CloudApi;
import app.common.AppInfo;
import app.common.DomainManager;
import app.common.JsonUtils;
import app.dialog.ConfirmDialog2;
import app.dialog.ConfirmTextDialog;
import app.dialog.DeleteConfirmDialog;
import app.dialog.IconTitleDialog;
import app.dialog.PinDialog;
import app.dialog.TipDialog;
import app.netutil.ApiClient;
import app.netutil.ApiClient.ResponseCallback;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;
import app.util.TimeUtil;
import dialog.PopupHelper;
import androidx.core.app.ActivityCompat;
import signature.SignUtil;
import support.CountryNameResolver;
import support.KeyboardUtils;
import support.PermissionPrefs;
import support.RangeMatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentMethodActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the card scanner activity; onActivityResult only reads scan results that
     * come back with this code.
     */
    private static final int REQUEST_CODE = 1024;
    private InputView cardNumberField;
    private InputView expiryField;
    private InputView cvvField;
    private InputView countryField;
    private InputView stateField;
    private InputView postalCodeField;
    private View helpButton;
    private Button submitButton;
    /**
     * Read from the "intent_key" extra in afterInitView, with a default of 2 when the intent lacks
     * it. Mode 1 prefills a saved card and shows the removal button. Mode 2 follows a successful
     * add with the PIN dialog. Any other value finishes the screen after the success dialog.
     */
    private int entryMode = 0;

    /**
     * Each popup is built lazily, once, when its list first loads; until then openPicker does
     * nothing for that field.
     */
    private PopupHelper countryPopup;
    private PopupHelper statePopup;
    private CountryListAdapter countryAdapter;
    private ChildrenListAdapter stateAdapter;
    /**
     * Replaced wholesale by each successful country-list reply; applyCountryDefaults and
     * showCountryPopup both iterate it.
     */
    private ArrayList<CountryVO.CountryListDTO> countries = new ArrayList<>();
    /**
     * Two-letter code of the saved card's country once applyCountryDefaults finds it in the list,
     * otherwise "N/A". It is the billing-country fallback at submit when no country was picked.
     * loadPaymentFields also reads "N/A" as meaning the saved country has not been matched yet.
     */
    private String countryAlpha2 = "N/A";
    /**
     * Replaced by each successful state-list reply for the currently applied country code.
     */
    private ArrayList<StateVO.PayloadDTO.ChildrenListDTO> states = new ArrayList<>();

    /**
     * Field-visibility rules keyed by location. The entry whose location equals the chosen
     * three-letter country code, or the fallback "ZZZ", decides whether the state and postal
     * fields are shown.
     */
    private List<PaymentFieldVO.FieldsDTO> paymentFields;

    /**
     * Card-number rules; the first rule whose prefix range matches the typed digits sets the four
     * values below.
     */
    private List<PaymentRuleVO.RulesDTO> paymentRules;
    /**
     * Expected digit count, kept as the rule's text and parsed in validateInputs. It stays empty
     * until some rule matches, and validation fails while it is empty.
     */
    private String cardNumberLength;
    /**
     * Display template: its length caps the card field, and the positions of its '-' characters
     * drive formatWithPattern.
     */
    private String cardNumberStyle;
    /**
     * Expected CVV length as text; checkCvv skips its length check while this is empty.
     */
    private String cvvLength;
    private String cardType;
    /**
     * Set around every setInputText that the code performs itself, so the onTextChanged hooks
     * return early. Without it, onCardNumberChanged rewriting the card field would re-enter
     * itself. The afterTextChanged hook that updates the submit button is not guarded and still
     * runs.
     */
    private boolean suppressTextWatch;
    /**
     * Set only by tapping a list entry. At submit, the picked country and state take precedence
     * over countryAlpha2 and savedStateProvince.
     */
    private CountryVO.CountryListDTO selectedCountry;
    private StateVO.PayloadDTO.ChildrenListDTO selectedState;
    /**
     * Copied from the first card in the saved-card list. savedCardId identifies the card that
     * deleteCard removes; the others seed the country, state and postal defaults.
     */
    private String savedCardId;
    private String savedCountry;
    private String savedStateProvince;
    private String savedZipCode;
    /**
     * Session id returned by createPaymentSession and sent with every status poll for that
     * submission.
     */
    private String sessionId;
    /**
     * Saved card shown as its prefix, a masked middle and its suffix. The focus handler and the
     * scan handler recognise this shape by its " •••• •••• " middle.
     */
    private String maskedCardNumber;
    /**
     * Counts poll retries for the current submission.
     */
    private int pollCount = 0;
    /**
     * Request code for the camera permission request; onRequestPermissionsResult ignores results
     * with any other code.
     */
    private int permissionRequestCode = 100;
    /**
     * Kept in a field so verifyPin can read the entered PIN after the dialog's confirm callback
     * has dismissed it.
     */
    private PinDialog pinDialog;
    /**
     * Shared by the dropdown messages and the delayed status polls; onDestroy clears both kinds
     * together.
     */
    private Handler handler = new DropdownHandler(this);

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a destroyed
     * activity in memory. openPicker hands this handler to the keyboard helpers. Message 300 drops
     * the state list below its field and message 400 does the same for the country list.
     */
    private static class DropdownHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;

        public DropdownHandler(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // The activity may already have been collected while the message waited in the queue,
            // so the message is dropped.
            if (activityRef.get() == null) {
                return;
            }
            PaymentMethodActivity ctx = (PaymentMethodActivity) activityRef.get();
            switch (message.what) {
                case 300:// show the state list
                    if (ctx.statePopup != null) {
                        // Turns the field's arrow to point up while the list is open; the popup's
                        // dismiss listener rotates it back to 0.
                        ctx.stateField.getRightView().animate().setDuration(100L).rotation(180F).start();
                        ctx.statePopup.showAsDropDown(ctx.stateField);
                    }
                    break;

                case 400:// show the country list
                    if (ctx.countryPopup != null) {
                        ctx.countryField.getRightView().animate().setDuration(100L).rotation(180F).start();
                        ctx.countryPopup.showAsDropDown(ctx.countryField);
                    }
                    break;
            }
        }
    }

    /**
     * Inflates the form and wires the clicks, input limits, help icons and dropdown triggers, plus
     * one text watcher per field. Each watcher subclasses SubmitStateWatcher, so its
     * afterTextChanged refreshes the submit button. Its onTextChanged runs that field's own check,
     * unless suppressTextWatch is set.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.pay_method_new_v2);
        findViewById(R.id.btn_back).setOnClickListener(this);
        cardNumberField = findViewById(R.id.inp_card_number);
        expiryField = findViewById(R.id.inp_expiry);
        cvvField = findViewById(R.id.inp_cvv);
        countryField = findViewById(R.id.inp_county);
        stateField = findViewById(R.id.inp_state);
        postalCodeField = findViewById(R.id.inp_post_code);
        helpButton = findViewById(R.id.btn_help);
        submitButton = findViewById(R.id.btn_paybal);
        submitButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // Caps the expiry at five characters, as in "12/27". The second filter sees only the
        // inserted text. If any inserted character is not a digit or '/', returning "" drops the
        // whole insertion; returning null keeps it as typed.
        expiryField.getEt_input().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("^[0-9/]*$");
                Matcher matcher = pattern.matcher(source.toString());
                return matcher.matches() ? null : "";// only digits and '/' are accepted
            }
        }});
        postalCodeField.getEt_input().setInputType(InputType.TYPE_CLASS_NUMBER);
        // The postal code gets a numeric keypad, and the CVV uses the numeric password variation
        // so its digits are masked on screen.
        cvvField.getEt_input().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        // The card field's right icon starts the camera scan, first asking for the camera
        // permission if it has not been granted yet.
        cardNumberField.setInvalidTips(R.string.card_number_label)
                .setTipsLeftTop(R.string.tips_card_number)
                .setLeftIcon(R.drawable.payment_normal)
                .setRightIcon(R.drawable.card_scan)
                .setListener(new InputViewListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        // Runtime permission checks apply from API 23. If the permission is
                        // already granted the scanner starts at once; otherwise
                        // onRequestPermissionsResult continues after the user answers.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // Both branches send the same permission request; only the log
                                // line differs.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(PaymentMethodActivity.this, android.Manifest.permission.CAMERA)) {
                                    Logger.error("sun_sun" + "===================1");
                                    ActivityCompat.requestPermissions(PaymentMethodActivity.this, new String[]{android.Manifest.permission.CAMERA}, permissionRequestCode);
                                } else {
                                    Logger.error("sun_sun" + "===================2");
                                    ActivityCompat.requestPermissions(PaymentMethodActivity.this, new String[]{android.Manifest.permission.CAMERA}, permissionRequestCode);
                                }
                            } else {
                                startCardScan();
                            }
                        }
                    }
                });

        // The help icons on the expiry and CVV fields open showHintDialog with type 0 and type 1
        // respectively.
        expiryField.setInvalidTips(R.string.expiry_label)
                .setRightIcon(R.drawable.payment_help)
                .setListener(new InputViewListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        showHintDialog(0);
                    }
                });

        cvvField.setInvalidTips(R.string.cvv_number)
                .setRightIcon(R.drawable.payment_help)
                .setListener(new InputViewListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        showHintDialog(1);
                    }
                });

        // Country and state cannot be typed. Tapping either icon goes through openPicker, which
        // does nothing until that field's popup has been built by its list reply.
        countryField.setInvalidTips(R.string.country_label)
                .setRightIcon(R.drawable.ic_arrow_down)
                .setEditable(false)
                .setListener(new InputViewListener() {
                    @Override
                    public void onLeftClick() {
                        openPicker(countryField, countryPopup);
                    }

                    @Override
                    public void onRightClick() {
                        openPicker(countryField, countryPopup);
                    }
                });
        postalCodeField.setInvalidTips(R.string.post_code_label);
        stateField.setInvalidTips(R.string.state_label)
                .setRightIcon(R.drawable.ic_arrow_down)
                .setEditable(false)
                .setListener(new InputViewListener() {
                    @Override
                    public void onLeftClick() {
                        openPicker(stateField, statePopup);
                    }

                    @Override
                    public void onRightClick() {
                        openPicker(stateField, statePopup);
                    }
                });

        cardNumberField.getEt_input().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Like every field watcher below, onTextChanged returns early while suppressTextWatch is
        // set, so text the code fills in skips the field check.
        cardNumberField.getEt_input().addTextChangedListener(new SubmitStateWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (suppressTextWatch) {
                    return;
                }
                onCardNumberChanged(s.toString());
            }
        });
        // Focusing a field that still shows the saved card's masked number clears it and the CVV,
        // so a complete new card has to be typed.
        cardNumberField.getEt_input().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {// 获得焦点
                    if (!TextUtils.isEmpty(cardNumberField.getEt_input().getText().toString()) && cardNumberField.getEt_input().getText().toString().contains(" •••• •••• ")) {
                        cardNumberField.setInputText("");
                        cvvField.setInputText("");
                    }
                }
            }
        });
        cvvField.getEt_input().addTextChangedListener(new SubmitStateWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (suppressTextWatch) {
                    return;
                }
                checkCvv(s.toString());
            }
        });
        // Focusing the CVV while it shows loadSavedCard's "N/A" placeholder clears both the CVV
        // and the card number, so the two are entered again together.
        cvvField.getEt_input().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {// 获得焦点
                    if (!TextUtils.isEmpty(cvvField.getEt_input().getText().toString()) && cvvField.getEt_input().getText().toString().contains("N/A")) {
                        cvvField.setInputText("");
                        cardNumberField.setInputText("");
                    }
                }
            }
        });
        expiryField.getEt_input().addTextChangedListener(new SubmitStateWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (suppressTextWatch) {
                    return;
                }
                checkExpiry(s.toString());
            }
        });
        expiryField.getEt_input().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });

        countryField.getEt_input().addTextChangedListener(new SubmitStateWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (suppressTextWatch) {
                    return;
                }
                checkCountry(s.toString());
            }
        });

        stateField.getEt_input().addTextChangedListener(new SubmitStateWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (suppressTextWatch) {
                    return;
                }
                checkState(s.toString());
            }
        });
        // A postal code containing "N/A" is cleared when the field gains focus, so the user starts
        // from an empty field.
        postalCodeField.getEt_input().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {// 获得焦点
                    if (!TextUtils.isEmpty(postalCodeField.getEt_input().getText().toString()) && postalCodeField.getEt_input().getText().toString().contains("N/A")) {
                        postalCodeField.setInputText("");
                    }
                }
            }
        });
        postalCodeField.getEt_input().addTextChangedListener(new SubmitStateWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (suppressTextWatch) {
                    return;
                }
                checkPostalCode(s.toString());
            }
        });

    }

    /**
     * Enables the submit button only when the card number, expiry and CVV are all non-empty and
     * the CVV is not the "N/A" placeholder. The postal code must also be non-empty, but only while
     * its field is visible. Country and state are not required here; validateInputs checks them
     * when the button is tapped. The activity is held weakly, so a watcher that outlives it does
     * nothing.
     */
    private static class SubmitStateWatcher implements TextWatcher {
        private final WeakReference<PaymentMethodActivity> activityRef;

        public SubmitStateWatcher(PaymentMethodActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        private void updateSubmitButton() {
            PaymentMethodActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (!TextUtils.isEmpty(activity.cardNumberField.getEt_input().getText().toString()) && !TextUtils.isEmpty(activity.expiryField.getEt_input().getText().toString()) && !TextUtils.isEmpty(activity.cvvField.getEt_input().getText().toString()) && !"N/A".equals(activity.cvvField.getEt_input().getText().toString())) {
                // A hidden postal field is not required; for example, a country whose field rule
                // has bill_postal_cd false needs only the three card fields.
                if (activity.postalCodeField.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(activity.postalCodeField.getEt_input().getText().toString())) {
                        activity.submitButton.setEnabled(true);
                    } else {
                        activity.submitButton.setEnabled(false);
                    }
                } else {
                    activity.submitButton.setEnabled(true);
                }
            } else {
                activity.submitButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing that field's tip.
     * The order is: card present, a rule has supplied cardNumberLength, the digit count without
     * '-' equals that length, CVV exactly three characters, expiry exactly five, country set, then
     * state and postal code only when visible. For example, with a length of "16",
     * "1234-5678-9012-3456" leaves 16 characters once the dashes are removed, so it passes.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(cardNumberField.getEt_input().getText().toString())) {
            cardNumberField.setBottomTips(true, R.string.invalid_card_number);
            return false;
        }
        if (TextUtils.isEmpty(cardNumberLength)) {
            cardNumberField.setBottomTips(true, R.string.invalid_card_number);
            return false;
        }

        // If the rule's length text is not numeric, parseInt throws; the form is then rejected
        // without any tip.
        try {
            int cardLength = Integer.parseInt(cardNumberLength);
            if (cardNumberField.getEt_input().getText().toString().replace("-", "").length() != cardLength) {
                cardNumberField.setBottomTips(true, R.string.invalid_card_number);
                return false;
            }
        } catch (Exception e) {
            Logger.error("sun_sun" + e.getMessage());
            return false;
        }
        if (cvvField.getEt_input().getText().toString().length() != 3) {
            cvvField.setBottomTips(true, R.string.invalid_cvv);
            return false;
        }
        if (expiryField.getEt_input().getText().toString().length() != 5) {
            expiryField.setBottomTips(true, R.string.invalid_expiry);
            return false;
        }
        if (countryField.getEt_input().getText().toString().length() == 0) {
            countryField.setBottomTips(true, R.string.invalid_country);
            return false;
        }

        if (stateField.getVisibility() == View.VISIBLE) {
            if (stateField.getEt_input().getText().toString().length() == 0) {
                stateField.setBottomTips(true, R.string.invalid_state);
                return false;
            }
        }

        if (postalCodeField.getVisibility() == View.VISIBLE) {
            if (postalCodeField.getEt_input().getText().toString().length() == 0) {
                postalCodeField.setBottomTips(true, R.string.invalid_post_code);
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on each edit of the card field and once for each scan result. With no rules loaded, it
     * writes the text back unchanged and moves the cursor to the end. Otherwise the first rule
     * whose prefix range matches sets the length, the style, the CVV cap and the brand icon, and
     * the text is then reformatted with that style. When no rule matches, the values from the
     * previous match stay in effect.
     */
    private void onCardNumberChanged(String s) {
        if (s.length() != 0) {
            try {
                if (paymentRules == null || paymentRules.size() == 0) {
                    // The flag must be raised before setInputText, because setting the text fires
                    // this same watcher again.
                    suppressTextWatch = true;
                    cardNumberField.setInputText(s);
                    cardNumberField.getEt_input().setSelection(cardNumberField.getEt_input().getText().toString().length());
                    suppressTextWatch = false;
                    return;
                }
                for (PaymentRuleVO.RulesDTO rule : paymentRules) {
                    if (RangeMatcher.matchesAnyRange(s, rule.prefixRange)) {
                        // Replaces all CVV filters with a maximum length taken from the rule, so
                        // "4" allows four digits. A non-numeric value throws, and the catch below
                        // logs it.
                        cvvField.getEt_input().setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(rule.cvvLength))});

                        cardNumberLength = rule.cardNumberLength;
                        cardNumberStyle = rule.cardNumberShowStyle;
                        cvvLength = rule.cvvLength;
                        cardType = rule.cardType;
                        if ("visa".equals(cardType)) {
                            cardNumberField.setLeftIcon(R.drawable.visa);
                        } else if ("amex".equals(cardType)) {
                            cardNumberField.setLeftIcon(R.drawable.amex);
                        } else if ("mastercard".equals(cardType)) {
                            cardNumberField.setLeftIcon(R.drawable.card_master);
                        } else {
                            cardNumberField.setLeftIcon(R.drawable.payment_normal);
                        }
                        cardNumberField.setBottomTips(false, R.string.invalid_card_number);
                        // Stops at the first matching rule, so the order of the rules decides
                        // which one wins when prefix ranges overlap.
                        break;
                    }
                }
                if (!TextUtils.isEmpty(cardNumberStyle)) {
                    suppressTextWatch = true;
                    // The style's full length, separators included, becomes the card field's
                    // maximum, so a 19-character style limits input to 19 characters.
                    cardNumberField.getEt_input().setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNumberStyle.length())});
                    // formatWithPattern strips any existing '-' and inserts them again at the
                    // style's positions, so editing in the middle keeps the separators aligned.
                    cardNumberField.setInputText(formatWithPattern(s, cardNumberStyle));
                    cardNumberField.getEt_input().setSelection(cardNumberField.getEt_input().getText().toString().length());
                    suppressTextWatch = false;
                } else {
                    suppressTextWatch = true;
                    cardNumberField.setInputText(s);
                    cardNumberField.getEt_input().setSelection(cardNumberField.getEt_input().getText().toString().length());
                    suppressTextWatch = false;
                }
            } catch (Exception e) {
                Logger.error("sun_sun" + e.getMessage());
            }
        } else {
            // Empty text resets the brand icon and shows the invalid-number tip, but keeps the
            // last matched rule values.
            cardNumberField.setLeftIcon(R.drawable.payment_normal);
            cardNumberField.setBottomTips(true, R.string.invalid_card_number);
        }
    }

    /**
     * Shows the tip only while the text is empty. checkState and checkPostalCode below follow the
     * same rule for their fields.
     */
    private void checkCountry(String s) {
        if (s.length() == 0) {
            countryField.setBottomTips(true, R.string.invalid_country);
        } else {
            countryField.setBottomTips(false, R.string.invalid_country);
        }
    }

    /**
     * While no rule has set cvvLength, any CVV passes. Otherwise only the exact length clears the
     * tip: with "3", the input "12" shows it and "123" clears it.
     */
    private void checkCvv(String s) {
        if (TextUtils.isEmpty(cvvLength)) {
            cvvField.setBottomTips(false, R.string.invalid_cvv);
        } else {
            if (s.length() == Integer.parseInt(cvvLength)) {
                cvvField.setBottomTips(false, R.string.invalid_cvv);
            } else {
                cvvField.setBottomTips(true, R.string.invalid_cvv);
            }
        }
    }

    /**
     * Accepts only the MM/YY shape: five characters, '/' at index 2 and nowhere else, and a month
     * below 13. "09/27" passes; "13/27" fails on the month; "1/234" fails because index 1 is '/'.
     * The year is not range-checked here.
     */
    private void checkExpiry(String s) {
        if (s.length() == 5) {
            // For typed text the input filter admits only digits and '/', so once positions 0 and
            // 1 are not '/', the month part parses as a number.
            if (!(s.charAt(0) == '/' || s.charAt(1) == '/' || s.charAt(2) != '/' || s.charAt(3) == '/' || s.charAt(4) == '/')) {
                String[] split = s.split("/");
                int month = Integer.parseInt(split[0]);
                if (month < 13) {
                    expiryField.setBottomTips(false, R.string.invalid_expiry);
                } else {
                    expiryField.setBottomTips(true, R.string.invalid_expiry);
                }
            } else {
                expiryField.setBottomTips(true, R.string.invalid_expiry);
            }
        } else {
            expiryField.setBottomTips(true, R.string.invalid_expiry);
        }
    }

    private void checkState(String s) {
        if (s.length() == 0) {
            stateField.setBottomTips(true, R.string.invalid_state);
        } else {
            stateField.setBottomTips(false, R.string.invalid_state);
        }
    }

    private void checkPostalCode(String s) {
        if (s.length() == 0) {
            postalCodeField.setBottomTips(true, R.string.invalid_post_code);
        } else {
            postalCodeField.setBottomTips(false, R.string.invalid_post_code);
        }
    }

    /**
     * Inserts '-' into the digits wherever the pattern has one. For example, with a pattern that
     * has '-' at indexes 4, 9 and 14, the input "1234567890123456" becomes "1234-5678-9012-3456".
     * Existing dashes in the input are removed first, so formatting already formatted text gives
     * the same result.
     */
    public static String formatWithPattern(String input, String pattern) {
        // Masked saved numbers are returned untouched, so their bullets are never split or given
        // separators.
        if (input.contains("•")) {
            return input;
        }
        input = input.trim();
        String result = "";
        // Splitting on "|" as a regex matches the empty string between characters, which yields
        // one string per character.
        String[] temp2 = input.replace("-", "").split("|");
        List<String> splitted = new ArrayList<>();
        for (String s : temp2) {
            splitted.add(s);
        }
        Logger.error("list.size() = " + splitted.size());
        // Insertions go at the pattern's own index, so earlier insertions have already shifted the
        // list into place. In the example, after '-' goes in at index 4, the digit that was at
        // index 8 sits at index 9 just before the next '-' is inserted there.
        for (int i = 0; i < pattern.split("|").length; i++) {
            if (pattern.split("|")[i].equals("-")) {
                // A separator is added only when characters exist at or beyond its position, so a
                // partial number gets no trailing '-': "1234" stays "1234", while "12345" becomes
                // "1234-5".
                if (i < splitted.size()) {
                    splitted.add(i, "-");
                }
            }
        }
        Logger.error("list.size() = " + splitted.size());
        for (String s : splitted) {
            result += s;
        }
        Logger.error("result.length() = " + result.length());
        return result;
    }

    /**
     * Removes the card identified by savedCardId by posting a JSON body built from the request
     * metadata, the stored account token and that id. A reply with code "0" shows the removal
     * dialog; any other reply, or a network error, shows a snackbar. It is reached only through
     * the confirm button of showDeleteConfirm.
     */
    private void deleteCard() {
        DialogHelper.showProgress(this);
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.authKey, Decoder.loadFirstKey());
        params.put(RequestParams.requestUuid, "" + System.currentTimeMillis());
        params.put(RequestParams.apiVersion, AppInfo.getInstance().getVersionName());
        params.put(RequestParams.sourceType, "4");
        params.put(RequestParams.languageCode, AppUtils.getIso3Language());
        params.put(RequestParams.locationCode, AppUtils.getIso3Country());
        params.put(RequestParams.token, PrefsUtils.getString2(context, "account_token", ""));
        RequestDeleteCardDTO requestDeleteCardDTO = new RequestDeleteCardDTO(Decoder.loadFirstKey(), System.currentTimeMillis() + "", AppInfo.getInstance().getVersionName(), "4", AppUtils.getIso3Language(), AppUtils.getIso3Country(), PrefsUtils.getString2(context, "account_token", ""), savedCardId);

        String url = DomainManager.getInstance(context).getRemovePaymentMethodUrl();
        ApiClient.postString(new Gson().toJson(requestDeleteCardDTO), url, new ResponseCallback() {
            @Override
            public void onError(int responseCode) {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.network_wrong));
            }

            @Override
            public void onSuccess(String response) {
                DialogHelper.dismissDialog();
                BaseVO baseVO = JsonUtils.fromJson(response, BaseVO.class);
                if (baseVO != null && "0".equals(baseVO.code)) {
                    showDeleteSuccess();
                } else {
                    SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.data_wrong));
                }
            }
        }, true);
    }

    /**
     * Fetches the country list. On code "0" it stores the list, applies the saved card's country
     * defaults, then builds the country popup with "ZZZ" as the preselect code. A failure only
     * dismisses the progress dialog, which leaves the country picker unbuilt.
     */
    private void loadCountries() {
        DialogHelper.showProgress(this);
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.authKey, Decoder.loadFirstKey());
        params.put(RequestParams.requestUuid, "" + System.currentTimeMillis());
        params.put(RequestParams.apiVersion, AppInfo.getInstance().getVersionName());
        params.put(RequestParams.sourceType, "4");
        params.put(RequestParams.languageCode, AppUtils.getIso3Language());
        params.put(RequestParams.locationCode, AppUtils.getIso3Country());
        params.put(RequestParams.token, PrefsUtils.getString2(context, "account_token", ""));
        params.put("brand", "his");
        params.put("featureCode", "862007009002001000009601");
        String url = DomainManager.getInstance(context).getCountryListUrl();
        ApiClient.getSigned(params, url, new ResponseCallback() {
            @Override
            public void onError(int responseCode) {
                DialogHelper.dismissDialog();
            }

            @Override
            public void onSuccess(String response) {
                DialogHelper.dismissDialog();
                CountryVO countryVO = JsonUtils.fromJson(response, CountryVO.class);
                if (countryVO != null && "0".equals(countryVO.code)) {
                    countries = (ArrayList<CountryVO.CountryListDTO>) countryVO.countryList;
                    // This call and the one in loadSavedCard each need both countries and
                    // savedCountry. Whichever reply arrives second finds both set, so the saved
                    // country is applied whatever order the replies come in.
                    applyCountryDefaults();
                    showCountryPopup("ZZZ");
                }
            }
        });
    }

    /**
     * Returns the month part of the expiry padded to two digits, so "9/27" gives "09"; returns
     * null when the text has no '/'.
     */
    private String getExpiryMonth() {
        String expiry = expiryField.getEt_input().getText().toString();
        if (!TextUtils.isEmpty(expiry) && expiry.contains("/")) {
            String[] parts = expiry.split("/");
            return parts[0].length() < 2 ? "0" + parts[0] : parts[0];
        }
        return null;
    }

    /**
     * Fetches the field-visibility rules. When any arrive, it applies them for the saved card's
     * country if applyCountryDefaults has already matched it (countryAlpha2 is no longer "N/A").
     * Otherwise it applies the fallback location "ZZZ", and applyCountryDefaults applies the saved
     * country later.
     */
    private void loadPaymentFields() {
        DialogHelper.showProgress(this);
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.authKey, Decoder.loadFirstKey());
        params.put(RequestParams.requestUuid, "" + System.currentTimeMillis());
        params.put(RequestParams.apiVersion, AppInfo.getInstance().getVersionName());
        params.put(RequestParams.sourceType, "4");
        params.put(RequestParams.languageCode, AppUtils.getIso3Language());
        params.put(RequestParams.locationCode, AppUtils.getIso3Country());
        params.put(RequestParams.token, PrefsUtils.getString2(context, "account_token", ""));

        String url = DomainManager.getInstance(context).getPaymentFieldsUrl();

        ApiClient.getSigned(params, url, new ResponseCallback() {
            @Override
            public void onError(int responseCode) {
                DialogHelper.dismissDialog();
            }

            @Override
            public void onSuccess(String response) {
                DialogHelper.dismissDialog();
                PaymentFieldVO paymentFieldVO = JsonUtils.fromJson(response, PaymentFieldVO.class);
                if (paymentFieldVO != null && "0".equals(paymentFieldVO.code)) {
                    paymentFields = paymentFieldVO.fields;
                    if (!(paymentFields == null || paymentFields.size() == 0)) {
                        updateFieldVisibility(!"N/A".equals(countryAlpha2) ? savedCountry : "ZZZ");
                    }

                }
            }
        });
    }

    /**
     * Called only in mode 1. It takes the first card from the saved-card list and prefills the
     * masked number, the brand icon, an MM/YY expiry and an "N/A" CVV placeholder. It also stores
     * the card's id, country, state and zip code for later defaults. An empty list leaves the form
     * blank; a network error shows a snackbar.
     */
    private void loadSavedCard() {
        DialogHelper.showProgress(this);
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.authKey, Decoder.loadFirstKey());
        params.put(RequestParams.requestUuid, "" + System.currentTimeMillis());
        params.put(RequestParams.apiVersion, AppInfo.getInstance().getVersionName());
        params.put(RequestParams.sourceType, "4");
        params.put(RequestParams.languageCode, AppUtils.getIso3Language());
        params.put(RequestParams.locationCode, AppUtils.getIso3Country());
        params.put(RequestParams.token, PrefsUtils.getString2(context, "account_token", ""));
        params.put("brand", "his");
        params.put("featureCode", "862007009002001000009601");
        String url = DomainManager.getInstance(context).getPaymentMethodListUrl();
        ApiClient.getSigned(params, url, new ResponseCallback() {
            @Override
            public void onError(int responseCode) {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar(PaymentMethodActivity.this, getResources().getString(R.string.card_no_found_please_try_again));
            }

            @Override
            public void onSuccess(String response) {
                Logger.error("sun_sun " + "===============================================" + " " + response);
                DialogHelper.dismissDialog();
                PaymentListVO paymentListVO = JsonUtils.fromJson(response, PaymentListVO.class);
                if (paymentListVO != null && "0".equals(paymentListVO.code)) {
                    if (paymentListVO.creditCards != null && paymentListVO.creditCards.size() != 0) {
                        PaymentListVO.CreditCardsDTO creditCardsDTO = paymentListVO.creditCards.get(0);
                        savedCardId = creditCardsDTO.id;
                        savedCountry = creditCardsDTO.country;
                        savedStateProvince = creditCardsDTO.stateProvince;
                        savedZipCode = creditCardsDTO.zipCode;

                        maskedCardNumber = creditCardsDTO.prefix + " •••• •••• " + creditCardsDTO.suffix;
                        // Suppressed so the masked number is neither run through the card rules
                        // nor reformatted.
                        suppressTextWatch = true;
                        cardNumberField.setInputText(maskedCardNumber);
                        suppressTextWatch = false;
                        applyCountryDefaults();

                        if ("visa".equals(creditCardsDTO.creditCardType)) {
                            cardNumberField.setLeftIcon(R.drawable.visa);
                        } else if ("amex".equals(creditCardsDTO.creditCardType)) {
                            cardNumberField.setLeftIcon(R.drawable.amex);
                        } else if ("mastercard".equals(creditCardsDTO.creditCardType)) {
                            cardNumberField.setLeftIcon(R.drawable.card_master);
                        } else {
                            cardNumberField.setLeftIcon(R.drawable.payment_normal);
                        }
                        // Pads the month and keeps the last two digits of the year, so "7" and
                        // "2027" become "07/27"; the year is read as a four-character string.
                        String expireMonth = creditCardsDTO.expireMonth.length() < 2 ? "0" + creditCardsDTO.expireMonth : creditCardsDTO.expireMonth;
                        String expireYear = creditCardsDTO.expireYear.substring(2, 4);
                        String data = expireMonth + "/" + expireYear;
                        expiryField.setInputText(data);

                        // Set without suppression. The placeholder keeps the submit button
                        // disabled until a real CVV replaces it, because SubmitStateWatcher
                        // rejects "N/A".
                        cvvField.setInputText("N/A");
                    }
                }
            }
        });
    }

    /**
     * Stores the card-number rules on code "0". Until they arrive, onCardNumberChanged only echoes
     * the input, and validateInputs rejects any number because cardNumberLength is still empty.
     */
    private void loadPaymentRules() {
        DialogHelper.showProgress(this);
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.authKey, Decoder.loadFirstKey());
        params.put(RequestParams.requestUuid, "" + System.currentTimeMillis());
        params.put(RequestParams.apiVersion, AppInfo.getInstance().getVersionName());
        params.put(RequestParams.sourceType, "4");
        params.put(RequestParams.languageCode, AppUtils.getIso3Language());
        params.put(RequestParams.locationCode, AppUtils.getIso3Country());
        params.put(RequestParams.token, PrefsUtils.getString2(context, "account_token", ""));

        String url = DomainManager.getInstance(context).getPaymentRulesUrl();
        ApiClient.getSigned(params, url, new ResponseCallback() {
            @Override
            public void onError(int responseCode) {
                DialogHelper.dismissDialog();
            }

            @Override
            public void onSuccess(String response) {
                DialogHelper.dismissDialog();
                PaymentRuleVO paymentRuleVO = JsonUtils.fromJson(response, PaymentRuleVO.class);
                if (paymentRuleVO != null && "0".equals(paymentRuleVO.code)) {
                    paymentRules = paymentRuleVO.rules;
                    Logger.error("sun_sun" + paymentRules.toString());
                }
            }
        });
    }

    /**
     * Called when polling reports status "2". A code "0" reply that lists at least one card posts
     * the "refresh" event and shows the result dialog. An empty card list or any other code shows
     * a data error.
     */
    private void refreshPaymentSession() {
        DialogHelper.showProgress(this);
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.authKey, Decoder.loadFirstKey());
        params.put(RequestParams.requestUuid, "" + System.currentTimeMillis());
        params.put(RequestParams.apiVersion, AppInfo.getInstance().getVersionName());
        params.put(RequestParams.sourceType, "4");
        params.put(RequestParams.languageCode, AppUtils.getIso3Language());
        params.put(RequestParams.locationCode, AppUtils.getIso3Country());
        params.put(RequestParams.token, PrefsUtils.getString2(context, "account_token", ""));

        String url = DomainManager.getInstance(context).getPaymentRefreshUrl();
        ApiClient.getSigned(params, url, new ResponseCallback() {
            @Override
            public void onError(int responseCode) {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.network_wrong));
            }

            @Override
            public void onSuccess(String response) {
                DialogHelper.dismissDialog();
                RefreshVO refreshVO = JsonUtils.fromJson(response, RefreshVO.class);
                if (refreshVO != null && "0".equals(refreshVO.code)) {
                    if (refreshVO.creditCards == null || refreshVO.creditCards.size() == 0) {
                        SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.data_wrong));
                    } else {
                        org.greenrobot.eventbus.EventBus.getDefault().post("refresh");
                        showRefreshDialog();
                    }
                } else {
                    SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.data_wrong));
                }
            }
        });
    }

    /**
     * Asks for the status of sessionId. Status "1" means still pending and schedules another poll,
     * "2" hands over to refreshPaymentSession, and "0" completes the submission with the result
     * dialog. Any other status, code or parse failure shows a data error. The progress dialog
     * stays up between pending polls and is dismissed only on the terminal branches.
     */
    private void pollSessionStatus() {
        DialogHelper.showProgress(this);
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.authKey, Decoder.loadFirstKey());
        params.put(RequestParams.requestUuid, "" + System.currentTimeMillis());
        params.put(RequestParams.apiVersion, AppInfo.getInstance().getVersionName());
        params.put(RequestParams.sourceType, "4");
        params.put(RequestParams.languageCode, AppUtils.getIso3Language());
        params.put(RequestParams.locationCode, AppUtils.getIso3Country());
        params.put(RequestParams.token, PrefsUtils.getString2(context, "account_token", ""));
        params.put(RequestParams.sessionId, sessionId);

        String url = DomainManager.getInstance(context).getPaymentSessionStatusUrl();

        ApiClient.getSigned(params, url, new ResponseCallback() {
            @Override
            public void onError(int responseCode) {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.network_wrong));
            }

            @Override
            public void onSuccess(String response) {
                SessionStatusVO sessionStatusVO = JsonUtils.fromJson(response, SessionStatusVO.class);
                if (sessionStatusVO != null && "0".equals(sessionStatusVO.code)) {
                    if (sessionStatusVO.status.equals("1")) {
                        // poll again every 5 seconds, at most a few times
                        if (pollCount <= 5) {
                            // pollCount starts at 0 from submitCardDetails and is incremented just
                            // before each new poll, so polls are scheduled at counts 0 through 5.
                            // That allows up to seven requests and about 30 seconds of waiting
                            // before the error snackbar appears.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pollCount++;
                                    pollSessionStatus();
                                }
                            }, 5000L);
                        } else {
                            DialogHelper.dismissDialog();
                            SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.data_wrong));
                        }
                    } else if (sessionStatusVO.status.equals("2")) {
                        // Clears any poll still queued before leaving the polling loop, so a late
                        // runnable cannot start another request.
                        handler.removeCallbacksAndMessages(null);
                        refreshPaymentSession();
                    } else if (sessionStatusVO.status.equals("0")) {
                        handler.removeCallbacksAndMessages(null);
                        DialogHelper.dismissDialog();
                        org.greenrobot.eventbus.EventBus.getDefault().post("refresh");
                        showRefreshDialog();
                    } else {
                        DialogHelper.dismissDialog();
                        SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.data_wrong));
                    }
                } else {
                    DialogHelper.dismissDialog();
                    SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.data_wrong));
                }
            }
        });
    }

    /**
     * Returns at once unless the state field is visible. Otherwise it fetches the states for the
     * given three-letter code. On a "SUCCESS" status it replaces states and refreshes the state
     * popup, preselecting the saved card's state code.
     */
    private void loadStates(String countryAlpha3) {
        if (stateField.getVisibility() != View.VISIBLE) {
            return;
        }
        DialogHelper.showProgress(this);
        CloudApi.getStateListByArea(context, countryAlpha3, new ResponseCallback() {
            @Override
            public void onError(int i) {
                Logger.error("sun_sun" + "省份列表");
                DialogHelper.dismissDialog();
            }

            @Override
            public void onSuccess(String s) {
                Logger.error("sun_sun" + "省份列表" + s);
                DialogHelper.dismissDialog();
                StateVO stateVO = JsonUtils.fromJson(s, StateVO.class);
                if (stateVO != null && "SUCCESS".equals(stateVO.status)) {
                    Logger.error("sun_sun" + "省份列表" + " ======================" + stateVO.status);
                    states = (ArrayList<StateVO.PayloadDTO.ChildrenListDTO>) stateVO.payload.childrenList;
                    showStatePopup(savedStateProvince);
                }
            }
        });
    }

    /**
     * Builds a four-digit year by prefixing "20", so "12/27" gives "2027"; returns null when the
     * text has no '/'.
     */
    private String getExpiryYear() {
        String expiry = expiryField.getEt_input().getText().toString();
        if (!TextUtils.isEmpty(expiry) && expiry.contains("/")) {
            String[] parts = expiry.split("/");
            return "20" + parts[1];
        }
        return null;
    }

    /**
     * Builds the country popup only once; later calls change nothing, so the preselect code
     * matters only on the first build. Every country whose three-letter code equals the given code
     * is marked selected before the list is handed to the adapter.
     */
    private void showCountryPopup(String iso3CountryCode) {
        if (countryPopup == null) {
            View faqContent = LayoutInflater.from(this).inflate(R.layout.layout_popup_countries, null);
            RecyclerView countryList = faqContent.findViewById(R.id.countries);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
            layoutManager1.setOrientation(RecyclerView.VERTICAL);
            countryList.setLayoutManager(layoutManager1);
            countryAdapter = new CountryListAdapter();
            countryList.setAdapter(countryAdapter);
            for (CountryVO.CountryListDTO countryListDTO : countries) {
                if (iso3CountryCode.equals(countryListDTO.countryCodeAlpha3)) {
                    countryListDTO.isSelect = true;
                }
            }
            countryAdapter.setItems(countries);
            countryAdapter.setListener(new CountryListAdapter.OnCountrySelectListener() {
                @Override
                public void onCountrySelected(CountryVO.CountryListDTO cc, int pos) {
                    // Picking a country stores it and looks for a field rule for its code, falling
                    // back to "ZZZ". It applies that rule's visibility, which also reloads the
                    // states, then shows the localized name or, if there is none, the English
                    // name. If paymentFields has not arrived yet, visibility is left unchanged.
                    selectedCountry = cc;
                    if (paymentFields != null) {
                        String match = "ZZZ";
                        // The loop keeps going after a match, but match can only ever become the
                        // picked code, so duplicate entries give the same result.
                        for (PaymentFieldVO.FieldsDTO fieldsDTO : paymentFields) {
                            if (cc.countryCodeAlpha3.equals(fieldsDTO.location)) {
                                match = cc.countryCodeAlpha3;
                            }
                        }
                        updateFieldVisibility(match);
                    }

                    String name = CountryNameResolver.getLocalizedCountryName(context, cc.countryCodeAlpha3);
                    countryField.setInputText(TextUtils.isEmpty(name) ? cc.countryEnglishName : name);

                    countryPopup.dismiss();
                }
            });
            PopupHelper.PopupBuilder builder = new PopupHelper.PopupBuilder(this);
            countryPopup = builder.setContentView(faqContent).setSize(-1, -1).build();
            builder.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    countryField.getRightView().animate().setDuration(100L).rotation(0F).start();
                }
            });
        }
    }

    /**
     * Entries whose code equals inp are marked selected, and that entry's name is written into the
     * state field.
     */
    private void showStatePopup(String inp) {
        // Built only once, like the country popup. Later state loads replace the list shown in the
        // existing popup.
        if (statePopup == null) {
            View faqContent = LayoutInflater.from(this).inflate(R.layout.layout_popup_countries, null);
            RecyclerView stateList = faqContent.findViewById(R.id.countries);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
            layoutManager1.setOrientation(RecyclerView.VERTICAL);
            stateList.setLayoutManager(layoutManager1);
            stateAdapter = new ChildrenListAdapter();
            stateList.setAdapter(stateAdapter);
            for (StateVO.PayloadDTO.ChildrenListDTO s : states) {
                if (s.code.equals(inp)) {
                    s.isSelect = true;
                    stateField.setInputText(s.name);
                }
            }
            stateAdapter.setItems(states);
            stateAdapter.setListener(new ChildrenListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(StateVO.PayloadDTO.ChildrenListDTO item, int position) {
                    selectedState = item;
                    stateField.setInputText(item.name);
                    statePopup.dismiss();
                }
            });
            PopupHelper.PopupBuilder builder = new PopupHelper.PopupBuilder(this);
            statePopup = builder.setContentView(faqContent).setSize(-1, -1).build();
            builder.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    stateField.getRightView().animate().setDuration(100L).rotation(0F).start();
                }
            });
        } else {
            // Clears the previous pick first, so a state from another country is not submitted.
            // The text is filled again only if the saved state code exists in the new list, and
            // suppression keeps checkState from flagging the brief empty text.
            suppressTextWatch = true;
            selectedState = null;
            stateField.setInputText("");
            for (StateVO.PayloadDTO.ChildrenListDTO s : states) {
                if (s.code.equals(inp)) {
                    s.isSelect = true;
                    stateField.setInputText(s.name);
                }
            }
            suppressTextWatch = false;
            stateAdapter.setItems(states);
        }
    }

    /**
     * Posts the card and billing form to the session's postUrl. The billing name, address, city,
     * email and phone are fixed at "N/A". Only an exact body of "OK" counts as accepted; it resets
     * pollCount and starts polling. Any other body shows a data error, and a network failure only
     * dismisses the progress dialog.
     */
    private void submitCardDetails(PaymentSessionVO sessionInfo) {
        DialogHelper.showProgress(this);

        Map<String, String> formData = new HashMap<>();
        formData.put(RequestParams.clientNo, sessionInfo.clientNo);
        formData.put(RequestParams.mode, sessionInfo.mode);
        formData.put(RequestParams.inSessionId, sessionInfo.sessionId);
        formData.put(RequestParams.formOfPayment, sessionInfo.formOfPayment);
        formData.put(RequestParams.clientMasterPlanInstanceId, sessionInfo.clientMasterPlanInstanceId);
        // A picked state or country wins over the saved one. With neither, the country falls back
        // to countryAlpha2, possibly "N/A", and the state to savedStateProvince, possibly null.
        formData.put(RequestParams.billStateProv, selectedState != null ? selectedState.code : savedStateProvince);
        formData.put(RequestParams.billCity, "N/A");
        formData.put(RequestParams.billAddress1, "N/A");
        formData.put(RequestParams.billEmail, "N/A");
        formData.put(RequestParams.billPhone, "N/A");
        formData.put(RequestParams.billFirstName, "N/A");
        formData.put(RequestParams.billLastName, "N/A");
        // Sends the card digits with '-' removed. The expiry is split by the helpers, so "09/27"
        // becomes month "09" and year "2027".
        formData.put(RequestParams.blankX, cardNumberField.getEt_input().getText().toString().replace("-", ""));
        formData.put(RequestParams.ccExpMm, getExpiryMonth());
        formData.put(RequestParams.ccExpYyyy, getExpiryYear());
        formData.put(RequestParams.blankA, cvvField.getEt_input().getText().toString());
        formData.put(RequestParams.billCountry, selectedCountry != null ? selectedCountry.countryCodeAlpha2 : countryAlpha2);
        formData.put(RequestParams.billPostalCd, !TextUtils.isEmpty(postalCodeField.getEt_input().getText().toString()) ? postalCodeField.getEt_input().getText().toString() : "N/A");

        ApiClient.postBody(null, formData, sessionInfo.postUrl, new ResponseCallback() {
            @Override
            public void onError(int responseCode) {
                DialogHelper.dismissDialog();
            }

            @Override
            public void onSuccess(String response) {
                DialogHelper.dismissDialog();
                if (response.equals("OK")) {
                    pollCount = 0;
                    pollSessionStatus();
                } else {
                    SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.data_wrong));
                }
            }
        }, true);
    }

    /**
     * Sends the PIN from pinDialog, hashed with PaymentPINActivity.sha256Base64, to the update-PIN
     * URL with pinType "1" plus account and device metadata. The "sign" value is computed over all
     * the other entries and added last, so it is not part of its own input. A resultCode of "0"
     * shows the success dialog; anything else shows a snackbar.
     */
    private void verifyPin() {
        DialogHelper.showProgress(context);
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", PrefsUtils.getString2(context, "account_token", ""));
        params.put(RequestParams.pinType, "1");
        params.put(RequestParams.newPin, PaymentPINActivity.sha256Base64(pinDialog.getPinCode()));
        params.put("version", "1.0");
        params.put("timeStamp", TimeUtil.getTimestamp());
        params.put(RequestParams.sourceType, "1");
        params.put("randStr", AccountApi.randomString(32));
        params.put("brandCode", CloudApi.brand);
        params.put("accCategory", "VIDAA");
        params.put("devSerial", PrefsUtils.getString2(context, "phone_device_id", ""));
        params.put("isoLanguageCode", AppUtils.getIso3Language());
        String sign = SignUtil.sign(params, SignUtil.getSecretKey());
        params.put("sign", sign);
        String url = DomainManager.getInstance(context).getUpdatePinUrl();

        ApiClient.postBody(null, params, url, new ResponseCallback() {
            @Override
            public void onError(int responseCode) {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.network_wrong));
            }

            @Override
            public void onSuccess(String response) {
                DialogHelper.dismissDialog();
                PinVO2 pinVO2 = JsonUtils.fromJson(response, PinVO2.class);
                if (pinVO2 != null && "0".equals(pinVO2.resultCode)) {
                    showPinSuccess();
                } else {
                    SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.data_wrong));
                }
            }
        }, true);
    }

    /**
     * The back button finishes the screen. The help button opens the removal confirmation. The pay
     * button starts the session chain only after validateInputs passes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_help:
                showDeleteConfirm();
                break;
            case R.id.btn_paybal:
                if (validateInputs()) {
                    createPaymentSession();
                }
                break;
        }
    }

    /**
     * Starts a submission by fetching a payment session. On code "0" it keeps sessionId for
     * polling and passes the session on to submitCardDetails. Code "11003" opens the
     * contact-support dialog, and anything else shows a data error.
     */
    private void createPaymentSession() {
        DialogHelper.showProgress(this);
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.authKey, Decoder.loadFirstKey());
        params.put(RequestParams.requestUuid, "" + System.currentTimeMillis());
        params.put(RequestParams.apiVersion, AppInfo.getInstance().getVersionName());
        params.put(RequestParams.sourceType, "4");
        params.put(RequestParams.languageCode, AppUtils.getIso3Language());
        params.put(RequestParams.locationCode, AppUtils.getIso3Country());
        params.put(RequestParams.token, PrefsUtils.getString2(context, "account_token", ""));
        String url = DomainManager.getInstance(context).getPaymentSessionUrl();
        ApiClient.getSigned(params, url, new ResponseCallback() {
            @Override
            public void onError(int responseCode) {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.network_wrong));
            }

            @Override
            public void onSuccess(String response) {
                DialogHelper.dismissDialog();
                PaymentSessionVO sessionVO = JsonUtils.fromJson(response, PaymentSessionVO.class);
                if (sessionVO != null && "0".equals(sessionVO.code)) {
                    sessionId = sessionVO.sessionId;
                    submitCardDetails(sessionVO);
                } else if (sessionVO != null && "11003".equals(sessionVO.code)) {
                    showSupportError();
                } else {
                    SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, getString(R.string.data_wrong));
                }
            }
        });
    }

    /**
     * Opens the support page in a browser only when the listener receives the view with id
     * developerlab; other clicks leave the page closed.
     */
    private void showSupportError() {
        ConfirmDialog2 support = new ConfirmDialog2(context).setTitleRes(R.string.contact_support).setMessageRes(R.string.contact_support_content).setCancelRes(R.string.contact_support_now);
        support.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.developerlab) {
                    PaymentPINActivity.openUrlInBrowser(context, "https://www.support-portal.example/support");
                }
            }
        });
        support.show();
    }

    /**
     * Only the btn_confirm click dismisses the dialog and starts deleteCard, so no other click
     * starts the removal.
     */
    private void showDeleteConfirm() {
        ConfirmTextDialog delete = new ConfirmTextDialog(context).setTitleRes(R.string.remove_title).setMessageRes(R.string.remove_content).setConfirmRes(R.string.remove_button);
        delete.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_confirm) {
                    delete.dismiss();
                    deleteCard();
                }
            }
        });
        delete.show();
    }

    /**
     * Shown after the camera permission is refused. Its button opens this app's system details
     * page, where the permission can be granted by hand.
     */
    private void showPermissionDenied() {
        DeleteConfirmDialog notSupport = new DeleteConfirmDialog(context);
        notSupport.setTitle(getString(R.string.not_support_title));
        notSupport.setMessageVisible(true);
        notSupport.setMessage(getString(R.string.not_support_content));
        notSupport.setButtonText(getString(R.string.got_it));
        notSupport.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settings = new Intent();
                settings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                settings.setData(uri);
                startActivity(settings);
            }
        });
        notSupport.show();
    }

    // 添加PIN成功后
    private void showPinSuccess() {
        // Confirming posts the "refresh" event and finishes the screen, which ends the mode 2 flow
        // after the PIN update.
        IconTitleDialog pinDialog = new IconTitleDialog(context);
        pinDialog.setTitleRes(R.string.pin_updated_titile).setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_confirm) {
                    pinDialog.dismiss();
                    org.greenrobot.eventbus.EventBus.getDefault().post("refresh");
                    finish();
                }
            }
        });
        pinDialog.show();
    }

    /**
     * Hides the soft keyboard and passes the handler along, using the longer variant for the
     * country field. Nothing happens while the popup is null, that is, before its list has loaded.
     */
    private void openPicker(InputView inputView, PopupHelper popupHelper) {
        if (popupHelper != null) {
            if (inputView == countryField) {
                KeyboardUtils.hideSoftKeyboardLong(((Activity) context), inputView, handler);
            } else {
                KeyboardUtils.hideSoftKeyboardShort(((Activity) context), inputView, handler);
            }
        }
    }

    private void showDeleteSuccess() {
        // Confirming the removal dialog posts the "refresh" event and closes the screen.
        IconTitleDialog deleteDialog = new IconTitleDialog(context);
        deleteDialog.setTitleRes(R.string.remove_success).setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_confirm) {
                    deleteDialog.dismiss();
                    org.greenrobot.eventbus.EventBus.getDefault().post("refresh");
                    finish();
                }
            }
        });
        deleteDialog.show();
    }

    /**
     * Clears queued dropdown messages and pending poll runnables so no poll fires after
     * destruction. It also dismisses any showing popup, whose window would otherwise outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (countryPopup != null && countryPopup.getPopupWindow().isShowing()) {
            countryPopup.getPopupWindow().dismiss();
        }
        if (statePopup != null && statePopup.getPopupWindow().isShowing()) {
            statePopup.getPopupWindow().dismiss();
        }
    }

    /**
     * A granted camera permission starts the scan. Any other outcome, including empty grantResults
     * from an interrupted request, opens the permission-denied dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.error("sun_sun" + "===================3");
                startCardScan();
            } else {
                Logger.error("sun_sun" + "===================4");
                showPermissionDenied();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // 弹出PinDialog
    private void showPinDialog() {
        // Confirming runs verifyPin with the entered PIN. Cancelling posts the "refresh" event and
        // finishes without changing the PIN.
        pinDialog = new PinDialog(context);
        pinDialog.setCallback(new PinDialog.PinCallback() {
            @Override
            public void onConfirm() {
                pinDialog.dismiss();
                verifyPin();
            }

            @Override
            public void onCancel() {
                pinDialog.dismiss();
                org.greenrobot.eventbus.EventBus.getDefault().post("refresh");
                finish();
            }
        });
        pinDialog.show();
    }

    /**
     * In mode 2 the title uses the refresh text, otherwise the payment-method-added text.
     * Confirming posts the "refresh" event. Mode 2 then moves on to the PIN dialog; every other
     * mode finishes the screen.
     */
    private void showRefreshDialog() {
        IconTitleDialog refreshDialog = new IconTitleDialog(context);
        refreshDialog.setTitleRes(entryMode == 2 ? R.string.refresh : R.string.payment_method_added).setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_confirm) {
                    org.greenrobot.eventbus.EventBus.getDefault().post("refresh");
                    if (entryMode == 2) {
                        refreshDialog.dismiss();
                        showPinDialog();
                    } else {
                        refreshDialog.dismiss();
                        finish();
                    }
                }
            }
        });
        refreshDialog.show();
    }

    /**
     * Clears PermissionPrefs and drops any masked saved number and its CVV, so the scan result is
     * not mixed with the saved card. It then opens the scanner with REQUEST_CODE.
     */
    public void startCardScan() {
        PermissionPrefs.clearPreferences(context);
        if (cardNumberField.getEt_input().getText().toString().contains(" •••• •••• ")) {
            cardNumberField.setInputText("");
            cvvField.setInputText("");
        }
        Intent intent = new Intent(this, DyScanActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads the scanned card only when this request code returns with the scan-result extra.
        if (requestCode == REQUEST_CODE && data != null && data.hasExtra("com.torrator.android.dyscan.scanResult")) {
            // 获取扫描结果
            CreditCard card = (CreditCard) data.getParcelableExtra("com.torrator.android.dyscan.scanResult");
            Logger.error("sun_sun_isFraud" + " ====================================================" + " " + card.isFraud);
            // The scanned number goes through the same rules and formatting as typed input, and
            // onCardNumberChanged suppresses its own rewrite.
            onCardNumberChanged(card.cardNumber);
            String month = "";
            // Pads the month and trims a four-digit year, so month 7 and year 2027 become "07/27".
            // A year of any other length clears the expiry instead.
            if (card.expiryMonth < 10) {
                month = "0" + card.expiryMonth;
            } else {
                month = String.valueOf(card.expiryMonth);
            }
            if (String.valueOf(card.expiryYear).length() == 4) {
                String expiry = month + "/" + String.valueOf(card.expiryYear).substring(2, 4);
                expiryField.setInputText(expiry);
            } else {
                expiryField.setInputText("");
            }
        }
    }

    /**
     * Applies one enabled state to all six inputs; afterInitView calls it with true in mode 1.
     */
    private void setFormEnabled(boolean enabled) {
        cardNumberField.setEnabled(enabled);
        expiryField.setEnabled(enabled);
        cvvField.setEnabled(enabled);
        countryField.setEnabled(enabled);
        stateField.setEnabled(enabled);
        postalCodeField.setEnabled(enabled);
    }

    /**
     * Shows or hides the state and postal fields for each field rule whose location equals match;
     * "ZZZ" selects the fallback rule. It then always calls loadStates(match), which fetches only
     * if the state field ended up visible. An empty match does nothing at all.
     */
    private void updateFieldVisibility(String match) {
        if (TextUtils.isEmpty(match)) {
            return;
        }
        if (paymentFields != null && paymentFields.size() != 0) {
            for (PaymentFieldVO.FieldsDTO fieldsDTO : paymentFields) {
                if (match.equals(fieldsDTO.location)) {
                    if (fieldsDTO.bill_state_prov) {
                        stateField.setVisibility(View.VISIBLE);
                    } else {
                        stateField.setVisibility(View.GONE);
                    }
                    if (fieldsDTO.bill_postal_cd) {
                        postalCodeField.setVisibility(View.VISIBLE);
                        // Prefills the saved card's postal code when the field is empty. This may
                        // be null when no card was loaded.
                        if (TextUtils.isEmpty(postalCodeField.getEt_input().getText().toString())) {
                            // Prefills only an empty field, so a code the user already typed is
                            // never overwritten when the country changes.
                            postalCodeField.setInputText(savedZipCode);
                        }
                    } else {
                        postalCodeField.setVisibility(View.GONE);
                    }
                }
            }
        }
        loadStates(match);
    }

    /**
     * Reads the entry mode. Mode 1 adds the saved-card load, relabels the button and shows the
     * removal button. The three list requests are then sent together and their replies can arrive
     * in any order. That is why applyCountryDefaults runs after both the country reply and the
     * saved-card reply, and why loadPaymentFields checks countryAlpha2.
     */
    @Override
    protected void afterInitView() {
        if (getIntent() != null) {
            entryMode = getIntent().getIntExtra("intent_key", 2);
        }

        if (entryMode == 1) {
            setFormEnabled(true);
            submitButton.setText(getString(R.string.reset_and_refresh));
            helpButton.setVisibility(View.VISIBLE);
            loadSavedCard();
        }

        loadCountries();
        loadPaymentFields();
        loadPaymentRules();
    }

    /**
     * Type 0 shows the expiry-date picture and text, type 1 the CVV picture and text; any other
     * type shows nothing.
     */
    private void showHintDialog(int type) {
        if (type == 0) {
            TipDialog tipDialog = new TipDialog(context);
            tipDialog.setTitleResId(R.string.expiry_date)
                    .setMessageResId(R.string.expiry_date_icon_content)
                    .setIconResId(R.drawable.payment_hit_1)
                    .setActionListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int id = view.getId();
                            if (id == R.id.btn_confirm) {
                                tipDialog.dismiss();
                            }
                        }
                    });
            tipDialog.show();
        } else if (type == 1) {
            TipDialog tipDialog = new TipDialog(context);
            tipDialog.setTitleResId(R.string.cvv_number)
                    .setMessageResId(R.string.cvv_number_icon_content)
                    .setIconResId(R.drawable.payment_hit_2)
                    .setActionListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int id = view.getId();
                            if (id == R.id.btn_confirm) {
                                tipDialog.dismiss();
                            }
                        }
                    });
            tipDialog.show();
        }
    }

    /**
     * Opens this screen with intentKey as its entry mode. FLAG_ACTIVITY_NEW_TASK lets a context
     * that is not an Activity start it.
     */
    public static void start2(Context context, int intentKey) {
        Intent intent = new Intent(context, PaymentMethodActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key", intentKey);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Needs both the country list and savedCountry, and returns quietly while either is missing;
     * the other reply's call then completes the work. For the country whose three-letter code
     * matches, it shows the localized or English name, records the two-letter code, marks the
     * country selected and applies its field visibility.
     */
    private void applyCountryDefaults() {
        if (countries == null || countries.size() == 0) {
            return;
        }

        if (!TextUtils.isEmpty(savedCountry)) {
            for (CountryVO.CountryListDTO country : countries) {
                if (savedCountry.equals(country.countryCodeAlpha3)) {
                    String countryName = CountryNameResolver.getLocalizedCountryName(context, country.countryCodeAlpha3);
                    countryField.setInputText(TextUtils.isEmpty(countryName) ? country.countryEnglishName : countryName);

                    countryAlpha2 = country.countryCodeAlpha2;
                    country.isSelect = true;
                    updateFieldVisibility(savedCountry);
                }
            }
        }
    }
}
