/*
 * A TextureView that, once given an aspect ratio, measures itself at least as large as its
 * parent-given size and keeps the ratio by overflowing one dimension instead of shrinking the
 * other. onMeasure records the spec sizes in viewWidth and viewHeight, and getDesiredWidth and
 * getDesiredHeight enlarge one of them to fit the ratio. setAspectRatio stores the ratio and then,
 * on a posted Runnable, either requests a new measure pass or, in React Native mode, lays the view
 * out directly, centered over the last measured area.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {
  private int ratioWidth = 0;
  private int ratioHeight = 0;
  private int viewWidth;
  private int viewHeight;
  private boolean reactNative = false;

  public AutoFitTextureView(Context context) {
    this(context, null);
  }

  public AutoFitTextureView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * A zero in either part means no ratio. The initial zeros keep the view at its spec size until
   * two nonzero values are set.
   */
  private boolean hasAspectRatio() {
    return ratioWidth != 0 && ratioHeight != 0;
  }

  private int getDesiredHeight() {
    if (!hasAspectRatio()) {
      return viewHeight;
    }
    // This is the same test as in getDesiredWidth, so the two always agree on which side grows.
    // Example with a 1080x1920 view and a 3:4 ratio: 1920*3/4 = 1440, and 1080 < 1440, so the
    // height stays 1920. The comparison uses integer division, which truncates.
    if (viewWidth < viewHeight * ratioWidth / ratioHeight) {
      return viewHeight;
    }
    return (int) Math.ceil((double) (viewWidth * ratioHeight) / ratioWidth);
  }

  private int getDesiredWidth() {
    if (!hasAspectRatio()) {
      return viewWidth;
    }
    // With a 1080x1920 view and a 3:4 ratio, this gives ceil(1920*3/4) = 1440. For a 1080x1000
    // view, the width stays 1080 and the height becomes ceil(1080*4/3) = 1440.
    if (viewWidth < viewHeight * ratioWidth / ratioHeight) {
      return (int) Math.ceil((double) (viewHeight * ratioWidth) / ratioHeight);
    }
    return viewWidth;
  }

  public final void setAspectRatio(final int width, final int height) {
    AppLogger.init();
    // Zero is accepted and turns the ratio off.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Size cannot be negative.");
    }
    ratioWidth = width;
    ratioHeight = height;

    post(new Runnable() {
      @Override
      public final void run() {
        if (reactNative) {
          AppLogger.init();
          // Uses sizes from the last onMeasure, which are 0 before the first measure. Example: w =
          // 1440 and viewWidth = 1080 give pl = 180, so the view is laid out from -180 to 1260.
          int w = getDesiredWidth(), h = getDesiredHeight();
          int pl = (w - viewWidth) / 2;
          int pt = (h - viewHeight) / 2;
          layout(-pl, -pt, (viewWidth + pl), (viewHeight + pt));
        } else {
          requestLayout();
        }
      }
    });
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    AppLogger.init();
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Takes the spec sizes whatever their mode and replaces the dimension that super.onMeasure
    // set.
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);

    int desiredWidth = getDesiredWidth();
    int desiredHeight = getDesiredHeight();
    AppLogger.init();
    setMeasuredDimension(desiredWidth, desiredHeight);
  }

  void setIsReactNative(final boolean isReactNative) {
    AppLogger.init();
    this.reactNative = isReactNative;
  }
}
