/*
 * Binds ColumnBean rows, each with a localized title and a nested vertical list of its tiles
 * driven by a new TileSearchAdapter. The title comes from Gson-serialized multi-language titles,
 * using the device's ISO3 language first, then "eng", then the bean's plain title. The optional
 * extra strings and the tab key are handed to every nested adapter. setTabKey affects only rows
 * bound after it is called.
 */
package app.list;

import com.aldenex.remote.multi.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.structure.ColumnBean;
import com.ixsavo.baselibrary.bean.structure.TileBean;

import java.util.ArrayList;
import java.util.Locale;

import base.BaseRecyclerAdapter;
import app.util.AppUtils;
import app.util.RecyclerUtils;
import app.common.JsonUtils;

public class ColumnAdapter2 extends BaseRecyclerAdapter<ColumnAdapter2.ColumnViewHolder, ColumnBean> {
    /**
     * Only the two-argument constructor sets this to true; it selects which TileSearchAdapter
     * constructor setupTiles uses.
     */
    private boolean hasExtra = false;
    private String tabKey;
    private String extraFirst = "";
    private String extraSecond = "";
    /**
     * Read once when the adapter is built, so a later locale change does not reach this instance.
     */
    private String language = AppUtils.getIso3Language();
    private String country = Locale.getDefault().getCountry();

    public ColumnAdapter2() {
    }

    public ColumnAdapter2(String extraFirst, String extraSecond) {
        this.hasExtra = true;
        this.extraFirst = extraFirst;
        this.extraSecond = extraSecond;
    }

    /**
     * A new nested adapter and layout manager are created on every bind, so a recycled row drops
     * whatever tile list it showed before. The column id and row position are passed on as
     * strings.
     */
    private void setupTiles(RecyclerView recyclerView, ArrayList<TileBean> data, String columnId, String columnTitle, String columnIndex) {
        TileSearchAdapter adapter;
        if (hasExtra) {
            adapter = new TileSearchAdapter(columnId, columnTitle, columnIndex, extraFirst, extraSecond);
        } else {
            adapter = new TileSearchAdapter(columnId, columnTitle, columnIndex);
        }
        adapter.setSearchKeyword(tabKey);
        RecyclerUtils.createLinearLayoutManager(recyclerView, RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        adapter.setItems(data);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_list_column;
    }

    @Override
    public void bindItem(ColumnViewHolder holder, int position, int viewType) {
        // Example: titles {"eng":"News","fra":"Actualités"} give "Actualités" when the language is
        // "fra" and fall back to "News" when it is "deu". If neither key is present, the plain
        // title is used.
        String titleStr = new Gson().toJson(dataList.get(position).getMultiTitle());
        String title = (String) JsonUtils.getJsonField(titleStr, language);
        if (TextUtils.isEmpty(title)) {
            title = (String) JsonUtils.getJsonField(titleStr, "eng");
            if (TextUtils.isEmpty(title)) {
                title = dataList.get(position).getTitle();
            }
        }
        holder.titleText.setText(title);
        // getTiles is cast to ArrayList, so the bean must hold an ArrayList or the cast throws
        // ClassCastException. The localized title, not the raw one, is passed on as the column
        // title.
        setupTiles(holder.tilesList, (ArrayList<TileBean>) dataList.get(position).getTiles(), dataList.get(position).getId() + "", title, position + "");
    }

    @Override
    public ColumnViewHolder createViewHolder(View view, int viewType) {
        return new ColumnViewHolder(view);
    }

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    public class ColumnViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private TextView titleText;
        private RecyclerView tilesList;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.text_title);
            tilesList = itemView.findViewById(R.id.list_tile);
        }

    }

}
