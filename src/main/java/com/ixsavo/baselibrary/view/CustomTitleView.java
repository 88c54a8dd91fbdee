/*
 * Title bar view for an Activity screen. The constructor first reads XML attributes into fields,
 * then inflates the layout and pushes those fields into the title, the right-hand text and their
 * visibility. The back button always finishes the hosting Activity. The right-hand text runs the
 * registered OnRightClickListener, or finishes the Activity when none is set. Which back-arrow
 * drawable is shown, and on which side, depends on LocaleChannels.isDomesticLocale.
 */
package com.ixsavo.baselibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.R;

import app.util.LocaleChannels;
import app.util.Logger;
import app.util.ViewUtils;

public class CustomTitleView extends RelativeLayout implements View.OnClickListener {

    TextView titleView;
    TextView rightTitleView;
    TextView backImageView;

    String contentTitle;
    String rightTitle;
    boolean showTitle;
    boolean showRight;

    /**
     * applyAttributes must run before initViews, which applies the fields it fills; with null
     * attrs both flags stay false and both texts stay null, so the title starts hidden.
     */
    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
        initViews();
    }

    /**
     * With attrs present, a missing isShowTitle defaults to true and isShowRight to false, and
     * missing text attributes come back as null.
     */
    public void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
            //设置自定义属性值
            showTitle = typedArray.getBoolean(R.styleable.CustomTitleView_isShowTitle, true);;
            showRight = typedArray.getBoolean(R.styleable.CustomTitleView_isShowRight, false);;
            contentTitle = typedArray.getString(R.styleable.CustomTitleView_contentTitle);
            rightTitle = typedArray.getString(R.styleable.CustomTitleView_rightTitle);

            //类型化数组一般都需要回收
            typedArray.recycle();
        }
    }

    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_title, this);
        titleView = view.findViewById(R.id.text_title);
        rightTitleView = view.findViewById(R.id.text_right_title);
        backImageView = view.findViewById(R.id.image_back);
        rightTitleView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        // back image 资源跟随当前的语言环境切换
        boolean isDomesticLocale = LocaleChannels.isDomesticLocale();
        // Arguments are left, top, right, bottom: the domestic locale puts the right arrow in the
        // right slot and nothing on the left, and any other locale puts the left arrow on the
        // left.
        backImageView.setCompoundDrawablesWithIntrinsicBounds(isDomesticLocale ? null : getContext().getResources().getDrawable(R.mipmap.uv6_48_arrow_left), null, isDomesticLocale ? getContext().getResources().getDrawable(R.mipmap.uv6_48_arrow_right) : null, null);

        Logger.info("isShowTitle == " + showTitle + ",isShowRightTitle == " + showRight);
        setContentTitle(contentTitle);
        setRightTitle(rightTitle);
        updateTitleVisibility();
        updateRightVisibility();
        // The max width is set only here, from the constructor's showRight; a later
        // setRightVisible call leaves it unchanged.
        if (!showRight) {
            titleView.setMaxWidth(ViewUtils.getScreenWidth(getContext()) - ViewUtils.dpToPx(getContext(), 60.0F));
        }
    }

    private void updateTitleVisibility() {
        if (titleView != null)
            titleView.setVisibility(showTitle ? VISIBLE : GONE);
    }

    private void updateRightVisibility() {
        if (rightTitleView != null)
            rightTitleView.setVisibility(showRight ? VISIBLE : GONE);
    }

    private void setRightTitle(String text) {
        if (rightTitleView != null)
            rightTitleView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Casting getContext to Activity requires the view to be inflated with an Activity
        // context; any other context throws ClassCastException.
        if (v.getId() == R.id.image_back) {
            ((Activity) getContext()).finish();
        } else if (v.getId() == R.id.text_right_title) {
            if (rightClickListener != null) {
                rightClickListener.onRightClicked();
            } else {
                ((Activity) getContext()).finish();
            }
        }
    }

    public void setContentTitle(String text) {
        if (titleView != null) titleView.setText(text);
    }

    public interface OnRightClickListener {
        void onRightClicked();
    }

    public OnRightClickListener rightClickListener;

    public void setOnRightClick(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /** Shows or hides the right-hand title (the screen's action). */
    public void setRightVisible(boolean visible) {
        // Updates the stored flag as well as the view, so later visibility refreshes keep the same
        // state.
        showRight = visible;
        updateRightVisibility();
    }
}
