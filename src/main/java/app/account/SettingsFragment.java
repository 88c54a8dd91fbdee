/*
 * Shows three settings rows that open the files, pictures and videos screens for the connected
 * device. Each tap first sends a report naming the settings tab and the row's string. It then
 * opens the screen, or, when no device is connected, shows a dialog whose button opens device
 * selection. The row labels' icons depend on whether the locale is domestic.
 */
package app.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import account.ActivityLauncher;
import app.common.AppInfo;
import app.dialog.ResourceDialog;
import app.logreport.ReportHelper;
import app.util.LocaleChannels;
import base.BaseFragment;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rowOne;
    private RelativeLayout rowTwo;
    private RelativeLayout rowThree;

    private TextView labelOne;
    private TextView labelTwo;
    private TextView labelThree;

    /**
     * The title and the positive button use the same string. The dialog closes after device
     * selection is launched, and no other button listener is set here.
     */
    private void showConnectDialog() {
        final ResourceDialog dialog = new ResourceDialog(getContext());
        dialog.setTitleRes(R.string.cos_text_choosedevice);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageRes(R.string.cos_not_connected_device_tip);
        dialog.setPositiveTextRes(R.string.cos_text_choosedevice);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openDevice(getContext());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initViews(View rootView) {
        // Decides which side of each label gets an icon, and which icon.
        boolean isCn = LocaleChannels.isDomesticLocale();

        rowOne = rootView.findViewById(R.id.setting_title_one);
        rowTwo = rootView.findViewById(R.id.setting_title_two);
        rowThree = rootView.findViewById(R.id.setting_title_three);
        rowOne.setOnClickListener(this);
        rowTwo.setOnClickListener(this);
        rowThree.setOnClickListener(this);

        labelOne = rootView.findViewById(R.id.item_label);
        labelTwo = rootView.findViewById(R.id.item_label1);
        labelThree = rootView.findViewById(R.id.item_label2);

        // The arguments are start, top, end and bottom. A domestic locale gets home_set_item at
        // the start only; any other locale gets home_set_right at the end only.
        labelOne.setCompoundDrawablesRelativeWithIntrinsicBounds(isCn ? getContext().getResources().getDrawable(R.drawable.home_set_item) : null,
                null,
                isCn ? null : getContext().getResources().getDrawable(R.drawable.home_set_right), null);
        labelTwo.setCompoundDrawablesRelativeWithIntrinsicBounds(isCn ? getContext().getResources().getDrawable(R.drawable.home_set_item) : null,
                null,
                isCn ? null : getContext().getResources().getDrawable(R.drawable.home_set_right), null);
        labelThree.setCompoundDrawablesRelativeWithIntrinsicBounds(isCn ? getContext().getResources().getDrawable(R.drawable.home_set_item) : null,
                null,
                isCn ? null : getContext().getResources().getDrawable(R.drawable.home_set_right), null);
    }

    @Override
    public void onClick(View v) {
        // Row one opens openMusic, row two openPhotoAll and row three openVideoDir. The report
        // always uses the application context, not this fragment's context.
        switch (v.getId()) {
            case R.id.setting_title_one:
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getAppContext(), R.string.home_settings_tab, R.string.cos_text_files);

                // The device check happens on every tap, so the choice reflects the connection at
                // the moment of the click.
                if (SdkManager.getInstance().getConnectedDevice() == null) {
                    showConnectDialog();
                } else {
                    ActivityLauncher.openMusic(getContext());
                }

                break;
            case R.id.setting_title_two:
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getAppContext(), R.string.home_settings_tab, R.string.cos_text_pictures);

                if (SdkManager.getInstance().getConnectedDevice() == null) {
                    showConnectDialog();
                } else {
                    ActivityLauncher.openPhotoAll(getContext());
                }
                break;
            case R.id.setting_title_three:
                ReportHelper.sendHomeTouchReport(AppInfo.getInstance().getAppContext(), R.string.home_settings_tab, R.string.cos_text_videos);

                if (SdkManager.getInstance().getConnectedDevice() == null) {
                    showConnectDialog();
                } else {
                    ActivityLauncher.openVideoDir(getContext());
                }
                break;
        }
    }
}
