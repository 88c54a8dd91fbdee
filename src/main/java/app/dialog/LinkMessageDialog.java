/*
 * Shows a pop-up whose message is built as HTML from two string resources. The second part sits
 * inside a custom mxgsa tag, which the inner LinkTagHandler turns into a ClickLinkSpan; tapping
 * that span passes the context to ActivityLauncher.openLogReport. Around the message sit an
 * optional title, an optional icon, two optional buttons and a close icon. setData and the
 * listener setters only store values that onContentReady reads while filling the views, so they
 * must be called before the content is built.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import account.ActivityLauncher;
import dialog.PopupDialog;

import org.xml.sax.XMLReader;

public class LinkMessageDialog extends PopupDialog {

    private TextView titleText;
    private String title = "";
    private String positiveText = "";
    private String negativeText = "";
    private Button positiveButton;
    private Button negativeButton;
    private ImageView closeButton;
    /**
     * Starts as a fixed image resource. setData resets it to -1, so the icon is shown only when
     * setData is never called.
     */
    private int iconRes = 2131493142;
    private ImageView iconView;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private TextView messageText;

    public LinkMessageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_link_message;
    }

    @Override
    public void onContentReady(View contentView) {
        titleText = (TextView) contentView.findViewById(R.id.title_text);
        messageText = contentView.findViewById(R.id.message_text);
        iconView = (ImageView) contentView.findViewById(R.id.icon_view);
        closeButton = (ImageView) contentView.findViewById(R.id.close_button);
        // The first resource string is rendered white; the second is bold, in a lighter tint and
        // wrapped in mxgsa. The message text never comes from setData.
        String content= "<font size=\"14\" color=\"#ffffff\">"+getContext().getResources().getString(2131624008)+"</font> <b><font size=\"14\" color=\"#AE9DF6\"><mxgsa>"+getContext().getResources().getString(2131624009)+"</mxgsa></font></b>";
        // Html.fromHtml hands the unknown mxgsa tag to LinkTagHandler, which marks the tag's text
        // range with a clickable span.
        messageText.setText(Html.fromHtml(content, null,new LinkTagHandler(getContext())));
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan, so
        // the link would not react.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        positiveButton = (Button) contentView.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        negativeButton = (Button) contentView.findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // ORs the underline into the existing flags, so the button's other paint flags are kept.
        negativeButton.setPaintFlags(negativeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }

        // -1 means no icon, so the view is hidden rather than given an image.
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    public LinkMessageDialog setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public LinkMessageDialog setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    /**
     * Besides storing the texts, this turns the icon off by setting iconRes to -1.
     */
    public LinkMessageDialog setData(String title, String positiveText, String negativeText) {
        this.title = title;
        this.iconRes = -1;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        return this;
    }

    /**
     * Turns the text inside the &lt;mxgsa&gt; tag into a clickable link
     *
     */
    public class LinkTagHandler implements Html.TagHandler {

        /**
         * The start offset has to survive from the opening call to the closing call of the same
         * tag, so it is kept in a field. A second opening tag before a close would overwrite it.
         */
        private int linkStart = 0;
        private int linkEnd = 0;
        private Context context;

        public LinkTagHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Matching ignores case, and any other tag passed to this handler is ignored.
            if (tag.toLowerCase().equals("mxgsa")) {
                if (opening) {
                    // 解析开始的时候，获取到开始位置
                    linkStart = output.length();
                } else {
                    // 解析结束的时候，获取到结束位置
                    linkEnd = output.length();
                    // The span covers exactly the text emitted between the two tags. For example,
                    // if 20 characters precede the tag and the link text is 8 characters long, it
                    // spans 20 to 28. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out
                    // of the link.
                    output.setSpan(new ClickLinkSpan(getContext()), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Uses the context given at construction both for the click and for the link colour.
     */
    public  class ClickLinkSpan extends ClickableSpan {
        private Context context;
        public ClickLinkSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(@NonNull View widget) {
            ActivityLauncher.openLogReport(context);

        }

        /**
         * Keeps the default link drawing, then overrides the colour with the app's primary colour
         * and forces an underline.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(context.getResources().getColor(R.color.mx_main_primary_color));
            paint.setUnderlineText(true);
        }
    }
}
