package com.aldenex.remote.multi.bean.search.result;

import com.ixsavo.baselibrary.bean.structure.TileBean;

import java.util.List;

/**
 * What a third-party search API script hands back to the app: status ("OK" on success), the API
 * it answers for and the tiles it found.
 */
public class CallbackData {
    private String status;
    private ApiInfoInBean apiInfoIn;
    private List<TileBean> data;

    public String getStatus() {
        return status;
    }

    public ApiInfoInBean getApiInfoIn() {
        return apiInfoIn;
    }

    public List<TileBean> getData() {
        return data;
    }

    /**
     * The API a result belongs to, by its id.
     */
    public static class ApiInfoInBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
