/*
 * Describes a favorites folder by name and id, with a list of favorite ids and a list of cover
 * strings. All of these are null until set.
 */
package com.aldenex.remote.multi.bean.fav;

import java.util.List;

public class FolderBean {

    private String folderName;
    private List<String> favorites;// 收藏id
    private String folderId;// 收藏文件夹id
    private List<String> covers;// 封面

    public List<String> getCovers() {
        return covers;
    }

    public List<String> getFavorites() {
        return favorites;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * The setters store lists by reference, so later changes to a passed list show through the
     * getters.
     */
    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public void setFavorites(List<String> favorites) {
        this.favorites = favorites;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

}
