/*
 * Shows the detail page for one app tile taken from SearchAppManager's cached tiles, and drives an
 * open, download or remove button row for it. beforeInitView seeds the tiles and registers two
 * SearchCallback listeners, initView binds the views, and afterInitView requests the detail. The
 * detail callback fills the page, then requests recommendations, which arrive through the other
 * callback. Button state comes from filterInstalledTiles, which matches tiles against the apps
 * stored locally for the current device's MAC and moves the shared installState. Event-bus codes
 * trigger refreshes, the device dialog or finishing the activity.
 */
package com.aldenex.remote.multi.activity.apps

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.common.ImageLoader
import app.dialog.MessageDialog
import app.dialog.SingleButtonDialog
import app.devicesearch.DeviceSearchManager
import app.list.RecommendAdapter
import app.list.ScreenshotAdapter
import app.logreport.ReportHelper
import app.repository.LocalDataStore
import app.session.SessionState
import app.util.CollectionUtil
import app.util.DialogHelper
import app.util.Logger;
import app.util.SnackbarHelper
import app.util.ToastHelper
import account.SearchAppManager
import com.google.gson.Gson
import com.ixsavo.baselibrary.bean.AppBean
import com.ixsavo.baselibrary.bean.AppPushBean
import com.aldenex.remote.multi.bean.EditAppBean
import com.ixsavo.baselibrary.bean.structure.TileBean
import com.ixsavo.baselibrary.view.CustomTitleView
import com.aldenex.remote.multi.R
import com.aldenex.remote.multi.activity.BaseActivity
import com.aldenex.remote.multi.bean.search.app.AppRelatedPicsBean
import com.aldenex.remote.multi.bean.search.app.SideBarBean
import com.aldenex.remote.multi.bean.search.app.TileDetailBean
import com.aldenex.remote.multi.bean.search.result.UiEventAppInstallBean
import com.aldenex.remote.multi.bean.search.result.UiEventBean
import com.aldenex.remote.multicomm.sdk.comm.SdkManager
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager
import org.greenrobot.eventbus.EventBus
import listener.SearchCallback
import util.coded.IntegerCodedValue
import util.coded.StringCodedValue

/**
 * @describe 应用详情
 */
class AppDetailActivity : BaseActivity() {

    /**
     * Kept INVISIBLE from initView until a non-null detail arrives, so an empty page is never
     * shown.
     */
    private lateinit var contentLayout: LinearLayout
    private lateinit var iconView: ImageView
    private lateinit var titleView: TextView
    private lateinit var subTitleView: TextView
    private lateinit var contentView: TextView


    // region 按钮
    private lateinit var openLayout: FrameLayout
    /**
     * Shown only when the displayed app's stored bean reports isIsunInstalled; otherwise hidden
     * while the open button takes the full width.
     */
    private lateinit var removeLayout: FrameLayout
    /**
     * Its text also serves as the button mode: the open_layout click handler compares it with the
     * download and open strings to choose an action.
     */
    private lateinit var appOpenText: TextView

    /** ICON动画 */
    private lateinit var refreshImage: ImageView
    // endregion

    private lateinit var screenshotRecyclerView: RecyclerView
    /**
     * Assigned only when the detail has screenshots, so it may remain uninitialised.
     */
    private lateinit var screenshotAdapter: ScreenshotAdapter

    private lateinit var recommendRecyclerView: RecyclerView
    /**
     * Stays null until recommendations are shown, so refreshState and onResume skip notifying it
     * before then.
     */
    private var recommendAdapter: RecommendAdapter? = null

    /**
     * Only the first tile is used. It is the app on display, and its appBean is set when a stored
     * app matches it.
     */
    private var appTiles: List<TileBean>? = null
    /**
     * Starts as an empty list in beforeInitView so that plus in onSideBarLoaded has something to
     * append to; while null, nothing accumulates.
     */
    private var recommendTiles: List<TileBean>? = null
    /**
     * Loaded lazily on the first download and reused afterwards.
     */
    private var refreshAnimation: Animation? = null

    /**
     * UNINSTALL is the resting state, DOWNLOADING is set by the download click, and INSTALLED is
     * set when a stored app appears for the displayed tile while downloading.
     */
    private enum class InstallState {
        UNINSTALL, DOWNLOADING, INSTALLED
    }
    private var installState = InstallState.UNINSTALL

    /**
     * Recreated on every showDeleteDialog call.
     */
    private lateinit var deleteDialog: MessageDialog
    /**
     * Kept so the back key and showDeviceDialog can check whether it is currently showing.
     */
    private var deviceDialog: SingleButtonDialog? = null


    /**
     * Only the side-bar result is acted on; errors and detail results are ignored here.
     */
    private val recommendCallback = object : SearchCallback{
        override fun onError(error: String?) {

        }

        override fun onSideBarLoaded(sideBar: SideBarBean?) {
            Logger.info("AppDetailActivity--", "searchAppRecommend $sideBar")
            // Appends the tiles of every column to the current list, so each callback adds to
            // whatever was there before rather than replacing it.
            sideBar?.columns?.forEach { c -> recommendTiles = recommendTiles?.plus(c.getTiles()) }
            if (recommendTiles.isNullOrEmpty()) {
                return
            }
            // Marks recommended tiles that are already stored for the current device before the
            // adapter is built.
            recommendTiles = recommendTiles?.let { filterInstalledTiles(it) }
            recommendTiles?.let { showRecommendList(it) }
            // The recommendation header appears only when at least one tile was collected.
            findViewById<TextView>(R.id.recommend_apps)!!.visibility = View.VISIBLE
            Logger.info("AppDetailActivity--", "$recommendTiles")
        }

        override fun onDetailLoaded(detail: TileDetailBean?) {

        }

    }

    /**
     * Handles the response to the request made in afterInitView; both branches dismiss or replace
     * the progress dialog shown there.
     */
    private val detailCallback = object : SearchCallback{
        override fun onError(error: String?) {
            Logger.info("AppDetailActivity--", "no detail noData")
            // Closes the progress message opened in afterInitView before the error toast appears.
            DialogHelper.dismissDialog()
            ToastHelper.getInstance().showToastResWithGravity(
                this@AppDetailActivity.context,
                R.string.search_network_error,
                Gravity.CENTER
            )
        }

        override fun onDetailLoaded(detail: TileDetailBean?) {
            DialogHelper.dismissDialog()
            // A null detail leaves contentLayout invisible and shows the same network error toast
            // as onError.
            if (null != detail) {
                contentLayout.visibility = View.VISIBLE

                // Title
                findViewById<CustomTitleView>(R.id.title_bar)!!.setContentTitle(detail.showInfo?.title)

                // 详情
                contentView.text = detail.appInfo?.summary

                // 第二行
                val price = when {
                    // Only fee values 0 and 1 map to a label; any other value, or a missing
                    // appInfo, gives an empty string that the filter below drops.
                    detail.appInfo?.fee == 0 -> getString(R.string.app_detail_free)
                    detail.appInfo?.fee == 1 -> getString(R.string.app_detail_paid)
                    else -> ""
                }
                // Example: category "Tools", fee 0 and rating 4.5 give "Tools |<free label> |4.5
                // |", and dropping the last character leaves "Tools |<free label> |4.5 ".
                var extraInfo = ""
                listOf(
                    detail.appInfo?.categoryName?.toString() ?: "",
                    price,
                    detail.appInfo?.rating?.toString() ?: ""
                )
                    .filter { it != "" }
                    .forEach { extraInfo += "$it |"}
                if (extraInfo.isNotEmpty()) {
                    // Removes only the trailing pipe, so the space before it remains.
                    extraInfo = extraInfo.dropLast(1)
                    subTitleView.text = extraInfo
                } else {
                    subTitleView.text = ""
                }

                // Title
                titleView.text = detail.showInfo?.title

                // ICON
                val icon = detail.showInfo?.frontPic
                // The image is loaded without transformation into the header icon.
                ImageLoader.getInstance().loadImageNoTransform(context, icon, iconView)

                // Runs once the views are filled so the button reflects whether the displayed app
                // is already stored for the device.
                updateButtons()

                //截图
                val relatedPics = detail.appInfo?.appRelatedPics
                // The screenshot header and list appear only for a non-empty picture list. After
                // this block the recommendation request is sent, with "600" as its last argument.
                if (relatedPics != null && relatedPics.isNotEmpty()) {
                    showScreenshotList(relatedPics)
                    findViewById<TextView>(R.id.screenshot)!!.visibility = View.VISIBLE
                }

                //相关应用
                SearchAppManager.getInstance().getSearchAppDetailRecommend(context,
                    detail.id.toString(), detail.showInfo?.categoryId, detail.appInfo?.venderId?.toString(), "600")
            } else {
                // Reached when the callback delivers null.
                Logger.info("AppDetailActivity--", "no detail data")
                ToastHelper.getInstance().showToastResWithGravity(
                    this@AppDetailActivity.context,
                    R.string.search_network_error,
                    Gravity.CENTER
                )
            }
        }

        override fun onSideBarLoaded(sideBar: SideBarBean?) {

        }
    }

    /**
     * Builds a new layout manager and adapter on each call; one span in HORIZONTAL orientation
     * gives a single scrolling row.
     */
    private fun showRecommendList(tiles: List<TileBean>) {
        recommendRecyclerView = findViewById(R.id.listview_recommend)!!
        val linearLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        recommendRecyclerView.layoutManager = linearLayoutManager
        recommendAdapter = RecommendAdapter(tiles)
        recommendRecyclerView.adapter = recommendAdapter
    }

    /**
     * Reduces each picture bean to its url in the original order before handing the list to the
     * adapter.
     */
    private fun showScreenshotList(relatedPics: List<AppRelatedPicsBean>) {
        screenshotRecyclerView = findViewById(R.id.listview_screenshot)!!
        val linearLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        screenshotRecyclerView.layoutManager = linearLayoutManager
        var urls = listOf<String>()
        relatedPics.forEach { urls += it.url }
        screenshotAdapter = ScreenshotAdapter(urls)
        screenshotRecyclerView.adapter = screenshotAdapter
    }

    /**
     * Returns the same list it receives after setting or clearing each tile's appBean in place, so
     * callers see the change even when they ignore the result. Tiles with an empty unifiedAppName
     * are left untouched. With no current device or an empty MAC, nothing changes.
     */
    private fun filterInstalledTiles(tiles: List<TileBean>): List<TileBean> {
        val currentDevice = DeviceSearchManager.getInstance().refreshCurrentDevice()
        if (null == currentDevice || TextUtils.isEmpty(currentDevice.mac))
            return tiles

        val mac = currentDevice.mac
        if (tiles.size > 0) {
            for (i in tiles.indices) {
                val tileBean = tiles[i]
                if (!TextUtils.isEmpty(tileBean.appInfo?.unifiedAppName)) {
                    val ruiId = tileBean.appInfo?.unifiedAppName
                    val appBean =
                        LocalDataStore.getInstance().findApp(mac, ruiId)
                    if (null != appBean) {
                        // A stored app matching the tile's unifiedAppName is attached. When that
                        // tile is the displayed app and a download was started, the state moves to
                        // INSTALLED.
                        tiles[i].appBean = appBean
                        val firstRuiId = appTiles?.firstOrNull()?.appInfo?.unifiedAppName
                        if (ruiId == firstRuiId && installState == InstallState.DOWNLOADING) {
                            installState = InstallState.INSTALLED
                        }
                    } else {
                        if (tileBean.appBean != null) {
                            tiles[i].appBean = null
                        }
                        val firstRuiId = appTiles?.firstOrNull()?.appInfo?.unifiedAppName
                        // With no stored match, the displayed app falls back to UNINSTALL unless a
                        // download is pending, so a download in progress is not reset by a
                        // refresh.
                        if (ruiId == firstRuiId && installState != InstallState.DOWNLOADING) {
                            installState = InstallState.UNINSTALL
                        }
                    }
                }
            }
        }
        return tiles
    }

    /**
     * Re-matches appTiles and picks one of three layouts. A stored bean gives "open". No bean and
     * no pending download gives "download". No bean with a pending download changes nothing, so
     * the spinner keeps running.
     */
    private fun updateButtons() {
        appTiles = appTiles?.let { filterInstalledTiles(it) }
        val appBean = appTiles?.firstOrNull()?.appBean
        if (null != appBean) {
            // The params object is changed and then assigned back so the new width takes effect.
            openLayout.layoutParams.let {
                // 打开
                appOpenText.text = getString(R.string.open)
                refreshImage.setImageResource(R.mipmap.ic_open)
                // True shows the remove button and sets the open button's width to 0; false hides
                // remove and stretches open to MATCH_PARENT.
                val isInstalled = appTiles?.firstOrNull()?.appBean?.isIsunInstalled ?: false
                if (isInstalled) {
                    removeLayout.visibility = View.VISIBLE
                    it.width = 0
                } else {
                    removeLayout.visibility = View.INVISIBLE
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                openLayout.layoutParams = it
            }
            stopDownloadAnimation()
        } else if (installState != InstallState.DOWNLOADING) {
            removeLayout.visibility = View.INVISIBLE
            openLayout.layoutParams.let {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                openLayout.layoutParams = it
            }
            appOpenText.text = getString(R.string.download)
            refreshImage.setImageResource(R.drawable.state_ondemand)
            stopDownloadAnimation()
        }
    }

    /**
     * Called for event code 1021. It refreshes the button and the recommendation list. Each call
     * made while installState is INSTALLED shows the success snackbar.
     */
    private fun refreshState() {
        updateButtons()
        recommendAdapter?.let {
            recommendTiles = recommendTiles?.let { it1 -> filterInstalledTiles(it1) }
            it.notifyDataSetChanged()
        }
        if (installState == InstallState.INSTALLED) {
            showInstalledTip()
        }
    }

    /**
     * Swaps the icon to a progress image and rotates it with the center_progress animation. The
     * next updateButtons that reaches a final state clears it.
     */
    private fun showDownloadAnimation() {
        refreshImage.setImageResource(R.mipmap.ic_progress)
        if (refreshAnimation == null) {
            refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.center_progress)
        }
        refreshImage.animation = refreshAnimation
        refreshImage.startAnimation(refreshAnimation)
    }

    private fun stopDownloadAnimation() {
        refreshImage.clearAnimation()
    }

    /**
     * The first button confirms removal; the second only dismisses. The dialog is dismissed at the
     * end of the first listener whatever the device check found.
     */
    private fun showDeleteDialog() {
        deleteDialog = MessageDialog(this)
        deleteDialog.setContentWithIcon(
            resources.getString(R.string.app_uninstall_title),
            resources.getString(R.string.app_uninstall_message),
            R.drawable.ic_delete,
            resources.getString(R.string.app_uninstall_cancel),
            resources.getString(R.string.app_uninstall_confirm)
        )
        deleteDialog.setFirstListener { view: View? ->
            val currentDevice = DeviceSearchManager.getInstance().refreshCurrentDevice()
            if (null != currentDevice && !TextUtils.isEmpty(currentDevice.mac)) {
                val mac = currentDevice.mac
                // The stored list is used only as a gate: removal is pushed only when it is
                // non-empty, and deleteList holds just the displayed app's bean.
                LocalDataStore.getInstance().getApps(
                    mac
                ) { appBeans: List<AppBean>? ->
                    if (!CollectionUtil.isEmptyList(appBeans)) {
                        val bean = EditAppBean()
                        val installList = appTiles?.firstOrNull()?.appBean?.run {
                            listOf(this)
                        }
                        if (null != installList && installList.isNotEmpty()) {
                            bean.deleteList = installList
                            SdkMqttPublishManager.getInstance().pushAppList(
                                Gson().toJson(
                                    bean
                                )
                            )
                        }
                    }
                }
            }
            deleteDialog.dismiss()
        }
        deleteDialog.setSecondListener { view: View? -> deleteDialog.dismiss() }
        deleteDialog.show()
    }

    /**
     * Does nothing when a device is already connected or the dialog is already showing.
     */
    private fun showDeviceDialog() {
        if (SdkManager.getInstance().getConnectedDevice() != null) return
        if (null != deviceDialog && deviceDialog!!.isShowing) return
        deviceDialog = SingleButtonDialog(context).apply {
            setConfirmListener {
                // Posting code 12014 reaches this activity's own onCodeEvent, which finishes it.
                if (it.id == R.id.confirm) {
                    EventBus.getDefault()
                        .post(StringCodedValue(12014))
                }
            }
            // Not cancelable, so dismissal depends on the dialog's own buttons; dispatchKeyEvent
            // also ignores back while it shows.
            setCancelable(false)
            setOnDismissListener {

            }
            show()
        }
    }

    /**
     * The snackbar carries the app's unifiedAppName alongside the formatted success text; without
     * showInfo, nothing is shown.
     */
    private fun showInstalledTip() {
        val currentTile = appTiles?.firstOrNull()
        if (currentTile?.showInfo != null) {
            SnackbarHelper.getInstance().showNormalActionSnackbar(
                this, context.getString(
                    R.string.app_install_success_tips,
                    currentTile.showInfo.title
                ), currentTile.appInfo?.unifiedAppName
            )
        }
    }

    /**
     * A back key-down is always consumed. The activity finishes unless the device dialog exists
     * and is showing. Back key-up and other keys go to the default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var handled = false
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (null != deviceDialog) {
                if (!deviceDialog!!.isShowing) {
                    finish()
                }
            } else {
                finish()
            }
            handled = true
        } else {
            handled = super.dispatchKeyEvent(event)
        }

        return handled
    }

    /**
     * Unregisters before the base teardown, pairing with registerEventBus in initView.
     */
    override fun onDestroy() {
        unregisterEventBus()
        super.onDestroy()
    }

    /**
     * A pending download is abandoned on leaving, so on return updateButtons can show "download"
     * again if no stored app matched.
     */
    override fun onPause() {
        super.onPause()
        if (installState == InstallState.DOWNLOADING)
            installState = InstallState.UNINSTALL
    }

    /**
     * Re-matches both lists on return, since apps may have been installed or removed meanwhile.
     */
    override fun onResume() {
        super.onResume()
        recommendTiles = recommendTiles?.let { filterInstalledTiles(it) }
        appTiles = appTiles?.let { filterInstalledTiles(it) }
        updateButtons()
        recommendAdapter?.notifyDataSetChanged()
    }

    /**
     * Requests the detail for the first cached tile's id; with no cached tiles the id passed is
     * null.
     */
    override fun afterInitView() {
        super.afterInitView()
        DialogHelper.showProgressMessage(context, getString(R.string.waiting))
        SearchAppManager.getInstance().getSearchAppDetail(context, appTiles?.firstOrNull()?.id)
    }

    /**
     * Must run before afterInitView, because that request reads appTiles set here and its results
     * go to the listeners registered here.
     */
    override fun beforeInitView() {
        appTiles = SearchAppManager.getInstance().cachedTiles
        recommendTiles = listOf()
        SearchAppManager.getInstance().setRecommendListener(recommendCallback)
        SearchAppManager.getInstance().setDetailListener(detailCallback)
    }

    /**
     * Registers for bus events before the layout is set, then binds every view used by the
     * callbacks.
     */
    override fun initView() {
        registerEventBus()
        setContentView(R.layout.activity_app_detail)
        iconView = findViewById(R.id.app_icon)!!
        titleView = findViewById(R.id.app_title)!!
        subTitleView = findViewById(R.id.desc_title)!!
        contentView = findViewById(R.id.content)!!

        // region 按钮
        openLayout = findViewById<FrameLayout>(R.id.open_layout)!!
        // A click first reports the action with a code ("3" download, "4" open). A download
        // proceeds only when SessionState's state is below 50; otherwise a warning snackbar is
        // shown.
        openLayout.setOnClickListener {
            if (appOpenText.text == getString(R.string.download)) {
                ReportHelper.sendAppStoreReport(context, "3", SessionState.getInstance().token)
                val state = SessionState.getInstance().state
                if (state < 50) {
                    showDownloadAnimation()
                    // Set before publishing so a refresh arriving meanwhile keeps the spinner
                    // instead of resetting the button.
                    installState = InstallState.DOWNLOADING
                    val eventBean = UiEventBean().apply {
                        type = "app_install"
                    }
                    val installBean = UiEventAppInstallBean()
                    val item = appTiles?.firstOrNull()
                    if (item != null) {
                        item.appInfo?.let {
                            installBean.id = it.unifiedAppName
                            installBean.url = it.url
                            installBean.configUrl = it.configUrl
                            installBean.configUrlDownload = it.configUrlDownload
                            installBean.storeType = it.openMode
                        }
                        item.showInfo?.let {
                            installBean.image = it.frontPic
                            installBean.title = it.title
                        }
                        installBean.mediaId = item.id
                        eventBean.appInfo = installBean
                    }

                    // The install event carries the first tile's app and display fields; when
                    // appTiles is empty it is sent with only its type set.
                    SdkMqttPublishManager.getInstance().appInstall(Gson().toJson(eventBean))
                } else {
                    SnackbarHelper.getInstance().showWarnActionSnackbar(
                        context as Activity,
                        context.getString(R.string.upgrade_plan_tips),
                        "default_type_goto_home_only"
                    )
                }
            } else if (appOpenText.text == getString(R.string.open)) {
                // Opening pushes the stored bean's launch fields, and only when the displayed tile
                // has a matched bean.
                ReportHelper.sendAppStoreReport(context, "4", SessionState.getInstance().token)
                val appBean = appTiles?.firstOrNull()?.appBean
                if (appBean != null) {
                    SdkMqttPublishManager.getInstance().pushApp(
                        Gson().toJson(
                            AppPushBean(
                                appBean.url,
                                appBean.name,
                                appBean.urlType,
                                appBean.storeType,
                                appBean.appId,
                                appBean.has_detail_page,
                                appBean.provider
                            )
                        )
                    )
                }
            }
        }

        // The remove action reports with code "5" before asking for confirmation.
        removeLayout = findViewById<FrameLayout>(R.id.remove_layout)!!
        removeLayout.setOnClickListener {
            ReportHelper.sendAppStoreReport(context, "5", SessionState.getInstance().token)
            showDeleteDialog()
        }

        appOpenText = findViewById<TextView>(R.id.open_text)!!

        refreshImage = findViewById<ImageView>(R.id.refresh_image)!!

        //endregion

        contentLayout = findViewById<LinearLayout>(R.id.content_layout)!!
        // Hidden until onDetailLoaded receives a non-null detail.
        contentLayout.visibility = View.INVISIBLE
    }

    /**
     * Integer code 1021 refreshes the install state and 1008 shows the device dialog; other codes
     * are left to the base class.
     */
    override fun onTypeEvent(msg: IntegerCodedValue) {
        super.onTypeEvent(msg)
        when (msg.code) {
            1021 -> refreshState()
            1008 -> showDeviceDialog()
        }
    }

    /**
     * String codes 12013 and 12014 close this page.
     */
    override fun onCodeEvent(msg: StringCodedValue) {
        super.onCodeEvent(msg)
        when (msg.code) {
            12013, 12014 ->
                finish()
        }
    }

}
