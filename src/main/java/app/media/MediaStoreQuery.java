/*
 * Reads the Android MediaStore content provider and turns its rows into MediaLocalInfo lists for
 * videos, images and audio, and derives the image directory list that MediaPhotoManager scans. The
 * directory queries collect the distinct parent folders of every image row. They fold folders
 * containing DCIM into their DCIM roots and paths containing WEIXIN into one root, then append
 * every remaining folder. The image queries fetch each directory's rows, either by path prefix or
 * only as direct children. Both directory queries clear, refill and return the same static
 * dirList, so each call overwrites the list an earlier caller holds, and no method is
 * synchronized. The media queries other than queryAudios return null when the provider gives no
 * cursor.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.aldenex.remote.multi.media.MediaLocalInfo;

import app.util.FileUtil2;
import app.util.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaStoreQuery {

    /**
     * Distinct parent folders of every image row seen by the latest directory query; being a set,
     * a folder holding many images appears once.
     */
    private static Set<String> internalParentDirs = new HashSet<String>();
    /**
     * The list both directory queries return; every caller receives this same object, which the
     * next call clears.
     */
    private static List<String> dirList = new ArrayList<String>();
    private static Set<String> seenPaths = new HashSet<String>();
    private static List<String> videoDirs = new ArrayList<String>();
    private static ArrayList<String> imageDirs = new ArrayList<String>();
    private static Map<String, SoftReference<Bitmap>> thumbnailCache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Lists internal-storage videos newest first by DATE_MODIFIED, skipping rows whose path
     * FileUtil2.fileExists rejects. Returns null when the provider gives no cursor.
     */
    public static ArrayList<MediaLocalInfo>queryVideosInternal(Context context){
        seenPaths.clear();
        videoDirs.clear();
        imageDirs.clear();
        String[] projection = {
                MediaStore.Video.Media.DATA,MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.RESOLUTION,MediaStore.Video.Media.DURATION ,};
        ArrayList<MediaLocalInfo> mVideoInfoList=new ArrayList<MediaLocalInfo>();
        Cursor c = context.getContentResolver().query(
                MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection, null,
                null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        if (c == null) {
            Log.d("media","video null");
            return null;
        }
        while (c != null && c.moveToNext()) {
            MediaLocalInfo videoInfo = new MediaLocalInfo();
            String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
            if (!FileUtil2.fileExists(path))
                continue;
            videoInfo.filePath = path;
            // displayName is DISPLAY_NAME with its extension removed, while thumbnailPath receives
            // the raw DISPLAY_NAME.
            videoInfo.displayName = FileUtil2.removeExtension(c.getString(c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
            videoInfo.thumbnailPath = c.getString(c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
            // mediaType holds the row _ID, albumName the RESOLUTION text and fileSize the DURATION
            // value; orientation is the constant 1001 on every video row.
            videoInfo.mediaType = c.getInt(c.getColumnIndex(MediaStore.Video.Media._ID));
            videoInfo.albumName = c.getString(c.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
            videoInfo.orientation = 1001;
            videoInfo.fileSize =  c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION));
            //duration
            mVideoInfoList.add(videoInfo);
        }
        c.close();
        return mVideoInfoList;
    }

    /**
     * Uses the same column mapping as queryVideosInternal, against external storage. A
     * SecurityException from the query, such as one caused by missing read permission, returns
     * null just like a missing cursor.
     */
    public static ArrayList<MediaLocalInfo>queryVideosExternal(Context context){
        seenPaths.clear();
        videoDirs.clear();
        imageDirs.clear();
        String[] projection = {
                MediaStore.Video.Media.DATA,MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.RESOLUTION,MediaStore.Video.Media.DURATION ,};
        ArrayList<MediaLocalInfo> mVideoInfoList=new ArrayList<MediaLocalInfo>();
        Cursor c;
        try {
            c = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
                    null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (c == null) {
                Logger.info( "video is null");
                return null;
            }
        } catch (SecurityException se) {
            return null;
        }
        while (c != null && c.moveToNext()) {
            MediaLocalInfo videoInfo = new MediaLocalInfo();
            String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
            if (!FileUtil2.fileExists(path))
                continue;
            videoInfo.filePath = path;
            videoInfo.displayName = FileUtil2.removeExtension(c.getString(c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
            videoInfo.thumbnailPath = c.getString(c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
            videoInfo.mediaType = c.getInt(c.getColumnIndex(MediaStore.Video.Media._ID));
            videoInfo.albumName = c.getString(c.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
            videoInfo.orientation = 1001;
            videoInfo.fileSize =  c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION));
            //duration
            mVideoInfoList.add(videoInfo);
            Log.d("media","video"+videoInfo.filePath);
            Log.d("media","video"+videoInfo.fileSize);
        }
        c.close();
        return mVideoInfoList;
    }

    /**
     * Looks up one image by _ID and returns the DATA path of the first matching row whose file
     * exists. The internal table is tried only when the external query gives no cursor at all, not
     * when it gives zero rows. Returns null for no cursor or a SecurityException, and the empty
     * string when no row has an existing file.
     */
    public static String findImagePath(Context context, String id) {
        String path = "";
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID
        };
        Cursor c;
        try {
            c = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media._ID + " = ?", new String[]{id}, null);
            if (c == null) {
                c = context.getContentResolver().query(
                        MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection,
                        MediaStore.Images.Media._ID + " = ?", new String[]{id}, null);
            }
            if (c == null) {
                Logger.info("file is null");
                return null;
            }
        } catch (SecurityException se) {
            return null;
        }
        while (c.moveToNext()) {
            Logger.info("file is 1");
            MediaLocalInfo videoInfo = new MediaLocalInfo();
            // Concatenating with "" turns a null DATA value into the text "null", so fileExists
            // receives that string rather than null.
            videoInfo.filePath = "" + c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
            Logger.info("file is " + videoInfo.filePath);
            if (FileUtil2.fileExists(videoInfo.filePath)) {
                path = videoInfo.filePath;
                break;
            }
        }
        Logger.info("file is 2");
        c.close();
        return path;
    }

    /**
     * Returns the images lying directly in folderPath, newest first. The LIKE pattern folderPath%
     * also matches files in subfolders and in sibling folders that share the prefix, so the loop
     * below narrows the rows. Any exception from the query returns null.
     */
    public static ArrayList<MediaLocalInfo>queryImagesInFolderExternal(final Context context, final String folderPath) {
        String path = folderPath + "/";
        String where = MediaStore.Images.Media.DATA + " like ?";
        String[] whereArgs = {folderPath + "%"};
        ArrayList<MediaLocalInfo>imageArrayList = new ArrayList<MediaLocalInfo>();
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.SIZE
        };
        Cursor c;
        try {
            c = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where,
                    whereArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if(c==null)
                return null;
        } catch(Exception e) {
            return null;
        }
        while (c != null && c.moveToNext()) {
            MediaLocalInfo imageInfo = new MediaLocalInfo();
            // The path starts with folderPath, so if its last '/' sits where the slash appended to
            // folderPath would be, its parent is exactly folderPath. Example: for /a/Pics,
            // /a/Pics/x.jpg (last slash at 7) is kept, while /a/Pics/Old/y.jpg (slash at 11) and
            // /a/Pics2/z.jpg (slash at 8) are skipped.
            imageInfo.filePath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
            // only files directly inside the folder, not in its subfolders
            if (path.lastIndexOf("/") != imageInfo.filePath.lastIndexOf("/"))
                continue;
            imageInfo.displayName = FileUtil2.removeExtension(c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            imageInfo.thumbnailPath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            // Video.Media._ID and Images.Media._ID name the same _id column, so mediaType holds
            // the image row id. mimeType holds the DATE_MODIFIED value as text, and orientation is
            // the constant 1000.
            imageInfo.mediaType = c.getInt(c.getColumnIndex(MediaStore.Video.Media._ID));
            imageInfo.mimeType = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            imageInfo.orientation = 1000;
            imageArrayList.add(imageInfo);
        }
        c.close();
        return imageArrayList;
    }

    /**
     * Returns every image whose path starts with mPrefix, subfolders included, newest first;
     * MediaPhotoManager uses it for DCIM and WEIXIN roots. No file-existence check is made. A
     * SecurityException returns null, and other exceptions propagate.
     */
    public static ArrayList<MediaLocalInfo>queryImagesByPrefixExternal(Context context, String mPrefix) {
        String where = MediaStore.Images.Media.DATA + " like ?";
        String[] whereArgs = {mPrefix + "%"};
        ArrayList<MediaLocalInfo>imageArrayList = new ArrayList<MediaLocalInfo>();
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.SIZE
        };
        Cursor c;
        try {
            c = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where,
                    whereArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if(c==null)
                return null;
        } catch (SecurityException se) {
            return null;
        }
        while (c != null && c.moveToNext()) {
            MediaLocalInfo imageInfo = new MediaLocalInfo();
            imageInfo.filePath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
            Log.d("util","imageArrayList" + imageInfo.filePath);
            imageInfo.displayName = FileUtil2.removeExtension(c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            imageInfo.thumbnailPath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            imageInfo.mediaType = c.getInt(c.getColumnIndex(MediaStore.Video.Media._ID));
            imageInfo.mimeType = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            imageInfo.orientation = 1000;
            imageArrayList.add(imageInfo);
        }
        c.close();
        return imageArrayList;
    }

    /**
     * Internal-storage counterpart of queryImagesInFolderExternal, with the same direct-child
     * filter; any exception from the query returns null.
     */
    public static ArrayList<MediaLocalInfo>queryImagesInFolderInternal(final Context context, final String folderPath) {
        String path = folderPath + "/";
        String where = MediaStore.Images.Media.DATA + " like ?";
        String[] whereArgs = {folderPath + "%"};
        ArrayList<MediaLocalInfo>imageArrayList = new ArrayList<MediaLocalInfo>();
        Cursor c;
        try {
            String[] projection = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.SIZE
            };
            c = context.getContentResolver().query(
                            MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection, where,
                            whereArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (c == null)
                return null;

        } catch (Exception e) {
            return null;
        }

        while (c != null && c.moveToNext()) {
            MediaLocalInfo imageInfo = new MediaLocalInfo();
            imageInfo.filePath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));

            // only files directly inside the folder, not in its subfolders
            if (path.lastIndexOf("/") != imageInfo.filePath.lastIndexOf("/"))
                continue;
            imageInfo.displayName = FileUtil2.removeExtension(c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            imageInfo.thumbnailPath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            imageInfo.mediaType = c.getInt(c.getColumnIndex(MediaStore.Video.Media._ID));
            imageInfo.mimeType = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            imageInfo.orientation = 1000;
            imageArrayList.add(imageInfo);
        }
        c.close();
        return imageArrayList;
    }

    /**
     * Internal-storage counterpart of queryImagesByPrefixExternal; exceptions from the query are
     * not caught here and propagate to the caller.
     */
    public static ArrayList<MediaLocalInfo>queryImagesByPrefixInternal(final Context context, final String mPrefix) {
        String where = MediaStore.Images.Media.DATA + " like ?";
        String[] whereArgs = {mPrefix + "%"};
        ArrayList<MediaLocalInfo>imageArrayList = new ArrayList<MediaLocalInfo>();
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.SIZE
        };
        Cursor c;
        c = context.getContentResolver().query(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection, where,
                whereArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (c == null)
            return null;

        while (c != null && c.moveToNext()) {
            MediaLocalInfo imageInfo = new MediaLocalInfo();
            imageInfo.filePath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
            Logger.info("imageArrayList" + imageInfo.filePath);
            imageInfo.displayName = FileUtil2.removeExtension(c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            imageInfo.thumbnailPath = c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            imageInfo.mediaType = c.getInt(c.getColumnIndex(MediaStore.Video.Media._ID));
            imageInfo.mimeType = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            imageInfo.orientation = 1000;
            imageArrayList.add(imageInfo);
        }
        c.close();
        return imageArrayList;
    }

    /**
     * Lists external audio files sorted by TITLE_KEY, fetching every column because the projection
     * is null, and skips rows whose file does not pass fileExists. Any exception ends the loop and
     * is logged, but the list built so far is still returned and finally closes the cursor, so the
     * result is never null.
     */
    public static List<MediaLocalInfo> queryAudios(Context context) {
        List<MediaLocalInfo> mMusicInfos = new ArrayList<MediaLocalInfo>();
        Cursor query = null;
        try {
            query = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);

            if (query != null) {
                while(query.moveToNext()) {
                    String data = query.getString(query.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    MediaLocalInfo musicInfo = new MediaLocalInfo();
                    if (!FileUtil2.fileExists(data))
                        continue;
                    musicInfo.filePath = data;
                    musicInfo.displayName = FileUtil2.removeExtension(query.getString(query.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)));
                    // The value is discarded, but getColumnIndexOrThrow still throws if ALBUM is
                    // absent, which ends the loop through the catch below.
                    query.getString(query.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                    musicInfo.artistName = FileUtil2.removeExtension(query.getString(query.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                    musicInfo.thumbnailPath = query.getString(query.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    // mediaType holds the row _ID, albumName the TITLE_KEY sort key and fileSize
                    // the DURATION value, while orientation is the constant 1002.
                    musicInfo.mediaType = query.getInt(query.getColumnIndex(MediaStore.Audio.Media._ID));
                    musicInfo.albumName = query.getString(query.getColumnIndex(MediaStore.Audio.Media.TITLE_KEY));
                    musicInfo.orientation = 1002;
                    // The SIZE value is discarded in the same way as ALBUM; only a missing column
                    // has an effect here.
                    query.getLong(query.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                    musicInfo.fileSize = query.getLong(query.getColumnIndex(MediaStore.Audio.Media.DURATION));

                    mMusicInfos.add(musicInfo);
                }
            }
        } catch (Exception e) {
            Logger.error("getLocalMusics Exception");
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return mMusicInfos;
    }

    /**
     * Returns the text before the last '/'. /sdcard/DCIM/a.jpg gives /sdcard/DCIM and /a.jpg gives
     * the empty string, while a null path or one with no slash gives null.
     */
    private static String parentDirOf(String filePath) {
        if(filePath==null)
            return null;

        int pos = filePath.lastIndexOf("/");
        if(pos==-1) {
            return null;
        }

        return filePath.substring(0, pos);
    }

    /**
     * Builds the internal-storage image directory list in three parts, in this order: one entry
     * per distinct DCIM root, at most one WEIXIN root, then every parent folder containing neither
     * word. A null cursor returns the freshly cleared, empty list.
     */
    public static List<String>listInternalImageDirs(Context context) {
        internalParentDirs.clear();
        dirList.clear();
        imageDirs.clear();
        Cursor c;
        String[] projection = { MediaStore.Images.Media.DATA };

        // Only DATA is fetched; each row is reduced to its parent folder in the set.
        c = context.getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection, null, null, null);
        if(c==null) {
            return dirList;
        }

        int dataColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (c.moveToNext()) {

            String filePath = c.getString(dataColumn);
            Logger.info("internal photopath" + filePath);
            String parentPath = parentDirOf(filePath);
            if(parentPath!=null)
                internalParentDirs.add(parentPath);
        }

        c.close();
        List<String>sList = new ArrayList<String>();
        for(String dir: internalParentDirs){
            if (dir.toUpperCase().contains("DCIM")) {
                Logger.info("internal dri is " + dir);
                sList.add(dir);
            }
        }
        //sList records the DCIM
        while(sList.size()>0){
            // Each pass takes the first remaining folder, cuts it after its first DCIM
            // (case-insensitive), adds that root, and removes every later folder with the same
            // root; j-- rechecks the element that shifted into the removed slot. Example:
            // /x/DCIM/Camera, /x/DCIM/Shots and /y/dcim yield /x/DCIM and /y/dcim, in the set's
            // iteration order.
            String sTem = sList.get(0);
            sTem = sTem.substring(0, sTem.toUpperCase(Locale.ENGLISH).indexOf("DCIM") + 4);
            dirList.add(sTem);
            for(int j=1; j<sList.size(); j++){
                String sTem1 = sList.get(j);
                sTem1 = sTem1.substring(0, sTem1.toUpperCase(Locale.ENGLISH).indexOf("DCIM") + 4);
                if(sTem1.equals(sTem)){
                    Log.d("jdoe remove",sList.get(j)+"");
                    sList.remove(j);
                    j--;
                }
            }
            sList.remove(0);
        }
        sList.clear();
        //make sList contain the directories that has WEIXIN inside
        for(String dir: internalParentDirs){
            String upperDir = dir.toUpperCase();
            if (upperDir.contains("WEIXIN")) {
                if (!upperDir.contains("DCIM")) {
                    Logger.info("dri is " + dir);
                    sList.add(dir);
                }
            }
        }

        // Only the first WEIXIN folder in the set's iteration order is used, cut after WEIXIN;
        // WEIXIN folders with a different root add nothing. The set is a HashSet, so which folder
        // comes first is not defined.
        if(sList.size()!=0){
            String sTem = sList.get(0);
            sTem = sTem.substring(0, sTem.toUpperCase(Locale.ENGLISH).indexOf("WEIXIN") + 6);
            Logger.info("sList +++++++ internal dri is " + sTem);
            dirList.add(sTem);
        }

        // Adds every folder that contains neither DCIM nor WEIXIN unchanged, after the roots
        // above.
        for(String dir: internalParentDirs){
            String upperDir = dir.toUpperCase();
            if (upperDir.contains("DCIM") || upperDir.contains("WEIXIN")) {

            } else {
                dirList.add(dir);
                Logger.info("sList +++++++ internal dri is " + dir);
            }
        }

        Logger.info("internal dri size " + dirList.size());
        return dirList;
    }

    /*
     * get all folder list
     */
    static List<String>getExternalImageDirs(Context context) {
        // Builds the list the same way as listInternalImageDirs, but over external storage; a
        // SecurityException returns the empty list. It is package-private and is reached from
        // MediaPhotoManager.
        internalParentDirs.clear();
        dirList.clear();
        imageDirs.clear();
        Cursor c;
        String[] projection = { MediaStore.Images.Media.DATA };

        try {
            c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

            if(c==null)
                return dirList;
        } catch (SecurityException se) {
            return dirList;
        }

        int dataColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (c.moveToNext()) {

            String filePath = c.getString(dataColumn);
            String parentPath = parentDirOf(filePath);
            if(parentPath!=null)
                internalParentDirs.add(parentPath);
        }

        c.close();
        List<String>sList = new ArrayList<String>();
        for(String dir: internalParentDirs) {
            String upperDir = dir.toUpperCase();
            //collect the DCIM directories, except one named just DCIM
            if (upperDir.contains("DCIM")) {
                // The comparison uses the uppercased path, so dcim in any case is excluded. Such a
                // folder also contains DCIM, so the final loop skips it too and it is left out
                // entirely.
                if (!TextUtils.equals(upperDir, "DCIM")) {
                    sList.add(dir);
                }
            }
        }
        //sList records the DCIM
        while(sList.size()>0){
            String sTem = sList.get(0);
            sTem = sTem.substring(0, sTem.toUpperCase(Locale.ENGLISH).indexOf("DCIM") + 4);
            dirList.add(sTem);
            for(int j=1; j<sList.size(); j++){
                String sTem1 = sList.get(j);
                sTem1 = sTem1.substring(0, sTem1.toUpperCase(Locale.ENGLISH).indexOf("DCIM") + 4);
                if(sTem1.equals(sTem)){
                    sList.remove(j);
                    j--;
                }
            }
            sList.remove(0);
        }
        sList.clear();
        //make sList contain the directories that has WEIXIN inside
        for(String dir: internalParentDirs){
            String upperDir = dir.toUpperCase();
            if (upperDir.contains("WEIXIN")) {
                if (!upperDir.contains("DCIM")) {
                    Logger.info("SCARD dri is " + dir);
                    sList.add(dir);
                }
            }
        }

        // As in the internal variant, only the first WEIXIN folder in HashSet order contributes a
        // root.
        if(sList.size()!=0){
            String sTem = sList.get(0);
            sTem = sTem.substring(0, sTem.toUpperCase(Locale.ENGLISH).indexOf("WEIXIN") + 6);
            Logger.info("sList +++++++ SCARD dri is " + sTem);
            dirList.add(sTem);
        }

        for(String dir: internalParentDirs){
            String upperDir = dir.toUpperCase();
            if (upperDir.contains("DCIM") || upperDir.contains("WEIXIN")) {

            } else {
                dirList.add(dir);
                Logger.info("sList +++++++ SCARD dri is " + dir);
            }
        }

        Logger.info("dri size " + dirList.size());
        return dirList;
    }
}
