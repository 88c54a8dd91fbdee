/*
 * Shows a list of switch settings and sends the chosen values back as JSON in StringCodedValue
 * event 1096, then finishes. When the FteAacrBean list held by ActivityLauncher is non-empty, the
 * items come from it. Otherwise they come from exactly four integers in the intent's "info" extra,
 * paired with fixed string resources. buildItems always appends an extra final item that the
 * check-all icon toggles, and Save reads values back from the adapter in list order, leaving that
 * final item out in the fallback case.
 */
package com.aldenex.remote.multi.mfte.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.FteAacrBean;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBase;
import com.aldenex.remote.multicomm.sdk.fte.bean.mqtt.got.FteMqttBeanData;

import account.ActivityLauncher;

import app.list.SettingAdapter;
import app.util.CollectionUtil;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.RecyclerUtils;

import org.greenrobot.eventbus.EventBus;

import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;

public class U6FTESet22UlaAcrActivity extends BaseActivity {

    private TextView backButton;
    private ImageView checkAllIcon;
    private Button saveButton;
    private RecyclerView recyclerView;
    private SettingAdapter adapter;
    private TextView titleText;
    /**
     * Rebuilt by buildItems and handed to the adapter once in initView.
     */
    private ArrayList<FteMqttBase> items = new ArrayList<>();
    private boolean allChecked = false;
    /**
     * Null when the intent has no "info" extra, as getIntegerArrayListExtra returns null then.
     */
    private ArrayList<Integer> values = new ArrayList<>();
    private ArrayList<FteAacrBean> aacrBeans = new ArrayList<>();
    private boolean aacrMode = false;
    /**
     * Appended to on each buildItems call and never cleared here.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> descriptions = new ArrayList<>();

    /**
     * In aacr mode, only beans of type settingItem become items, numbered by their own counter;
     * e.g. types [header, settingItem, settingItem] give ids "0" and "1". A null title or
     * description becomes empty text.
     */
    private void buildItems() {
        items = new ArrayList<>();
        if (aacrMode) {
            int size = aacrBeans.size();
            int nameIndex = 0;
            for (int i = 0; i < size; i++) {
                FteAacrBean fteAacrBean = aacrBeans.get(i);
                if ("settingItem".equals(fteAacrBean.getType())) {
                    String title = fteAacrBean.getTitle() != null ? fteAacrBean.getTitle().getText() : "";
                    String description =
                            fteAacrBean.getDescription() != null ? fteAacrBean.getDescription().getText() : "";
                    titles.add(title);
                    descriptions.add(description);
                    FteMqttBase fteMqttBase = new FteMqttBase();
                    fteMqttBase.setName(title);
                    fteMqttBase.setContent(description);
                    fteMqttBase.setId("" + nameIndex);
                    fteMqttBase.setValue(fteAacrBean.getValue());
                    fteMqttBase.setSwitchKey(fteAacrBean.getSwitchKey());
                    items.add(fteMqttBase);
                    nameIndex++;
                }
            }
        } else {
            // The fallback needs exactly four values; any other count produces no setting items,
            // only the trailing one.
            if (!CollectionUtil.isEmptyList(values) && values.size() == 4) {
                titles.add(context.getResources().getString(2131623936));
                titles.add(context.getResources().getString(2131623938));
                titles.add(context.getResources().getString(2131623940));
                titles.add(context.getResources().getString(2131623942));
                descriptions.add(context.getResources().getString(2131623937));
                descriptions.add(context.getResources().getString(2131623939));
                descriptions.add(context.getResources().getString(2131623941));
                descriptions.add(context.getResources().getString(2131623943));
                for (int i = 0; i < 4; i++) {
                    if (!CollectionUtil.isEmptyList(values) && values.size() > i) {
                        FteMqttBase fteMqttBase = new FteMqttBase();
                        fteMqttBase.setName(titles.get(i));
                        fteMqttBase.setContent(descriptions.get(i));
                        fteMqttBase.setId("" + i);
                        fteMqttBase.setValue(values.get(i));
                        items.add(fteMqttBase);
                    }
                }
            }
        }
        // This name-only item is added in both modes, and the check-all icon treats the last
        // position as this item.
        FteMqttBase fteMqttBase = new FteMqttBase();
        fteMqttBase.setName(context.getResources().getString(2131624472));
        items.add(fteMqttBase);
    }


    @Override
    public void finish() {
        super.finish();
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
        setContentView(2131427493);
        titleText = findViewById(R.id.title_text);
        backButton = findViewById(R.id.btn_close);
        // A domestic locale puts a drawable on the right side; otherwise a different drawable goes
        // on the left.
        backButton.setCompoundDrawablesWithIntrinsicBounds(LocaleChannels.isDomesticLocale() ? null
                : context.getResources().getDrawable(2131493100), null, LocaleChannels.isDomesticLocale()
                ? context.getResources().getDrawable(2131493101) : null, null);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkAllIcon = findViewById(R.id.check_all);
        checkAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new list is discarded at once; ll is the adapter's list. A last item whose
                // value is 1 counts as on, so the tap turns it off; any other value turns it on.
                ArrayList<FteMqttBase> ll = new ArrayList<>();
                ll = adapter.getData();

                if (ll.get(ll.size() - 1).getValue() == 1) {
                    allChecked = false;
                } else {
                    allChecked = true;
                }

                if (allChecked) {
                    checkAllIcon.setImageResource(2131492876);
                } else {
                    checkAllIcon.setImageBitmap(null);
                }
                adapter.toggleItem(ll.size() - 1);
            }
        });

        saveButton = findViewById(R.id.btn_save);
        saveButton.setClickable(true);
        saveButton.setAlpha(1.0f);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FteMqttBeanData bean = new FteMqttBeanData();
                ArrayList<Integer> fteAcrSettingValues = new ArrayList<>();
                ArrayList<FteMqttBase> ll = new ArrayList<>();
                ll = adapter.getData();
                // Adapter values are written back into settingItem beans in order, matching the
                // numbering used in buildItems; beans of other types are sent unchanged.
                if (aacrMode) {
                    int size = aacrBeans.size();
                    int nameIndex = 0;
                    for (int i = 0; i < size; i++) {
                        FteAacrBean fteAacrBean = aacrBeans.get(i);
                        if ("settingItem".equals(fteAacrBean.getType()) && ll.size() > nameIndex) {
                            fteAacrBean.setValue(ll.get(nameIndex).getValue());
                            nameIndex++;
                            aacrBeans.set(i, fteAacrBean);
                        }
                    }
                    bean.setAacrList(aacrBeans);
                } else {
                    if (!CollectionUtil.isEmptyList(ll)) {
                        // Stops before the last item, so the trailing item's value is not sent;
                        // four settings yield four values.
                        for (int i = 0; i < ll.size() - 1; i++) {
                            fteAcrSettingValues.add(ll.get(i).getValue());
                        }
                        bean.setAcrSettingSwitch(fteAcrSettingValues);
                    }
                }
                Logger.info("MFTE_INFO_MQTT_INFO", "aacr:" + new Gson().toJson(bean));
                // The result leaves as JSON in event 1096, and the screen then closes without
                // waiting for any reply.
                EventBus.getDefault().post(new StringCodedValue(1096,
                        new Gson().toJson(bean)));
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        values = getIntent().getIntegerArrayListExtra("info");
        // A non-null, non-empty list switches to aacr mode, which takes precedence over the intent
        // values.
        aacrBeans = ActivityLauncher.getFteAacrList();
        if (aacrBeans != null && aacrBeans.size() > 0) {
            aacrMode = true;
        }
        String title = getIntent().getStringExtra("title");
        titleText.setText(title);
        buildItems();
        adapter = new SettingAdapter(U6FTESet22UlaAcrActivity.this, aacrMode);
        adapter.setListener(new SettingAdapter.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {

            }

            // Keeps the check-all icon in step with the total state that the adapter reports.
            @Override
            public void onTotalChanged(boolean isChecked) {

                allChecked = isChecked;

                if (allChecked) {
                    checkAllIcon.setImageResource(2131492876);
                } else {
                    checkAllIcon.setImageBitmap(null);
                }
            }
        });
        adapter.setItems(items);
        RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        adapter.refreshSwitchState();
        registerEventBus();
    }

    /**
     * Handles only 1064, which finishes this screen; all other codes are ignored.
     */
    @Override
    public void onTypeEvent(IntegerCodedValue value) {
        Logger.log("type == " + value.getCode());
        switch (value.getCode()) {
            case 1064:
                finish();
                break;
            default:
                break;
        }
    }
}
