/*
 * Holds display data for one usage label: a numeric label, a total date, a display date, usage
 * times and a list of detail entries. The string fields start empty and the detail list starts as
 * an empty ArrayList, so the getters return non-null values unless a setter is given null. Screen
 * usage time is stored as text and is converted to an int only when it is read.
 */
package com.aldenex.remote.multi.bean.account;

import android.text.TextUtils;

import app.util.Logger;

import java.util.ArrayList;

public class KidsUsageLocalBean {
    private int mLabelNumber = 0;
    private String mTotalDate = "";
    private String mDisplayDate = "";
    private String mTotalTime = "";
    private String mScreenUsageTime = "";

    private ArrayList<KidsUsageDataDetailBean> mDetailList = new ArrayList<>();

    public ArrayList<KidsUsageDataDetailBean> getDetailList() {
        return mDetailList;
    }

    public String getDisplayDate() {
        return mDisplayDate;
    }

    public int getNum() {
        return mLabelNumber;
    }

    /**
     * Returns 0 for null or empty text. Text that Integer.parseInt rejects, such as "12a", is
     * logged and also gives 0, while "45" gives 45.
     */
    public int getScreenUsageTime() {
        int screenUsageTimeNumber = 0;
        if (!TextUtils.isEmpty(mScreenUsageTime)) {
            try {
                screenUsageTimeNumber = Integer.parseInt(mScreenUsageTime);
            } catch (RuntimeException e) {
                Logger.error("getScreenUsageTime RuntimeException 1");
            }
        }
        return screenUsageTimeNumber;
    }

    public String getTotalDate() {
        return mTotalDate;
    }

    /**
     * Replaces the list reference without copying it, so later changes to the passed list show
     * through getDetailList.
     */
    public void setDetailList(ArrayList<KidsUsageDataDetailBean> mDetailList) {
        this.mDetailList = mDetailList;
    }

    public void setDisplayDate(String mDisplayDate) {
        this.mDisplayDate = mDisplayDate;
    }

    public void setNum(int mLabelNumber) {
        this.mLabelNumber = mLabelNumber;
    }

    public void setScreenUsageTime(String mScreenUsageTime) {
        this.mScreenUsageTime = mScreenUsageTime;
    }

    public void setTotalDate(String mTotalDate) {
        this.mTotalDate = mTotalDate;
    }

    @Override
    public String toString() {
        return "KidsUsageLocalBean{" +
                "mLabelNumber=" + mLabelNumber +
                ", mTotalDate='" + mTotalDate + '\'' +
                ", mDisplayDate='" + mDisplayDate + '\'' +
                ", mTotalTime='" + mTotalTime + '\'' +
                ", mScreenUsageTime='" + mScreenUsageTime + '\'' +
                ", mDetailList=" + mDetailList +
                '}';
    }
}
