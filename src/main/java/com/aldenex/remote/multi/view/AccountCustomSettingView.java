/*
 * Setting row view that inflates its layout into itself, sets the title text and picks the icon
 * image by whether the locale is domestic. Both constructors run readAttributes before initView,
 * because initView reads the fields that readAttributes fills. When the view is built from code,
 * no attributes are read and the field defaults apply. The second text line is shown only when
 * showSecond is set; without it, the title's width is capped.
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

import com.aldenex.remote.multi.R;

import app.util.LocaleChannels;

import app.util.ViewUtils;

/**
 * 通用设置界面，在设置界面显示每一条设置项
 */
public class AccountCustomSettingView extends RelativeLayout {

    TextView titleView;
    ImageView iconView;
    TextView secondView;
    boolean showIcon = true;

    // 左侧图标显示标记，默认显示
    boolean showLeftIcon = true;
    // 是否显示红点
    boolean showDot = false;

    private int iconResId;
    private String title;
    private boolean showSecond;
    private boolean showTip;

    int textColor;

    /**
     * 默认构造函数，实例化的时候调用此方法<br>
     * 在非可视化页面使用，如 Activity 中声明的式，使用此方法<br>
     */
    public AccountCustomSettingView(Context context) {
        super(context);
        readAttributes(null);
        initView();
    }

    /**
     * 通过 xml 文件添加时，使用此方法构造<br>
     * 在 xml 文件中以标签的形势声明式，android studio会调用此方法<br>
     */
    public AccountCustomSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    /**
     * Values are read by their position in the CustomSettingView styleable array, so reordering
     * that declaration changes which value lands in which field. recycle hands the array back to
     * the framework, so no read may follow it.
     */
    private void readAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                    R.styleable.CustomSettingView);
            // 按 CustomSettingView 属性下标读取
            iconResId = typedArray.getResourceId(0,
                    2131492953);
            title = typedArray.getString(1);
            showSecond = typedArray.getBoolean(5, false);
            showTip = typedArray.getBoolean(3, false);
            // In this row, index 4 drives the right icon's visibility, which is shown by default.
            showIcon = typedArray.getBoolean(4, true);
            showLeftIcon = typedArray.getBoolean(2, true);
            showDot = typedArray.getBoolean(6, false);
            textColor = typedArray.getColor(7
                    , getResources().getColor(2131034148));
            textColor = typedArray.getColor(7
                    , getResources().getColor(2131034349));
            typedArray.recycle();
        }
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(2131427356, this);

        titleView = view.findViewById(R.id.tv_item_title);
        iconView = view.findViewById(R.id.iv_icon);
        secondView = view.findViewById(R.id.tv_second);
        // title is null when the view is built from code, since only readAttributes sets it.
        titleView.setText(title);
        iconView.setImageResource(LocaleChannels.isDomesticLocale() ? 2131492864 : 2131492986);
        iconView.setVisibility(showIcon ? VISIBLE : GONE);
        secondView.setVisibility(showSecond ? VISIBLE : GONE);

        secondView.setTextColor(textColor);
        // With no second text, the title's max width is the screen width minus dpToPx(60). For
        // example, a screen width of 1080 and a conversion result of 180 give 900.
        if (!showSecond) {
            titleView.setMaxWidth(ViewUtils.getScreenWidth(getContext()) - ViewUtils.dpToPx
                    (getContext(), 60));
        }
    }

    /**
     * Returns an empty string rather than null when secondView is missing.
     */
    public String getSecondText() {
        return secondView != null ? secondView.getText().toString() : "";
    }

    /**
     * Only sets the text; visibility still follows the showSecond value from construction.
     */
    public void setSecondText(String text) {
        if (secondView != null) {
            secondView.setText(text);
        }
    }
}
