/*
 * Lists countries with a check mark on the selected one; a tap leaves only the tapped row
 * selected. On a tap, selectCountry clears every isSelect flag, marks the tapped row and redraws,
 * and then the optional listener receives the item and its position. Names come from the country's
 * alpha-3 code through CountryNameResolver, with the English name as a fallback.
 */
package com.aldenex.remote.multi.activity.payment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.payment.CountryVO;

import base.BaseRecyclerAdapter;
import support.CountryNameResolver;

public class CountryListAdapter extends BaseRecyclerAdapter<CountryListAdapter.CountryViewHolder, CountryVO.CountryListDTO> {
    private OnCountrySelectListener listener;

    /**
     * Clearing all flags before setting one leaves a single selected row. notifyDataSetChanged
     * then rebinds every row so the old check mark disappears.
     */
    private void selectCountry(int position) {
        for (CountryVO.CountryListDTO itemData : getData()) {
            itemData.isSelect = false;
        }
        getData().get(position).isSelect = true;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_country_list_item;
    }

    @Override
    public void bindItem(CountryViewHolder holder, final int position, int viewType) {
        final CountryVO.CountryListDTO item = dataList.get(position);

        String name = CountryNameResolver.getLocalizedCountryName(holder.nameView.getContext(), item.countryCodeAlpha3);
        // TextUtils.isEmpty treats null as empty, so both a null and a "" localized name fall back
        // to countryEnglishName.
        holder.nameView.setText(TextUtils.isEmpty(name) ? item.countryEnglishName : name);

        // Both branches set visibility because holders are recycled and would otherwise keep a
        // previous row's check state.
        if (item.isSelect) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before the listener runs, so the listener already sees the
                // new isSelect flags.
                selectCountry(position);
                if (listener != null) {
                    listener.onCountrySelected(item, position);
                }
            }
        });
    }

    @Override
    public CountryViewHolder createViewHolder(View view, int viewType) {
        return new CountryViewHolder(view);
    }

    public static class CountryViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        ImageView checkIcon;
        TextView nameView;
        View rowView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.check_icon);
            nameView = (TextView) itemView.findViewById(R.id.country_name);
            rowView = itemView.findViewById(R.id.country_row);
        }
    }

    public void setListener(OnCountrySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped row; it is optional, and taps still change the selection when none is
     * set.
     */
    public interface OnCountrySelectListener {
        void onCountrySelected(CountryVO.CountryListDTO item, int position);
    }
}
