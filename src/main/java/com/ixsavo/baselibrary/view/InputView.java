/*
 * A labeled input box that shows either an editable EditText or a read-only TextView, plus
 * optional left and right icons and tip texts above and below it. The constructor inflates the
 * layout and wires the right icon and the field container to a caller-set InputViewListener. The
 * listener is read at click time, so it may be set after construction. Setters return this so they
 * can be chained, and setInputText writes both text views so that switching modes with setEditable
 * keeps the same text.
 */
package com.ixsavo.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.R;

public class InputView extends RelativeLayout {

    private final EditText etInput;
    private final TextView tvInput;
    private final TextView tvTipsLeftTop;
    private final TextView tvTipsRightTop;
    private final TextView tvTipsLeftBottom;
    private final ImageView rightView;
    private final ImageView leftView;
    private final View etContainer;

    /**
     * Exactly one of the two views is visible at a time; false hides the field and shows the
     * TextView copy of its text.
     */
    public InputView setEditable(boolean able){

        if(able){
            etInput.setVisibility(VISIBLE);
            tvInput.setVisibility(GONE);
        }else{
            etInput.setVisibility(GONE);
            tvInput.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * Callbacks for the two clickable areas; onLeftClick is fired by a click on the whole field
     * container, not by the left icon.
     */
    public interface InputViewListener{

        void onRightClick();
        void onLeftClick();

    }
    public InputView(Context context) {
      this(context,null);
    }

    public InputView(Context context, AttributeSet attrs) {
       this(context,attrs,0);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_input,this,true);
        etInput = findViewById(R.id.et_input);
        tvInput = findViewById(R.id.tv_input);
        tvTipsLeftTop = findViewById(R.id.tv_tips_left_top);
        tvTipsRightTop = findViewById(R.id.tv_tips_right_top);
        tvTipsLeftBottom = findViewById(R.id.tv_tips_left_bottom);
        rightView = findViewById(R.id.iv_right);
        leftView = findViewById(R.id.iv_left);
        etContainer = findViewById(R.id.rl_et);
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onRightClick();
                }
            }
        });
        etContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onLeftClick();
                }
            }
        });

    }

    /**
     * Null until setListener is called, and both click handlers check for that before calling it.
     */
    private InputViewListener listener;
    public InputView setListener(InputViewListener listener){
        this.listener=listener;
        return this;

    }


    /**
     * Resource id 0 hides the icon and clears its image; any other id shows the icon with that
     * image.
     */
    public InputView setLeftIcon(int id){
        if(id!=0) {
            leftView.setVisibility(View.VISIBLE);
            leftView.setImageResource(id);
        }else{
            leftView.setVisibility(View.GONE);
            leftView.setImageResource(0);
        }
        return this;
    }

    /**
     * Sets the top label to the given string and builds the bottom message by inserting the
     * lowercase form of that string into the u6_str_card_invalid format. The visibility of the
     * bottom tip is left to setBottomTips.
     */
    public InputView setInvalidTips(int id){
        tvTipsLeftTop.setText(getResources().getString(id));
        String tips=String.format(getResources().getString(R.string.u6_str_card_invalid),getResources().getString(id).toLowerCase());
        tvTipsLeftBottom.setText(tips);
        return this;
    }

    /**
     * Same rule as the left icon: 0 hides and clears the image, any other resource id shows it.
     */
    public InputView setRightIcon(int id){
        if(id!=0) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setImageResource(id);
        }else{
            rightView.setVisibility(View.GONE);
            rightView.setImageResource(0);
        }
        return this;
    }

    /**
     * Unlike setInvalidTips, this also makes the top label visible.
     */
    public InputView setTipsLeftTop(int id){
        tvTipsLeftTop.setVisibility(VISIBLE);
        tvTipsLeftTop.setText(getResources().getString(id));
        return this;
    }

    public EditText getEt_input() {
        return etInput;
    }

    public ImageView getRightView() {
        return rightView;
    }

    /**
     * The text is set in both cases; true shows it and gives the field the red background, false
     * hides it and restores the ok background.
     */
    public InputView setBottomTips(boolean visibility,int text){
        tvTipsLeftBottom.setText(getResources().getString(text));
        if(visibility){
            tvTipsLeftBottom.setVisibility(VISIBLE);
            etContainer.setBackgroundResource(R.drawable.shape_et_input_bg_red);
        }else{
            tvTipsLeftBottom.setVisibility(GONE);
            etContainer.setBackgroundResource(R.drawable.shape_et_input_bg_ok);
        }
        return this;
    }

    /**
     * Writes both views so that the same text appears in editable and read-only mode.
     */
    public InputView setInputText(String text){

         etInput.setText(text);
         tvInput.setText(text);
         return this;

    }
    /**
     * Only the field and the right icon change their enabled state; the field's text turns white
     * when enabled and gray when disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        etInput.setEnabled(enabled);
        rightView.setEnabled(enabled);
        if(enabled){
            etInput.setTextColor(getResources().getColor(R.color.app_font_pure_white));
        }else{
            etInput.setTextColor(getResources().getColor(R.color.u6_color_9498a1));
        }
    }
}
