/*
 * Builds a three-tab bottom bar for home, remote and profile from an inflated layout, wired up in
 * onFinishInflate. Home and profile clicks go through selectTab, which resets all icons,
 * highlights the chosen tab, notifies the listener and records the index. The remote click only
 * opens the remote screen and leaves the selection alone. The profile icon depends on the stored
 * account token: with none it shows a local drawable, otherwise it loads a role or header image
 * from a stored URL, with alpha marking whether the tab is selected.
 */
package com.aldenex.remote.multi.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;

import app.common.ImageLoader;

import app.util.PrefsUtils;

import account.ActivityLauncher;

import app.util2.DeviceProfile;

import app.logreport.ReportHelper;

import app.devicesearch.DeviceSearchManager;

/**
 * 自定义 tab 栏
 */

public class CustomNavigationView extends LinearLayout implements View.OnClickListener {

    private OnTabSelectListener selectListener;
    /**
     * Tabs are indexed 0 home, 1 remote, 2 profile. tabTags holds the string resource ids used
     * both as label tags and as the switch keys in selectTab.
     */
    private int[] tabTags = new int[3];
    private TextView[] labelViews = new TextView[3];
    private ImageView[] iconViews = new ImageView[3];
    /**
     * All four arrays are filled in onFinishInflate, so every method that indexes them needs that
     * to have run first.
     */
    private LinearLayout[] tabLayouts = new LinearLayout[3];

    private ImageView profilePointView;
    private int selectedIndex = 0;
    private boolean editing = false;
    private Context context;

    public CustomNavigationView(Context context) {
        super(context);
        initView(context);
    }

    public CustomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private int getTabTag(int position) {
        if (position < labelViews.length) {
            // The tag was stored as an Integer in onFinishInflate, and -1 marks a position beyond
            // the labels.
            return (int) labelViews[position].getTag();
        }
        return -1;
    }

    private void bindTabClicks() {
        tabLayouts[0].setOnClickListener(this);
        tabLayouts[1].setOnClickListener(this);
        tabLayouts[2].setOnClickListener(this);
    }

    private void initView(Context context) {
        this.context = context;
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_custom_navigation, this, true);
    }

    private void refreshIcons(){
        iconViews[0].setImageResource(R.drawable.ic_bottom_entry);
        iconViews[1].setImageResource(R.drawable.ic_bottom_remote);
        iconViews[2].setImageResource(R.drawable.ic_bottom_profile);
        // Resets every icon to its unselected look, and selectTab then overrides the chosen one.
        // When logged in, the profile icon shows the role image at 0.75 alpha.
        String checkTokenStr = PrefsUtils.getString2(context, "account_token", "");
        if (TextUtils.isEmpty(checkTokenStr)) {
            iconViews[2].setImageResource(R.drawable.ic_bottom_profile);
        } else {//已登录，使用角色url
            ImageLoader.getInstance().loadCircleImage(context, PrefsUtils.getString2(
                    context, "account_role_url", ""),
                    iconViews[2], R.drawable.ic_tab_account_default);
            iconViews[2].setAlpha(0.75f);
        }
    }

    private void selectTab(final int position, int tag) {
        refreshIcons();
        // Runs before selectedIndex is updated, because it needs the old index to recolour the
        // previously selected label.
        setSelectTextStyle(position);
        switch (tag) {
            case R.string.u6_vidaa_home:
                iconViews[0].setImageResource(R.drawable.ic_bottom_entry_select);
                break;
            case R.string.vidaa_remote:
                iconViews[1].setImageResource(R.drawable.ic_bottom_remote);
                break;
            case R.string.vidaa_account_profile:
                String checkTokenStr = PrefsUtils.getString2(context, "account_token", "");
                if (TextUtils.isEmpty(checkTokenStr)) {
                    iconViews[2].setImageResource(R.drawable.ic_bottom_profile_select);
                } else {
                    // The role image is used only when a current device exists and its transport
                    // protocol passes isModelAtLeast60. Otherwise the header image is used.
                    DeviceBean currentDevice = DeviceSearchManager.getInstance().refreshCurrentDevice();
                    boolean roleOrBanner = currentDevice != null
                            && DeviceProfile.getInstance().isModelAtLeast60(currentDevice.getTransport_protocol());
                    if (roleOrBanner) {
                        ImageLoader.getInstance().loadCircleImage(context, PrefsUtils.getString2(
                                context, "account_role_url", ""),
                                iconViews[2], R.drawable.ic_tab_account_default);
                    } else {
                        ImageLoader.getInstance().loadCircleImage(context, PrefsUtils.getString2(
                                context, "account_header_url", ""),
                                iconViews[2], R.drawable.ic_tab_account_default);
                    }
                    iconViews[2].setAlpha(1.0f);
                }
                break;
        }

        if (selectListener != null) {
            // The listener is notified before selectedIndex changes, so during the callback it
            // still holds the previous tab.
            selectListener.onTabSelected(position, getTabTag(position));
        }
        selectedIndex = position;
    }

    private void setSelectTextStyle(int position) {
        // Nothing changes when the tab is already selected, so the first call with 0 leaves the
        // label colours as they are.
        if (selectedIndex != position && position < labelViews.length) {
            labelViews[position].setTextColor(getResources().getColor(R.color.font_select_text_color));
            labelViews[selectedIndex].setTextColor(getResources().getColor(R.color.font_unselect_text_color));
        }
    }

    public void updateAccountIcon(boolean refreshImage) {
        // false picks the stored header URL and true the role URL. In both branches the selected
        // tab gets the highlighted drawable or full alpha, and an unselected tab gets 0.75 alpha.
        if (!refreshImage) {
            if (selectedIndex == 2) {
                String checkTokenStr = PrefsUtils.getString2(context, "account_token", "");
                if (TextUtils.isEmpty(checkTokenStr)) {
                    iconViews[2].setImageResource(R.drawable.ic_bottom_profile_select);
                } else {//已登录，使用头像url
                    ImageLoader.getInstance().loadCircleImage(context, PrefsUtils.getString2(
                            context, "account_header_url", ""),
                            iconViews[2], R.drawable.ic_tab_account_default);
                    iconViews[2].setAlpha(1.0f);
                }
            } else {
                String checkTokenStr = PrefsUtils.getString2(context, "account_token", "");
                if (TextUtils.isEmpty(checkTokenStr)) {
                    iconViews[2].setImageResource(R.drawable.ic_bottom_profile);
                } else {//已登录，使用头像url
                    ImageLoader.getInstance().loadCircleImage(context, PrefsUtils.getString2(
                            context, "account_header_url", ""),
                            iconViews[2], R.drawable.ic_tab_account_default);
                    iconViews[2].setAlpha(0.75f);
                }
            }
        } else {
            if (selectedIndex == 2) {
                String checkTokenStr = PrefsUtils.getString2(context, "account_token", "");
                if (TextUtils.isEmpty(checkTokenStr)) {
                    iconViews[2].setImageResource(R.drawable.ic_bottom_profile_select);
                } else {//已登录，使用角色url
                    ImageLoader.getInstance().loadCircleImage(context, PrefsUtils.getString2(
                            context, "account_role_url", ""),
                            iconViews[2], R.drawable.ic_tab_account_default);
                    iconViews[2].setAlpha(1.0f);
                }
            } else {
                String checkTokenStr = PrefsUtils.getString2(context, "account_token", "");
                if (TextUtils.isEmpty(checkTokenStr)) {
                    iconViews[2].setImageResource(R.drawable.ic_bottom_profile);
                } else {//已登录，使用角色url
                    ImageLoader.getInstance().loadCircleImage(context, PrefsUtils.getString2(
                            context, "account_role_url", ""),
                            iconViews[2], R.drawable.ic_tab_account_default);
                    iconViews[2].setAlpha(0.75f);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // While editing is set, every tab click is ignored, including the usage report.
        if(editing){
            return;
        }

        switch (v.getId()) {
            case R.id.homeLayout: {
                ReportHelper.sendTabReport(getContext(), "0", "home");
                selectTab(0, tabTags[0]);
            }
            break;
            case R.id.remoteLayout: {
                ReportHelper.sendTabReport(getContext(), "1", "remote");
                // The remote tab opens a separate screen and never calls selectTab, so the
                // highlight and selectedIndex stay on the previous tab.
                ActivityLauncher.openRemote(getContext());
            }
            break;
            case R.id.profileLayout: {
                ReportHelper.sendTabReport(getContext(), "2", "profile");
                selectTab(2, tabTags[2]);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconViews[0] = (ImageView) findViewById(R.id.ic_home);
        iconViews[1] = (ImageView) findViewById(R.id.ic_remote);
        iconViews[2] = (ImageView) findViewById(R.id.ic_account);

        labelViews[0] = (TextView) findViewById(R.id.tv_home);
        labelViews[1] = (TextView) findViewById(R.id.tv_remote);
        labelViews[2] = (TextView) findViewById(R.id.tv_account);

        tabLayouts[0] = (LinearLayout) findViewById(R.id.homeLayout);
        tabLayouts[1] = (LinearLayout) findViewById(R.id.remoteLayout);
        tabLayouts[2] = (LinearLayout) findViewById(R.id.profileLayout);

        profilePointView = (ImageView) findViewById(R.id.ic_profile_red_point);
        bindTabClicks();

        tabTags[0] = R.string.u6_vidaa_home;
        tabTags[1] = R.string.vidaa_remote;
        tabTags[2] = R.string.vidaa_account_profile;

        // Tags must be set before setSelectPosition, since selectTab reads them back through
        // getTabTag for the listener.
        for (int i = 0; i < 3; i++) {
            labelViews[i].setTag(tabTags[i]);
        }
        setSelectPosition(0);
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * An overload taking the tab listener, separate from View's own setOnClickListener, which the
     * tab layouts use with this view.
     */
    public void setOnClickListener(OnTabSelectListener l) {
        this.selectListener = l;
    }

    public void setProfilePoint(boolean show) {
        if (profilePointView != null) {
            profilePointView.setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }

    public void setSelectPosition(int position) {
        // position must be 0 to 2, otherwise tabTags throws. Like a click, it reports the
        // selection to the listener.
        selectTab(position, tabTags[position]);
    }

    public interface OnTabSelectListener {
        void onTabSelected(int position, int tab);
    }
}
