/*
 * A title bar with a back view, a title and an optional right-side text, configured from the
 * CustomTitleView styleable attributes in XML. The constructor reads the attributes before
 * inflating, so initView can apply the texts and visibility flags they set. The side of the back
 * arrow follows LocaleChannels.isDomesticLocale. A click on the right text finishes the hosting
 * activity, while a back click does nothing in this class.
 */
package com.ixsavo.baselibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.R;

import app.util.LocaleChannels;
import app.util.Logger;
import app.util.ViewUtils;

public class SubscribeCustomTitleView extends RelativeLayout implements View.OnClickListener {
    TextView titleView;
    TextView rightTitleView;
    public TextView backView;
    boolean showTitle;
    boolean showRight;
    String contentTitle;
    String rightTitle;

    public interface RightClickListener{

    }
    public SubscribeCustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();

    }

    private void updateRightVisibility(){
        if(null!=rightTitleView){
            rightTitleView.setVisibility(showRight?VISIBLE:GONE);
        }
    }
    private void updateTitleVisibility(){
        if(null!=titleView) {
            titleView.setVisibility(showTitle ? VISIBLE : GONE);
        }
    }
    private void setRightTitle(String title){
        if(null!=rightTitleView){
            rightTitleView.setText(title);
        }
    }


    /**
     * With null attrs every flag keeps its Java default of false and both texts stay null, so the
     * title and the right text both end up hidden.
     */
    public void readAttributes(AttributeSet attrs){
        if(attrs!=null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
            showTitle = typedArray.getBoolean(R.styleable.CustomTitleView_isShowTitle, true);
            showRight = typedArray.getBoolean(R.styleable.CustomTitleView_isShowRight, false);
            contentTitle = typedArray.getString(R.styleable.CustomTitleView_contentTitle);
            rightTitle = typedArray.getString(R.styleable.CustomTitleView_rightTitle);
            typedArray.recycle();//回收
        }
    }

    public void initView(){
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_title, this);
        titleView = mRootView.findViewById(R.id.text_title);
        rightTitleView = mRootView.findViewById(R.id.text_right_title);
        backView = mRootView.findViewById(R.id.image_back);

        rightTitleView.setOnClickListener(this);
        backView.setOnClickListener(this);

        boolean p= LocaleChannels.isDomesticLocale();
        // In the domestic locale a right arrow goes after the back text; otherwise a left arrow
        // goes before it.
        Drawable drawable_left = p?null:getContext().getResources().getDrawable(R.mipmap.uv6_48_arrow_left);
        Drawable drawable_right = p?getContext().getResources().getDrawable(R.mipmap.uv6_48_arrow_right):null;
        backView.setCompoundDrawablesWithIntrinsicBounds(drawable_left, null, drawable_right, null);
        Logger.info("isShowTitle == "+showTitle+",isShowRightTitle == "+showRight);
        setContentTitle(contentTitle);
        setRightTitle(rightTitle);
        updateTitleVisibility();
        updateRightVisibility();
        // Without a right text the title may grow to the screen width minus 60dp; if dpToPx gives
        // 180px for 60dp, a 1080px screen caps it at 900px.
        if(!showRight){
            titleView.setMaxWidth(ViewUtils.getScreenWidth(this.getContext())-ViewUtils.dpToPx(this.getContext(),60));
        }


    }

    /**
     * The context is cast to Activity, so the view must be hosted by an Activity or a right-text
     * click throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            // nothing to do for the back view here
        } else if (v.getId() == R.id.text_right_title) {
              ((Activity)getContext()).finish();
        }
    }
    /**
     * A null title, as when the contentTitle attribute is absent, shows empty text.
     */
    public void setContentTitle(String titles){
        if(null!=titleView) {
            titleView.setText(titles);
        }
    }

    public void setOnRightClick(SubscribeCustomTitleView.RightClickListener rightClickListener) {

    }

}
