/*
 * Shows the stored notification messages in a vertical list, or an empty-state layout when there
 * are none, and lets the user delete them all after a confirmation dialog. initView builds the
 * views and adapter, registers for bus events and then calls loadMessages. loadMessages queries
 * LocalDataStore and switches back to the UI thread to choose between the empty and content
 * layouts. Later reloads come from coded bus events handled in onCodeEvent, and closing the screen
 * posts its own coded event for other subscribers.
 */
package com.aldenex.remote.multi.activity.notification;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.BaseActivity;
import com.aldenex.remote.multi.bean.MessageBean;

import app.dialog.DeleteDialog;
import app.repository.LocalDataStore;
import app.repository.ResultCallback;
import app.util.CollectionUtil;
import app.util.Logger;
import app.util.RecyclerUtils;
import notifylist.MessageAdapter;
import org.greenrobot.eventbus.EventBus;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

public class NotifyActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private RelativeLayout contentLayout;
    private Button clearButton;
    private MessageAdapter messageAdapter;

    /**
     * 加载消息列表
     */
    private void loadMessages() {
        // The store answers through a callback, so the list is filled only when onResult fires,
        // not when this method returns.
        LocalDataStore.getInstance().getMessages(new ResultCallback<List<MessageBean>>() {
            @Override
            public void onResult(final List<MessageBean> result) {
                // Views are touched only inside runOnUiThread, so the result can be delivered on
                // any thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("result === " + CollectionUtil.isEmptyList(result));
                        if (CollectionUtil.isEmptyList(result)) {
                            showEmptyView();
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            // The cast needs the store to hand back an ArrayList; any other List
                            // implementation would throw ClassCastException here.
                            messageAdapter.setItems((ArrayList<MessageBean>) result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示删除确认弹窗
     */
    private void showClearDialog() {
        final DeleteDialog confirmDialog = new DeleteDialog(context);
        confirmDialog.setTitle(getString(R.string.delete));
        confirmDialog.setShowMessage(true);
        confirmDialog.setMessage(getString(R.string.message_delete_confirm));
        confirmDialog.setConfirmText(getString(R.string.clear));
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes straight to the store; this dialog does not reload or clear the
                // adapter itself.
                LocalDataStore.getInstance().deleteAllMessages();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * 显示空视图
     */
    private void showEmptyView() {
        // Only emptyLayout is checked; contentLayout is assumed to be set along with it, as
        // initView does.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish() so subscribers hear about the screen closing; the code value
        // is passed through as is.
        EventBus.getDefault().post(new StringCodedValue(1059));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_button) {
            showClearDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initView() {
        // Registration comes before the views are built, so events from this point on reach
        // onCodeEvent; onDestroy undoes it.
        registerEventBus();
        setContentView(R.layout.activity_notify);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        messageAdapter = new MessageAdapter();
        recyclerView.setAdapter(messageAdapter);
        clearButton = (Button) findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);
        // Runs last because the callback writes into messageAdapter and both layouts found above.
        loadMessages();
    }

    @Override
    public void onCodeEvent(StringCodedValue eventData) {
        super.onCodeEvent(eventData);
        if (eventData == null) {
            return;
        }
        // Codes 1044 to 1047 all trigger the same full reload. Any other code is ignored here
        // after the base class has handled it.
        switch (eventData.getCode()) {
            case 1044:
                loadMessages();
                break;
            case 1045:
                loadMessages();
                break;
            case 1046:
                loadMessages();
                break;
            case 1047:
                loadMessages();
                break;

        }
    }
}
