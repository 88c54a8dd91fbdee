/*
 * Top-level reply for an app detail page. On top of what BaseBean supplies, it holds one
 * TileDetailBean under the tileDetail key, which in turn carries an id, an AppAppInfoBean and an
 * AppShowInfoBean. A caller reads a detail by going getTileDetail(), then getAppInfo() or
 * getShowInfo(), with a null check at each step, since none of these object fields has a default.
 */
package com.aldenex.remote.multi.bean.search.app;

import com.aldenex.remote.multi.bean.account.BaseBean;

/**
 * APP中心详情bean
 * {"tileDetail":{"id":-1,"appInfo":{"summary":"","appRelatedPics":[{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115014YzNhNjBjYTFhZTE2YTdiNy5wbmc=.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/201802221150143130d92aabf0c668c6.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115014e4f1acba361e052f.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115014882cce55bc39a8b3.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/20180222115014b74bfbe4cb2acb6b.png"},{"id":"-1","pic":"PRIVATE_IMG%24%24/Picture/video/b/caili/20180222/2018022211501486426d64e618dd9d.png"}],"configUrl":"","multiDesc":{},"openMode":"","fee":"-1","unifiedAppName":"","rating":"","deletable":"-1","venderId":"-1","developerUrl":"","reviews":"-1","hasDetailPage":"-1","appBundle":"","pubdate":"","categoryName":"","version":"","url":"","configUrlDownload":"-1","latestUpgradeDate":"","developer":"","rate":""},"showInfo":{"multiTitle":{},"width":"","title":"","category":"","frontPic":"","categoryId":"","height":""}}}
 */


public class SearchAppDetailBean extends BaseBean{

        /**
         * Null until set; the whole detail hangs off this one reference, so replacing it swaps the
         * app data and the show data together.
         */
        private TileDetailBean tileDetail;

    public TileDetailBean getTileDetail() {
        return tileDetail;
    }

    public void setTileDetail(TileDetailBean tileDetail) {
        this.tileDetail = tileDetail;
    }
}
