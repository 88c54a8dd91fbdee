/*
 * Shows styled Material snackbars on an activity's content view. Each one has a type icon on the
 * left and either a close button or an action button on the right. Each public show path builds
 * the snackbar, sets margins, clears padding, inserts extra views into the content layout by child
 * index, and then shows it. A one-shot global layout listener replaces the transparent background
 * with a drawable after the first layout and then removes itself. The action button posts a
 * StringCodedValue on the default EventBus, while the shared instance holds no per-call state.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.ixsavo.baselibrary.R;

import org.greenrobot.eventbus.EventBus;
import util.coded.StringCodedValue;

public class SnackbarHelper {
    /**
     * Created lazily by getInstance. The class has no instance fields, so sharing one object
     * carries nothing between calls.
     */
    private static SnackbarHelper instance;

    /**
     * Read only by addIconButton to pick the icon layout.
     */
    private enum SnackbarType{
        TYPE_NORMAL,
        TYPE_WARN,
        TYPE_ERROR
    }

    private SnackbarHelper() {
    }


    public static SnackbarHelper getInstance() {
        // The class lock makes concurrent first calls create just one object.
        synchronized (SnackbarHelper.class) {
            if (instance == null) {
                instance = new SnackbarHelper();
            }
        }
        return instance;
    }

    /**
     * The type-specific shortcuts below all pass 2000 as the duration. Snackbar treats a positive
     * custom duration as milliseconds, so these bars stay for two seconds.
     */
    public void showErrorSnackbar(Activity activity, String message){
        showSnackbar(activity, message, SnackbarType.TYPE_ERROR, 2000);
    }

    /**
     * A null viewGroup makes showSnackbarIn fall back to the activity's android.R.id.content view.
     */
    public void showErrorSnackbarIn(Activity activity, ViewGroup viewGroup, String message){
        showSnackbarIn(activity, viewGroup, message, SnackbarType.TYPE_ERROR, 2000);
    }

    public void showNormalSnackbar(Activity activity, String message){
        showSnackbar(activity, message, SnackbarType.TYPE_NORMAL, 2000);
    }

    /**
     * The action string is not shown; it is handed to addActionButton, whose click handler turns
     * it into an event.
     */
    public void showNormalActionSnackbar(Activity activity, String message, String action){
        showActionSnackbar(activity, message, SnackbarType.TYPE_NORMAL, 2000, action);
    }

    public void showWarnSnackbar(Activity activity, String message){
        showSnackbar(activity, message, SnackbarType.TYPE_WARN, 2000);
    }

    public void showWarnActionSnackbar(Activity activity, String message, String action){
        showActionSnackbar(activity, message, SnackbarType.TYPE_WARN, 2000, action);
    }

    /**
     * Anchors on the first child of android.R.id.content, so the content view must already have a
     * child. Snackbar.make searches upward from that view for a parent to attach to.
     */
    public void showSnackbar(Activity activity, String message, SnackbarType snackbarType, int duration){
        if(activity != null){
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            if( viewGroup != null){
                // LENGTH_LONG is only a placeholder here, because setDuration below replaces it
                // with the duration argument before show.
                Snackbar snackbar = Snackbar.make(viewGroup.getChildAt(0), message, Snackbar.LENGTH_LONG);
                final Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
                // Stays transparent until the first layout pass, when the listener below sets the
                // final background.
                snackBarView.setBackgroundResource(R.color.trans);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbar.getView().getLayoutParams();
                // 设置边距
                params.setMargins(ViewUtils.dpToPx(activity.getApplicationContext(), 16),
                        ViewUtils.dpToPx(activity.getApplicationContext(), 16),
                        ViewUtils.dpToPx(activity.getApplicationContext(), 16),
                        ViewUtils.dpToPx(activity.getApplicationContext(), 62));
                // The margins are 16 dp on the left, top and right and 62 dp at the bottom, each
                // converted to pixels for the current screen density.
                snackBarView.setLayoutParams(params);
                snackBarView.setPadding(0, 0, 0, 0);

                snackbar.setDuration(duration);
                //添加图标
                this.addIconButton(snackbar, snackbarType, 0);
                // The message TextView is found by the library's snackbar_text id. After the icon
                // was inserted at index 0, the TextView now sits at index 1.
                TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setIncludeFontPadding(false);
                textView.setPadding(0,0,0,0);
                textView.setGravity(Gravity.CENTER);
                // Index 2 puts the close button right after the icon (0) and the message (1),
                // ahead of the library's own action view.
                this.addCloseButton(snackbar, R.layout.u6_snack_bar_button_layout_close,2);

                // The SnackbarLayout's first child is the SnackbarContentLayout that the icon and
                // buttons were added to.
                final SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) snackBarView.getChildAt(0);
                snackbarContentLayout.setBackgroundResource(R.color.trans);
                snackbar.show();
                // Runs once after the next layout: it sets the drawable background, clears the
                // content padding and then unregisters itself, so later layouts don't repeat the
                // work.
                snackbarContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        snackBarView.setBackgroundResource(R.drawable.u6_btn_no_stroke_bg);
                        snackbarContentLayout.setPadding(0,0,0,0);
                        snackbarContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
        else{
            // Reached only when activity is null. A null content view instead returns without
            // logging.
            Logger.error("showNoAvailableNetworkSnackBar: 没有找到显示SnackBar的 ViewGroup");
        }
    }

    /**
     * Differs from showSnackbar in four ways. It accepts a caller-supplied container, passes
     * duration directly to make, fixes the message width at 100 dp with at most 4 lines, and calls
     * show before adding the close button.
     */
    public void showSnackbarIn(Activity activity, ViewGroup viewGroup, String message, SnackbarType snackbarType, int duration){
        if(activity != null){
            if(viewGroup == null){
                viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            }

            if( viewGroup != null){
                // Unlike showSnackbar, the duration argument is given to make directly, so no
                // setDuration call follows.
                Snackbar snackbar = Snackbar.make(viewGroup.getChildAt(0), message, duration);
                final Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
                snackBarView.setBackgroundResource(R.color.trans);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbar.getView().getLayoutParams();
                // 设置边距
                params.setMargins(ViewUtils.dpToPx(activity.getApplicationContext(), 16),
                        ViewUtils.dpToPx(activity.getApplicationContext(), 16),
                        ViewUtils.dpToPx(activity.getApplicationContext(), 16),
                        ViewUtils.dpToPx(activity.getApplicationContext(), 62));
                snackBarView.setLayoutParams(params);
                snackBarView.setPadding(0, 0, 0, 0);
                //添加图标
                this.addIconButton(snackbar, snackbarType, 0);

                TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                // The fixed 100 dp width and the 4-line cap make longer messages wrap inside that
                // width.
                layoutParams.width = ViewUtils.dpToPx(activity.getApplicationContext(), 100f);
                textView.setLayoutParams(layoutParams);
                textView.setMaxLines(4);
                snackbar.show();

                this.addCloseButton(snackbar, R.layout.u6_snack_bar_button_layout_close,2);

                final SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) snackBarView.getChildAt(0);
                snackbarContentLayout.setBackgroundResource(R.color.trans);
                snackbar.show();
                snackbarContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        snackBarView.setBackgroundResource(R.drawable.u6_btn_no_stroke_bg);
                        snackbarContentLayout.setPadding(0, 0, 0, 0);
                        snackbarContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
        else{
            Logger.error("showNoAvailableNetworkSnackBar: 没有找到显示SnackBar的 ViewGroup");
        }
    }

    /**
     * Builds the snackbar the same way as showSnackbarIn, but always on the activity's content
     * view. It adds an action button instead of the close button.
     */
    public void showActionSnackbar(Activity activity, String message, SnackbarType snackbarType, int duration, String action){
        if(activity != null){
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            if( viewGroup != null){
                Snackbar snackbar = Snackbar.make(viewGroup.getChildAt(0), message, duration);
                final Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
                snackBarView.setBackgroundResource(R.color.trans);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbar.getView().getLayoutParams();
                // 设置边距
                params.setMargins(ViewUtils.dpToPx(activity.getApplicationContext(), 16),
                        ViewUtils.dpToPx(activity.getApplicationContext(), 16),
                        ViewUtils.dpToPx(activity.getApplicationContext(), 16),
                        ViewUtils.dpToPx(activity.getApplicationContext(), 62));
                snackBarView.setLayoutParams(params);
                snackBarView.setPadding(0, 0, 0, 0);


                //添加图标
                this.addIconButton(snackbar, snackbarType, 0);

                TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.width = ViewUtils.dpToPx(activity.getApplicationContext(), 100f);
                textView.setLayoutParams(layoutParams);
                textView.setMaxLines(4);
                snackbar.show();

                // The right-side layout is the default. The _left variant is chosen whenever
                // LocaleChannels.isDomesticLocale returns true.
                int layoutID = R.layout.u8_snack_bar_action;
                if( LocaleChannels.isDomesticLocale()){
                    layoutID = R.layout.u8_snack_bar_action_left;
                }
                // Index 2 places the action button after the icon and the message text.
                this.addActionButton(snackbar, layoutID,2, action);

                final SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) snackBarView.getChildAt(0);
                snackbarContentLayout.setBackgroundResource(R.color.trans);
                snackbar.show();
                snackbarContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        snackBarView.setBackgroundResource(R.drawable.u6_btn_no_stroke_bg);
                        snackbarContentLayout.setPadding(0,0,0,0);
                        snackbarContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
        else{
            Logger.error("showNoAvailableNetworkSnackBar: 没有找到显示SnackBar的 ViewGroup");
        }
    }


    /**
     * Inflates the icon layout for the given type, sizes it 24 by 24 dp with a 16 dp left margin
     * and a 3 dp right margin, and inserts it at index in the content layout. The inflated root
     * must be an ImageView, or the cast throws.
     */
    private void addIconButton(Snackbar snackbar, SnackbarType snackbarType, int index){
        int layoutID = R.layout.u6_snack_bar_button_layout;
        // TYPE_NORMAL keeps the default layout. With no default branch, any other value would keep
        // it as well.
        switch (snackbarType){
            case TYPE_NORMAL:
                break;
            case TYPE_WARN:
                layoutID = R.layout.u6_snack_bar_button_layout_warn;
                break;
            case TYPE_ERROR:
                layoutID = R.layout.u6_snack_bar_button_layout_error;
                break;
        }
        View view = snackbar.getView();
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) view;
        // Inflating with a null root drops the layout file's own root layout params. This is why
        // width, height and margins are built explicitly below.
        ImageView iconButton = (ImageView) LayoutInflater.from(view.getContext()).inflate(layoutID, null);
        iconButton.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = ViewUtils.dpToPx(view.getContext(), 24);
        params.width = ViewUtils.dpToPx(view.getContext(), 24);
        params.setMargins(
                ViewUtils.dpToPx(view.getContext(), 16),
                0,
                ViewUtils.dpToPx(view.getContext(), 3),
                0);
        // Vertical centering keeps the 24 dp icon level with the message text inside the
        // horizontal content layout.
        params.gravity = Gravity.CENTER_VERTICAL;
        ((LinearLayout) snackBarView.getChildAt(0)).addView(iconButton, index, params);
    }

    /**
     * Works like addIconButton with the margins swapped (3 dp left, 16 dp right), so the button
     * sits against the end edge. Clicking it dismisses the snackbar passed in.
     */
    private void addCloseButton(Snackbar snackbar, int layoutID, int index){
        View view = snackbar.getView();
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) view;
        ImageView closeButton = (ImageView) LayoutInflater.from(view.getContext()).inflate(layoutID, null);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        closeButton.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = ViewUtils.dpToPx(view.getContext(), 24);
        params.width = ViewUtils.dpToPx(view.getContext(), 24);
        params.setMargins(
                ViewUtils.dpToPx(view.getContext(), 3),
                0,
                ViewUtils.dpToPx(view.getContext(), 16),
                0);
        params.gravity = Gravity.CENTER_VERTICAL;
        ((LinearLayout) snackBarView.getChildAt(0)).addView(closeButton, index, params);
    }

    /**
     * The inflated root must be a Button. It is sized 60 by 24 dp, wider than the icons, to fit a
     * text label.
     */
    private void addActionButton(Snackbar snackbar, int layoutID, int index, String action){
        View view = snackbar.getView();
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) view;
        Button closeButton = (Button) LayoutInflater.from(view.getContext()).inflate(layoutID, null);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A null or empty action only dismisses. The value default_type_goto_home_only
                // posts code 12014 with no payload, and any other value posts code 12013 carrying
                // the action string.
                if (!TextUtils.isEmpty(action)){
                    if (TextUtils.equals(action, "default_type_goto_home_only")) {
                        EventBus.getDefault().post(new StringCodedValue(12014));
                    } else {
                        EventBus.getDefault().post(new StringCodedValue(12013, action));
                    }
                }
                // Runs on every click, after any event has been posted.
                snackbar.dismiss();
            }
        });
        closeButton.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = ViewUtils.dpToPx(view.getContext(), 60);
        params.height = ViewUtils.dpToPx(view.getContext(), 24);
        params.setMargins(
                ViewUtils.dpToPx(view.getContext(), 3),
                0,
                ViewUtils.dpToPx(view.getContext(), 16),
                0);
        params.gravity = Gravity.CENTER_VERTICAL;
        ((LinearLayout) snackBarView.getChildAt(0)).addView(closeButton, index, params);
    }
}
