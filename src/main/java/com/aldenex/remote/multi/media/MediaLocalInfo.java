/*
 * Holds the metadata of one local media file and sends part of it between Android components as a
 * Parcelable. writeToParcel writes nine fields in a fixed order, and CREATOR reads them back in
 * that same order, so the two lists must always change together. thumbnailPath, artistName,
 * selected, checked and sortIndex are not written, so a copy rebuilt from a parcel keeps their
 * defaults: null, false or 0.
 */
package com.aldenex.remote.multi.media;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaLocalInfo implements Parcelable {

    public String filePath;

    public String displayName;

    /**
     * 略缩图路径(视频)
     */
    public String thumbnailPath;

    /**
     * 文件类型
     * 标记媒体库中媒体文件的类型
     * 比如 MEDIA_TYPE_AUDIO 或者 MEDIA_TYPE_VIDEO
     */
    public int mediaType;

    /**
     * 文件的MIME类型
     */
    public String mimeType;
    /**
     * 文件的专辑标题列
     */
    public String albumName;
    /**
     * 文件的艺术家或内容创建者
     * 本列表包含了该媒体文件艺术家的信息
     */
    public String artistName;
    /**
     * 文档在屏幕中的方位
     */
    public int orientation;
    /**
     * 文档大小
     */
    public long fileSize;


    /**
     * selected and checked are separate flags with their own accessors. Both start false and
     * neither survives a trip through a parcel.
     */
    public boolean isSelected() {
        return selected;
    }

    private boolean selected = false;

    public boolean isChecked() {
        return checked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private boolean checked = false;

    /**
     * 最后一次播放位置
     */
    public int position = 0;

    /**
     * rotation and position both default to 0 and are the last two ints in the parcel order.
     */
    public int rotation = 0;

    private int sortIndex = 0;
    public String getFilePath() {
        return filePath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the wire format. Any field added, removed or moved must be
        // mirrored in createFromParcel, or later fields are read from the wrong offsets.
        dest.writeString(filePath);
        dest.writeString(displayName);
        dest.writeInt(mediaType);
        dest.writeString(mimeType);
        dest.writeString(albumName);
        dest.writeInt(orientation);
        dest.writeLong(fileSize);
        dest.writeInt(position);
        dest.writeInt(rotation);
    }


    public static final Creator<MediaLocalInfo> CREATOR = new Creator<MediaLocalInfo>() {
        @Override
        public MediaLocalInfo createFromParcel(Parcel in) {
            // Starts from the no-argument defaults and fills only the nine parcelled fields. A
            // string written as null is read back as null.
            MediaLocalInfo info = new MediaLocalInfo();
            info.filePath = in.readString();
            info.displayName = in.readString();
            info.mediaType = in.readInt();
            info.mimeType = in.readString();
            info.albumName = in.readString();
            info.orientation = in.readInt();
            info.fileSize = in.readLong();
            info.position = in.readInt();
            info.rotation = in.readInt();
            return info;
        }

        @Override
        public MediaLocalInfo[] newArray(int size) {
            return new MediaLocalInfo[size];
        }
    };

}
