/*
 * Shows a pop-up that lists backup entries in a scrolling list with the first entry preselected,
 * plus an optional title, a close icon and up to two action buttons. setData and the listener
 * setters only store values. onContentReady later reads those fields to size the list, fill the
 * views and hide empty parts, so the dialog must be configured before its content is built. After
 * a click, getSelectedPosition reports which row the adapter has marked.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CollectionUtil;
import app.util.RecyclerUtils;
import app.util.ViewUtils;
import com.aldenex.remote.multicomm.sdk.fte.bean.ImportBackupBean;
import dialog.PopupDialog;
import remote.adapters.ImportBackupAdapter;

import java.util.ArrayList;

public class BackupListDialog extends PopupDialog {

    private TextView titleText;
    private String title = "";
    private String positiveText = "";
    private String negativeText = "";
    private Button positiveButton;
    private Button negativeButton;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private LinearLayout listContainer;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * Held by reference from setData. When it is null or empty, the list area keeps its layout
     * size and no adapter is created.
     */
    private ArrayList<ImportBackupBean> backups;
    /**
     * Created only in onContentReady, and only when backups is non-empty.
     */
    private ImportBackupAdapter adapter;
    private String subtitle = "";

    public BackupListDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_backup_list_dialog;
    }

    @Override
    public void onContentReady(View contentView) {
        // The list container is resized before anything else, and only when there are backups to
        // show.
        listContainer=contentView.findViewById(R.id.list_container);
        recyclerView=contentView.findViewById(R.id.recycler_view);
        if (!CollectionUtil.isEmptyList(backups)){
            ViewGroup.LayoutParams layoutParams = listContainer.getLayoutParams();
            layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
            // show at most 6 rows before the list scrolls
            int count=backups.size()>6?6:backups.size();
            // Each visible row counts as 44dp, plus 24dp extra unless exactly one row shows. For
            // example, 3 backups give 3*44+24 = 156dp, 10 backups are capped at 6 rows for 288dp,
            // and a single backup gives 44dp.
            layoutParams.height=count*ViewUtils.dpToPx(contentView.getContext(),44)+(count!=1?ViewUtils.dpToPx(contentView.getContext(),24):0);
            listContainer.setLayoutParams(layoutParams);
        }
        titleText = (TextView) contentView.findViewById(R.id.title_text);
        closeButton = (ImageView) contentView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        positiveButton = (Button) contentView.findViewById(R.id.positive_button);
        // With a listener set, the click goes to it and the dialog stays open, so the listener
        // decides when to dismiss; with no listener the button just closes the dialog.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        negativeButton = (Button) contentView.findViewById(R.id.negative_button);
        // Sets the paint flags to the underline flag alone, replacing the button's existing flags
        // rather than adding to them.
        negativeButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // TextUtils.isEmpty treats null and "" alike, so a missing title, button label or button
        // text hides that view instead of showing it blank.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        if (!CollectionUtil.isEmptyList(backups)) {
            adapter = new ImportBackupAdapter(contentView.getContext());
            adapter.setItems(backups);
            // Row 0 starts selected, so getSelectedPosition has a value even if the user never
            // taps a row.
            adapter.setSelectedPosition(0);
            // A linear layout manager is attached through RecyclerUtils before the adapter is set.
            RecyclerUtils.createLinearLayoutManager(recyclerView,1);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Reads the selection straight from the adapter, which exists only after onContentReady has
     * run with a non-empty list.
     */
    public int getSelectedPosition(){
        return adapter.getSelectedPosition();
    }

    public BackupListDialog setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public BackupListDialog setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    /**
     * Only stores the values for onContentReady, so calling it after the content is built does not
     * refresh the views already shown.
     */
    public BackupListDialog setData(String title, String subtitle,ArrayList<ImportBackupBean>backups, String positiveText, String negativeText) {
        this.title = title;
        this.subtitle=subtitle;
        this.backups=backups;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        return this;
    }

}
