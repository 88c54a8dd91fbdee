/*
 * Setting row view with a left icon, title, tip texts, right arrow, second text and a new-dot,
 * configured from XML attributes or from field defaults. readAttributes must run before initView,
 * which applies each flag to its child view once. After that, only the dot and the second text can
 * be changed through public methods. The showTip flag governs both tip views, through
 * setExtraVisible and setSubVisible.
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
public class CustomSettingView extends RelativeLayout {

    //左侧图标
    ImageView leftIcon;

    TextView titleView;

    //提示文字
    TextView extraView;

    TextView subView;

    //右侧箭头
    ImageView arrowIcon;

    //二级标题
    TextView secondView;

    //红点
    TextView dotView;

    // 右侧箭头显示标记，默认显示
    boolean showArrow = true;

    // 左侧图标显示标记，默认显示
    boolean showLeftIcon = true;

    // 是否显示红点
    boolean showDot = false;

    // 左侧图标资源 id
    private int leftIconResId;
    // 设置项标题
    private String title;
    // 是否显示二级标题
    private boolean showSecond;

    //是否显示Tip
    private boolean showTip;

    //二级Text颜色值
    int textColor;

    /**
     * 默认构造函数，实例化的时候调用此方法<br>
     * 在非可视化页面使用，如 Activity 中声明的式，使用此方法<br>
     */
    public CustomSettingView(Context context) {
        super(context);
        readAttributes(null);
        initView();
    }

    /**
     * 通过 xml 文件添加时，使用此方法构造<br>
     * 在 xml 文件中以标签的形势声明式，android studio会调用此方法<br>
     */
    public CustomSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    /**
     * Values are read by their position in the CustomSettingView styleable array, which the other
     * setting rows also use, so reordering it shifts every field. The array is recycled after the
     * last read.
     */
    private void readAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                    R.styleable.CustomSettingView);
            // 按 CustomSettingView 属性下标读取
            leftIconResId = typedArray.getResourceId(0,
                    2131492953);
            title = typedArray.getString(1);
            showSecond = typedArray.getBoolean(5, false);
            showTip = typedArray.getBoolean(3, false);
            showArrow = typedArray.getBoolean(4, true);
            showLeftIcon = typedArray.getBoolean(2, true);
            showDot = typedArray.getBoolean(6, false);
            // Falls back to a color resource when index 7 is absent; when the view is built from
            // code, textColor keeps its default of 0.
            textColor = typedArray.getColor(7, getResources().getColor(2131034349));
            typedArray.recycle();
        }
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(2131427625, this);

        leftIcon = view.findViewById(R.id.iv_left_icon);
        titleView = view.findViewById(R.id.tv_item_title);
        extraView = view.findViewById(R.id.tv_extra);
        subView = view.findViewById(R.id.tv_tip);
        arrowIcon = view.findViewById(R.id.iv_icon);
        secondView = view.findViewById(R.id.tv_second);
        dotView = view.findViewById(R.id.tv_new_dot);

        titleView.setText(title);
        // The extra text always ends up hidden here: passing false hides it whether or not showTip
        // is set.
        setExtraVisible(false);
        setSubVisible();
        arrowIcon.setImageResource(LocaleChannels.isDomesticLocale() ? 2131492864 : 2131492986);
        arrowIcon.setVisibility(showArrow ? VISIBLE : GONE);
        secondView.setVisibility(showSecond ? VISIBLE : GONE);
        leftIcon.setVisibility(showLeftIcon ? VISIBLE : GONE);
        secondView.setTextColor(textColor);
        setDotVisible(showDot);
        // Without a second text, the title may use the screen width minus dpToPx(60); with a width
        // of 1080 and a conversion result of 180, that is 900.
        if (!showSecond) {
            titleView.setMaxWidth(ViewUtils.getScreenWidth(getContext()) - ViewUtils.dpToPx
                    (getContext(), 60));
        }
        // The icon image is set only when the left icon is visible.
        if (showLeftIcon) {
            leftIcon.setImageResource(leftIconResId);
        }
    }


    /**
     * 设置是否显示提示文字
     */
    private void setExtraVisible(boolean showTip) {
        // The showTip field gates the parameter, so the extra text is visible only when both are
        // true. For example, with showTip false, passing true still hides it.
        if (extraView != null) {
            if (this.showTip) {
                extraView.setVisibility(showTip ? VISIBLE : GONE);
            } else {
                extraView.setVisibility(GONE);
            }

        }
    }

    /**
     * 设置是否显示提示文字
     */
    private void setSubVisible() {
        // Follows the showTip field directly, with no parameter to override it.
        if (subView != null) {
            subView.setVisibility(showTip ? VISIBLE : GONE);
        }
    }

    /**
     * 设置是否显示 new 标记
     *
     * @param showDot 是否显示
     */
    public void setDotVisible(boolean showDot) {
        // Does nothing if the dot view was not found in the layout.
        if (dotView != null) {
            dotView.setVisibility(showDot ? VISIBLE : GONE);
        }
    }

    public String getSecondText() {
        return secondView != null ? secondView.getText().toString() : "";
    }

    public void setSecondText(String text) {
        if (secondView != null) {
            secondView.setText(text);
        }
    }

    /**
     * Only makes the second text visible; it does not lift the title width cap applied when
     * showSecond was false.
     */
    public void showSecondText() {
        if (secondView != null) {
            secondView.setVisibility(VISIBLE);
        }
    }
}
