/*
 * Shows no indicator dots and no side-page effect, and loops by wrapping setCurrentItem back to
 * zero, unlike the library, which draws indicators and loops through a large page count.
 */
package com.aldenex.remote.multi.widget.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemRenderer;
import adapter.ViewHolderFactory;

/**
 * Stand-in for the MZBannerView banner library: a plain ViewPager with one page per item, each
 * page made by a holder from the factory. start() turns the pages every few seconds when looping
 * is on, wrapping from the last page to the first; page listeners hear the item's own index.
 */
public class MZBannerView<T> extends RelativeLayout {
    private static final int DELAYED_TIME = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> pages = new ArrayList<>();
    private boolean canLoop = true;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            if (count > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, DELAYED_TIME);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void setPages(List<T> datas, final ViewHolderFactory creator) {
        pages.clear();
        pages.addAll(datas);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ItemRenderer<T> holder = creator.createHolder();
                View view = holder.createView(container.getContext());
                holder.bindView(container.getContext(), view, pages.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** Starts turning the pages; does nothing unless looping is on and there are pages. */
    public void start() {
        pause();
        if (canLoop && !pages.isEmpty()) {
            handler.postDelayed(loopRunnable, DELAYED_TIME);
        }
    }

    public void pause() {
        handler.removeCallbacks(loopRunnable);
    }
}
