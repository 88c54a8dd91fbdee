/*
 * Lists content columns, each row showing a localised title, a "more" link and a horizontal tile
 * list driven by its own TileListAdapter. The title comes from the column's multi-language title,
 * tried in the device's ISO3 language, then "eng", then the plain title. Tapping "more" loads the
 * row's column id, title, position, folder info and tiles into the SearchStoreManager singleton
 * and then opens the see-all screen. The folder constructor sets extended, and its folder id and
 * title are passed on to the tile adapters and the search store.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;

import java.util.ArrayList;
import java.util.Locale;

import app.util.AppUtils;
import app.util.RecyclerUtils;
import app.common.JsonUtils;
import account.ActivityLauncher;
import account.SearchStoreManager;
import base.BaseRecyclerAdapter;

public class ColumnListAdapter extends BaseRecyclerAdapter<ColumnListAdapter.ColumnViewHolder, ColumnBean> {
    private String columnId;
    private String position;
    private String columnTitle;
    private String pageName = "";

    private boolean extended = false;
    private String extraText = "";
    private String extraCode = "";

    private boolean showDetails = true;

    /**
     * Read once when the adapter is built, so a later change of locale does not affect titles
     * until a new adapter is created.
     */
    private String language = AppUtils.getIso3Language();
    private String country = Locale.getDefault().getCountry();

    public ColumnListAdapter(boolean showDetail) {
        showDetails = showDetail;
    }

    /**
     * Builds a fresh TileListAdapter on every bind; the column id goes in as its category, the
     * title as its channel and the row position as its subCategory, which that adapter reports on
     * tile taps.
     */
    private void setupTileList(RecyclerView tilesView, ArrayList<TileBean> items, String columnId, String columnTitle, String position) {
        // These fields are shared by all rows and hold the values of the row bound last. The
        // "more" handler uses its own row's values instead.
        this.columnId = columnId;
        this.columnTitle = columnTitle;
        this.position = position;

        TileListAdapter adapter;
        // Folder info reaches the tiles only when this adapter was built with the folder
        // constructor.
        if (extended) {
            adapter = new TileListAdapter(columnId, columnTitle, position, extraText, extraCode);
        }
        else {
            adapter = new TileListAdapter(columnId, columnTitle, position);
        }

        adapter.setPageName(pageName);
        RecyclerUtils.createLinearLayoutManager(tilesView, 0);
        tilesView.setAdapter(adapter);
        adapter.setItems(items);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_column;
    }

    @Override
    public void bindItem(ColumnViewHolder holder, int position, int viewType) {
        Gson gson = new Gson();
        // The title object is turned back into JSON so fields can be read by language code: with
        // {"fra":"Films","eng":"Movies"} and language "deu" the lookup falls back to "Movies".
        String title = gson.toJson(dataList.get(position).getMultiTitle());
        String value = (String) JsonUtils.getJsonField(title, language);
        if (TextUtils.isEmpty(value)) {
            value = (String) JsonUtils.getJsonField(title, "eng");
            if (TextUtils.isEmpty(value)) {
                value = dataList.get(position).getTitle();
            }
        }

        String finalValue = value;

        holder.titleView.setText(finalValue);

        ArrayList<TileBean> list = (ArrayList<TileBean>) dataList.get(position).getTiles();
        // Per-row copies captured by the handler below, so a tap uses this row's values rather
        // than the shared fields set by the last bind.
        String rowColumnId = dataList.get(position).getId() + "";
        String rowPosition = position + "";

        // The store gets the column id through setKeyword, the title through setSessionId, the row
        // position through setPageId and the folder id and title through setSearchTag and
        // setSearchHint, all before the screen is opened.
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchStoreManager.getInstance().setKeyword(rowColumnId);
                SearchStoreManager.getInstance().setSessionId(finalValue);
                SearchStoreManager.getInstance().setPageId(rowPosition);
                SearchStoreManager.getInstance().setSearchTag(extraText);
                SearchStoreManager.getInstance().setSearchHint(extraCode);
                SearchStoreManager.getInstance().setPageName(pageName);
                // The extended flag is passed as the has-result value, so only adapters built with
                // folder info set it true.
                SearchStoreManager.getInstance().setHasResult(extended);
                SearchStoreManager.getInstance().setMainTiles(list);
                ActivityLauncher.openSearchSeeAll(holder.itemView.getContext(), finalValue, showDetails);
            }
        });

        setupTileList(holder.tilesView, list, dataList.get(position).getId() + "", finalValue, position + "");
    }

    @Override
    public ColumnViewHolder createViewHolder(View itemView, int viewType) {
        return new ColumnViewHolder(itemView);
    }

    public class ColumnViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private TextView titleView;
        private TextView moreView;
        private RecyclerView tilesView;

        public ColumnViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_column_title);
            moreView = itemView.findViewById(R.id.text_more);
            tilesView = itemView.findViewById(R.id.recycler_view);
        }
    }

    public void setPageName(String name) {
        pageName = name;
    }

    /**
     * Folder variant: stores the folder id and title and turns on extended, which setupTileList
     * and the "more" handler read.
     */
    public ColumnListAdapter(String folderId, String folderTitle, boolean showDetail) {
        extended = true;
        extraText = folderId;
        extraCode = folderTitle;
        showDetails = showDetail;
    }
}
