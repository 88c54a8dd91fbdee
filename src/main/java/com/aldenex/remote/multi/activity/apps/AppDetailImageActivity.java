/*
 * Shows full-screen pages of zoomable images whose strings come from the intent extra "info",
 * opening at the extra "position". When the domestic locale check is true the list is reversed and
 * the start index mirrored, so the requested image still opens first. The adapter builds one
 * ZoomImageView per page, loads it through ImageLoader and keeps it in a position-keyed map while
 * the pager holds it. A touch listener on the pager uses that map to feed each event to the
 * current image, and to the pager only when the image was not scaled at the start of the event.
 */
package com.aldenex.remote.multi.activity.apps;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.view.newview.ZoomImageView;

import app.common.ImageLoader;
import app.util.LocaleChannels;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The type App detail image activity.
 */
public class AppDetailImageActivity extends BaseActivity {
    /**
     * The view pager.
     */
    private ViewPager viewPager = null;

    private ImagePagerAdapter pagerAdapter;
    /**
     * The Current position.
     */
    private int currentPosition = 0;


    /**
     * The images in display order.
     */
    private ArrayList<String> displayList = new ArrayList<>();
    /**
     * The images as passed in the intent.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    /**
     * Returns null when the current page has no live view in the adapter's map, which the touch
     * handler treats as nothing to act on.
     */
    private ZoomImageView getCurrentImageView() {
        if (pagerAdapter != null && pagerAdapter.pageViews != null && viewPager != null) {
            return pagerAdapter.pageViews.get(viewPager.getCurrentItem());
        }
        return null;
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        Intent intent = getIntent();
        if (intent != null) {
            BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                // If "info" is missing this becomes null; reverseForLayout then returns null and
                // the adapter reports zero pages.
                imageList = (ArrayList<String>) bundle.get("info");
                // This index refers to imageList and is mirrored below when displayList is
                // reversed.
                currentPosition = bundle.getInt("position", 0);
            }
        }
        // reverseForLayout returns a new list only when it reverses, so the reference check
        // detects reversal; for example, with 5 images and position 1 the index becomes 5 - 1 - 1
        // = 3, the same image in the reversed list.
        displayList = reverseForLayout(imageList);
        if (displayList != imageList && currentPosition >= 0) {
            currentPosition = displayList.size() - 1 - currentPosition;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.photo_preview);
        initPager();
    }


    /**
     * Init pager.
     */
    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.photo_view_pager);
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.debug("AppDetailImageActivity--onPageSelected:" + position);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps without animation; a negative index leaves the pager at its first page.
        if (currentPosition >= 0) {
            viewPager.setCurrentItem(currentPosition, false);
        }
        attachTouchHandler(viewPager);

    }


    /**
     * Returns the same list reference when not reversing, including for null or empty input, which
     * beforeInitView relies on.
     */
    protected ArrayList<String> reverseForLayout(ArrayList<String> srcList) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (LocaleChannels.isDomesticLocale() && srcList != null && srcList.size() > 0) {
            for (int i = srcList.size() - 1; i >= 0; --i) {
                arrayList.add(srcList.get(i));
            }
            return arrayList;
        }
        return srcList;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends touches to the current image and, while it is not zoomed, to the pager.
     *
     * @param view the view that receives the touches
     */
    private void attachTouchHandler(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no live view for the current page, the event is consumed and dropped.
                ZoomImageView zoomImg = getCurrentImageView();
                if (zoomImg == null) {
                    return true;
                }
                // Read before handleTouch so the pager decision uses the scale state from before
                // this event.
                boolean isScale = zoomImg.getIsScale();
                try {
                    zoomImg.handleTouch(zoomImg, event);
                } catch (IllegalArgumentException ex) {
                    Logger.debug("AppDetailImageActivity--IllegalArgumentException");
                }
                if (!isScale) {
                    if (viewPager != null) {
                        viewPager.onTouchEvent(event);
                    }
                }
                // Always consumes, so the pager sees events only through the explicit call above.
                return true;
            }
        });
    }

    /**
     * The type Image pager adapter.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Entries are added in instantiateItem and removed in destroyItem, so only pages the pager
         * currently holds can be found.
         */
        private Map<Integer, ZoomImageView> pageViews = new HashMap<>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ZoomImageView) object);
            pageViews.remove(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its view, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomImageView image = new ZoomImageView(AppDetailImageActivity.this);
            ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            image.setLayoutParams(matchParent);
            image.setFocusableInTouchMode(true);
            ImageLoader.getInstance().loadScaledImage(context, displayList.get(position), image, ImageView.ScaleType.FIT_CENTER);
            container.addView(image);
            pageViews.put(position, image);
            return image;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public int getCount() {
            // A null list yields no pages.
            return displayList != null ? displayList.size() : 0;
        }
    }
}
