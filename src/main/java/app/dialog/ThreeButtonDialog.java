/*
 * Shows a pop-up with a title, an optional message and three buttons whose texts come from
 * resource ids, plus a close icon that always dismisses. The three buttons share one click
 * listener, which receives the pressed button as its view argument and must tell them apart from
 * it. The setters only store values that onContentReady applies, so they must be called before the
 * content is built.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dialog.PopupDialog;

public class ThreeButtonDialog extends PopupDialog {

    private TextView titleText;
    private TextView messageText;
    private Button firstButton;
    private Button secondButton;
    private ImageView closeButton;
    /**
     * An id of 0 means not set: the matching view keeps the text from the layout and stays
     * visible.
     */
    private int titleRes;
    private int messageRes;
    private int firstButtonRes;
    private int secondButtonRes;
    private View.OnClickListener clickListener;
    private Button thirdButton;
    private int thirdButtonRes;

    public ThreeButtonDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_three_button;
    }

    @Override
    public void onContentReady(View contentView) {
        titleText = contentView.findViewById(R.id.title_text);
        messageText = contentView.findViewById(R.id.message_text);
        firstButton = contentView.findViewById(R.id.first_buttton);
        secondButton = contentView.findViewById(R.id.second_button);
        thirdButton = contentView.findViewById(R.id.third_button);
        closeButton = contentView.findViewById(R.id.close_button);

        if (titleRes != 0) {
            titleText.setText(titleRes);
        }
        if (messageRes != 0) {
            messageText.setText(messageRes);
        }
        if (firstButtonRes != 0) {
            firstButton.setText(firstButtonRes);
        }
        if (secondButtonRes != 0) {
            secondButton.setText(secondButtonRes);
        }
        if (thirdButtonRes != 0) {
            thirdButton.setText(thirdButtonRes);
        }

        // Message visibility depends only on showMessage, which defaults to false, so a message id
        // alone is not enough to show the message.
        messageText.setVisibility(showMessage ? View.VISIBLE : View.GONE);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // All three button handlers do the same thing: they forward the click to the shared
        // listener, which then owns dismissal, or dismiss when no listener is set.
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    private boolean showMessage;

    public ThreeButtonDialog setShowMessage(boolean show) {
        this.showMessage = show;
        return this;
    }

    /**
     * The pressed button arrives as the view argument, which is the only thing that tells the
     * three buttons apart.
     */
    public ThreeButtonDialog setClickListener(View.OnClickListener l) {
        this.clickListener = l;
        return this;
    }

    public ThreeButtonDialog setMessageRes(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public ThreeButtonDialog setThirdButtonRes(int thirdButtonRes) {
        this.thirdButtonRes = thirdButtonRes;
        return this;
    }

    public ThreeButtonDialog setSecondButtonRes(int secondButtonRes) {
        this.secondButtonRes = secondButtonRes;
        return this;
    }

    public ThreeButtonDialog setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public ThreeButtonDialog setFirstButtonRes(int firstButtonRes) {
        this.firstButtonRes = firstButtonRes;
        return this;
    }
}
