/*
 * Paints a translucent overlay over the whole view, leaving a rounded-rectangle hole at the bounds
 * that boundsProvider supplies. Because the fill type is EVEN_ODD, the area inside the rounded
 * rectangle is enclosed twice and stays unpainted.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BGView extends View {
  Boolean enabled = false;
  int padding = 0;
  BoundsProvider boundsProvider;
  int backgroundColor = Color.GRAY;
  int alpha = 115;
  private Path path;
  private RectF viewRect;
  private RectF cornerRect;
  private Paint paint;

  public BGView(Context context, AttributeSet attrs) {
    super(context, attrs);
    path = new Path();
    path.setFillType(Path.FillType.EVEN_ODD);
    paint = new Paint();
    viewRect = new RectF();
    cornerRect = new RectF();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // New objects are made on every frame, replacing those from the constructor, so shapes added
    // in earlier frames never pile up in the path.
    path = new Path();
    path.setFillType(Path.FillType.EVEN_ODD);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    viewRect = new RectF();
    cornerRect = new RectF();

    viewRect.set(0, 0, getWidth(), getHeight());
    path.addRect(viewRect, Path.Direction.CW);
    // The corner radius scales with width, so a 1080 px wide view gets 1080*30/720 = 45 px.
    float rad = (float) getWidth() * 30 / 720;
    float vec[] = new float[]{rad, rad, rad, rad, rad, rad, rad, rad};
    // boundsProvider must be set before the first draw.
    boundsProvider.copyBounds(cornerRect);
    path.addRoundRect(cornerRect, vec, Path.Direction.CCW);
    paint.setColor(backgroundColor);
    // Set after setColor, so alpha 115 of 255 replaces the color's own alpha.
    paint.setAlpha(alpha);
    canvas.drawPath(path, paint);
  }
}
