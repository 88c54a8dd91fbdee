/*
 * Shows ImportBackupBean backups in a recycler, one selectable row each. This adapter handles
 * selection itself: clicking an unselected row passes that backup to
 * DeviceState.getInstance().selectBackup, records the position and rebinds every row so the mark
 * moves. Each row's display name is the text before the first comma in the backup name, and it is
 * written back into the bean on every bind.
 */
package remote.adapters;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multicomm.sdk.fte.bean.ImportBackupBean;

import app.device.DeviceState;
import base.BaseRecyclerAdapter;

public class ImportBackupAdapter extends BaseRecyclerAdapter<ImportBackupAdapter.ImportBackupViewHolder, ImportBackupBean> {

    /**
     * Set to -1 when nothing is selected. getSelectedPosition lets callers read the choice, and
     * setSelectedPosition presets it without notifying DeviceState.
     */
    private int selectedPosition = -1;

    private Context context;

    public ImportBackupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId(int caseType) {
        return 2131427537;
    }

    @Override
    public void bindItem(final ImportBackupViewHolder holder, final int position,
                       int caseType) {
        // 获取实体类
        ImportBackupBean entity = dataList.get(position);
        // Example: a backup name "Living room,2" gives the displayed name "Living room", while a
        // name with no comma is used whole.
        String[] split = entity.getBackupName().split(",");
        if (split != null)
            entity.setName(split[0]);

        holder.nameText.setText(entity.getName());
        holder.icon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.divider.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
        // 设置下点击时间监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the row that is already selected does nothing, so selectBackup is not
                // repeated for the same choice.
                if (selectedPosition != position) {
                    DeviceState.getInstance().selectBackup(dataList.get(position));
                    selectedPosition = position;
                    // A full refresh is used because both the previously marked row and the new
                    // one must change.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public ImportBackupViewHolder createViewHolder(View convertView, int cacheType) {
        return new ImportBackupViewHolder(convertView);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class ImportBackupViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView nameText;
        View divider;
        private ImageView icon;

        public ImportBackupViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.title);
            divider = itemView.findViewById(R.id.divider);
            icon = itemView.findViewById(R.id.icon);

        }
    }
}
