/*
 * A query result that adds records, result and error codes, an error description, a start row and
 * a total count to the fields in BaseCollect. With no declared constructor it runs BaseCollect's
 * no-argument one, so the inherited device and app fields stay null unless set. The int fields
 * default to 0 and the others to null until set.
 */
package com.aldenex.remote.multi.bean.fav;

import java.util.List;

public class CollectQueryResponse extends BaseCollect {
    private List<RecordsBean> records;
    /**
     * These fields are package-private, so classes in this package can read or write them without
     * the accessors below.
     */
    int resultCode;
    int errorCode;
    String errorDesc;
    String startRow;
    int totalCount;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getStartRow() {
        return startRow;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Prints only this class's own fields and none inherited from BaseCollect; startRow is a
     * String but, unlike errorDesc, is printed without quotes.
     */
    @Override
    public String toString() {
        return "CollectQueryResponse{" +
                "records=" + records +
                ", resultCode=" + resultCode +
                ", errorCode=" + errorCode +
                ", errorDesc='" + errorDesc + '\'' +
                ", startRow=" + startRow +
                ", totalCount=" + totalCount +
                '}';
    }
}
