/*
 * Shows an info dialog whose message text may contain HTML. For the "dpp_general" type it can add
 * a footer with a checkbox; for "pn4_enhance" it can add an underlined link. Both controls check
 * the first two entries of the presenter's data list and refuse with an error snackbar unless both
 * have value 1. The layout, window size and listeners are all set up in show, so every view field
 * stays null until show runs.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradalor.cloud.sdk.R;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.FteAacrBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBase;

import account.ActivityLauncher;

import app.list.AacrAdapter;
import app.util.Logger;
import app.util.SnackbarHelper;
import app.util.ViewUtils;

import java.util.ArrayList;

/**
 * Views are looked up and wired only inside show; onClick handles only the close button.
 */
public class FteInfoDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private Context context;
    private ImageView closeButton;
    private String message = "", linkText = "", detailText = "", footerText = "", type = "";
    private boolean checked = false;
    private TextView linkView;
    private TextView contentView;
    private ImageView checkBox;

    /**
     * The empty list is replaced in the constructor by presenter.getData(), so presenter must not
     * be null.
     */
    private ArrayList<FteMqttBase> mqttInfos = new ArrayList<>();

    private LinearLayout footerLayout;

    private boolean hasDetail = false, showLink = false;

    private ArrayList<Integer> selectedIds = new ArrayList<>();
    private ArrayList<FteAacrBean> aacrBeans = new ArrayList<>();
    private AacrAdapter presenter;

    public FteInfoDialog(Activity activity, Context context, String message, String type, AacrAdapter presenter, boolean hasDetail, boolean showLink, String linkText, String footerText, String detailText, ArrayList<Integer> selectedIds, ArrayList<FteAacrBean> aacrBeans) {
        super(context, R.style.permission_dialog_style);
        this.activity = activity;
        this.context = context;
        this.message = message;
        this.type = type;
        this.presenter = presenter;
        this.mqttInfos = presenter.getData();
        this.hasDetail = hasDetail;
        this.showLink = showLink;
        this.linkText = linkText;
        this.footerText = footerText;
        this.detailText = detailText;
        this.selectedIds = selectedIds;
        this.aacrBeans = aacrBeans;

    }

    /**
     * Only dismisses when a context was supplied; with a null context the close button does
     * nothing.
     */
    private void dismissDialog() {

        if (context != null) {
            dismiss();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.close_btn:
                dismissDialog();
                break;


        }
    }

    @Override
    public void show() {
        super.show();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fte_info_dialog_layout, null);
        setContentView(view);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Width is the screen width minus 24dp and height is the screen height minus 80dp; for
        // example, if 24dp converts to 72px on a 1080px-wide screen, the width is 1008px.
        params.width = screenWidth - ViewUtils.dpToPx(getContext(), 24.0F);
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        params.height = screenHeight - ViewUtils.dpToPx(getContext(), 80.0F);
        getWindow().setAttributes(params);
        closeButton = (ImageView) view.findViewById(R.id.close_btn);
        contentView = (TextView) view.findViewById(R.id.info_content_tv);
        footerLayout = (LinearLayout) view.findViewById(R.id.footer_layout);
        linkView = (TextView) view.findViewById(R.id.fcc_link_tv);

        // Decides footer visibility by type: "pn4_enhance" shows it when showLink is set, using a
        // fixed underlined string; "dpp_general" shows it when hasDetail is set, using linkText;
        // every other type hides it. A null type throws NullPointerException here.
        if (type.equals("pn4_enhance")) {
            if (showLink) {
                footerLayout.setVisibility(View.VISIBLE);
                linkView.setText(context.getResources().getText(R.string.auto_learning_fcc_text));
                linkView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                linkView.setTextColor(this.getContext().getResources().getColor(R.color.theme_color));
            } else {
                footerLayout.setVisibility(View.GONE);
            }
        } else if (type.equals("dpp_general")) {
            if (hasDetail) {
                linkView.setText(linkText);
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.GONE);
            }
        } else {
            footerLayout.setVisibility(View.GONE);
        }

        // The checkbox is wired only when the "dpp_general" footer is actually visible, so a
        // "dpp_general" dialog without detail gets no checkbox listener.
        if (footerLayout.getVisibility() == View.VISIBLE && type.equals("dpp_general")) {
            checkBox = (ImageView) view.findViewById(R.id.cloud_live_check_box);

            // The second-to-last entry sets the checkbox's starting state; with 5 entries that is
            // index 3. The list needs at least two entries, or get throws
            // IndexOutOfBoundsException.
            checked = mqttInfos.get(mqttInfos.size() - 2).getValue() == 1;

            for (int i = 0; i < mqttInfos.size(); i++) {

                Logger.info("MFTE_INFO_MQTT_INFO", i + "value：" + mqttInfos.get(i).getValue());
            }


            if (checked) {
                checkBox.setImageResource(R.mipmap.cloud_live_check_box);
            } else {
                checkBox.setImageBitmap(null);
            }

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("MFTE_INFO_MQTT_INFO", "0" + mqttInfos.get(0).getValue() + " 1" + mqttInfos.get(1).getValue());
                    // only allowed when the first two settings are both on

                    if (mqttInfos.get(0).getValue() == 1 && mqttInfos.get(1).getValue() == 1) {
                        // Updates the local state and the image first, then asks the presenter to
                        // toggle the same index that was read for the starting state.
                        checked = !checked;
                        if (checked) {
                            checkBox.setImageResource(R.mipmap.cloud_live_check_box);
                        } else {
                            checkBox.setImageBitmap(null);
                        }
                        presenter.toggleItem(mqttInfos.size() - 2, true);
                    } else {

                        // The cast requires the context to be an Activity; any other Context
                        // throws ClassCastException here.
                        SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, context.getString(R.string.add_to_cloud_error_info));
                    }

                }
            });
        } else if (type.equals("pn4_enhance")) {
            // For "pn4_enhance" the checkbox is always hidden and the link is the control. The
            // listener is attached even when the footer is hidden, but it cannot then be tapped.
            checkBox = (ImageView) view.findViewById(R.id.cloud_live_check_box);
            checkBox.setVisibility(View.GONE);
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // only allowed when the first two settings are both on

                    if (mqttInfos.get(0).getValue() == 1 && mqttInfos.get(1).getValue() == 1) {
                        // Passes the selected ids, the bean list and footerText, which are all
                        // given to the constructor, on to the launched screen.
                        ActivityLauncher.openUlaAcr(context, selectedIds, aacrBeans, footerText);
                    } else {

                        // Unlike the checkbox path, this snackbar is placed inside the dialog's
                        // detail_frame_layout instead of at the Activity level.
                        SnackbarHelper.getInstance().showErrorSnackbarIn((Activity) context, (ViewGroup) findViewById(R.id.detail_frame_layout), context.getString(R.string.add_to_cloud_error_info));
                    }

                }
            });
        } else {
            // Any other type gets no listener on the checkbox or the link; it is only logged.
            Logger.debug("MFTE_INFO_MQTT_INFO", "mId:" + type);
        }


        closeButton.setOnClickListener(this);

        // convert line breaks and delete <head> from string
        if (!TextUtils.isEmpty(message)) {
            // "\r\n" is replaced before "\n", so a CRLF becomes one <br>; in the other order it
            // would leave a stray "\r" before each <br>.
            message = message.replace("\r\n", "<br>");
            message = message.replace("\n", "<br>");
        }

        // Removes the text from the first "<head>" through the end of the first "</head>"; 7 is
        // the length of "</head>". For example, "a<head>x</head>b" gives a=1 and b=8, so the
        // result is substring(0,1) + substring(15) = "ab".
        if (!TextUtils.isEmpty(message) && message.contains("<head>") && message.contains("</head>")) {
            int a = message.indexOf("<head>");
            int b = message.indexOf("</head>");
            Logger.debug("MFTE_INFO_MQTT_INFO", "a:" + a + "   b:" + b);
            message = message.substring(0, a) + message.substring(b + 7);
            Logger.debug("MFTE_INFO_MQTT_INFO", "mInfo:" + message);
        }

        if (hasDetail) {
            String s0 = footerText, s1 = detailText;

            // The footer and detail text are appended as plain text after the parsed HTML,
            // separated by a newline.
            contentView.setText(TextUtils.concat(Html.fromHtml(message), s0, "\n", s1));
        } else {
            contentView.setText(Html.fromHtml(message));

        }
    }
}
