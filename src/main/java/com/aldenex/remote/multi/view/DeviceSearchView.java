/*
 * Shows either a device-search progress panel or a list of found devices, and switches between
 * them as a search starts, ends with nothing found, or returns results. Each constructor reads the
 * XML attributes before it inflates the layout, so functionId, resourceId, title and showHelp are
 * already set when initViews applies them. startSearch schedules scanTask through TimerUtil with a
 * 200 ms period. Each tick adds 10 to progress while holding the view's monitor and posts the
 * value to the UI thread, and the tick that reaches 100 cancels the timer. updateDeviceList
 * chooses which panel is visible, and functionId decides what a click on the add-device image
 * does.
 */
package com.aldenex.remote.multi.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.AppFlavor;
import util.coded.IntegerCodedValue;
import app.logreport.ReportHelper;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.CollectionUtil;
import app.util2.TimerUtil;
import app.util.ViewUtils;
import app.util.Logger;
import app.util.RecyclerUtils;
import app.ui.decor.TopSpacingDecoration;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.adapter.DeviceAdapter;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import account.ActivityLauncher;
import app.util2.NetworkInfoHelper;
import app.devicesearch.DeviceSearchManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

public class DeviceSearchView extends LinearLayout {

    ImageView addDeviceImage;
    ProgressBar progressBar;
    ImageView searchImage;
    RecyclerView recyclerView;
    TextView searchingText;

    TextView connectWifiText;
    TextView connectWifiText1;
    TextView connectWifiText2;
    TextView titleText;

    private RelativeLayout refreshLayout;
    private LinearLayout searchLayout;
    private Button helpButton;

    /**
     * Default image, chosen by the current theme; attribute index 1 replaces it before initViews
     * shows it.
     */
    private int resourceId = ThemeManager.getInstance().isLoewe ? R.mipmap.add_device_loewe : R.mipmap.add_device;
    /**
     * Controls the refresh layout, the help button, the add tile in the list and the event posted
     * by startSearch; attribute index 2, default true.
     */
    private boolean showHelp = true;
    /**
     * Stays -1 unless attribute index 0 or setFunctionId changes it. A click opens a screen for 0,
     * may start a search for 1, and does nothing for any other value.
     */
    private int functionId = -1;

    private String title;

    /**
     * Shared between the UI thread and scanTask; startSearch, showNotFound and each tick write it
     * while holding the view's monitor.
     */
    private int progress;
    private final int scanInterval = 200;

    /**
     * Non-null only while a search runs; scanTask checks it so that a tick arriving after
     * cancellation changes nothing.
     */
    private ScheduledExecutorService searchTimer;

    DeviceAdapter adapter;

    public DeviceSearchView(Context context) {
        super(context);
        // Passing null keeps every field default, because readAttributes skips a null set.
        readAttributes(null);
        initViews();
    }

    public DeviceSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    public DeviceSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initViews();
    }

    /**
     * Uses a vertical linear layout with 12 dp of top spacing per item; this must run after the
     * views are found, since it uses recyclerView.
     */
    private void initRecycler() {
        adapter = new DeviceAdapter();
        RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(new TopSpacingDecoration(ViewUtils.dpToPx(getContext(), 12.0F)));
        recyclerView.setAdapter(adapter);
    }

    /**
     * An empty list, as CollectionUtil judges it, returns to the search panel in its not-found
     * state with the help button shown. A non-empty list hides that panel, shows the list, and
     * picks the title by whether DeviceSearchManager has a current device.
     */
    public void updateDeviceList(ArrayList<DeviceBean> data) {
        DeviceBean bean;
        if (CollectionUtil.isEmptyList(data)) {
            setViewVisible(searchLayout, true);
            setHelpVisible(true);
            showNotFound();
            setTitle(getResources().getString(R.string.search_device));
            setViewVisible(recyclerView, false);
        } else {
            setHelpVisible(false);
            bean = DeviceSearchManager.getInstance().getCurrentDevice();
            if (bean != null) {
                setTitle(getResources().getString(R.string.vidaa_device));
            } else {
                setTitle(getResources().getString(R.string.vidaa_device_select_toconn));
            }
            setViewVisible(searchLayout, false);
            setViewVisible(recyclerView, true);
            // A zero change duration makes rebound items update with no change animation.
            recyclerView.getItemAnimator().setChangeDuration(0L);
            // For example, with showHelp true and functionId 0 the adapter shows its add tile;
            // with functionId 1, or with showHelp false, it does not.
            if (showHelp && functionId == 0) {
                adapter.setAddVisible(true);
            } else {
                adapter.setAddVisible(false);
            }
            adapter.setItems(data);
        }
    }

    /**
     * Ignores a null view, so callers need no null checks of their own.
     */
    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public int getFunctionId() {
        return functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    private void initViews() {

        // Inflates the layout straight into this view, which is the root, so the found views are
        // its children.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_device_find, this);

        progressBar = contentView.findViewById(R.id.progressBar);
        searchImage = contentView.findViewById(R.id.image_search);
        searchingText = contentView.findViewById(R.id.text_searching);

        connectWifiText = contentView.findViewById(R.id.text_connect_wifi);
        connectWifiText1 = contentView.findViewById(R.id.text_connect_wifi_1);
        connectWifiText2 = contentView.findViewById(R.id.text_connect_wifi_2);
        addDeviceImage = contentView.findViewById(R.id.image_add_device);
        titleText = contentView.findViewById(R.id.text_search_title);
        refreshLayout = contentView.findViewById(R.id.relative_refresh);
        searchLayout = contentView.findViewById(R.id.linear_device_search);
        recyclerView = contentView.findViewById(R.id.recycler_device);
        helpButton = contentView.findViewById(R.id.btn_help_no_device);
        // Only the NORMAL flavor relabels the help button, and its click handler below chooses a
        // different screen for the same flavor.
        if (AppFlavor.current == AppFlavor.Flavor.NORMAL) {
            helpButton.setText(R.string.vidaa_need_help_vidaa);
        }

        setResource(resourceId);
        setTitle(title);
        initRecycler();
        // The refresh layout and the help button start hidden when showHelp is false.
        setViewVisible(refreshLayout, showHelp);
        setViewVisible(helpButton, showHelp);

        addDeviceImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (functionId) {
                    case 0:
                        ActivityLauncher.openFte11(getContext());
                        break;
                    case 1:
                        // A search starts only when no device is connected. It does two things: it
                        // asks DeviceSearchManager to search, and it restarts this view's progress
                        // display.
                        if (SdkManager.getInstance().getConnectedDevice() == null) {
                            DeviceSearchManager.getInstance().startSearch();
                            startSearch();
                        }
                        break;
                    default:
                        break;
                }
                Logger.debug("functionId == " + functionId);
            }
        });
        helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "help" report is sent before either screen opens, whichever flavor is
                // active.
                ReportHelper.sendRemoteReport(v.getContext(), "help");
                if (AppFlavor.current == AppFlavor.Flavor.NORMAL) {
                    ActivityLauncher.openNeedHelp(getContext());
                } else {
                    ActivityLauncher.openSupportScreen(getContext());
                }
            }
        });
    }

    /**
     * Sets every theme-dependent image, progress drawable, background and text colour with no null
     * checks, so it relies on the views found in initViews.
     */
    public void applyTheme() {
        if (ThemeManager.getInstance().isLoewe) {
            addDeviceImage.setImageResource(R.mipmap.add_device_loewe);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_loewe));
            searchImage.setImageResource(R.mipmap.no_device_find_loewe);
            searchingText.setTextColor(getResources().getColor(R.color.loewe_white));
            helpButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_purple_loewe));
            connectWifiText.setTextColor(getResources().getColor(R.color.loewe_white));
            connectWifiText1.setTextColor(getResources().getColor(R.color.loewe_white));
            connectWifiText2.setTextColor(getResources().getColor(R.color.loewe_white));
        } else {
            addDeviceImage.setImageResource(R.mipmap.add_device);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar));
            searchImage.setImageResource(R.mipmap.no_device_find);
            searchingText.setTextColor(getResources().getColor(R.color.custom_color_F1F1F1));
            helpButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_purple));
            connectWifiText.setTextColor(getResources().getColor(R.color.custom_color_F1F1F1));
            connectWifiText1.setTextColor(getResources().getColor(R.color.custom_color_F1F1F1_30));
            connectWifiText2.setTextColor(getResources().getColor(R.color.custom_color_F1F1F1_30));
        }
    }

    /**
     * The ssid argument is only logged. The text shown is the connected_wifi string followed by
     * the SSID that NetworkInfoHelper holds after updateSsid refreshes it.
     */
    public void setWifiName(String ssid) {
        Logger.debug("wifiName === " + ssid);
        if (connectWifiText != null) {
            NetworkInfoHelper.getInstance().updateSsid(getContext());
            ssid = getResources().getString(R.string.connected_wifi) + NetworkInfoHelper.getInstance().getSsid();
            connectWifiText.setText(ssid);
        }
    }

    /**
     * Synchronized with scanTask, so a tick cannot change progress between the timer's
     * cancellation and the reset of the bar to 0.
     */
    public synchronized void showNotFound() {
        if (progressBar != null) {
            stopSearch();
            progress = 0;
            progressBar.setProgress(progress);
            progressBar.setVisibility(GONE);
            searchingText.setText(R.string.device_not_find);
            searchImage.setImageResource(ThemeManager.getInstance().isLoewe ? R.mipmap.no_device_find_loewe : R.mipmap.no_device_find);
        }
    }

    /**
     * Runs on TimerUtil's schedule and takes the view's monitor, the same lock the synchronized
     * methods hold, before it reads searchTimer or changes progress.
     */
    Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            synchronized (DeviceSearchView.this) {
                if (searchTimer == null) {
                    return;
                }
                progress += 10;
                // Because the first tick runs with no delay, the tenth tick, about 1.8 s after the
                // start, raises progress to 100 and cancels the timer. It still posts 100, so the
                // bar ends full.
                if (progress >= 100) {
                    stopSearch();
                }
                postProgress();
            }
        }
    };

    /**
     * Casts the context to Activity, so this view must sit in an Activity. The UI runnable reads
     * progress when it runs, which may be later than the moment of posting.
     */
    private void postProgress() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        });
    }

    public synchronized void startSearch() {
        if (progressBar != null) {
            setTitle(getResources().getString(R.string.search_device));
            setViewVisible(searchLayout, true);
            setHelpVisible(false);
            setViewVisible(recyclerView, false);
            // Cancelling first keeps a timer from an earlier search from going on incrementing the
            // progress that is reset next.
            stopSearch();
            progressBar.setVisibility(VISIBLE);
            progress = 0;//当前的扫描进度
            progressBar.setProgress(progress);
            searchTimer = TimerUtil.schedule(scanTask, 0, scanInterval);
            searchImage.setImageResource(ThemeManager.getInstance().isLoewe ? R.mipmap.searching_loewe : R.mipmap.searching);
            searchingText.setText(R.string.searching_device);
            if (showHelp) {
                // Posts an IntegerCodedValue of 1024 to the default EventBus, and only when
                // showHelp is true.
                EventBus.getDefault().post(new IntegerCodedValue(1024));
            }
        }
    }

    /**
     * When showHelp is false the help button is hidden whatever the argument; otherwise the
     * argument sets its visibility directly.
     */
    private void setHelpVisible(boolean showDevice) {
        if (showHelp) {
            setViewVisible(helpButton, showDevice);
        } else {
            setViewVisible(helpButton, false);
        }
    }

    /**
     * Setting the field to null is what makes ticks already under way return early in scanTask.
     */
    public synchronized void stopSearch() {
        if (searchTimer != null) {
            TimerUtil.cancel(searchTimer);
            searchTimer = null;
        }
    }

    /**
     * Reads the styleable by index: 0 is functionId, 1 the image resource, 2 showHelp and 3 title.
     * A missing attribute keeps its default. The TypedArray must be recycled after use.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.DeviceSearchView);
            functionId = array.getInt(0, -1);
            resourceId = array.getResourceId(1, ThemeManager.getInstance().isLoewe ? R.mipmap.add_device_loewe : R.mipmap.add_device);
            title = array.getString(3);
            showHelp = array.getBoolean(2, true);
            array.recycle();
        }
    }

    public void setResource(int resId) {
        if (addDeviceImage != null) {
            addDeviceImage.setImageResource(resId);
        }
    }

    /**
     * TextView.setTextSize(float) reads these values as sp.
     */
    float normalTextSize = 16;
    float vidaaTextSize = 21;

    public void setTitle(String title) {
        if (titleText != null) {
            // Only the exact vidaa_device string gets the larger size; any other title, null
            // included, gets 16.
            if (TextUtils.equals(title, getResources().getString(R.string.vidaa_device))) {
                titleText.setTextSize(vidaaTextSize);
            } else {
                titleText.setTextSize(normalTextSize);
            }
            titleText.setText(title);
        }
    }

}
