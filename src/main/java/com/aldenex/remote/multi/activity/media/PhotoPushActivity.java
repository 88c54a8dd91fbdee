/*
 * Shows a chosen photo group in a swipeable pager with a thumbnail strip below it, and sends the
 * current photo to the connected device each time the shown photo changes. Every page change,
 * whether from a swipe, a thumbnail tap or the slideshow timer, goes through the pager callback.
 * That callback keeps currentIndex, the thumbnail highlight and the push in step. A
 * self-rescheduling Handler drives the slideshow, and the play, pause, start and stop buttons flip
 * slideshowStarted and isPlaying, which updateControls reads to choose which icon shows. Closing
 * the screen clears the timer and stops rendering on the device if one is connected.
 */
package com.aldenex.remote.multi.activity.media;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import util.coded.IntegerCodedValue;
import app.common.AppInfo;
import app.common.StatusBarUtils;
import com.ixsavo.baselibrary.manager.ThemeManager;
import app.util.CollectionUtil;
import app.util.ViewUtils;
import app.util.Logger;
import app.util.PrefsUtils;
import app.media.MediaPhotoManager;
import com.aldenex.remote.multi.media.MediaLocalInfo;
import com.ixsavo.baselibrary.widget.CenterLayoutManager;
import app.ui.decor.StartSpacingDecoration;
import com.aldenex.remote.multi.R;
import mediapicker.MediaPreviewAdapter;
import mediapicker.MediaSelectAdapter;
import mediapicker.DurationAdapter;
import com.aldenex.remote.multi.activity.BaseActivity;
import app.ble.scan.PushManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import java.util.ArrayList;

public class PhotoPushActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView intervalList;
    private PopupWindow intervalPopup;
    private TextView intervalText;
    private TextView originalText;
    private LinearLayout intervalLayout;//间隔
    private LinearLayout slideshowLayout; //幻灯片
    private ImageView pauseButton;
    private ImageView playButton;
    private RecyclerView thumbnailList;
    private CenterLayoutManager centerLayoutManager;
    private MediaSelectAdapter thumbAdapter;
    private ViewPager2 topPager = null;
    /**
     * Slideshow delay in seconds; the interval menu only ever sets 5, 10 or 15.
     */
    public long intervalSeconds = 10;//10
    private View popupView;
    /**
     * Photos of the group picked by the launching intent; never null after beforeInitView.
     */
    private ArrayList<MediaLocalInfo> mediaList;
    /**
     * Position shared by the pager, the thumbnail strip and the slideshow; every push uses it.
     */
    private int currentIndex;
    /**
     * Mirrors the stored "original" preference and is sent with each push.
     */
    private boolean isOriginal;
    private ImageView spaceView;
    private boolean slideshowEnabled = true;//幻灯片模式
    private boolean slideshowStarted = false;//幻灯片是否开始
    private boolean isPlaying = false;//间隔播放是否开始
    private boolean altLayout = false;//是否使用另一套布局
    MediaPreviewAdapter pagerAdapter;

    @Override
    @SuppressLint({"LongLogTag", "InvalidWakeLockTag"})
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the screen stays on for the whole screen, including a
        // slideshow left unattended.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // ViewPager2 ignores setCurrentItem for the page it already shows, so a start index of 0
        // fires no page-selected callback and nothing would be pushed; this call pushes photo 0
        // directly.
        if (currentIndex == 0) {
            showCurrentPhoto();
        }
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The "POSITIION" extra picks the group, and "CURSELECT" picks the starting photo
            // within it, both defaulting to 0.
            mediaList = MediaPhotoManager.imageGroups.get(bundle.getInt("POSITIION", 0));
            currentIndex = bundle.getInt("CURSELECT", 0);
        }

        // An empty list stands in when there are no extras or no group, so the adapters and size
        // checks below get a non-null list.
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }

        isOriginal = PrefsUtils.getBoolean2(AppInfo.getInstance().getAppContext(), "original", false);
    }

    @Override
    public void initView() {
        StatusBarUtils.getInstance().setStatusBarDefault(this);
        altLayout = ThemeManager.getInstance().isLoewe;
        if (altLayout) {
            setContentView(R.layout.activity_photo_push_loewe);
        } else {
            setContentView(R.layout.activity_photo_push);
        }
        // initPager must run before initThumbnailList, which calls topPager.setCurrentItem; that
        // call in turn reaches onPhotoSelected, which needs thumbAdapter and centerLayoutManager,
        // both set earlier in initThumbnailList.
        initPager();
        initIntervalPopup();
        playButton = findViewById(R.id.picplay);
        pauseButton = findViewById(R.id.picpause);
        initThumbnailList();
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);

        // slideshowStarted is still false here, so both play and pause start hidden.
        updateControls();
        intervalLayout = findViewById(R.id.llinterval);
        slideshowLayout = findViewById(R.id.slideshow);
        slideshowLayout.setOnClickListener(this);
        intervalText = findViewById(R.id.interval);
        intervalText.setOnClickListener(this);
        originalText = findViewById(R.id.tv_photo_push_original);
        originalText.setOnClickListener(this);
        originalText.setSelected(isOriginal);
        findViewById(R.id.stop).setOnClickListener(this);

    }

    //大图
    private void initPager() {
        topPager = findViewById(R.id.vp_photo_push_top);
        pagerAdapter = new MediaPreviewAdapter(this, mediaList);
        topPager.setAdapter(pagerAdapter);
        topPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every page change, including ones made by code, ends up here and pushes the
                // newly shown photo.
                onPhotoSelected(position);
            }
        });
    }

    //切换当前图片
    private void onPhotoSelected(int position) {
        thumbAdapter.setSelectedPosition(position);
        // Keeps the highlighted thumbnail centred in the strip as the big picture changes.
        centerLayoutManager.smoothScrollToPosition(thumbnailList, new RecyclerView.State(), position);
        currentIndex = position;
        Logger.debug("MediaSearchCenter.IMAGE_PUSH---onPageSelected");
        loadMedia(currentIndex);
    }

    //底部图片list
    private void initThumbnailList() {
        thumbnailList = findViewById(R.id.rv_photo_push_bottom);
        spaceView = findViewById(R.id.im_space);
        spaceView.setVisibility(View.GONE);
        spaceView.setOnTouchListener(new View.OnTouchListener() {  //屏蔽底部 page change
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        centerLayoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
        thumbnailList.setLayoutManager(centerLayoutManager);
        thumbnailList.setAnimation(null);
        thumbnailList.addItemDecoration(new StartSpacingDecoration(ViewUtils.dpToPx(this, 3.0F)));
        // slideshowEnabled is always true at this point, so the adapter starts in its slideshow
        // mode.
        thumbAdapter = new MediaSelectAdapter(slideshowEnabled, altLayout);
        thumbAdapter.setListener(new MediaSelectAdapter.SelectListener() {
            @Override
            public void onItemClick(int position) {
                // A thumbnail tap only moves the pager; the page callback then highlights it and
                // pushes it.
                topPager.setCurrentItem(position);
            }
        });
        thumbAdapter.setItems(mediaList);
        thumbnailList.setAdapter(thumbAdapter);
        //初始化大图片位置
        if (currentIndex >= 0) {
            // Opens at the photo tapped on the previous screen without animation; for any index
            // other than 0 this fires onPageSelected, which pushes it.
            topPager.setCurrentItem(currentIndex, false);
        }
    }

    @SuppressLint("InflateParams")
    private void initIntervalPopup() {
        popupView = getLayoutInflater().inflate(R.layout.window_menu_type, null);
        intervalList = popupView.findViewById(R.id.rvsource);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        intervalList.setLayoutManager(layoutManager);
        refreshIntervalList();
        // The popup is a quarter of the screen width plus 24dp wide, and the final true makes it
        // focusable.
        intervalPopup = new PopupWindow(popupView, ViewUtils.getScreenWidth(context) / 4 + ViewUtils.dpToPx(context, 24.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        intervalPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        intervalPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    private void refreshIntervalList() {
        // Maps the stored delay to the menu row to highlight: 5 gives row 0, 10 gives row 1 and
        // any other value row 2, which is 15.
        int currentIndex = 1;
        if (intervalSeconds == 10) {
            currentIndex = 1;
        } else if (intervalSeconds == 5) {
            currentIndex = 0;
        } else {
            currentIndex = 2;
        }
        // A new adapter is built each time so the highlighted row matches the delay at the moment
        // the menu opens.
        DurationAdapter adapter = new DurationAdapter(this, currentIndex);
        intervalList.setAdapter(adapter);
        adapter.setOnClickListener(new DurationAdapter.DurationListener() {
            @Override
            public void onItemClick(int position) {
                // Rows map back the other way: 0 to 5s, 1 to 10s and 2 to 15s. An already queued
                // slideshow message keeps its old delay, so the new value takes effect from the
                // next reschedule.
                switch (position) {
                    case 0:
                        intervalSeconds = 5;
                        break;
                    case 1:
                        intervalSeconds = 10;
                        break;
                    case 2:
                        intervalSeconds = 15;
                        break;
                    default:
                        break;
                }
                intervalPopup.dismiss();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picplay:
                isPlaying = true;
                playButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.VISIBLE);
                // Passing false advances to the next photo at once rather than re-sending the
                // current one, then restarts the timer.
                setSlideshowPlaying(false);
                break;
            case R.id.picpause:
                isPlaying = false;
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
                // Pausing only removes the queued tick; currentIndex stays, so play resumes from
                // the next photo.
                stopSlideshow();
                break;
            case R.id.slideshow:
                slideshowStarted = true;
                isPlaying = true;
                intervalLayout.setVisibility(View.VISIBLE);
                slideshowLayout.setVisibility(View.INVISIBLE);
                toggleSlideshow();
                break;
            case R.id.stop:
                slideshowStarted = false;
                isPlaying = false;
                intervalLayout.setVisibility(View.INVISIBLE);
                slideshowLayout.setVisibility(View.VISIBLE);
                stopSlideshow();
                break;
            case R.id.interval:
                refreshIntervalList();//刷新选项
                int[] location = ViewUtils.measureView(popupView);
                // The negative y offset lifts the popup by the anchor's height plus the measured
                // popup value, and the x offset shifts it left by half the other measured value
                // plus 5dp.
                intervalPopup.showAsDropDown(intervalText, -location[0] / 2 - ViewUtils.dpToPx(context, 5.0F), -(location[1] + intervalText.getHeight()));
                break;
            case R.id.tv_photo_push_original:
                // Both the view and the preference take the negated value before the field flips,
                // so all three end up equal.
                originalText.setSelected(!isOriginal);
                PrefsUtils.putBoolean(AppInfo.getInstance().getAppContext(), "original", !isOriginal);
                isOriginal = !isOriginal;
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler slideshowHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            nextPhoto();  //开始情况下默认切换图片
            slideshowHandler.sendEmptyMessageDelayed(0, (intervalSeconds) * 1000);//间隔调用
        }
    };

    /**
     * 点击播放 启动播放 否则下一张
     *
     * @param isClickPlay true:播放  false：下一张
     */
    private void setSlideshowPlaying(boolean isClickPlay) {
        if (slideshowEnabled) {
            if (isClickPlay) {
                showCurrentPhoto();
            } else {
                nextPhoto();
            }
            slideshowHandler.sendEmptyMessageDelayed(0, (intervalSeconds) * 1000);//间隔调用
            updateControls();
        }
    }

    private void toggleSlideshow() {
        // slideshowEnabled starts true and is only ever set to true, so this branch is the one
        // taken.
        if (slideshowEnabled) {
            nextPhoto();
            slideshowHandler.sendEmptyMessageDelayed(0, (intervalSeconds) * 1000);//间隔调用
            updateControls();
        } else {
            slideshowEnabled = true;
            thumbAdapter.setMultiSelect(slideshowEnabled);//设置幻灯片模式
            if (!slideshowStarted) {
                showCurrentPhoto();
            } else {
                setSlideshowPlaying(true);
            }
        }
    }

    private void stopSlideshow() { //停止发送消息
        // The null token removes every pending message, which breaks the self-rescheduling loop.
        slideshowHandler.removeCallbacksAndMessages(null);
        updateControls();
    }

    //下一张
    private void nextPhoto() {
        if (mediaList != null && mediaList.size() > 0) {
            // Wraps to the first photo after the last; with 3 photos, index 2 goes to 0.
            if (currentIndex + 1 < mediaList.size()) {
                currentIndex++;
            } else {
                currentIndex = 0;
            }
            // Setting the page triggers onPageSelected, which does the push. With a single photo
            // the page does not change, so nothing is pushed again.
            topPager.setCurrentItem(currentIndex, false);
        }
    }

    private void showCurrentPhoto() {
        // Pushes directly instead of relying on the page callback, which does not fire when the
        // page is unchanged.
        if (mediaList != null && currentIndex < mediaList.size()) {
            thumbAdapter.setSelectedPosition(currentIndex);
            topPager.setCurrentItem(currentIndex, false);
            loadMedia(currentIndex);
        }
    }

    private void updateControls() { //点击幻灯片后是否显示播放 暂停图标
        // Play and pause show only after a slideshow has started; otherwise both stay hidden.
        if (slideshowStarted && slideshowEnabled) {
            if (isPlaying) {
                playButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.INVISIBLE);
            }
        } else {
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
        }
    }

    private void loadMedia(int index) {
        if (CollectionUtil.isEmptyList(mediaList)) {
            return;
        }
        if (index < mediaList.size()) {
            MediaLocalInfo media = mediaList.get(index);
            // Sends the file path, display name and quality choice; the result callback does
            // nothing, so push failures go unreported here.
            PushManager.getInstance().pushImageFile(this, media.getFilePath(), media.getDisplayName(), isOriginal, (result, code) -> { });
        }
    }

    @Override
    public void onTypeEvent(IntegerCodedValue int_msg) {
        // Closes the screen when the event bus delivers code 2001.
        if (int_msg.getCode() == 2001) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Clearing the timer first keeps a pending tick from pushing another photo while the
        // screen closes.
        if (slideshowHandler != null) {
            slideshowHandler.removeCallbacksAndMessages(null);
        }
        //停止发送数据 和指令
        if (SdkManager.getInstance().getConnectedDevice() != null) {
            PushManager.getInstance().stopRender();
            SdkMqttPublishManager.getInstance().stopPushDlna();
        }
        unregisterEventBus();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is cleared again because an activity can be destroyed without finish being
        // called.
        if (slideshowHandler != null) {
            slideshowHandler.removeCallbacksAndMessages(null);
        }
    }

}
