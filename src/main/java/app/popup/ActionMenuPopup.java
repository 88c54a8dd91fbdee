/*
 * Fixed-size popup with two actions for the deviceId given at construction. The open button
 * launches the rename screen through ActivityLauncher, and the confirm button notifies the
 * ActionListener; both then dismiss the popup. The background drawable and the x position in
 * show() both depend on the same LocaleChannels.isDomesticLocale test.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldenex.remote.multi.R;

import account.ActivityLauncher;
import popupbase.BasePopup;
import app.util.LocaleChannels;
import app.util.ViewUtils;

public class ActionMenuPopup extends BasePopup {
    private LinearLayout contentLayout;
    private RelativeLayout openButton;
    private RelativeLayout confirmButton;
    private FrameLayout backgroundLayout;
    private int index = 0;
    private String deviceId;
    /**
     * Package-private; when it is null, a confirm tap only dismisses the popup.
     */
    ActionListener listener;

    public ActionMenuPopup(Context context, String deviceId) {
        super(context);
        this.deviceId = deviceId;
    }

    @Override
    public int getWidth() {
        return ViewUtils.dpToPx(rootView.getContext(), 158);
    }

    @Override
    public int getHeight() {
        return ViewUtils.dpToPx(rootView.getContext(), 188);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.popup_tag;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        contentLayout = rootView.findViewById(R.id.tag_content_layout);

        backgroundLayout = rootView.findViewById(R.id.tag_background_layout);
        // Picks the background drawable with the same locale test that show() uses to choose its x
        // offset.
        backgroundLayout.setBackground(context.getDrawable(LocaleChannels.isDomesticLocale() ? R.mipmap.ic_tag_top_rtl : R.mipmap.ic_tag_top));
        openButton = rootView.findViewById(R.id.open_button);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.openFavDirRename(rootView.getContext(), deviceId);
                dismiss();
            }
        });

        confirmButton = rootView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void show(View anchorView) {
        if (popupWindow != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // x is 0 for the domestic locale; otherwise it is the screen width minus half of
            // getHeight(). y is 24dp below the anchor's top on screen. Example at density 3 on a
            // 1080px-wide screen: getHeight() is 564px, so x = 1080 - 282 = 798.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, LocaleChannels.isDomesticLocale() ? 0 : ViewUtils.getScreenWidth(anchorView.getContext()) - getHeight() / 2, location[1] + ViewUtils.dpToPx(anchorView.getContext(), 24));
        }
    }

    public interface ActionListener {
        void onConfirm();
    }
}
