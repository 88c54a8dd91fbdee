/*
 * Joins one tile's id with its app information and its display information. id starts at -1, while
 * appInfo and showInfo start null, so an unfilled detail reports id -1 and two null parts. It is
 * reached through SearchAppDetailBean.getTileDetail().
 */
package com.aldenex.remote.multi.bean.search.app;

public class TileDetailBean {
    /**
     * id : -1
     * appInfo : {"summary":"","appRelatedPics":[{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115014YzNhNjBjYTFhZTE2YTdiNy5wbmc=.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/201802221150143130d92aabf0c668c6.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115014e4f1acba361e052f.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115014882cce55bc39a8b3.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115014b74bfbe4cb2acb6b.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/2018022211501486426d64e618dd9d.png"}],"configUrl":"","multiDesc":{},"openMode":"","fee":"-1","unifiedAppName":"","rating":"","deletable":"-1","venderId":"-1","developerUrl":"","reviews":"-1","hasDetailPage":"-1","appBundle":"","pubdate":"","categoryName":"","version":"","url":"","configUrlDownload":"-1","latestUpgradeDate":"","developer":"","rate":""}
     * showInfo : {"multiTitle":{},"width":"","title":"","category":"","frontPic":"","categoryId":"","height":""}
     */

    private int id=-1;
    /**
     * The two halves are independent objects: setting appInfo does not touch showInfo, and either
     * one may be null while the other is present.
     */
    private AppAppInfoBean appInfo;
    private AppShowInfoBean showInfo;

    public AppAppInfoBean getAppInfo() {
        return appInfo;
    }

    /**
     * Returns -1 when no id was ever set, which callers can test before using the id in a lookup.
     */
    public int getId() {
        return id;
    }

    public AppShowInfoBean getShowInfo() {
        return showInfo;
    }

    public void setAppInfo(AppAppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShowInfo(AppShowInfoBean showInfo) {
        this.showInfo = showInfo;
    }


}
