/*
 * Hosts three ViewPager2 pages, the app list, the folder list and settings, bound to a tab bar and
 * three page-indicator images. It also owns an input lock. While app editing is on, paging is
 * disabled, a click-swallowing blocker with an exit button is shown, and the main content is
 * hidden. setInputLocked sets the lock directly and also switches editing, while syncInputLock
 * derives it from AppListFragment.refreshForDevice. Selecting a page sends a report and updates
 * the indicators, and the folder page also refreshes its sign-in state and requests directories.
 */
package app.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ixsavo.baselibrary.view.IndicatorNavigationBarHome;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.view.U6SearchTitleView;
import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;

import account.CloudDataManager;
import app.list.FragmentTabAdapter;
import app.logreport.ReportHelper;
import app.util.PrefsUtils;
import app.util2.DeviceProfile;
import base.BaseFragment;
import util.coded.IntegerCodedValue;

import java.util.ArrayList;

public class HomePagerFragment extends BaseFragment {

    private ViewPager2 pager;

    private IndicatorNavigationBarHome tabBar;
    private ImageView indicator1;
    private ImageView indicator2;
    private ImageView indicator3;
    private RelativeLayout mainContent;

    private FragmentTabAdapter pagerAdapter;

    private ArrayList<Fragment> pages;

    private AppListFragment chartFragment;
    private FolderListFragment folderFragment;

    private LinearLayout inputBlocker;
    private Button exitButton;

    private U6SearchTitleView searchTitle;

    /**
     * The three titles follow the page order set up in initPages: apps, folders, settings.
     */
    private String tabTitles[]= new String[3];

    private void setupPager() {
        pages = new ArrayList<>();
        tabTitles[0] = getString(R.string.home_chart_tab);
        tabTitles[1] = getString(R.string.home_folder_tab);
        tabTitles[2] = getString(R.string.home_settings_tab);
        tabBar.bindViewPager(tabTitles, pager);

        // onPageSelected receives the page index: 0 is the app list, 1 is the folders, and any
        // other index is treated as settings.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               super.onPageScrolled(position,positionOffset, positionOffsetPixels);

                PrefsUtils.getBoolean2(getContext(), "APP_GUIDE_1", false);
            }

            @Override
            public void onPageSelected(int state) {
                super.onPageSelected(state);
                switch (state) {
                    case 0:
                        // Returning to the app list reloads it and re-applies the lock according
                        // to whether its edit grid is still editing.
                        syncInputLock();
                        ReportHelper.sendHomeTouchTextReport(getContext(),"1");
                        indicator1.setImageResource(R.drawable.item_page);
                        indicator2.setImageResource(R.drawable.item_page_normal);
                        indicator3.setImageResource(R.drawable.item_page_normal);
                        break;
                    case 1:
                        ReportHelper.sendHomeTouchTextReport(getContext(),"2");
                        indicator1.setImageResource(R.drawable.item_page_normal);
                        indicator2.setImageResource(R.drawable.item_page);
                        indicator3.setImageResource(R.drawable.item_page_normal);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new IntegerCodedValue(1062));
                        folderFragment.refreshSignInState();
                        // The directory request passes a null callback, so its result is not used
                        // here; the folder page shows its data through refreshSignInState.
                        CloudDataManager.getInstance().queryAllDirs(getContext(), null);
                        break;
                    default:
                        ReportHelper.sendHomeTouchTextReport(getContext(),"3");
                        indicator1.setImageResource(R.drawable.item_page_normal);
                        indicator2.setImageResource(R.drawable.item_page_normal);
                        indicator3.setImageResource(R.drawable.item_page);
                        break;
                }
            }
        });
    }

    /**
     * Does nothing before initPages has created the folder page.
     */
    public void refreshFolders() {
        if (folderFragment == null) {
            return;
        }
        folderFragment.refreshSignInState();
    }

    /**
     * Unlocks first, which turns editing off in the app list, and only then calls saveEdits. A
     * discard relies on this order, because the reload it triggers is ignored while the edit
     * adapter is still editing.
     */
    public void finishEdit(boolean save) {
        setInputLocked(false);
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntegerCodedValue(12010));

        if (chartFragment != null) {
            chartFragment.saveEdits(save);
        }
    }

    /**
     * Returns the app list's edit state, or false before initPages.
     */
    public boolean isChartActive() {
        if (chartFragment != null) {
            return chartFragment.isEditMode();
        }
        return false;
    }

    /**
     * Edit mode is switched only when it differs from the requested state; for example, locking
     * while already editing does not call setEditMode. The pager, blocker and main content must
     * already exist, so this needs initViews to have run.
     */
    public void setInputLocked(boolean locked) {
        if (locked) {
            if (chartFragment != null) {
                if (!chartFragment.isEditMode()) {
                    chartFragment.setEditMode(locked);
                }
            }
            pager.setUserInputEnabled(false);
            inputBlocker.setVisibility(View.VISIBLE);
            mainContent.setVisibility(View.INVISIBLE);
        } else {
            if (chartFragment != null) {
                if (chartFragment.isEditMode()) {
                    chartFragment.setEditMode(locked);
                }
            }
            pager.setUserInputEnabled(true);
            inputBlocker.setVisibility(View.INVISIBLE);
            mainContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置图表区滚动位置
     *
     * @param offsetRem 根据偏移调整列表滚动
     */
    public void setChartMode(int offsetRem) {
        if (chartFragment != null) {
            chartFragment.scrollToPosition(offsetRem);
        }
    }

    /**
     * Creates new fragment instances on every call. The adapter is attached only when the pager
     * has already been found.
     */
    public void initPages() {

        pages = new ArrayList<>();

        chartFragment = new AppListFragment();// 图表页
        folderFragment = new FolderListFragment();// 收藏页（收藏列表）
        final SettingsFragment deviceFragment =new SettingsFragment();


        pages.add(chartFragment);
        pages.add(folderFragment);
        pages.add(deviceFragment);
        // The adapter uses the child fragment manager and this fragment's lifecycle, so the pages
        // live and die with this fragment.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(),getLifecycle(),pages);
        if (pager != null) {
            pager.setAdapter(pagerAdapter);
            pager.setUserInputEnabled(true);
            inputBlocker.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the same view states as setInputLocked but never changes edit mode; the lock follows
     * what refreshForDevice reports.
     */
    public void syncInputLock() {
        if (chartFragment == null) {
            return;
        }
        // During initViews the app list has no view yet, so refreshForDevice returns false and the
        // pager starts unlocked.
        boolean locked = chartFragment.refreshForDevice();
        if (locked) {
            pager.setUserInputEnabled(false);
            inputBlocker.setVisibility(View.VISIBLE);
            mainContent.setVisibility(View.INVISIBLE);
        } else {
            pager.setUserInputEnabled(true);
            inputBlocker.setVisibility(View.INVISIBLE);
            mainContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新顶部搜索标题栏的交互与设备状态显示
     * 
     * @param editable 当前页是否允许编辑（影响搜索可用性）
     */
    public void updateSearchTitle(boolean editable) {
        if (searchTitle == null) {
            return;
        }
        // Search is enabled only when editing is allowed and the app list exists and is not
        // editing. For example, editable=true while editing still dims the title to 0.3 alpha and
        // disables it.
        if (editable && chartFragment != null && !chartFragment.isEditMode()) {
            searchTitle.setAlpha(1.0f);
            searchTitle.setEnable(true);
        } else {
            searchTitle.setAlpha(0.3f);
            searchTitle.setEnable(false);
        }
        DeviceBean device = SdkManager.getInstance().getConnectedDevice();
        // The scan button is shown only for a connected device with a mac whose protocol passes
        // isModelAtLeast80.
        if (device != null && !TextUtils.isEmpty(device.getMac())) {
            boolean supportScan = DeviceProfile.getInstance()
                    .isModelAtLeast80(device.getTransport_protocol());
            searchTitle.setScanButtonVisible(supportScan);
        } else {
            searchTitle.setScanButtonVisible(false);
        }
    }

    /**
     * 主动切换当前选中的分页（Item）
     * 
     * @param position 目标页索引（0-2）
     */
    public void selectPage(int position) {
        // Smooth scrolling also fires onPageSelected, so selecting a page here runs the same
        // per-page work as a swipe.
        pager.setCurrentItem(position,true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(View view) {
        mainContent = view.findViewById(R.id.main_page);
        indicator1 = view.findViewById(R.id.item_page1);
        indicator2 = view.findViewById(R.id.item_page2);
        indicator3 = view.findViewById(R.id.item_page3);
        searchTitle = view.findViewById(R.id.search_title);
        pager = view.findViewById(R.id.layout_pager);
       tabBar = view.findViewById(R.id.tab_bar);

        inputBlocker = view.findViewById(R.id.input_blocker);

        exitButton = view.findViewById(R.id.btn_exit);

        // A clickable blocker consumes taps, so nothing under it reacts while editing.
        inputBlocker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 空实现，仅用于拦截点击事件
            }
        });

        // The exit button always keeps the edits: it unlocks and saves through finishEdit(true).
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishEdit(true);
            }
        });

        setupPager();

        initPages();

        // Runs after the pages exist so the blocker and pager start in the state the app list
        // reports.
        syncInputLock();
    }
}
