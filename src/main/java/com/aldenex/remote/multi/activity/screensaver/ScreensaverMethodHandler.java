/*
 * Dispatches the screensaver channel's method calls to CloudDataManager, with one callback class
 * per method. downloadPhotos parks its Flutter result on the activity for ListPhotosCallback to
 * answer, deletePhotos hands its result to DeletePhotosCallback, and uploadPhotos starts one
 * request per resolved image after resetting and persisting the batch counters that the upload
 * runnables then advance.
 */
package com.aldenex.remote.multi.activity.screensaver;

import app.media.MediaStoreQuery;
import account.CloudDataManager;

import android.text.TextUtils;

import app.util.CollectionUtil;
import app.util.Logger;
import app.util.PrefsUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ScreensaverMethodHandler implements MethodChannel.MethodCallHandler {
    final ScreensaverActivity activity;

    ScreensaverMethodHandler(ScreensaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call == null) {
            return;
        }
        Logger.info("ScreensaverActivity", "===> " + call.method);
        if (call.method.equals("downloadPhotos")) {
            activity.pendingResult = result;
            Logger.info("ScreensaverActivity", "===> downloadPhotos ");
            CloudDataManager.getInstance().queryRoleInfo(activity.context, new ListPhotosCallback(this));
        } else if (call.method.equals("uploadPhotos")) {
            // With a missing or empty id list nothing is started and the stored counters are left
            // as they were.
            if (call.hasArgument("ids") && !CollectionUtil.isEmptyList((List<?>) call.argument("ids"))) {
                ArrayList<String> pathList = (ArrayList<String>) call.argument("ids");
                // Ids whose image path cannot be resolved are dropped, so the count matches the
                // number of uploads that will report back.
                ArrayList<String> imagePaths = new ArrayList<>();
                // The index only advances when a path is kept, because removing element i shifts
                // the next id into slot i. For ids [a, b, c] with b unresolved, the loop ends with
                // two ids and two paths.
                for (int i = 0; i < pathList.size(); ) {
                    String path = MediaStoreQuery.findImagePath(activity.context, pathList.get(i));
                    Logger.info("ScreensaverActivity", path);
                    if (!TextUtils.isEmpty(path)) {
                        imagePaths.add(path);
                        i++;
                    } else {
                        Logger.error("ScreensaverActivity", "get photo path failed!");
                        pathList.remove(i);
                    }
                }
                // Stored so onStart can tell an unfinished batch from a finished one; the
                // runnables compare their handled count against this same list's size.
                PrefsUtils.putInt(activity.context, "upload_count", pathList.size());
                activity.uploadIndex = 0;
                activity.uploadProgress = 0;
                PrefsUtils.putInt(activity.context, "upload_index", activity.uploadIndex);
                PrefsUtils.putInt(activity.context, "upload_progress", activity.uploadProgress);
                for (int i = 0; i < imagePaths.size(); i++) {
                    // Every callback shares pathList, so its size is the finish target for all of
                    // them.
                    CloudDataManager.getInstance().queryFolder(activity.context, imagePaths.get(i), new UploadPhotosCallback(this, pathList));
                }
            }
        } else if (call.method.equals("deletePhotos")) {
            if (call.hasArgument("list") && !CollectionUtil.isEmptyList((List<?>) call.argument("list"))) {
                ArrayList<HashMap<String, String>> photoList = (ArrayList<HashMap<String, String>>) call.argument("list");
                ArrayList<String> objectIds = new ArrayList<>();
                ArrayList<String> program_ids = new ArrayList<>();
                // Both lists are filled in step, so position i of each refers to the same photo; a
                // map missing a key adds null.
                for (int i = 0; i < photoList.size(); i++) {
                    objectIds.add(photoList.get(i).get("objectId"));
                    program_ids.add(photoList.get(i).get("program_id"));
                }
                CloudDataManager.getInstance().createDir(activity.context, objectIds, program_ids, new DeletePhotosCallback(this, result));
            }
        }
    }
}
