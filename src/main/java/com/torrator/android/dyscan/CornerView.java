/*
 * Strokes a rounded rectangle, taken from boundsProvider, as four quarter-length dashes, and
 * colors each dash by detection state. setActiveCorners turns ScoredRegion results into a sorted
 * set of corner indices from 0 to 3, stores it with the highlighted flag and schedules a redraw.
 * It also writes cornersFound on the shared CameraState instance. onDraw matches dash i against
 * corner index i. It uses selectedColor for every dash when highlighted, activeColor for an active
 * index or for all dashes once three or more are active, and inactiveColor otherwise.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class CornerView extends View {
  private ArrayList<Integer> activeCorners = new ArrayList<>();
  private boolean highlighted = false;
  boolean animated = false;
  int inactiveColor = Color.argb(255, 128, 128, 128);
  int activeColor = Color.argb(255, 0, 255, 255);
  int selectedColor = Color.argb(255, 0, 255, 0);
  private Paint paint;
  private Path path;
  private RectF bounds;
  float strokeWidth = 15.0f;
  int phase = 0;
  BoundsProvider boundsProvider;
  CameraState dashCache = CameraState.getInstance();

  public CornerView(Context view, AttributeSet attrs) {
    super(view, attrs);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(inactiveColor);
    path = new Path();
    bounds = new RectF();
  }

  /**
   * bestQuadrant() must return a value from 0 to 3 to index p. Duplicates collapse, so quadrants
   * [2, 0, 2] give activeCorners [0, 2].
   */
  final void setActiveCorners(ArrayList<ScoredRegion> scoredQuads, boolean highlighted1) {
    highlighted = highlighted1;
    boolean p[] = new boolean[]{false, false, false, false};
    for (int idx = 0; idx < scoredQuads.size(); ++idx) {
      p[scoredQuads.get(idx).bestQuadrant()] = true;
    }
    ArrayList<Integer> edgeHits = new ArrayList<>();
    for (int idx = 0; idx < 4; ++idx) {
      if (p[idx] == true) {
        edgeHits.add(idx);
      }
    }
    // Recorded once, the first time at least three corners are found.
    if (edgeHits.size() >= 3 && dashCache.cornersFound == null) {
      dashCache.cornersFound = dashCache.markCornersFound();
    }
    activeCorners = edgeHits;
    // postInvalidate lets this be called from a non-UI thread.
    postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Rewinding clears the previous frame's rounded rectangle before it is added again.
    path.rewind();
    float rad = (float) getWidth() * 30 / 720;
    float vec[] = new float[]{rad, rad, rad, rad, rad, rad, rad, rad};
    boundsProvider.copyBounds(bounds);
    path.addRoundRect(bounds, vec, Path.Direction.CCW);
    PathMeasure measure = new PathMeasure(path, false);
    float len = measure.getLength();
    for (int multiplier = 0; multiplier < 4; multiplier++) {
      if (animated) {
        // Each pass draws len/4 and skips 3len/4, so one quarter of the perimeter is drawn, and
        // the phase moves each pass on by a quarter. With len = 2000, the phases are 200, 700,
        // 1200 and 1700 here, or 320, 820, 1320 and 1820 in the static branch.
        paint.setPathEffect(new DashPathEffect(new float[]{len / 4, (float) 3.0 * len / 4f}, (multiplier * 0.25f + 0.1f) * len));
      } else {
        paint.setPathEffect(new DashPathEffect(new float[]{len / 4, (float) 3.0 * len / 4f}, (multiplier * 0.25f + 0.16f) * len));
      }
      if (highlighted) {
        paint.setColor(selectedColor);
      } else {
        paint.setColor(inactiveColor);
        for (Integer activeCorner : activeCorners) {
          // Once three or more corners are active, every dash is colored active. With no active
          // corners, the loop leaves the inactive color.
          if (activeCorner == multiplier || activeCorners.size() >= 3) {
            paint.setColor(activeColor);
            break;
          }
        }
      }
      canvas.drawPath(path, paint);
    }
  }

  /**
   * Changes only the paint; the strokeWidth field keeps its old value.
   */
  void setStrokeWidth(float width) {
    paint.setStrokeWidth(width);
  }
}
