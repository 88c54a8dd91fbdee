package app.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.account.U6SmsBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.list.AreaFlagAdapter;
import app.util.RecyclerUtils;
import popupbase.BasePopup;
import util.coded.IntegerCodedValue;

/**
 * Drop-down list of the SMS areas (flag and phone prefix) under a phone number's country field.
 * Picking a row stores it in SmsInfoHolder (AreaFlagAdapter does that), closes the popup and posts
 * event 1035, on which the screens refresh the shown country code.
 */
public class CountryPopup extends BasePopup {
    private RecyclerView recyclerView;
    private AreaFlagAdapter adapter;

    public CountryPopup(Context context) {
        super(context);
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_popup_countries;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        recyclerView = rootView.findViewById(R.id.countries);
        adapter = new AreaFlagAdapter();
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                EventBus.getDefault().post(new IntegerCodedValue(1035));
            }
        });
        RecyclerUtils.createLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
    }

    public void setData(ArrayList<U6SmsBean.SmsListBean> data) {
        adapter.setItems(data);
    }

    /** The country field the popup belongs to; the popup opens below it. */
    public void setResultView(TextView resultView) {
        setTargetView(resultView);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show(View anchorView) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchorView);
        }
    }
}
