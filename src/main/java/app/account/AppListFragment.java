package app.account;

import android.view.View;

import com.aldenex.remote.multi.R;

import base.BaseFragment;

/**
 * 首页图表页
 */
public class AppListFragment extends BaseFragment {

    private boolean editMode;

    // 保存或放弃当前编辑内容
    public void saveEdits(boolean save) {
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void scrollToPosition(int position) {
    }

    // 返回页面是否仍处于编辑状态
    public boolean refreshForDevice() {
        return editMode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chart;
    }

    @Override
    protected void initViews(View view) {
    }

}
