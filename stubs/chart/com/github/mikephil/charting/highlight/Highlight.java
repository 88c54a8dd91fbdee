/*
 * setDraw stores a point that, unlike the library, no getter reads back.
 */
package com.github.mikephil.charting.highlight;

/** Stand-in for MPAndroidChart's Highlight: which value is highlighted and where it is drawn. */
public class Highlight {
    private float mX;
    private float mY;
    private int mDataSetIndex;
    private int mStackIndex = -1;
    private float mDrawX;
    private float mDrawY;

    public Highlight(float x, float y, int dataSetIndex) {
        this.mX = x;
        this.mY = y;
        this.mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getStackIndex() {
        return mStackIndex;
    }

    public void setDraw(float x, float y) {
        this.mDrawX = x;
        this.mDrawY = y;
    }
}
