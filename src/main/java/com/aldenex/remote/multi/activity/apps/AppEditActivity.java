/*
 * Lets the user reorder and delete the connected device's app list, then save or discard the
 * changes. Apps load from LocalDataStore through a callback into AppAdapter. A touch listener with
 * a delayed Handler message turns a hold-then-move gesture into a manual ItemTouchHelper drag, and
 * adapter rows report delete taps through positionHandler. The save button and the dialogs post
 * IntegerCodedValue events over EventBus, which onTypeEvent in this class handles: 1023 removes an
 * app, 1034 saves in the background and closes, and 1033 closes. Saving stores the list locally
 * and publishes it as JSON through SdkMqttPublishManager.
 */
package com.aldenex.remote.multi.activity.apps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.AppBean;
import com.aldenex.remote.multi.bean.EditAppBean;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import app.list.AppAdapter;
import org.greenrobot.eventbus.EventBus;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;
import app.devicesearch.DeviceSearchManager;
import app.dialog.MessageDialog;
import app.common.JsonUtils;
import app.util2.ThreadPool;
import app.repository.LocalDataStore;
import app.repository.ResultCallback;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEditActivity extends BaseActivity {

    private TextView backView;

    private Button saveButton;

    private RecyclerView recyclerView;

    private AppAdapter adapter;

    private MessageDialog deleteAppDialog;

    private MessageDialog saveDialog;

    /**
     * Adapter position of the row whose delete was tapped; positionHandler writes it and the
     * delete dialog's confirm button reads it.
     */
    private int selectedPosition;

    /**
     * Coordinates of the last ACTION_DOWN on the RecyclerView. Both the long-press check and the
     * drag start look up the row under this point, not under the finger's current position.
     */
    float downX;
    float downY;

    /**
     * Message code for the pending long-press check, so that cancelLongPressCheck removes only
     * this message.
     */
    final private int longPressWhat = 1001;
    /**
     * Set once the finger has stayed down for the long-press timeout over a movable row; a later
     * move of more than 20 px then starts the drag. ACTION_UP and ACTION_CANCEL reset it.
     */
    private boolean longPressed = false;

    @SuppressLint("HandlerLeak")
    final Handler longPressHandler = new Handler() {
        // Runs when the long-press timeout passes without being cancelled. The row under the down
        // point is bounds-checked against the adapter data, so a position of -1 or one past the
        // end is ignored. Only a row whose isMove() is true arms the drag.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == longPressWhat){
                View targetView = recyclerView.findChildViewUnder(downX, downY);
                if (targetView!=null){
                    int adapterPosition = recyclerView.getChildViewHolder(targetView).getAdapterPosition();
                    if (!(adapter.getData().size() <= adapterPosition || adapterPosition < 0) && adapter.getData().get(adapterPosition).isMove()){
                        AppEditActivity.this.longPressed = true;
                    }
                }
            }
        }
    };

    /**
     * Holds the list delivered by appListCallback; the 1023 delete handler removes from it by
     * position and hands it back to the adapter.
     */
    List<AppBean> appList = new ArrayList<>();

    ResultCallback<List<AppBean>> appListCallback = new ResultCallback<List<AppBean>>() {
        // The result may arrive off the main thread, so the adapter work is posted with
        // runOnUiThread. The cast requires the delivered list to be an ArrayList.
        @Override
        public void onResult(List<AppBean> value) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!CollectionUtil.isEmptyList(value)) {
                        appList = value;
                        adapter.setItems((ArrayList<AppBean>) appList);
                    } else {
                        DialogHelper.showProgressMessage(AppEditActivity.this, getString(R.string.pls_wait));
                    }
                }
            });
        }
    };

    /**
     * Builds both confirmation dialogs once; their buttons act only by posting events to
     * onTypeEvent. The delete dialog's first listener posts 1023 with selectedPosition. The save
     * dialog's first listener posts 1034 (save and close) and its second posts 1033 (close without
     * saving).
     */
    private void initDialogs() {
        deleteAppDialog = new MessageDialog(context);
        deleteAppDialog.setContentWithIcon(getResources().getString(R.string.do_you_want_to_delete),
                getResources().getString(R.string.do_you_want_to_delete_summary),
                R.mipmap.ic_delete_dialog,
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.delete));
        deleteAppDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedPosition is read at click time, so it holds the position from the latest
                // positionHandler message.
                EventBus.getDefault().post(new IntegerCodedValue(1023, selectedPosition));
                deleteAppDialog.dismiss();
            }
        });
        deleteAppDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAppDialog.dismiss();
            }
        });

        saveDialog = new MessageDialog(context);
        saveDialog.setContentWithIcon(getResources().getString(R.string.do_you_want_to_edit),
                getResources().getString(R.string.do_you_want_to_edit_summary),
                R.mipmap.ic_delete_dialog,
                getResources().getString(R.string.leave),
                getResources().getString(R.string.Save));
        saveDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new IntegerCodedValue(1034));
                saveDialog.dismiss();
            }
        });
        saveDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new IntegerCodedValue(1033));
                saveDialog.dismiss();
            }
        });
    }

    @Override
    public void beforeInitView() {
        loadAppList();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_app_edit);
        saveButton = findViewById(R.id.right_bt);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button skips the confirmation dialog and goes straight to the 1034
                // handler.
                EventBus.getDefault().post(new IntegerCodedValue(1034));
            }
        });

        backView = findViewById(R.id.left_tv);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the hardware back key, the back arrow asks whether to save before leaving.
                showSaveDialog();
            }
        });
        initDialogs();
        initRecyclerView();
    }

    /**
     * True while a drag started by the touch listener is running, so further ACTION_MOVE events do
     * not call startDrag again.
     */
    boolean isDragging = false;

    private void initRecyclerView() {
        // Registers with EventBus here; onDestroy undoes the registration.
        registerEventBus();

        recyclerView = findViewById(R.id.product_rv);
        // brand holds the connected device's MAC, or stays empty when the SDK reports no connected
        // device.
        DeviceBean deviceBean = SdkManager.getInstance().getConnectedDevice();
        String brand = "";
        if (deviceBean != null) {
            brand = deviceBean.getMac();
        }
        // positionHandler lets adapter rows report a delete tap, with the position in the message
        // bundle.
        adapter = new AppAdapter(positionHandler, brand);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The helper has long-press drag disabled in its callback, so drags start only through
        // startDrag in the touch listener below.
        itemTouchHelper.attachToRecyclerView(recyclerView);


        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            // Returns false for every event, so the RecyclerView still scrolls and dispatches
            // clicks as usual; this listener only watches the gesture.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()){
                    case MotionEvent.ACTION_DOWN:
                        // Each new press restarts the long-press timer. The coordinates are stored
                        // right after, well before the delayed message can fire.
                        scheduleLongPress();
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int offsetX = (int) (downX - event.getX());
                        int offsetY = (int) (downY - event.getY());
                        // A move of more than 20 px on either axis ends the hold: the timer is
                        // cancelled, so a drag begins only if longPressed was already set.
                        // Example: a press at (100,300) is held past the timeout, then the finger
                        // moves to (100,330). That gives offsetY = -30, so the row under (100,300)
                        // is dragged if it is movable.
                        if (Math.abs(offsetX) > 20 || Math.abs(offsetY) > 20) {
                            cancelLongPressCheck();
                            View targetView = recyclerView.findChildViewUnder(downX, downY);
                            if (targetView!=null && !isDragging && longPressed){
                                int adapterPosition = recyclerView.getChildViewHolder(targetView).getAdapterPosition();
                                if (!(adapter.getData().size() <= adapterPosition || adapterPosition < 0) && adapter.getData().get(adapterPosition).isMove()){
                                    isDragging = true;
                                    itemTouchHelper.startDrag(recyclerView.getChildViewHolder(targetView));
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Rebinds all rows after every gesture, then clears all gesture state for
                        // the next touch.
                        adapter.notifyDataSetChanged();
                        cancelLongPressCheck();
                        longPressed = false;
                        isDragging = false;
                        break;
                }
                return false;
            }
        });

        adapter.setItemDecoration(itemTouchHelper);
    }

    /**
     * Called on release, after a large move, before each new schedule and on destroy, so at most
     * one check is pending at a time.
     */
    private void cancelLongPressCheck(){
        if (longPressHandler.hasMessages(longPressWhat)){
            longPressHandler.removeMessages(longPressWhat);
        }
    }

    private void scheduleLongPress(){
        cancelLongPressCheck();
        // The delay is the system long-press timeout, so the hold matches what the platform treats
        // as a long press.
        longPressHandler.sendEmptyMessageDelayed(longPressWhat, ViewConfiguration.getLongPressTimeout());
    }

    /**
     * Created during field initialization. Its callbacks read adapter, which initRecyclerView sets
     * before attaching the helper.
     */
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
            new ItemTouchHelper.Callback() {
                // Every row gets up/down drag flags and no swipe flags. Movable rows also get a
                // background resource set whenever the helper asks for their flags.
                @Override
                public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                    int position = viewHolder.getAdapterPosition();
                    if (!(adapter.getData().size() <= position || position < 0) && adapter.getData().get(position).isMove()) {
                        viewHolder.itemView.setBackgroundResource(2131034191);
                    }
                    return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }

                // Moves the dragged item to the target slot by swapping neighbours one step at a
                // time, which keeps the items in between in order. Example: moving from 1 to 3
                // swaps (1,2) and then (2,3), so A,B,C,D becomes A,C,D,B. The move happens only
                // when the target row is movable or is named MORE_APP; otherwise only the
                // positions are logged. True is returned in both branches.
                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                 @NonNull RecyclerView.ViewHolder viewHolder1) {
                    int fromPosition = viewHolder.getAdapterPosition();
                    int toPosition = viewHolder1.getAdapterPosition();
                    AppBean currentDrag = adapter.getData().get(toPosition);
                    String icon = currentDrag.getName();
                    boolean isMove = currentDrag.isMove();
                    if (isMove || (!TextUtils.isEmpty(icon) && icon.equals("MORE_APP"))) {
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(adapter.getData(), i, i + 1);
                            }

                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(adapter.getData(), i, i - 1);
                            }
                        }
                        Logger.info("fromPosition == " + fromPosition + ",toPosition == " + toPosition);
                        adapter.notifyItemMoved(fromPosition, toPosition);
                    } else {
                        Logger.info("fromPosition == " + fromPosition + ",toPosition == " + toPosition);
                    }

                    return true;

                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                }
            });


    /**
     * RecyclerView item 删除事件
     */
    private ArrayList<AppBean> deletedApps = new ArrayList<>();
    /**
     * Receives delete taps from AppAdapter rows. The position comes from the bundle key "position"
     * (0 if absent), is kept in selectedPosition, and the delete dialog is shown. Nothing is
     * removed until the dialog confirms.
     */
    Handler positionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int position = bundle.getInt("position", 0);
            selectedPosition = position;
            showDeleteDialog();
        }
    };

    @Override
    public void onTypeEvent(IntegerCodedValue event) {
        super.onTypeEvent(event);
        switch (event.getCode()) {
            // Save: a ThreadPool thread turns the current adapter order into the saved list, while
            // the activity finishes at once without waiting for it.
            case 1034:
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<AppBean> appBeans = AppEditActivity.this.adapter.getData();
                        ArrayList<AppBean> editAppList = new ArrayList<>();
                        if (!CollectionUtil.isEmptyList(appBeans)) {
                            // Rows before the MORE_APP marker are saved as favourites and rows
                            // after it are not; the MY_FAV_APP and MORE_APP rows themselves are
                            // left out. Example: [MY_FAV_APP, A, B, MORE_APP, C] saves A and B as
                            // favourites and C as not.
                            boolean isFav = true;
                            for (int i = 0; i < appBeans.size(); ++i) {
                                AppBean appBean = appBeans.get(i);
                                String icon = appBean.getIcon();
                                if (!TextUtils.isEmpty(icon)) {

                                    if (icon.equals("MY_FAV_APP")) {
                                        continue;
                                    } else if (icon.equals(("MORE_APP"))) {
                                        isFav = false;
                                    } else {
                                        appBean.setFavoriteApp(isFav);
                                        editAppList.add(appBean);
                                    }

                                } else {
                                    // A row with an empty icon is saved like any ordinary app,
                                    // taking the current favourite flag.
                                    appBean.setFavoriteApp(isFav);
                                    editAppList.add(appBean);
                                }
                            }
                        }

                        EditAppBean editAppBean = new EditAppBean();

                        // Each list is set on EditAppBean only when it has entries.
                        if (!CollectionUtil.isEmptyList(editAppList)) {
                            editAppBean.setSortList(editAppList);
                        }
                        if (!CollectionUtil.isEmptyList(deletedApps)) {
                            editAppBean.setDeleteList(deletedApps);
                        }

                        // Logs each saved app's name and favourite flag.
                        for (int j = 0; j < editAppList.size(); j++) {
                            Logger.error("TEST_LOG","EditAppBean" + editAppList.get(j).getName() + editAppList.get(j).isFavoriteApp());
                        }

                        // The same list goes to local storage under the current device's MAC.
                        // Event 1072 is then posted, and the JSON with the sort and delete lists
                        // is published.
                        String deviceName = DeviceSearchManager.getInstance().refreshCurrentDevice().getMac();
                        LocalDataStore.getInstance().replaceAppsAsync(deviceName, editAppList);
                        EventBus.getDefault().post(new IntegerCodedValue(1072));
                        SdkMqttPublishManager.getInstance().pushAppList((new Gson().toJson(editAppBean)));
                    }
                });

                // Runs on the main thread right after the save is queued, so the screen closes
                // before the save has run.
                finish();
                break;

            // Leaving without saving drops any pending reorders and deletions.
            case 1033:
                finish();
                break;
            // Confirmed delete: the app at the posted position is recorded in deletedApps for the
            // save payload, then removed from appList, which is handed back to the adapter. A
            // position past appList's end leaves the list unchanged.
            case 1023:
                int position = (int) event.getValue();
                deletedApps.add(adapter.getData().get(position));
                if (!CollectionUtil.isEmptyList(appList)) {
                    if (appList.size() > position) {
                        appList.remove(position);
                        adapter.setItems((ArrayList<AppBean>) appList);
                    }
                }

                break;
        }
    }

    /**
     * Reads the stored, sorted app list for the current device's MAC; the result arrives through
     * appListCallback.
     */
    private void loadAppList() {
        String deviceMac = DeviceSearchManager.getInstance().refreshCurrentDevice().getMac();
        LocalDataStore.getInstance().getSortedApps(deviceMac, appListCallback);
    }

    /**
     * Event 1022 carries an AppBean as JSON, and its icon is copied onto the matching row.
     */
    @Override
    public void onCodeEvent(StringCodedValue event) {
        super.onCodeEvent(event);
        if (event.getCode() == 1022) {
            AppBean app = JsonUtils.fromJson(event.getValue(), AppBean.class);
            updateAppIcon(app);
        }
    }

    /**
     * Matches on both MAC and URL and updates only the first matching row; a null app or an empty
     * list does nothing. The icon is changed in place on the adapter's data before all rows are
     * rebound.
     */
    private void updateAppIcon(AppBean app) {
        ArrayList<AppBean> appList = adapter.getData();
        if (app == null || CollectionUtil.isEmptyList(appList)) {
            return;
        }

        for (int i = 0; i < appList.size(); i++) {
            AppBean appBean = appList.get(i);

            if (!TextUtils.equals(app.getMac(), appBean.getMac())) {
                continue;
            }

            if (TextUtils.equals(app.getUrl(), appBean.getUrl())) {
                appBean.setIcon(app.getIcon());
                adapter.notifyDataSetChanged();
                break;
            }

        }

    }

    private void showDeleteDialog() {
        if (deleteAppDialog != null) {
            deleteAppDialog.show();
        }
    }

    private void showSaveDialog() {
        if (saveDialog != null) {
            saveDialog.show();
        }
    }

    /**
     * Only the back key's down action is intercepted: it opens the save dialog instead of closing
     * the screen, and the event is consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSaveDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Drops any pending long-press message and undoes the EventBus registration made in
     * initRecyclerView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelLongPressCheck();
        unregisterEventBus();
    }
}
