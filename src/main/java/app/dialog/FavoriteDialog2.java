/*
 * Dialog for one FavoriteBean that either pushes it to the connected device or adds it to or
 * removes it from a cloud favorites folder. All CloudDataManager results come back through
 * requestCallback. querySingleFav sets isFavorite and folderId. uploadFav is followed by
 * addToFolder, and deleteFav by removeFromFolder, and each of those sends modifyDir. onModifyDir
 * ends both chains by reloading the folders and dismissing. setFavorite, and setFolderInfo when a
 * target folder is known, must be called before the content is bound, because onContentReady reads
 * the bean at once.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.bean.MoviePushBean;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.bean.fav.FavoriteBean;
import com.aldenex.remote.multi.bean.fav.FolderBean;
import com.aldenex.remote.multicomm.sdk.comm.SdkManager;
import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import account.ActivityLauncher;
import account.CloudDataManager;
import account.InfoDialog;
import app.common.AppInfo;
import app.logreport.ReportHelper;
import app.util.CollectionUtil;
import app.util.DialogHelper;
import app.util.FileUtil2;
import app.util.LocaleChannels;
import app.util.Logger;
import app.util.PrefsUtils;
import app.util.SnackbarHelper;
import app.common.JsonUtils;
import app.util2.ThreadPool;
import callback.DataCallback;
import dialog.BaseDialog;
import org.greenrobot.eventbus.EventBus;
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDialog2 extends BaseDialog implements View.OnClickListener {
    private FrameLayout favoriteLayout;
    private TextView favoriteText;
    private TextView titleText;
    private FrameLayout pushLayout;
    private ImageView closeIcon;
    private FavoriteBean favorite;
    /**
     * Drives the label and icon, and makes toggleFavorite pick the remove path when true and the
     * add path when false.
     */
    private boolean isFavorite;
    /**
     * Chooses the position value written into pushed urls: favorites when true, search otherwise.
     */
    private boolean fromFavorites = false;
    private boolean customerLoaded = false;
    private Context context;
    private List<FolderBean> folders; // 临时收藏夹列表
    /**
     * Target folder for adding or removing, filled by setFolderInfo or by a successful
     * querySingleFav. While it is empty, the remove path does nothing.
     */
    private String folderId = "";
    private String folderName = "";
    /**
     * Set only by setFolderInfo. Without it, the add path opens the favorite directory screen
     * instead of uploading.
     */
    private boolean hasFolder = false;
    /**
     * Tells onModifyDir whether the finished folder change was an add (true, which shows the
     * success snackbar) or a remove (false).
     */
    private boolean showSuccessToast = false;
    private int pendingCount = 0;
    
    /**
     * Shared by every CloudDataManager request in this dialog. Each result method below moves the
     * add or remove chain one step on.
     */
    private DataCallback requestCallback = new DataCallback() {
        @Override
        public void onDeleteResult(boolean b, int requestId) {
            super.onDeleteResult(b, requestId);
            // Removal starts while the dialog is still open, so a result that arrives after it
            // closes is dropped. A successful delete means the bean is no longer a favorite, which
            // is why isFavorite is set to !b.
            if (FavoriteDialog2.this.isShowing()) {
                isFavorite = !b;
                updateFavoriteView();
                if (!b) {
                    DialogHelper.dismissDialog();
                    SnackbarHelper.getInstance().showErrorSnackbar(
                            (Activity) context, context.getResources().getString(R.string.menu_remove_favs_error));
                } else {
                    showSuccessToast = false;
                    removeFromFolder();
                }
            }
        }

        @Override
        public void onSingleFolderId(boolean b, int requestId, String s) {
            super.onSingleFolderId(b, requestId, s);
            if (FavoriteDialog2.this.isShowing()) {
                // Answer to querySingleFav. b tells whether the bean is a favorite, and s is the
                // folder holding it, which the remove path needs later.
                isFavorite = b;
                updateFavoriteView();
                if (b) {
                    folderId = s;
                }
            }
        }

        @Override
        public void onUploadFav(boolean b, int requestId) {
            // This result is handled without an isShowing check. toggleFavorite calls dismiss()
            // right after starting uploadFav, and a successful upload must still reach
            // addToFolder.
            super.onUploadFav(b, requestId);
            isFavorite = b;
            updateFavoriteView();
            if (!b) {
                DialogHelper.dismissDialog();
                SnackbarHelper.getInstance().showErrorSnackbar(
                        (Activity) context, context.getResources().getString(R.string.menu_add_favs_error));
            } else {
                showSuccessToast = true;
                addToFolder();
            }
        }

        @Override
        public void onModifyDir(boolean b, int requestId) {
            super.onModifyDir(b, requestId);
            // Shared end of both chains: it clears the progress message, posts a coded event,
            // reloads all folders and closes the dialog.
            DialogHelper.dismissDialog();
            EventBus.getDefault().post(new StringCodedValue(1061));
            CloudDataManager.getInstance().queryAllDirs(getContext(), null);
            if (showSuccessToast) {
                SnackbarHelper.getInstance().showNormalSnackbar((Activity) context,
                        context.getString(R.string.menu_add_favs_success));
            }
            dismiss();
        }
    };

    public interface FavoriteCallback {
    }

    public FavoriteDialog2(Context context) {
        super(context);
        this.context = context;
    }

    private void showLoginDialog() {
        // Prompt used when no device is connected. Its positive button opens the device screen
        // through ActivityLauncher and then closes the prompt.
        ResourceDialog resourceDialog = new ResourceDialog(context);
        resourceDialog.setTitleRes(R.string.menu_favs_remote);
        resourceDialog.setShowMessage(true);
        resourceDialog.setShowIcon(false);
        resourceDialog.setMessageRes(R.string.menu_push_no_device);
        resourceDialog.setPositiveTextRes(R.string.menu_favs_remote);
        resourceDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openDevice(context);
                resourceDialog.dismiss();
            }
        });
        resourceDialog.show();
    }

    /**
     * Runs modifyDir on the thread pool with two one-item lists, the bean's front picture as the
     * cover and its program id as the favorite, for folderId and folderName. The reply arrives in
     * onModifyDir.
     */
    private void addToFolder() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 收藏夹目录图
                List<String> covers = new ArrayList<>();
                covers = CollectionUtil.isEmptyList(covers) ? new ArrayList<>() : covers;
                List<String> cover = covers;
                String front1 = FavoriteDialog2.this.favorite.getFrontPic();
                cover.add(front1);
                // 收藏program_id
                List<String> favorites = new ArrayList<>();
                favorites = CollectionUtil.isEmptyList(favorites) ? new ArrayList<>() : favorites;
                favorites.add(FavoriteDialog2.this.favorite.getProgram_id());
                CloudDataManager.getInstance().modifyDir(context, PrefsUtils.getString2(context, "account_role_id", ""),
                        covers, folderId, folderName, favorites, requestCallback);
            }
        });
    }

    private void removeFromFolder() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The folder list is read from the ROLE_DIRS file under the app's files path. An
                // empty read leaves folders as an empty list.
                String fileDir = FileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLE_DIRS");
                String rolePath = fileDir + "/" + "ROLE_DIRS";
                String folderJson = FileUtil2.getInstance().readFileToString(rolePath);
                folders = new ArrayList<FolderBean>();
                if (!TextUtils.isEmpty(folderJson)) {
                    folders = (ArrayList<FolderBean>) JsonUtils.fromJsonType(folderJson, new TypeToken<List<FolderBean>>(){}.getType());
                }
                // Each early exit in this method clears the progress message and closes the dialog
                // without sending another request.
                if (CollectionUtil.isEmptyList(folders)) {
                    DialogHelper.dismissDialog();
                    dismiss();
                    return;
                }
                // 收藏夹的index
                int tempIndex = -1;
                FolderBean folderBean = new FolderBean();
                for (int i = 0, size = folders.size(); i < size; i++) {
                    // The folder is matched by folderId, so an id that is not in the stored list
                    // ends the removal here.
                    if (folderId.equals(folders.get(i).getFolderId())) {
                        folderBean = folders.get(i);
                        tempIndex = i;
                        break;
                    }
                }
                if (tempIndex < 0) {
                    DialogHelper.dismissDialog();
                    dismiss();
                    return;
                }
                // 收藏夹图片
                List<String> covers = folderBean.getCovers();
                // 收藏夹的program_id
                List<String> favorites = folderBean.getFavorites();
                if (CollectionUtil.isEmptyList(favorites) || CollectionUtil.isEmptyList(covers)) {
                    CloudDataManager.getInstance().queryAllDirs(getContext(), null);
                    DialogHelper.dismissDialog();
                    dismiss();
                    return;
                }
                tempIndex = -1;
                String program_id = favorite.getProgram_id();
                // Stops at the first entry that equals program_id.
                for (int i = 0, size = favorites.size(); i < size; i++) {
                    if (program_id.equals(favorites.get(i))) {
                        tempIndex = i;
                        break;
                    }
                }
                if (tempIndex < 0) {
                    DialogHelper.dismissDialog();
                    dismiss();
                    return;
                }
                // covers and favorites are handled as parallel lists, so the same index is removed
                // from both. For example, favorites [a, b, c] with covers [ca, cb, cc] and program
                // id b give index 1 and leave [a, c] and [ca, cc]. If either list is shorter than
                // that index, the request is skipped.
                if (favorites.size() > tempIndex && covers.size() > tempIndex) {
                    covers.remove(tempIndex);
                    favorites.remove(tempIndex);
                } else {
                    DialogHelper.dismissDialog();
                    dismiss();
                    return;
                }
                // A list emptied by the removal is sent as null rather than as an empty list.
                CloudDataManager.getInstance().modifyDir(getContext(), PrefsUtils.getString2(getContext(), "account_role_id", ""),
                        CollectionUtil.isEmptyList(covers) ? null : covers, folderBean.getFolderId(), folderBean.getFolderName(),
                        CollectionUtil.isEmptyList(favorites) ? null : favorites, requestCallback);
            }
        });
    }
    
    /**
     * Starts the removal chain: it shows the progress message and calls deleteFav with the bean's
     * ids, and the answer arrives in onDeleteResult.
     */
    private void requestAddFavorite() {
        DialogHelper.showProgressMessage(context, context.getString(R.string.menu_add_favs_loading));
        CloudDataManager.getInstance().deleteFav(getContext(), String.valueOf(favorite.getProgram_id()),
                String.valueOf(favorite.getVenderId()), favorite.getVideoPlayParam(),
                PrefsUtils.getString2(getContext(), "account_role_id", ""), favorite.getTypeCode(), requestCallback);
    }

    /**
     * Fills in the title and sets the starting state. A customer_id of -1 means no customer, so
     * the bean counts as not a favorite. Otherwise querySingleFav is sent unless customerLoaded is
     * set.
     */
    private void refreshFavoriteState() {
        int customerId = PrefsUtils.getInt2(getContext(), "customer_id", -1);
        if (favorite != null) {
            titleText.setText(favorite.getTitle());
            Logger.info("front ---==== " + favorite.getFrontPic());
        }
        if (customerId == -1) {
            isFavorite = false;
        } else if (!customerLoaded) {
            queryFavorite();
        }
    }

    private void toggleFavorite() {
        // With no customer, a tap only posts a coded event and returns, leaving the dialog open.
        if (PrefsUtils.getInt2(getContext(), "customer_id", -1) == -1) {
            EventBus.getDefault().post(new StringCodedValue(1053));
            return;
        }
        String accountId = PrefsUtils.getString2(getContext(), "account_role_id", "");
        // An empty account role id shows the error for the current direction (remove if favorite,
        // add otherwise), posts a coded event and returns.
        if (TextUtils.isEmpty(accountId)) {
            if (isFavorite) {
                SnackbarHelper.getInstance().showErrorSnackbar(
                        (Activity) context, context.getResources().getString(R.string.menu_remove_favs_error));
            } else {
                SnackbarHelper.getInstance().showErrorSnackbar(
                        (Activity) context, context.getResources().getString(R.string.menu_add_favs_error));
            }
            EventBus.getDefault().post(new IntegerCodedValue(3003));
            return;
        }
        Logger.info("isFav=== " + isFavorite);
        // Removal needs a known folderId. When it is empty the tap has no effect and the dialog
        // stays open.
        if (isFavorite) {
            if (favorite != null) {
                if (!TextUtils.isEmpty(folderId)) {
                    requestAddFavorite();
                }
            }
        } else {
            if (hasFolder) {
                if (favorite != null) {
                    DialogHelper.showProgressMessage(context, context.getString(R.string.menu_add_favs_loading));
                    CloudDataManager.getInstance().uploadFav(context, accountId, folderId, favorite, requestCallback);
                } else {
                    CloudDataManager.getInstance().queryAllDirs(context, null);
                    SnackbarHelper.getInstance().showErrorSnackbar(
                            (Activity) context, context.getResources().getString(R.string.menu_add_favs_error));
                }
            } else {
                ActivityLauncher.openFavoriteDir(context, new Gson().toJson(favorite));
            }
            // Every add branch closes the dialog at once, and any request result still arrives
            // through requestCallback.
            dismiss();
        }
    }

    private void queryFavorite() {
        if (favorite != null) {
            CloudDataManager.getInstance().querySingleFav(getContext(), String.valueOf(favorite.getProgram_id()),
                    PrefsUtils.getString2(getContext(), "account_role_id", ""), favorite.getTypeCode(), requestCallback);
        }
    }

    /**
     * Builds a MoviePushBean from the bean, serializes it with Gson, publishes it through
     * SdkMqttPublishManager, then creates an InfoDialog with the title.
     */
    private void pushMovieToDevice(FavoriteBean bean) {
        MoviePushBean moviePushBean = new MoviePushBean().setMediaId(String.valueOf(bean.getDetailId())).setVideoName(bean.getTitle())
                .setName(LocaleChannels.getChannelName(bean.getVenderId())).setAppId(LocaleChannels.getChannelId(bean.getVenderId()) + "")
                .setVideoPlayDetailParam(bean.getVideoPlayDetailParam())
                .setStreamingDetailParam(bean.getStreamingDetailParam())
                .setCspAppId(bean.getCspAppId())
                .setProvider(bean.getProvider())
                .setTypeCode(bean.getTypeCode())
                .setProductCode(bean.getProductCode());
        if (TextUtils.isEmpty(bean.getStreamUrl())) {
            moviePushBean.setStreamUrl("");
        } else {
            String streamUrl = bean.getStreamUrl();
            String tempString = streamUrl;
            // The app placeholder is replaced with RemoteApp, and the position placeholder with
            // favorites or search depending on fromFavorites. The play param below gets the same
            // replacements.
            if(tempString.contains("<VIDAA-ORIG-APP>")){
                streamUrl = tempString.replace("<VIDAA-ORIG-APP>","RemoteApp");
            }
            tempString = streamUrl;
            if(tempString.contains("<VIDAA-ORIGN-POSITION>")){
                streamUrl = tempString.replace("<VIDAA-ORIGN-POSITION>", fromFavorites ?"favorites":"search");
            }
            moviePushBean.setStreamUrl(streamUrl);
        }
        if (TextUtils.isEmpty(bean.getVideoPlayParam())) {
            moviePushBean.setUrl("");
        } else {
            String videoPlayParam = bean.getVideoPlayParam();
            String tempString = videoPlayParam;
            if(tempString.contains("<VIDAA-ORIG-APP>")){
                videoPlayParam = tempString.replace("<VIDAA-ORIG-APP>","RemoteApp");
            }
            tempString = videoPlayParam;
            if(tempString.contains("<VIDAA-ORIGN-POSITION>")){
                videoPlayParam = tempString.replace("<VIDAA-ORIGN-POSITION>", fromFavorites ?"favorites":"search");
            }
            moviePushBean.setUrl(videoPlayParam);
        }

        String episodeId = String.valueOf(bean.getEpisodeId());
        // An episode id of 0 is sent as an empty string. For example, 0 gives "" and 12 gives
        // "12".
        if (TextUtils.isEmpty(episodeId) ||episodeId.equals("0")) {
            moviePushBean.setEpisodeId("");
        } else {
            moviePushBean.setEpisodeId(String.valueOf(bean.getEpisodeId()));
        }

        Logger.info("bean.streamUrl == " + moviePushBean.getStreamUrl() + ",," + "url == " + moviePushBean.getUrl());
        String json = new Gson().toJson(moviePushBean);
        SdkMqttPublishManager.getInstance().pushMovie(json);
        Logger.error("httptest queryAllFavOld:", moviePushBean.toString());
        new InfoDialog(context, bean.getTitle());
    }

    private void updateFavoriteView() {
        // Callbacks can arrive before onContentReady has found the views, so the update is skipped
        // while favoriteText is null.
        if (favoriteText != null) {
            favoriteText.setText(isFavorite ? R.string.cancel_menu_add_favs : R.string.menu_add_favs);
        } else {
            return;
        }
        // Domestic locales place the icon to the right of the text and others to the left. In both
        // cases a favorite shows the cancel icon and any other state shows the add icon.
        final boolean isDomesticFlavor = LocaleChannels.isDomesticLocale();
        favoriteText.setCompoundDrawablesWithIntrinsicBounds(
                isDomesticFlavor ? null : getContext().getResources()
                        .getDrawable(isFavorite ? R.drawable.ic_cancel_favorite : R.drawable.ic_favorite),
                null,
                isDomesticFlavor ? getContext().getResources()
                        .getDrawable(!isFavorite ? R.drawable.ic_favorite : R.drawable.ic_cancel_favorite) : null,
                null);
    }

    public FavoriteDialog2 setFavorite(FavoriteBean bean) {
        favorite = bean;
        return this;
    }

    /**
     * Records a known target folder, which lets the add path upload directly.
     */
    public FavoriteDialog2 setFolderInfo(String folderId, String folderName) {
        hasFolder = true;
        this.folderId = folderId;
        this.folderName = folderName;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_favorite2;
    }

    @Override
    public void onContentReady(View dialogView) {
        pushLayout = findViewById(R.id.push_layout);
        favoriteLayout = findViewById(R.id.favorite);
        favoriteText = findViewById(R.id.tv_favorite);
        closeIcon = findViewById(R.id.close);
        titleText = findViewById(R.id.fav_title);

        // refreshFavoriteState runs first so a signed-out user gets isFavorite false before the
        // label is drawn. The query result redraws the label later.
        refreshFavoriteState();
        updateFavoriteView();

        closeIcon.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.push_layout:
                // The report is sent before the device check, so every tap on push is reported.
                ReportHelper.sendVideoReport(context, this.favorite.getDetailId(),
                        this.favorite.getTypeCode(), String.valueOf(this.favorite.getEpisodeId()), "1", String.valueOf(this.favorite.getVenderId()));
                // With no connected device, the login prompt is shown instead of pushing, and this
                // dialog closes.
                if (SdkManager.getInstance().getConnectedDevice() == null) {
                    showLoginDialog();
                    dismiss();
                } else if (favorite != null) {
                    pushMovieToDevice(favorite);
                    dismiss();
                } else {
                    dismiss();
                }
                break;
            case R.id.favorite:
                ReportHelper.sendFavoriteReport(context, this.favorite.getProgram_id(),
                        this.favorite.getTypeCode(), String.valueOf(this.favorite.getEpisodeId()), "1", String.valueOf(this.favorite.getVenderId()));
                toggleFavorite();
                break;
        }
    }
}
