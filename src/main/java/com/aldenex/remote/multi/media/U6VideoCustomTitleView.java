/*
 * Title bar view for video pushing, whose push state is stored in the scanDone flag of the
 * MediaLocalManager singleton, not in the view. setPushImageState writes that flag and swaps the
 * icon, onClick reads it to call onPushOff or onPushOn, and getTitlePushState returns it. The
 * attribute constructor runs loadAttributes and then initViews, which ends with
 * setPushImageState(false), so creating one resets the shared flag to false. The Context-only
 * constructor skips both steps, leaving every view null until initViews is called.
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

import account.MediaLocalManager;

public class U6VideoCustomTitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * title标题
     */
    String title;

    /**
     * 顶部标题是否显示
     */
    boolean showTitle;
    boolean showRightTitle;


    TextView titleView;
    TextView rightTitleView;
    ImageView pushImage;
    /**
     * Gets push-icon taps. With none set, push taps are ignored.
     */
    private VideoPushListener listener;

    /**
     * Inflates nothing. Until initViews is called, setContentTitle and setPushImageState do
     * nothing, and initViews will use the field defaults (title null, title hidden).
     */
    public U6VideoCustomTitleView(Context context) {
        super(context);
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

            // The indexes are positions in the CustomTitleView styleable. A missing attribute
            // gives a visible title and no right title.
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
        // Both views share onClick, which tells them apart by view id.
        pushImage.setOnClickListener(this);
        boolean isRight = LocaleChannels.isDomesticLocale();
        Drawable drawable = isRight ? null : getContext().getResources().getDrawable(2131493100);
        Drawable drawable1 = isRight ? getContext().getResources().getDrawable(2131493101) : null;
        rightTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawable1, null);
        Logger.info("isShowTitle == " + showTitle);
        setContentTitle(title);
        // 设置是否显示不同的视图
        updateTitleVisibility();
        // Without a right title, the title is limited to the screen width minus 60dp, for example
        // 1080 − 180 = 900px at density 3.
        if (!showRightTitle) {
            // 获取屏幕宽度
            int screenWidth = ViewUtils.getScreenWidth(getContext());
            // 设置最大显示宽度
            titleView.setMaxWidth(screenWidth - ViewUtils.dpToPx(getContext(), 60.0F));
        }
        // Sets the shared scanDone flag to false as well as showing the off image.
        setPushImageState(false);
    }

    /**
     * 获取监听
     *
     * @return 监听者
     */
    public VideoPushListener getListener() {
        return listener;
    }

    /**
     * Reads the singleton flag, so it returns the last value written there, not state held by this
     * view.
     */
    public boolean getTitlePushState(){
        return MediaLocalManager.getInstance().scanDone;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == 2131231057) {
            ((Activity) getContext()).finish();
        } else if (view.getId() == 2131231093) {
            if (listener != null) {
                // false calls onPushOff and true calls onPushOn.
                if(!MediaLocalManager.getInstance().scanDone) {
                    listener.onPushOff();
                }else {
                    listener.onPushOn();
                }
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
    public void setListener(VideoPushListener listener) {
        this.listener = listener;
    }

    public void setPushImageState(boolean isPush){
     // The flag is written only once the icon exists, so calls made before inflation leave the
     // shared flag unchanged.
     if(pushImage != null) {
         MediaLocalManager.getInstance().scanDone=isPush;
         pushImage.setImageResource(isPush?2131493020 : 2131493016);
     }
    }
    public U6VideoCustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 加载布局属性
        loadAttributes(attrs);
        // initViews must follow loadAttributes because it uses title, showTitle and
        // showRightTitle.
        initViews();
    }

    /**
     * Which method fires depends on the shared scanDone flag at the moment of the tap.
     */
    public interface VideoPushListener {
        void onPushOn();
        void onPushOff();
    }
}
