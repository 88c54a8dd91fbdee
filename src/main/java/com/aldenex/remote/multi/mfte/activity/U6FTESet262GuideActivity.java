/*
 * Shows up to three choices received as JSON in the "info" extra and publishes the id of the
 * tapped one over MQTT before closing. initView binds three layout and text pairs, registers for
 * events, and reads the "info" and "from" extras. loadGuide parses the extras and fills the items.
 * Each item click reports, calls sendGuideSelection with its index, posts 1064 and finishes.
 * Overriding finish clears VidaaApplication.guideSetupActive on every closing path that goes
 * through finish.
 */
package com.aldenex.remote.multi.mfte.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.VidaaApplication;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multicomm.sdk.comm.SdkConnectManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBase;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendGuideBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.send.FteSendGuideBeanData;

import util.coded.IntegerCodedValue;

import app.util.CollectionUtil;
import app.util.Logger;

import app.logreport.ReportHelper;

import java.util.ArrayList;

import app.common.JsonUtils;

import org.greenrobot.eventbus.EventBus;

public class U6FTESet262GuideActivity extends BaseActivity {

    /**
     * Sized to the three layouts, which limits the screen to showing at most the first three
     * actions.
     */
    private FrameLayout[] itemLayouts = new FrameLayout[3];
    private TextView[] itemTexts = new TextView[3];
    private String infoText="";
    /**
     * Taken from the boolean "from" extra. When true, the outgoing bean's page is set to
     * "CSPGuide"; otherwise the bean keeps its default page.
     */
    private boolean fromCsp=false;
    /**
     * Starts empty, so sendGuideSelection sends nothing unless a guide was loaded.
     */
    private ArrayList<FteMqttBase> actionList = new ArrayList<>();

    private void loadGuide(String info) {
        FteMqttBean die = JsonUtils.fromJson(info, FteMqttBean.class);
        // Only page "NetflixGuide" replaces the list. Unparseable JSON or another page leaves the
        // empty list, which hides all three items.
        if (!(die == null || TextUtils.isEmpty(die.getPage()))) {
            if (die.getPage().equals("NetflixGuide")) {
                actionList = new ArrayList<>();
                actionList = die.getData().getActionList();
            }
        }
        if (CollectionUtil.isEmptyList(actionList)) {
            itemLayouts[0].setVisibility(View.INVISIBLE);
            itemLayouts[1].setVisibility(View.INVISIBLE);
            itemLayouts[2].setVisibility(View.INVISIBLE);
        } else {
            int size = actionList.size();
            // Indices of 3 and above are skipped. With two actions, layouts 0 and 1 become visible
            // with names, and layout 2 keeps whatever visibility the layout file gives it.
            for (int i = 0; i < size; i++) {
                if (i < 3) {
                    itemLayouts[i].setVisibility(View.VISIBLE);
                    itemTexts[i].setText(actionList.get(i).getName());
                }
            }
        }
    }

    private void sendGuideSelection(int index) {
        // Bounds guard: tapping item 2 with only two actions sends nothing, yet the click handler
        // still posts 1064 and finishes.
        if (!CollectionUtil.isEmptyList(actionList) && actionList.size()>index) {
            FteSendGuideBean fteSendGuideBean = new FteSendGuideBean();
            FteSendGuideBeanData fteSendGuideBeanData = new FteSendGuideBeanData();
            if (fromCsp){
                fteSendGuideBean.setPage("CSPGuide");
            }
            fteSendGuideBeanData.setId(actionList.get(index).getId());
            fteSendGuideBean.setData(fteSendGuideBeanData);
            SdkMqttPublishManager.getInstance().sendFTEConfigData(new Gson().toJson(fteSendGuideBean));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key-down is consumed, so the screen is left only through an item click or event
        // 1064.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        VidaaApplication.guideSetupActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        setContentView(2131427487);
        itemLayouts[0] = (FrameLayout) findViewById(R.id.layout1);
        itemLayouts[1] = (FrameLayout) findViewById(R.id.layout2);
        itemLayouts[2] = (FrameLayout) findViewById(R.id.layout3);
        itemTexts[0] = (TextView) findViewById(R.id.text1);
        itemTexts[1] = (TextView) findViewById(R.id.text2);
        itemTexts[2] = (TextView) findViewById(R.id.text3);

        itemLayouts[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.sendPaymentReport(v.getContext(), "finish", "7");
                sendGuideSelection(0);
                EventBus.getDefault().post(new IntegerCodedValue(1064));
                finish();
            }
        });
        itemLayouts[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.sendPaymentReport(v.getContext(), "finish", "7");
                sendGuideSelection(1);
                EventBus.getDefault().post(new IntegerCodedValue(1064));
                finish();
            }
        });
        itemLayouts[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.sendPaymentReport(v.getContext(), "finish", "7");
                sendGuideSelection(2);
                EventBus.getDefault().post(new IntegerCodedValue(1064));
                finish();
            }
        });
        // loadGuide runs only when "info" is non-empty. Otherwise the items keep their
        // layout-defined visibility.
        registerEventBus();
        infoText = getIntent().getStringExtra("info");
        fromCsp = getIntent().getBooleanExtra("from",false);
        if (!TextUtils.isEmpty(infoText)) {
            loadGuide(infoText);
        }
    }

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        Logger.debug("type == " + event.getCode());
        // 1064 closes the screen, while 1082 drops the SDK connection and leaves it open.
        switch (event.getCode()) {
            case 1064:
                finish();
                break;
            case 1082:
                SdkConnectManager.getInstance().disConnect();
                break;
        }
    }

}
