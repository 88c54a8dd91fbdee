/*
 * Holds a favorites response: a result code, meta info, a record version and a list of TileBean
 * tiles. recordVersion has no accessor here, while the other three fields each have a getter and
 * setter.
 */
package com.aldenex.remote.multi.bean.fav;

import com.ixsavo.baselibrary.bean.structure.TileBean;

import java.util.List;

public class FavoriteDataBean {

    private String resultCode;
    private String metaInfo;
    private String recordVersion;
    private List<TileBean> tiles;

    public String getMetaInfo() {
        return metaInfo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public List<TileBean> getTiles() {
        return tiles;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setTiles(List<TileBean> tiles) {
        this.tiles = tiles;
    }

}
