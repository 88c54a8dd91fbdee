/*
 * Builds a row of equal-width text tabs above a sliding indicator line and keeps them in step with
 * a ViewPager2. setupTabs stores the pager and tab count, then posts the real work so that the
 * container has been measured. Inside that posted block, addTabs creates one TextView per name
 * with its index as view id, and a page callback recolors the tabs and animates the line. A tab
 * click sets the pager's current item from the view id, and the pager then fires that same
 * callback. The offsets array of pixel positions and selectedIndex are shared between the setup
 * and the callback.
 */
package com.ixsavo.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ixsavo.baselibrary.R;

import app.util.LocaleChannels;
import app.util.ViewUtils;

public class IndicatorNavigationBarKidsAllContent extends LinearLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout tabContainer;
    private FrameLayout lineContainer;
    private ImageView indicatorLine;
    private ViewPager2 viewPager;
    private int tabCount;
    /**
     * Horizontal translation of the indicator for each tab index, in pixels; it is filled only
     * inside the posted setup, so it stays null until that has run.
     */
    private int[] offsets;
    private TextView[] tabViews;
    /**
     * Page index whose tab is highlighted and under which the line sits; it is also the start
     * point of the next slide animation.
     */
    private int selectedIndex = 0;

    public IndicatorNavigationBarKidsAllContent(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }

    public IndicatorNavigationBarKidsAllContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
    }


    private void addTabs(String[] tabNames) {
        tabViews = new TextView[tabNames.length];
        for (int i = 0, tabNamesLen = tabNames.length; i < tabNamesLen; i++) {
            LinearLayout itemContaier = new LinearLayout(getContext());
            itemContaier.setGravity(Gravity.CENTER);
            // Zero width with weight 1 gives every tab slot an equal share of the row, 36dp high.
            itemContaier.setLayoutParams(new LayoutParams(0,
                    ViewUtils.dpToPx(getContext(), 36), 1));

            tabViews[i] = new TextView(getContext());
            tabViews[i].setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewUtils.dpToPx(getContext(), 36)));
            tabViews[i].setText(tabNames[i]);
            tabViews[i].setGravity(Gravity.CENTER);
            tabViews[i].setTextSize(16);
            tabViews[i].setTextColor(getResources().getColor(R.color.u6_gray3));
            // The id is the tab index, which onClick passes straight to the pager as the page to
            // show.
            tabViews[i].setId(i);
            tabViews[i].setMaxLines(1);
            tabViews[i].setOnClickListener(this);
            itemContaier.addView(tabViews[i]);
            tabContainer.addView(itemContaier);
        }
        // Every tab starts gray, and this highlights the current selection, which is 0 on first
        // setup.
        setTextColor(selectedIndex);
        indicatorLine = new ImageView(context);
        indicatorLine.setBackgroundResource(R.drawable.u6_line_light_bg);
        indicatorLine.setScaleType(ImageView.ScaleType.MATRIX);
        indicatorLine.setLayoutParams(
                new FrameLayout.LayoutParams(tabContainer.getWidth() / tabNames.length, ViewUtils.dpToPx(getContext(), 4)));
        lineContainer.addView(indicatorLine);

    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_home, this);
        tabContainer = view.findViewById(R.id.linear_tab_name);
        lineContainer = view.findViewById(R.id.linear_line);
    }

    // 更新Tab文本颜色
    private void setTextColor(int selectedPosition) {
        if (tabContainer != null) {
            // 遍历所有Tab
            for (int i = 0, count = tabContainer.getChildCount(); i < count; i++) {
                if (i == selectedPosition) {
                    tabViews[i].setTextColor(getResources().getColor(R.color.u6_white));
                } else {
                    tabViews[i].setTextColor(getResources().getColor(R.color.u6_gray3));
                }
            }
        }
    }

    public void setupTabs(String[] tabNames, ViewPager2 pager) {
        this.viewPager = pager;
        this.tabCount = tabNames.length;
        // Deferred with post so that the widths read below come from the laid-out container
        // instead of the zero width it has before layout.
        post(new Runnable() {
            @Override
            public void run() {
                addTabs(tabNames);
                pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    // 当页面滑动后的位置改变时调用
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        setTextColor(position);
                        // The start value offsets[1] * selectedIndex equals
                        // offsets[selectedIndex], because offsets grow by one slot width per
                        // index; going from tab 2 to tab 0 with 100px slots slides from 200 to 0.
                        Animation animation = new TranslateAnimation(
                                offsets[1] * selectedIndex,//开始位置
                                offsets[position],//结束位置
                                0, 0);
                        // Updated only after the start point has been computed from the old value.
                        selectedIndex = position;
                        // A translate animation does not move the view's layout, so the line keeps
                        // x = 0, and keeping the end state holds it under the chosen tab; this is
                        // why the offsets are absolute from tab 0.
                        animation.setFillAfter(true);
                        animation.setDuration(300);
                        indicatorLine.startAnimation(animation);
                    }
                });
                offsets = new int[tabCount];
                offsets[0] = 0;

                int width = tabContainer.getWidth() / tabCount;
                boolean domesticLocale = LocaleChannels.isDomesticLocale();
                for (int i = 1; i < tabCount; i++) {
                    // When isDomesticLocale is true the offsets are negative and the line moves
                    // left: 3 tabs in 300px give 0, -100, -200, otherwise 0, 100, 200.
                    offsets[i] = domesticLocale ? -width * i : width * i;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setupTabs has stored a pager do nothing.
        if (viewPager != null) {
            viewPager.setCurrentItem(v.getId());
        }
    }
}
