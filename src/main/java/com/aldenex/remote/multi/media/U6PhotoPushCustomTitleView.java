/*
 * Title bar view for photo pushing, with a title, a right-hand label that closes the screen and a
 * push icon that reports taps to a PhotoPushListener. The constructor loads the styled attributes
 * first because initViews reads them; initViews then inflates the layout, routes both clickable
 * views to onClick and shows the push icon in its off image. The view keeps no push state itself:
 * the caller decides the state and shows it through setPushImageState.
 */
package com.aldenex.remote.multi.media;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.R;

import app.util.LocaleChannels;
import app.util.Logger;
import app.util.ViewUtils;

public class U6PhotoPushCustomTitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * title标题
     */
    String title;

    /**
     * 顶部标题是否显示
     */
    boolean showTitle;
    /**
     * Read from attribute index 1 with a default of false. When it is false, initViews caps the
     * title width.
     */
    boolean showRightTitle;


    TextView titleView;
    TextView rightTitleView;
    ImageView pushImage;

    public U6PhotoPushCustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 加载布局属性
        loadAttributes(attrs);
        initViews();
    }

    /**
     * 判断title是否显示
     */
    private void updateTitleVisibility() {
        if (titleView != null) {
            titleView.setVisibility(showTitle ? VISIBLE : GONE);
        }
    }

    /**
     * 加载布局属性
     */
    public void loadAttributes(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTitleView);

            // A missing attribute gives a visible title and no right title. With null attrs both
            // flags stay false, so the title is hidden.
            showTitle = typedArray.getBoolean(2, true);
            showRightTitle = typedArray.getBoolean(1, false);
            title = typedArray.getString(0);
            typedArray.recycle();
        }
    }

    /*
   初始化视图
    */
    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(2131427572, this);
        titleView = view.findViewById(2131231565);
        rightTitleView = view.findViewById(2131231057);
        pushImage = view.findViewById(2131231093);
        rightTitleView.setOnClickListener(this);
        // Both views share one handler, which tells them apart by view id.
        pushImage.setOnClickListener(this);
        boolean isRight = LocaleChannels.isDomesticLocale();
        Drawable drawable = isRight?null:getContext().getResources().getDrawable(2131493100);
        Drawable drawable1 = isRight?getContext().getResources().getDrawable(2131493101):null;
        rightTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawable1, null);
        Logger.info("isShowTitle == "+showTitle+",isShowRightTitle == "+showRightTitle);
        setContentTitle(title);
        // 设置是否显示不同的视图
        updateTitleVisibility();
        // Every new instance starts with the off image, whatever was pushed before.
        setPushImageState(false);
        // Without a right title, the title is limited to the screen width minus 60dp, for example
        // 1080 − 180 = 900px at density 3.
        if (!showRightTitle) {
            // 获取屏幕宽度
            int screenWidth = ViewUtils.getScreenWidth(getContext());
            // 设置最大显示宽度
            titleView.setMaxWidth(screenWidth - ViewUtils.dpToPx(getContext(), 60.0F));
        }
    }

    /**
     * 获取监听
     *
     * @return 监听者
     */
    public PhotoPushListener getListener() {
        return listener;
    }

    private PhotoPushListener listener;

    @Override
    public void onClick(View view) {
        // The right-hand label finishes the host Activity, which requires an Activity context. A
        // push-icon tap is dropped when no listener is set.
        if (view.getId() == 2131231057) {
            ((Activity) getContext()).finish();
        }else if(view.getId() == 2131231093) {
            if(listener != null) {
                listener.onPushClick();
            }
        }
    }

    /**
     * 设置 内容标题
     *
     * @param title 标题
     */
    public void setContentTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置监听事件
     *
     * @param listener 监听者
     */
    public void setListener(PhotoPushListener listener) {
        this.listener = listener;
    }

    /**
     * Only changes the image. Before initViews has run, pushImage is null and nothing happens.
     */
    public void setPushImageState(boolean isPush){
        if(pushImage != null) {
            pushImage.setImageResource(isPush?2131493020:2131493016);
        }
    }

    /**
     * Callback for push-icon taps. It receives no state, so the implementer reads its own state
     * and calls setPushImageState.
     */
    public interface PhotoPushListener{
        void onPushClick();
    }
}
