/*
 * Shows a kids profile's screen time for the last seven days as a bar chart with a total.
 * beforeInitView fixes the current instant and seeds the local usage map in KidsSettingsStore with
 * seven day beans, keyed from 1 (six days ago) to 7 (today) and also indexed by yyyyMMdd date.
 * afterInitView fetches usage for the selected profile and copies each entry whose date falls in
 * that window into the matching bean. It then builds one bar per day and the total. The chart's x
 * values are the day numbers, so the axis labels come from the same store map, and the per-app
 * screen opened by the settings button reads it too.
 */
package com.aldenex.remote.multi.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.account.KidsUsageBean;
import com.aldenex.remote.multi.bean.account.KidsUsageDataBean;
import com.aldenex.remote.multi.bean.account.KidsUsageLocalBean;
import com.aldenex.remote.multi.bean.account.ProfileBean;

import account.ActivityLauncher;
import account.CloudDataManager;

import callback.DataCallback;
import app.dialog.BarChartRenderer;
import app.session.KidsSettingsStore;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;
import app.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class KidsUsageTimeActivity extends BaseActivity {
    private TextView totalTimeText;
    private Button settingsButton;
    private BarChart usageChart;
    private int totalUsageTime;
    private List<BarEntry> barEntries = new ArrayList<>();
    /**
     * Day beans keyed by yyyyMMdd; they are the same objects the store's map holds by day number,
     * so filling one fills both.
     */
    private HashMap<String, KidsUsageLocalBean> usageByDate = new HashMap<>();
    /**
     * Captured once so that startDate, endDate and all seven labels derive from a single instant.
     */
    private long nowMillis;
    private String startDate;
    private String endDate;

    // one bar per day of the last week, day 7 is today
    private void fillBarEntries(){

        // Sums the seven days into totalUsageTime while adding the bars. The x value is the day
        // number 1 to 7, the same key the x-axis formatter uses to find the date label.
        totalUsageTime = 0;
        int cnt = 1;
        while (cnt < 8){

            int screenUsageTime = getDayUsage(cnt);
            totalUsageTime += screenUsageTime;
            barEntries.add(new BarEntry(cnt, screenUsageTime));
            Logger.info("onGetKidsModeUsageInfo:screenUsageTime:" + screenUsageTime);
            cnt ++;
        }
    }

    /**
     * Short bar label. Zero or less gives no label, 1 to 60 s gives "<1m", and 24 hours or more
     * gives none. Otherwise it shows hours and minutes: 3900 s is 1 hour 5 minutes, so "1h5m", and
     * 3600 s gives "1h".
     */
    private String formatShortTime(int timeSeconds){

        if(timeSeconds <= 0){
            return "";
        }
        if(timeSeconds <= 60){
            return "<1m";
        }
        int minutes = (timeSeconds / 60) % 60;
        int hours = timeSeconds / 3600;
        if(hours >= 24){
            return "";
        }
        if(hours > 0){
            if(minutes > 0){
                return hours + "h" + minutes + "m";
            }
            return hours + "h";
        }else{
            if(minutes > 0){
                return minutes + "m";
            }
            return "<1m";
        }
    }

    /**
     * Header total built from localized strings. 60 s or less shows nothing. Two hours or more
     * uses the plural hour string, and exactly one hour uses the lowercased singular. More than 1
     * minute uses the plural minute string, and exactly 1 uses the singular with no number. For
     * example, 7500 s is 2 hours 5 minutes, giving "2" + hours + " 5" + minutes.
     */
    private String formatTotalTime(int timeSeconds){

        if(timeSeconds <= 60){
            return "";
        }

        int minutes = (timeSeconds / 60) % 60;
        int hours = timeSeconds / 3600;
        if(hours > 1){
            if(minutes > 1){
                return hours + getString(R.string.kids_usage_hours) + " " + minutes + getString(R.string.kids_usage_minutes);
            }
            if(minutes > 0){
                return hours + getString(R.string.kids_usage_hours) + " " + getString(R.string.kids_usage_minute);
            }
            return hours + getString(R.string.kids_usage_hours);
        }else{
            if(hours > 0){
                if(minutes > 1){
                    return hours + getString(R.string.kids_usage_hour).toLowerCase() + " " + minutes + getString(R.string.kids_usage_minutes);
                }
                if(minutes > 0){
                    return hours + getString(R.string.kids_usage_hour).toLowerCase() + " " + getString(R.string.kids_usage_minute);
                }
                return hours + getString(R.string.kids_usage_hour).toLowerCase();
            }
            if(minutes > 1){
                return minutes + getString(R.string.kids_usage_minutes);
            }
            if(minutes > 0){
                return getString(R.string.kids_usage_minute);
            }
        }
        return "";
    }

    /**
     * Shifts nowMillis by daysBefore days in the default calendar (a negative value goes back) and
     * formats the result in the default time zone. Returns an empty string if formatting throws a
     * RuntimeException, such as for an invalid pattern.
     */
    private String formatDate(long nowMillis, int daysBefore, String format){
        try{
            Date date = new Date(nowMillis);
            Calendar calendar = Calendar.getInstance();
            if(calendar != null){
                calendar.setTime(date);
                calendar.add(Calendar.DATE, daysBefore);
                Date beforeDate = calendar.getTime();
                SimpleDateFormat curFormat = new SimpleDateFormat(format);
                curFormat.setTimeZone(TimeZone.getDefault());
                String result = curFormat.format(beforeDate);
                return result;
            }
        } catch (RuntimeException e) {
            Logger.error("getDateString RuntimeException");
            return "";
        }
        return "";
    }

    private int getDayUsage(int dayNum){
        int screenUsageTime = 0;
        // A day with no bean counts as 0 seconds.
        KidsUsageLocalBean usageBean = KidsSettingsStore.getInstance().getLocalUsage().get(dayNum);
        if(usageBean != null){
            screenUsageTime = usageBean.getScreenUsageTime();
        }
        return screenUsageTime;
    }

    private void setupChart(){
        usageChart.setVisibility(View.VISIBLE);

        // Value labels go through formatShortTime, so days with no usage show no label.
        BarDataSet dataSet = new BarDataSet(barEntries, "");
        dataSet.setValueTextColor(getResources().getColor(R.color.kids_usage_chart_value_color));
        dataSet.setValueTextSize(10f);
        dataSet.setBarBorderWidth(0f);
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String timeString = formatShortTime((int)value);
                Logger.info("onGetKidsModeUsageInfo:displayTime:" + timeString);
                return timeString;
            }
        });

        dataSet.setGradientColor(getResources().getColor(R.color.kids_usage_chart_data_set_color),
                getResources().getColor(R.color.kids_usage_chart_data_set_editing_color));
        dataSet.setHighlightEnabled(false);

        BarData barData = new BarData(dataSet);
        // Bar width is in x-axis units; bars sit 1 apart, so each bar fills 15/24 of that spacing
        // and the rest is gap.
        barData.setBarWidth(15f/24f);
        barData.setDrawValues(true);

        // Axes are configured before the data is attached at the end of this method.
        setupAxes();

        BarChartRenderer renderer = new BarChartRenderer(usageChart, usageChart.getAnimator(),
                usageChart.getViewPortHandler());
        usageChart.setRenderer(renderer);
        usageChart.setNoDataText("");
        usageChart.setTouchEnabled(false);
        usageChart.setScaleEnabled(false);
        usageChart.getDescription().setEnabled(false);
        usageChart.setPinchZoom(true);
        usageChart.setMinOffset(0f);
        usageChart.setExtraLeftOffset(ViewUtils.dpToPx(context, 1f));
        usageChart.setExtraRightOffset(ViewUtils.dpToPx(context, 1f));
        usageChart.setExtraBottomOffset(ViewUtils.dpToPx(context, 2f));
        usageChart.setData(barData);
    }

    private void setupAxes(){
        Legend legend = usageChart.getLegend();
        legend.setEnabled(false);

        YAxis leftAxis = usageChart.getAxisLeft();
        // Both y axes stay enabled but draw no labels or axis lines. The right axis only supplies
        // the dashed grid, with 6 dp dashes and gaps at about four label positions.
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = usageChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.enableGridDashedLine(ViewUtils.dpToPx(context, 6f), ViewUtils.dpToPx(context, 6f), 1f);
        rightAxis.setGridColor(getResources().getColor(R.color.chart_yAxis_text_color));
        rightAxis.setLabelCount(4);

        XAxis xAxis = usageChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setYOffset(ViewUtils.dpToPx(context, 1f));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getResources().getColor(R.color.chart_xAxis_text_color));
        xAxis.setTextSize(12f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {

                // Looks up the day bean by the bar's x value; days without a display date get an
                // empty label.
                KidsUsageLocalBean usageBean = KidsSettingsStore.getInstance().getLocalUsage().get((int) value);
                if(usageBean != null){
                    String displayDate = usageBean.getDisplayDate();
                    if(!TextUtils.isEmpty(displayDate)){
                        return displayDate;
                    }
                }
                return "";
            }
        });
        xAxis.setDrawLabels(true);

    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();

        this.nowMillis = System.currentTimeMillis();
        // The window runs from six days ago to today, inclusive, as yyyyMMdd strings that are
        // later compared with server dates.
        startDate = formatDate(nowMillis, -6, "yyyyMMdd");
        endDate = formatDate(nowMillis, 0, "yyyyMMdd");

        // A fresh map each time the screen opens, so data from an earlier visit does not linger.
        KidsSettingsStore.getInstance().setLocalUsage(new HashMap<>());
        int days = 1;
        while (days <= 7){
            KidsUsageLocalBean usageBean = new KidsUsageLocalBean();
            usageBean.setNum(days);
            // The offset days - 7 maps day 1 to six days ago and day 7 to today.
            String displayDate = formatDate(this.nowMillis, days - 7, "MM.dd");
            String totalDate = formatDate(this.nowMillis, days - 7, "yyyyMMdd");
            // A day whose dates could not be formatted still gets a bean in the store map, but no
            // server entry can match it by date.
            if(!TextUtils.isEmpty(displayDate) && !TextUtils.isEmpty(totalDate)){
                usageBean.setDisplayDate((displayDate));
                usageBean.setTotalDate(totalDate);
                usageByDate.put(totalDate, usageBean);
            }
            KidsSettingsStore.getInstance().getLocalUsage().put(days, usageBean);
            days++;
        }
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        DialogHelper.showProgress(context);

        // Falls back to the saved account role id only when the store has no profiles; otherwise
        // the profile at the store's current index is used.
        String roleId = PrefsUtils.getString2(this, "account_role_id", "");
        ArrayList<ProfileBean> profiles = KidsSettingsStore.getInstance().getProfiles();
        if(profiles != null && profiles.size() > 0){
            ProfileBean profile = profiles.get(KidsSettingsStore.getInstance().getCurrentIndex());
            roleId = profile.getRoleId();
        }

        CloudDataManager.getInstance().getKidsProfileInfo(context, roleId, new DataCallback(){
            @Override
            public void onKidsProfile(boolean result, int setting, KidsUsageBean usage) {
                Logger.info("IMPORTANT_HTTP_RESPONSE_INFO", "onGetKidsModeUsageInfo:" + result + setting + usage);
                super.onKidsProfile(result, setting, usage);
                if(usage != null && usage.getData() != null){
                    ArrayList<KidsUsageDataBean> usageDataBeans = usage.getData();
                    if(usageDataBeans != null){
                        int size = usageDataBeans.size();
                        for(int i=0; i<size; i++){
                            Logger.info("onGetKidsModeUsageInfo:====================" + i);
                            KidsUsageDataBean dataBean = usageDataBeans.get(i);
                            if (dataBean != null) {
                                String dateString = dataBean.getDate();
                                Logger.info("onGetKidsModeUsageInfo:dateString" + dateString);
                                // Plain string comparison works because yyyyMMdd has a fixed
                                // width, so string order matches date order.
                                if(dateString.compareTo(startDate) >= 0 && dateString.compareTo(endDate) <= 0){
                                    KidsUsageLocalBean localBean = usageByDate.get(dateString);
                                    // Dates inside the window that have no local bean are skipped.
                                    if(localBean != null){
                                        String totalTime = dataBean.getScreenUsageTime();
                                        Logger.info("onGetKidsModeUsageInfo:totalTime:" + totalTime);
                                        localBean.setScreenUsageTime(totalTime);
                                        localBean.setDetailList(dataBean.getDetails());
                                        usageByDate.put(dateString, localBean);
                                        KidsSettingsStore.getInstance().getLocalUsage().put(localBean.getNum(), localBean);
                                    }
                                }
                            }
                        }
                    }
                }else{
                    // A missing response shows an error, and the code below still draws seven
                    // empty bars.
                    SnackbarHelper.getInstance().showErrorSnackbar(KidsUsageTimeActivity.this, getString(R.string.kids_notifications_network_error));
                }
                // Runs in both cases, so the chart and the total always appear, with zeros for
                // days that had no data.
                fillBarEntries();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissDialog();
                        totalTimeText.setText(formatTotalTime(totalUsageTime));
                        setupChart();
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_kids_usage_time);

        totalTimeText = findViewById(R.id.txt_total_time);

        settingsButton = findViewById(R.id.btn_settings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opened screen merges the per-day details that this activity stored in
                // KidsSettingsStore.
                ActivityLauncher.openKidsUsageAllContent(context);
            }
        });

        usageChart = findViewById(R.id.data_view);
    }
}
