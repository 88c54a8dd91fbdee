/*
 * Shows one saved program with actions to toggle its favourite state and to play it on a connected
 * device. Callers configure it through the chainable setters before the content is built, because
 * onContentReady reads favorite and needsRefresh to fill the title and decide whether to query the
 * server for the current state. Server replies come back through requestCallback: onSingleFolderId
 * sets isFav and folderId, onDeleteResult either reports failure or starts removeFromFolder on a
 * worker thread, and onModifyDir ends the flow. Each finished removal path dismisses the progress
 * message, and most tell resultListener the final isFav with the caller's position.
 */
package app.dialog;

import com.aldenex.remote.multi.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.bean.MoviePushBean;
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
import util.coded.IntegerCodedValue;
import util.coded.StringCodedValue;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDialog extends BaseDialog implements View.OnClickListener {
    private ImageView closeButton;
    private FrameLayout favLayout;
    private FrameLayout playLayout;
    private TextView favText;
    /**
     * Program shown and acted on; when null, the title is not filled and no state query is sent.
     */
    private FavoriteBean favorite;
    /**
     * Told the outcome of a removal; may be null, and each call site checks for that.
     */
    private FavoriteResultListener resultListener;
    /**
     * Drives the button label and icon, and chooses between sending the removal request and
     * opening the folder screen.
     */
    private boolean isFav;
    /**
     * Selects the text put into the origin-position placeholder of play links: favorites when
     * true, search otherwise.
     */
    private boolean fromFavorites = false;
    /**
     * When true, refreshFavState skips the server query and keeps the isFav given through setFav.
     */
    private boolean needsRefresh = false;
    /**
     * Folder holding the program; removal only starts when it is non-empty, and onSingleFolderId
     * replaces it on success.
     */
    private String folderId = "";
    /**
     * Folder list parsed from the ROLE_DIRS file, rebuilt on every removeFromFolder run.
     */
    private List<FolderBean> folders;
    private Context context;
    private TextView titleText;
    /**
     * Shared receiver for the three server requests this dialog sends; each override runs the base
     * method first.
     */
    private DataCallback requestCallback = new DataCallback() {
        @Override
        public void onDeleteResult(boolean success, int errorCode) {
            super.onDeleteResult(success, errorCode);


            // Replies that arrive after the dialog has closed are ignored, so no listener call and
            // no folder edit follow.
            if (isShowing()) {

                // A successful delete means the program is no longer a favourite, so isFav becomes
                // false; on failure it stays true.
                isFav = !success;
                updateFavButton();


                // On failure the flow ends here and the listener gets isFav true; on success the
                // listener is told later, from removeFromFolder or onModifyDir.
                if (!success) {
                    DialogHelper.dismissDialog();
                    SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, context.getResources().getString(R.string.bad_response));
                    if (resultListener != null)
                        resultListener.onResult(isFav, favorite, position);
                } else {
                    removeFromFolder();
                }
            }
        }

        @Override
        public void onModifyDir(boolean success, int errorCode) {
            super.onModifyDir(success, errorCode);

            // Runs whether or not the update succeeded: the progress message closes, the listener
            // is told, the full folder list is requested again with no callback, and the dialog
            // closes.
            DialogHelper.dismissDialog();

            if (resultListener != null)
                resultListener.onResult(isFav, favorite, position);

            CloudDataManager.getInstance().queryAllDirs(getContext(), null);

            dismiss();

        }

        @Override
        public void onSingleFolderId(boolean success, int errorCode, String newFavId) {
            super.onSingleFolderId(success, errorCode, newFavId);
            // Success means the program was found in a folder; only then is folderId taken from
            // newFavId, so a failed query keeps the value given to setFolderId.
            if (isShowing()) {
                isFav = success;
                updateFavButton();

                if (success)
                    folderId = newFavId;

            }
        }
    };
    /**
     * Caller's list position, passed back unchanged to resultListener.
     */
    private int position = 0;

    public FavoriteDialog(Context context) {
        super(context);
        // Used for resources, snackbars and launching screens; the snackbar calls cast it to
        // Activity, so those casts fail for any other Context.
        this.context = context;
    }

    public FavoriteDialog setFavorite(FavoriteBean favorite) {
        this.favorite = favorite;
        return this;
    }

    public FavoriteDialog setFolderId(String folderId) {
        this.folderId = folderId;
        return this;
    }

    /**
     * Prompt for the case of no connected device; its title and positive button share one string,
     * and the positive button opens the device screen and then closes the prompt.
     */
    private void showConnectDeviceDialog() {
        final ResourceDialog dialog = new ResourceDialog(context);
        dialog.setTitleRes(R.string.msg_select_device_title);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageRes(R.string.msg_select_device);
        dialog.setPositiveTextRes(R.string.msg_select_device_title);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openDevice(context);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Drops the current program from its cached folder and saves the folder again
    private void removeFromFolder() {

        // The file read and JSON parse run on a ThreadPool worker, not on the calling thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Reset first, so an empty or missing file leaves an empty list and ends at the
                // next check.
                folders = new ArrayList<>();
                FileUtil2 fileUtil2 = FileUtil2.getInstance();
                // The ROLE_DIRS name is appended once more to the path getFilesFilePath returns
                // for it.
                String json = fileUtil2.readFileToString(fileUtil2.getFilesFilePath(AppInfo.getInstance().getTopContext(), "ROLE_DIRS") + "/" + "ROLE_DIRS");
                if (!TextUtils.isEmpty(json)) {

                    folders = (ArrayList<FolderBean>) JsonUtils.fromJsonType(json, new TypeToken<List<FolderBean>>() {
                    }.getType());
                }

                // No cached folders: nothing to edit, so the listener gets the already-false isFav
                // and the dialog closes without a server update.
                if (CollectionUtil.isEmptyList(folders)) {
                    DialogHelper.dismissDialog();
                    if (resultListener != null)
                        resultListener.onResult(isFav, favorite, position);

                    FavoriteDialog.this.dismiss();
                    return;
                }

                // Linear search for the folder whose id equals folderId; the first match wins.
                int index = -1;
                FolderBean currentFolder = new FolderBean();

                int size = folders.size();
                for (int i = 0; i < size; i++) {
                    if (folderId.equals(folders.get(i).getFolderId())) {
                        index = i;
                        currentFolder = folders.get(i);
                        break;
                    }
                }

                // Folder missing from the cache: ends the same way, without a server update.
                if (index < 0) {
                    DialogHelper.dismissDialog();
                    if (resultListener != null)
                        resultListener.onResult(isFav, favorite, position);

                    FavoriteDialog.this.dismiss();
                    return;
                }

                // covers and favorites are treated as parallel lists, entry i of one matching
                // entry i of the other, so both lose the same index below.
                List<String> covers = currentFolder.getCovers();
                List<String> favorites = currentFolder.getFavorites();

                // With either list empty nothing is removed; the folder list is requested again
                // and the dialog closes.
                if (CollectionUtil.isEmptyList(favorites) || CollectionUtil.isEmptyList(covers)) {
                    DialogHelper.dismissDialog();
                    if (resultListener != null)
                        resultListener.onResult(isFav, favorite, position);

                    CloudDataManager.getInstance().queryAllDirs(getContext(), null);

                    dismiss();
                    return;
                }

                String programId = favorite.getProgram_id();

                // The first entry that equals programId is chosen, e.g. ["", "p7"] with "p7"
                // gives index 1
                int favoriterIndex = -1;
                int favorsSize = favorites.size();
                for (int i = 0; i < favorsSize; i++) {
                    if (programId.equals(favorites.get(i))) {
                        favoriterIndex = i;
                        break;
                    }
                }

                // Program not in the folder: the progress message and dialog close, but
                // resultListener is not called.
                if (favoriterIndex < 0) {
                    DialogHelper.dismissDialog();
                    dismiss();

                    return;
                }


                // Both lists must reach the index; e.g. favorites [a, b, c], covers [x, y, z] and
                // program b give index 1, leaving [a, c] and [x, z]. A covers list too short ends
                // without an update and without a listener call.
                if (favorites.size() > favoriterIndex && covers.size() > favoriterIndex) {
                    covers.remove(favoriterIndex);
                    favorites.remove(favoriterIndex);

                    // Lists left empty are sent as null; the role id comes from preferences with
                    // an empty default, and the reply lands in onModifyDir.
                    CloudDataManager.getInstance().modifyDir(getContext(), PrefsUtils.getString2(getContext(), "account_role_id", ""), !CollectionUtil.isEmptyList(covers) ? covers : null, currentFolder.getFolderId(), currentFolder.getFolderName(), !CollectionUtil.isEmptyList(favorites) ? favorites : null, requestCallback);
                } else {
                    DialogHelper.dismissDialog();
                    dismiss();
                }
            }
        });
    }

    /**
     * Called from onFavoriteClick only when isFav is true: shows the progress message and sends
     * deleteFav with the program, vendor, play parameter, role and type code; the reply goes to
     * onDeleteResult.
     */
    private void addFavorite() {

        DialogHelper.showProgressMessage(context, context.getString(R.string.progress_adding));
        CloudDataManager.getInstance().deleteFav(getContext(), String.valueOf(favorite.getProgram_id()), String.valueOf(favorite.getVenderId()), favorite.getVideoPlayParam(), PrefsUtils.getString2(getContext(), "account_role_id", ""), favorite.getTypeCode(), requestCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fav;
    }

    @Override
    public void onContentReady(View contentView) {
        // Views are looked up on the dialog itself rather than on contentView.
        favLayout = (FrameLayout) findViewById(R.id.fav_add);
        playLayout = (FrameLayout) findViewById(R.id.fav_play);
        favText = (TextView) findViewById(R.id.fav_btn_txt);
        closeButton = (ImageView) findViewById(R.id.close);
        titleText = (TextView) findViewById(R.id.title);

        // refreshFavState may force isFav to false before the button is drawn; a queried state
        // arrives later through onSingleFolderId and redraws the button.
        refreshFavState();
        updateFavButton();

        closeButton.setOnClickListener(this);
        favLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);

    }

    private void refreshFavState() {
        // A customer_id of -1, also the default when none is stored, forces isFav to false and
        // sends no query.
        int customerId = PrefsUtils.getInt2(getContext(), "customer_id", -1);
        if (favorite != null) {
            titleText.setText(favorite.getTitle());
            Logger.info("front ---==== " + favorite.getFrontPic());
        }
        if (customerId == -1) {
            isFav = false;
        } else {
            if (!needsRefresh)
                queryFavState();
        }
    }

    private void onFavoriteClick() {
        int customerId = PrefsUtils.getInt2(getContext(), "customer_id", -1);
        // Without a customer_id only a coded event is posted on the default EventBus and the tap
        // does nothing more.
        if (customerId == -1) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new StringCodedValue(1053));
            return;
        } else {
            // With a customer but no account_role_id, an error snackbar is shown, its text chosen
            // by isFav, and another coded event is posted.
            if (TextUtils.isEmpty(PrefsUtils.getString2(getContext(), "account_role_id", ""))) {
                if (isFav)
                    SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, context.getResources().getString(R.string.bad_response));
                else
                    SnackbarHelper.getInstance().showErrorSnackbar((Activity) context, context.getResources().getString(R.string.cannot_load_favorites));
                org.greenrobot.eventbus.EventBus.getDefault().post(new IntegerCodedValue(3003));
                return;
            }
            Logger.info("isFav=== " + isFav);
            if (isFav) {

                // Removal needs both a program and a known folder; while folderId is empty the tap
                // does nothing and the dialog stays open.
                if (favorite != null && !TextUtils.isEmpty(folderId)) {
                    addFavorite();
                }
            } else {

                // Not yet a favourite: the program is passed as Gson JSON to openFavoriteDir and
                // this dialog closes.
                ActivityLauncher.openFavoriteDir(context, new Gson().toJson(favorite));
                dismiss();
            }
        }
    }

    /**
     * Asks for the program's folder under the current role; the reply lands in onSingleFolderId.
     */
    private void queryFavState() {
        if (favorite != null) {
            CloudDataManager.getInstance().querySingleFav(getContext(), String.valueOf(favorite.getProgram_id()), PrefsUtils.getString2(getContext(), "account_role_id", ""), favorite.getTypeCode(), requestCallback);
        }
    }

    /**
     * Builds a MoviePushBean from the program, with channel name and id looked up by vendor id,
     * fills the link placeholders, publishes it as JSON through pushMovie and then constructs an
     * InfoDialog with the title.
     */
    private void pushMovieToDevice(FavoriteBean bean) {
        MoviePushBean push = new MoviePushBean()
                .setMediaId(String.valueOf(bean.getDetailId()))
                .setVideoName(bean.getTitle())
                .setName(LocaleChannels.getChannelName(bean.getVenderId()))
                .setAppId(LocaleChannels.getChannelId(bean.getVenderId()) + "");
        push.setVideoPlayDetailParam(bean.getVideoPlayDetailParam());

        // Fill in the origin placeholders of the play links
        if (TextUtils.isEmpty(bean.getStreamUrl())) {
            push.setStreamUrl("");
        } else {
            String streamUrl = bean.getStreamUrl();
            if (streamUrl.contains("<VIDAA-ORIG-APP>")) {
                streamUrl = streamUrl.replace("<VIDAA-ORIG-APP>", "RemoteApp");
            }
            // Example: with fromFavorites true the position placeholder becomes favorites,
            // otherwise search; the app placeholder always becomes RemoteApp.
            if (streamUrl.contains("<VIDAA-ORIGN-POSITION>")) {
                streamUrl = streamUrl.replace("<VIDAA-ORIGN-POSITION>", fromFavorites ? "favorites" : "search");
            }
            push.setStreamUrl(streamUrl);
        }
        push.setStreamingDetailParam(bean.getStreamingDetailParam());
        push.setCspAppId(bean.getCspAppId());

        push.setProvider(bean.getProvider());

        // The play parameter gets the same substitution and becomes the push's url; empty stays
        // empty.
        if (TextUtils.isEmpty(bean.getVideoPlayParam())) {
            push.setUrl("");
        } else {
            String videoPlayParam = bean.getVideoPlayParam();
            if (videoPlayParam.contains("<VIDAA-ORIG-APP>")) {
                videoPlayParam = videoPlayParam.replace("<VIDAA-ORIG-APP>", "RemoteApp");
            }
            if (videoPlayParam.contains("<VIDAA-ORIGN-POSITION>")) {
                videoPlayParam = videoPlayParam.replace("<VIDAA-ORIGN-POSITION>", fromFavorites ? "favorites" : "search");
            }
            push.setUrl(videoPlayParam);
        }
        push.setTypeCode(bean.getTypeCode());
        push.setProductCode(bean.getProductCode());
        // Episode id 0 is sent as an empty string, e.g. 0 gives "" and 12 gives "12".
        String eposode = String.valueOf(bean.getEpisodeId());
        if (TextUtils.isEmpty(eposode) || eposode.equals("0")) {
            push.setEpisodeId("");
        }else {
            push.setEpisodeId(String.valueOf(bean.getEpisodeId()));
        }
        Logger.info("bean.streamUrl == " + push.getStreamUrl() + ",,url == " + push.getUrl());
        SdkMqttPublishManager.getInstance().pushMovie(new Gson().toJson(push));
        Logger.error("httptest queryAllFavOld:", push.toString());
        new InfoDialog(context, bean.getTitle());
    }

    /**
     * Skipped until onContentReady has found favText. Label and icon both follow isFav; in the
     * domestic locale the icon sits on the right, otherwise on the left.
     */
    private void updateFavButton() {
        if (favText != null) {
            favText.setText(isFav ? R.string.remove_favorite : R.string.add_favorite);
            boolean isDomestic = LocaleChannels.isDomesticLocale();
            Drawable left = isDomestic ? null : getContext().getResources().getDrawable(isFav ? R.drawable.ic_remove : R.drawable.ic_fav);
            Drawable right = isDomestic ? getContext().getResources().getDrawable(isFav ? R.drawable.ic_remove : R.drawable.ic_fav) : null;
            favText.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                FavoriteDialog.this.dismiss();
                break;
            case R.id.fav_add:
                // Both action taps send a report before acting, with action codes "1" and "2".
                ReportHelper.sendFavoriteReport(context, favorite.getProgram_id(), favorite.getTypeCode(), String.valueOf(favorite.getEpisodeId()), "1", String.valueOf(favorite.getVenderId()));
                onFavoriteClick();
                break;
            case R.id.fav_play:
                ReportHelper.sendVideoReport(context, favorite.getDetailId(), favorite.getTypeCode(), String.valueOf(favorite.getEpisodeId()), "2", String.valueOf(favorite.getVenderId()));

                // With no connected device the prompt is shown and this dialog closes; otherwise
                // the program is pushed and the dialog closes.
                if (SdkManager.getInstance().getConnectedDevice() == null) {
                    showConnectDeviceDialog();
                    FavoriteDialog.this.dismiss();
                } else {
                    if (favorite != null) {
                        pushMovieToDevice(favorite);
                    }
                    FavoriteDialog.this.dismiss();
                }
                break;
        }
    }

    public FavoriteDialog setResultListener(FavoriteResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    /**
     * Kept only when needsRefresh is true; without a customer_id it is reset to false, and
     * otherwise a query result replaces it.
     */
    public FavoriteDialog setFav(boolean fav) {
        isFav = fav;
        return this;
    }

    public FavoriteDialog setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
        return this;
    }

    public FavoriteDialog setFromFavorites(boolean fromFavorites) {
        this.fromFavorites = fromFavorites;
        return this;
    }

    public FavoriteDialog setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Receives the final favourite state, the program and the position given to setPosition.
     */
    public interface FavoriteResultListener {
        void onResult(boolean isFav, FavoriteBean fav, int position);
    }

}
