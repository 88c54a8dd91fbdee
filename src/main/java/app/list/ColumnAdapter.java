/*
 * Renders a vertical list of columns, each a titled row holding its own horizontal RecyclerView of
 * tiles fed by a TileAdapter3. ColumnHolder builds the layout manager and the tile adapter once
 * per holder, using the context given to the constructor. bindItem then swaps in the column's
 * tiles on each bind. The see-all button puts the column's tiles in SearchAppManager before
 * launching the see-all screen.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;

import java.util.ArrayList;

import account.ActivityLauncher;
import account.SearchAppManager;
import base.BaseRecyclerAdapter;

public class ColumnAdapter extends BaseRecyclerAdapter<ColumnAdapter.ColumnHolder, ColumnBean> {

    private Context context;

    public ColumnAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_column;
    }

    @Override
    public void bindItem(ColumnHolder holder, int position, int itemType) {
        // Out-of-range positions and null columns are skipped, leaving whatever the recycled
        // holder showed before.
        if (dataList == null || dataList.size() <= position) {
            return;
        }

        final ColumnBean column = dataList.get(position);

        if (column == null) {
            return;
        }

        // Columns with null or empty tiles clear the row's title, tiles and see-all action, then return.
        if (column.getTiles() == null || column.getTiles().size() <= 0) {
            holder.titleView.setText(column.getTitle());
            holder.tileAdapter.setItems(new ArrayList<TileBean>());
            holder.seeAllButton.setOnClickListener(null);
            return;
        }

        // The cast requires getTiles to return an ArrayList instance, and the cast in the see-all
        // click below has the same requirement.
        holder.tileAdapter.setItems((ArrayList<TileBean>) column.getTiles());
        holder.listView.setAdapter(holder.tileAdapter);

        holder.titleView.setText(column.getTitle());

        holder.seeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cache is written before the launch so the opened screen can find this
                // column's tiles.
                SearchAppManager.getInstance().setCachedTiles((ArrayList<TileBean>) column.getTiles());
                ActivityLauncher.openAppSeeAll(context, column.getTitle());
            }
        });
    }

    @Override
    public ColumnHolder createViewHolder(View view, int itemType) {
        return new ColumnHolder(view);
    }

    public class ColumnHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private RecyclerView listView;
        private TextView titleView;
        private TextView seeAllButton;
        private TileAdapter3 tileAdapter;

        public ColumnHolder(View view) {
            super(view);

            listView = view.findViewById(R.id.list_view);
            seeAllButton = view.findViewById(R.id.see_all_button);
            titleView = view.findViewById(R.id.column_title_view);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listView.setLayoutManager(layoutManager);

            // Each holder owns a separate tile adapter, so different rows do not share one
            // adapter's items.
            tileAdapter = new TileAdapter3(context);
        }
    }
}
