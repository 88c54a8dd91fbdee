/*
 * A settings row that shows an icon, a title, an optional value badge, a locale-mirrored arrow and
 * an optional divider. Layout attributes are read once before inflation, and initViews applies
 * them. After that only the badge's text and visibility can change.
 */
package com.aldenex.remote.multi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aldenex.remote.multi.R;

import app.util.LocaleChannels;

public class U6CustomSettingView extends RelativeLayout {
    private ImageView iconImage;
    private ImageView arrowImage;
    private TextView titleText;
    private TextView valueText;
    private View divider;

    // 图标设置
    private int iconResId;
    /**
     * Styleable index 3. It stays null when unset, which leaves the title empty.
     */
    private String titleString;

    // 是否显示文本
    private boolean showValue = true;
    private boolean showDivider = true;
    // 背景设置
    private int valueBackgroundResId;

    public U6CustomSettingView(Context context) {
        super(context);
        readAttributes(null);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.U6CustomSettingView);
            iconResId = array.getResourceId(0, R.drawable.rc_menu_factory_setting);
            titleString = array.getString(3);
            valueBackgroundResId = array.getResourceId(4, R.drawable.rc_menu_factory_setting);
            showValue = array.getBoolean(2, false);
            showDivider = array.getBoolean(1, true);
            array.recycle();
        }
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_u6_custom_setting_layout, this);
        divider = rootView.findViewById(R.id.view_divider);
        iconImage = rootView.findViewById(R.id.image_icon);
        titleText = rootView.findViewById(R.id.text_title);
        valueText = rootView.findViewById(R.id.text_num);
        arrowImage = rootView.findViewById(R.id.image_arrow);
        iconImage.setImageResource(iconResId);
        titleText.setText(titleString);
        valueText.setBackgroundResource(valueBackgroundResId);
        valueText.setVisibility(showValue ? View.VISIBLE : View.GONE);
        // The domestic locale gets the left-pointing arrow; others get the right-pointing one.
        arrowImage.setImageResource(LocaleChannels.isDomesticLocale() ? R.drawable.rc_ic_arrow_left : R.drawable.rc_ic_arrow_right);
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    public void setValueVisible(boolean visible) {
        if (valueText != null) {
            valueText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTextNum(String text) {
        if (valueText != null) {
            // Only changes the badge text. Its visibility stays as setValueVisible or the
            // attributes left it.
            valueText.setText(text);
        }
    }

    public U6CustomSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

}
