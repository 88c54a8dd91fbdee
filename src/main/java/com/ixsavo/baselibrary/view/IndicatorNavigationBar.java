/*
 * Tab strip bound to a ViewPager2 that highlights the selected tab and slides an underline to it.
 * bindViewPager defers all setup to a posted runnable so the tab container has a width by then.
 * That runnable adds one equal-weight TextView per name and an underline one tab wide, registers a
 * page callback and computes the per-tab underline offsets. Page changes, whether swiped or
 * started by a tab click that passes the tab's id as the page index, recolor the tabs and animate
 * the underline from the previous index.
 */
package com.ixsavo.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

public class IndicatorNavigationBar  extends LinearLayout implements View.OnClickListener {
    private Context context;
    //标签的个数
    private int tabCount;
    //当前的标题的下标
    private int currentIndex = 0;
    //TAB 的布局
    private LinearLayout tabContainer;
    //线的布局和标线
    private FrameLayout lineContainer;
    //标线和ViewPager的Offset
    private int[] indicatorOffsets;
    /**
     * Created in addTabs, so it stays null until bindViewPager's posted runnable has run.
     */
    private ImageView indicator;
    //绑定的ViewPager2
    private ViewPager2 viewPager;

    public IndicatorNavigationBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public IndicatorNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tab, this);
        //标签根容器
        tabContainer = view.findViewById(R.id.linear_tab_name);
        //标线根容器
        lineContainer = view.findViewById(R.id.linear_line);
    }

    /**
     * Casts every child of tabContainer to TextView, so only the TextViews from addTabs may be
     * added to it.
     */
    private void setTextColor(int currIndex) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            if (i == currIndex) {
                ((TextView) tabContainer.getChildAt(i)).setTextColor(getResources().getColor(R.color.u6_white));
            } else {
                ((TextView) tabContainer.getChildAt(i)).setTextColor(getResources().getColor(R.color.u6_gray3));
            }
        }
    }

    public int getCurrIndex() {
        return currentIndex;
    }

    /**
     * tabNames needs at least two entries: an empty array divides by zero, and a single tab leaves
     * indicatorOffsets[1] missing when a page is selected.
     */
    public void bindViewPager(String[] tabNames, ViewPager2 viewPager2) {
        this.viewPager = viewPager2;
        this.tabCount = tabNames.length;
        //标签的根容器中的宽度数据更新不及时，因此放到 post 中处理
        post(new Runnable() {
            @Override
            public void run() {
                //添加标签到根容器 LinearLayout 中
                addTabs(tabNames);
                //给 ViewPager2 添加页面切换监听，当切换页面就修改标签的文字颜色和标线的动画位置
                viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        //切换颜色，选中页面的颜色高亮
                        setTextColor(position);
                        //标线的动画，由于是 第2个页面和第1个页面的偏置不一样大，计算一下，所有的页面都按第2个页面的偏置来算，其他页面根据当前页面做偏置的换算
                        Animation animation = new TranslateAnimation(currentIndex * indicatorOffsets[1],
                                indicatorOffsets[position], 0, 0);
                        // Updated only after the animation is built, since the start position
                        // needs the previous index.
                        currentIndex = position;
                        // Keeps the underline at its end position after the animation instead of
                        // snapping back.
                        animation.setFillAfter(true);
                        animation.setDuration(300);
                        indicator.startAnimation(animation);
                    }
                });
                //标线和ViewPager的Offset
                indicatorOffsets = new int[tabCount];
                indicatorOffsets[0] = 0;
                // Integer division drops the remainder, e.g. 1000 px over 3 tabs gives 333 px
                // steps.
                int u6IndicatorWidth = tabContainer.getWidth() / tabCount;
                boolean isDomesticLocale = LocaleChannels.isDomesticLocale();
                for (int i = 1; i < tabCount; i++) {
                    // 根据语言环境决定标线偏移的正负
                    indicatorOffsets[i] = isDomesticLocale ? -u6IndicatorWidth * i : u6IndicatorWidth * i;
                }
            }
        });
    }

    public void addTabs(String[] tabNames) {
        for (int i = 0; i < tabNames.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LayoutParams(0, ViewUtils.dpToPx(getContext(), 36.0F), 1));
            textView.setText(tabNames[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16f);
            textView.setTextColor(getResources().getColor(R.color.u6_gray3));
            // The view id doubles as the tab index that onClick passes to the ViewPager2.
            textView.setId(i);
            textView.setMaxLines(1);
            textView.setOnClickListener(this);
            tabContainer.addView(textView);
        }
        setTextColor(currentIndex);
        indicator = new ImageView(context);
        indicator.setBackgroundResource(R.drawable.u6_line_light_bg);
        indicator.setScaleType(ImageView.ScaleType.MATRIX);
        // Underline width is one tab, using the same integer division as the offsets.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tabContainer.getWidth() / tabNames.length, ViewUtils.dpToPx(getContext(), 4.0F));
        indicator.setLayoutParams(params);
        lineContainer.addView(indicator);
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();
        viewPager.setCurrentItem(index);
    }
}
