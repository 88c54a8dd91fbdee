/*
 * Variant of the ViewPager2 tab strip in which each tab is a horizontal pair of icon and title,
 * and the selected tab also swaps its icon for a highlighted image. bindViewPager posts setup
 * until the container has a width. addTabs then fills the parallel tabIcons and tabTitles arrays
 * and adds the underline, and the page callback updates icons, title colors and the underline
 * animation. Icon images are fixed by position: index 0, index 1, and every index from 2 up
 * sharing one pair.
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

public class IndicatorNavigationBarHome extends LinearLayout implements View.OnClickListener {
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
    private ImageView indicator;
    //绑定的ViewPager2
    private ViewPager2 viewPager;
    /**
     * Parallel arrays indexed by tab position, created in addTabs and null until then;
     * setImageViews and setTextColor index them by tabContainer's child index, so the two counts
     * must match.
     */
    TextView[] tabTitles;
    ImageView[] tabIcons;

    public IndicatorNavigationBarHome(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Tab binding depends on the containers that initViews finds.
     */
    public IndicatorNavigationBarHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_home, this);
        //标签根容器
        tabContainer = view.findViewById(R.id.linear_tab_name);
        //标线根容器
        lineContainer = view.findViewById(R.id.linear_line);
    }

    /**
     * Picks the highlighted image for currIndex and the plain image for every other tab, e.g.
     * currIndex 1 gives apps plain, fav highlighted and movies plain.
     */
    private void setImageViews(int currIndex) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            if (i == currIndex) {
                if (i == 0) {
                    tabIcons[i].setImageResource(R.mipmap.uv6_40_tab_apps_click);
                } else if (i == 1) {
                    tabIcons[i].setImageResource(R.mipmap.uv6_40_tab_fav_click);
                } else {
                    tabIcons[i].setImageResource(R.mipmap.uv6_40_tab_movies_click);
                }
            } else {
                if (i == 0) {
                    tabIcons[i].setImageResource(R.mipmap.uv6_40_tab_apps);
                } else if (i == 1) {
                    tabIcons[i].setImageResource(R.mipmap.uv6_40_tab_fav);
                } else {
                    tabIcons[i].setImageResource(R.mipmap.uv6_40_tab_moives);
                }
            }
        }
    }

    private void setTextColor(int currIndex) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            if (i == currIndex) {
                tabTitles[i].setTextColor(getResources().getColor(R.color.u6_white));
            } else {
                tabTitles[i].setTextColor(getResources().getColor(R.color.u6_gray3));
            }
        }
    }

    public int getCurrIndex() {
        return currentIndex;
    }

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
                        setImageViews(position);
                        //切换颜色，选中页面的颜色高亮
                        setTextColor(position);
                        //标线的动画，由于是 第2个页面和第1个页面的偏置不一样大，计算一下，所有的页面都按第2个页面的偏置来算，其他页面根据当前页面做偏置的换算
                        Animation animation = new TranslateAnimation(currentIndex * indicatorOffsets[1],
                                indicatorOffsets[position], 0, 0);
                        // Set after the animation is built because its start needs the previous
                        // index.
                        currentIndex = position;
                        animation.setFillAfter(true);
                        animation.setDuration(300);
                        indicator.startAnimation(animation);
                    }
                });
                //标线和ViewPager的Offset
                indicatorOffsets = new int[tabCount];
                indicatorOffsets[0] = 0;
                // Integer division; tabNames must be non-empty and, because offsets[1] is read on
                // each selection, must hold at least two names.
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
        tabTitles = new TextView[tabNames.length];
        tabIcons = new ImageView[tabNames.length];
        for (int i = 0; i < tabNames.length; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setLayoutParams(new LayoutParams(0, ViewUtils.dpToPx(getContext(), 36.0F), 1));
            tabTitles[i] = new TextView(getContext());
            tabTitles[i].setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(getContext(), 36.0F)));
            tabTitles[i].setText(tabNames[i]);
            tabTitles[i].setGravity(Gravity.CENTER);
            tabTitles[i].setTextSize(16f);
            tabIcons[i] = new ImageView(getContext());
            tabIcons[i].setPadding(0, 0, ViewUtils.dpToPx(getContext(), 4.0F), 0);
            tabIcons[i].setLayoutParams(new LayoutParams(ViewUtils.dpToPx(getContext(), 26.0F), ViewUtils.dpToPx(getContext(), 36.0F)));
            // Starting icons assume tab 0 is selected, matching the initial currentIndex of 0;
            // setImageViews is not called here.
            if (i == 0) {
                tabIcons[i].setImageResource(R.mipmap.uv6_40_tab_apps_click);
            } else if (i == 1) {
                tabIcons[i].setImageResource(R.mipmap.uv6_40_tab_fav);
            } else {
                tabIcons[i].setImageResource(R.mipmap.uv6_40_tab_moives);
            }
            tabTitles[i].setTextColor(getResources().getColor(R.color.u6_gray3));
            // Only the title TextView gets the id and click listener, so a tap on the icon beside
            // it does not change the page.
            tabTitles[i].setId(i);
            tabTitles[i].setMaxLines(1);
            tabTitles[i].setOnClickListener(this);
            linearLayout.addView(tabIcons[i]);
            linearLayout.addView(tabTitles[i]);
            tabContainer.addView(linearLayout);
        }
        // Highlights the title at currentIndex, which is 0 on first bind.
        setTextColor(currentIndex);
        indicator = new ImageView(context);
        indicator.setBackgroundResource(R.drawable.u6_line_light_bg);
        indicator.setScaleType(ImageView.ScaleType.MATRIX);
        // Underline width is one tab's share of the container width, e.g. 1200 px over 4 tabs
        // gives 300 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tabContainer.getWidth() / tabNames.length, ViewUtils.dpToPx(getContext(), 4.0F));
        indicator.setLayoutParams(params);
        lineContainer.addView(indicator);
    }

    @Override
    public void onClick(View v) {
        // The clicked title's id is its tab index, set in addTabs.
        int index = v.getId();
        viewPager.setCurrentItem(index);
    }
}
