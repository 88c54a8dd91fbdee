/*
 * Displays a drawable through an image matrix and supports one-finger dragging and two-finger
 * pinch zoom. On each layout where the size or drawable changed, it fits the image to the view and
 * derives the minimum, height-fit and maximum scales. handleTouch is not wired to touch events by
 * this class, so the owner must forward events to it. Each move rebuilds the matrix from the
 * matrix saved at gesture start, clamps the scale, then fixTranslation keeps the image against the
 * edges or centred.
 */
package com.aldenex.remote.multi.view.newview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.Logger;

public class ZoomImageView extends AppCompatImageView implements
        ViewTreeObserver.OnGlobalLayoutListener {
    // 屏幕宽或高
    private int viewWidth, viewHeight;
    // 图片原始宽或高
    private int imageHeight = 0, imageWidth = 0;
    // 图片可以放大的最大倍数
    private float maxScale = 1.0f;
    private float minScale = 1.0f;//图片缩放比例可以缩小到的最小值
    private float midScale = 1.0f;//图片高度适配视图时的缩放比例
    // 模式，null为0，平移，缩放
    private int modeNone = 1, modeZoom = 2;
    // 模式
    private int touchMode = 0;
    // 是否到达边界
    private boolean isBorder = false;

    private Matrix matrix = new Matrix(), savedMatrix = new Matrix();//matrix：图片移动后的矩阵,savedMatrix:图片移动前的矩阵
    private PointF startPoint = new PointF(), midPoint = new PointF();//开始移动的位置；缩放时的基准点
    private float oldDist = 1f;//缩放的旧距离
    // 误差修正
    private double threshold = 0.00001;
    // 最近一次适配时的图片
    private Drawable fittedDrawable = null;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public ZoomImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.matrix = new Matrix();
        // MATRIX scale type is what makes setImageMatrix control how the drawable is drawn.
        setScaleType(ImageView.ScaleType.MATRIX);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void setOnTouchListener(OnTouchListener paramOnTouchListener) {
        super.setOnTouchListener(paramOnTouchListener);
    }

    /**
     * 矫正偏移
     */
    private void fixTranslation() {
        // On each axis, an image at least as large as the view is pulled back so no gap shows at
        // either edge, and a smaller image is centred. Example: view width 1000 and image 600 wide
        // with right at 700 gives f1 = 500 - 700 + 300 = 100, moving it to span 200..800.
        RectF localRectF = getMatrixRectF();
        int i = getWidth();
        int j = getHeight();
        float f1 = 0.0f;//最终调整的偏移量，x方向
        float f2 = 0.0f;//y方向
        if (localRectF.width() >= i) {
            if (localRectF.left > 0.0F) {
                f1 = -localRectF.left;
            }
            if (localRectF.right < i) {
                f1 = i - localRectF.right;
            }
        }
        if (localRectF.height() >= j) {
            if (localRectF.top > 0.0F) {
                f2 = -localRectF.top;
            }
            if (localRectF.bottom < j) {
                f2 = j - localRectF.bottom;
            }
        }

        if (localRectF.width() < i) {
            f1 = i / 2.0F - localRectF.right;
            f1 += localRectF.width() / 2.0F;
        }
        if (localRectF.height() < j) {
            f2 = j / 2.0F - localRectF.bottom;
            f2 += localRectF.height() / 2.0F;
        }
        this.matrix.postTranslate(f1, f2);
    }

    @SuppressLint("FloatMath")
    private float spacing(MotionEvent paramMotionEvent) {
        // Distance between the first two pointers, so the event must carry at least two. The
        // double result is turned into a float through its string form.
        float f1 = paramMotionEvent.getX(0) - paramMotionEvent.getX(1);
        float f2 = paramMotionEvent.getY(0) - paramMotionEvent.getY(1);
        return Float
                .valueOf(String.valueOf(Math.sqrt(f1 * f1 + f2 * f2)));
    }

    private void fitImageToView() {
        // This runs when the view size or drawable changes, and drops the current zoom back to the
        // fitted scale.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        // Despite the local names, s1 is view width over drawable width and s2 is view height over
        // drawable height. Example: view 1080x1920 and drawable 540x1280 give s1 2.0 and s2 1.5,
        // so min and mid are 1.5 and max is 6.0.
        int intrinsicHeight = drawable.getIntrinsicWidth();
        int intrinsicWidth = drawable.getIntrinsicHeight();
        float s1 = this.viewWidth * 1.0F / intrinsicHeight;//图片的原始大小适配屏幕大小的倍数，横向
        float s2 = this.viewHeight * 1.0F / intrinsicWidth;//纵向
        float s3 = Math.min(s1, s2);
        this.midScale = s2;
        this.maxScale = (4.0F * this.midScale);
        this.minScale = s3;
        // setScale replaces any previous translation, so the pan and zoom are reset before
        // fixTranslation centres the image.
        this.matrix.setScale(s3, s3);
        fixTranslation();
        setImageMatrix(this.matrix);
    }

    private void updateBorderState() {
        // Only the horizontal axis is checked. isBorder becomes true when the image, wider than
        // the view, has been dragged past its left or right edge.
        RectF rectF = getMatrixRectF();
        int i = getWidth();
        float f = rectF.width();
        float px = i;
        float offsetX = 0.0f;
        if (f >= px) {
            if (rectF.left > 0.0F) {
                offsetX = -rectF.left;
            }
            if (rectF.right < px) {
                offsetX = px - rectF.right;
            }
        }
        if (offsetX > -0.000001 && offsetX < 0.000001) {
            isBorder = false;
        } else {
            isBorder = true;
        }
    }

    private Point getCurrentImageCenter() {
        RectF rectF = getMatrixRectF();
        int i = getHeight();
        int j = getWidth();
        float pointXF, pointYF;
        // When the image is taller than the view, the view centre is mapped back into drawable
        // coordinates by removing the offset and scale, then scaled by imageWidth and imageHeight.
        // Otherwise those two fields are returned as they are.
        if (i < rectF.height()) {
            pointXF = (j * 1.0F / 2 - rectF.left)
                    / getScale() / getDrawable().getIntrinsicWidth() * imageWidth;
            pointYF = (i * 1.0F / 2 - rectF.top)
                    / getScale() / getDrawable().getIntrinsicHeight() * this.imageHeight;
        } else {
            pointXF = imageWidth / 1.0F;
            pointYF = imageHeight / 1.0F;
        }
        int pointX = (int) pointXF;
        int pointY = (int) pointYF;
        return new Point(pointX, pointY);
    }

    private float getCurrentScale() {
        // Zoom relative to the height-fit scale, never reported below 1.
        float scale = getScale() / this.midScale;
        if (scale > 1)
            return scale;
        return 1f;
    }

    private boolean getIsBorder() {
        return this.isBorder;
    }

    private RectF getMatrixRectF() {
        RectF rectF = new RectF();
        Drawable drawable = getDrawable();
        if (null != drawable) {
            rectF.set(0.0F, 0.0F, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            this.matrix.mapRect(rectF);
        }
        return rectF;
    }

    private float getScale() {
        float[] arrayOfFloat = new float[9];
        this.matrix.getValues(arrayOfFloat);
        // Index 0 is the x scale, which equals the zoom only because this matrix is only ever
        // scaled and translated, never rotated or skewed.
        return arrayOfFloat[0];
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean handleTouch(View paramView, MotionEvent paramMotionEvent) {
        // Masking with 0xFF gives the action code: 0 down, 1 up, 2 move, 5 second pointer down, 6
        // pointer up.
        switch (paramMotionEvent.getAction() & 0xFF) {
            case 0:
                // The matrix is taken from the view's current one so that a new gesture continues
                // from what is on screen.
                this.matrix.set(getImageMatrix());//设置矩阵
                this.savedMatrix.set(this.matrix);
                this.startPoint.set(paramMotionEvent.getX(), paramMotionEvent.getY());
                this.touchMode = this.modeNone;
                break;
            case 5:
                this.oldDist = spacing(paramMotionEvent);//放大多指按下时初始距离
                // Fingers closer than 10 px do not start a pinch, which avoids dividing by a tiny
                // starting distance later.
                if (this.oldDist > 10){
                    this.savedMatrix.set(this.matrix);
                    this.midPoint = new PointF((paramMotionEvent.getX(0) + paramMotionEvent.getX(1)) / 2.0F,
                            (paramMotionEvent.getY(0) + paramMotionEvent.getY(1)) / 2.0F);
                    this.touchMode = this.modeZoom;
                }
                break;
            case 1:
            case 6:
                this.touchMode = 0;
                break;
            case 2:
                if (touchMode == this.modeNone) {
                    // Translation is applied to the saved matrix each move, so offsets are
                    // measured from the down point and do not accumulate.
                    this.matrix.set(this.savedMatrix);
                    this.matrix.postTranslate(paramMotionEvent.getX()
                            - this.startPoint.x, paramMotionEvent.getY()
                            - this.startPoint.y);
                    // Must run before fixTranslation, which would otherwise have already removed
                    // the overshoot this check looks for.
                    updateBorderState();
                    fixTranslation();
                    Point point = getCurrentImageCenter();
                    String msg = getCurrentScale() + "_" + point.x + "_" + point.y;
                    Logger.info("ZoomImageView", "msg " +msg);
                    break;
                }
                if (touchMode == this.modeZoom) {
                    float f1 = spacing(paramMotionEvent);
                    if (f1 > 10.0F) {
                        this.matrix.set(this.savedMatrix);
                        float f2 = f1 / this.oldDist;
                        float currentScale = getScale() * f2;
                        if (currentScale > this.maxScale) {
                            // getScale now reads the saved scale, so this factor lands exactly on
                            // maxScale. Example: saved 5, max 6 and pinch ratio 1.5 would give
                            // 7.5, so the factor becomes 1.2.
                            float fixedScale = this.maxScale / getScale();
                            this.matrix.postScale(fixedScale, fixedScale, this.midPoint.x, this.midPoint.y);
                        } else if (currentScale < this.minScale) {
                            // Below the minimum the matrix is rebuilt at minScale from the origin,
                            // and fixTranslation then centres it.
                            this.matrix.reset();
                            this.matrix.postScale(this.minScale, this.minScale);
                        } else {
                            this.matrix.postScale(f2, f2, this.midPoint.x, this.midPoint.y);
                        }
                        fixTranslation();
                        Point localPoint = getCurrentImageCenter();
                        String msg = getCurrentScale() + "_" + localPoint.x + "_" + localPoint.y;
                        Logger.info("ZoomImageView", "msg " +msg);
                    }
                }
                break;
        }
        setImageMatrix(this.matrix);
        return true;
    }

    public boolean getIsScale() {
        // True whenever the scale differs from minScale by more than threshold, meaning the image
        // is zoomed in or out from its fitted size.
        return !((getScale() >= this.minScale - threshold)
                && (getScale() <= this.minScale + threshold));
    }

    @Override
    public void onGlobalLayout() {
        // Refits only when the size or the drawable instance changed since the last fit, so
        // ordinary layout passes keep the user's zoom. With no drawable, fitImageToView still
        // records the size, and a drawable set later triggers a refit.
        if (getWidth() == this.viewWidth && getHeight() == this.viewHeight
                && getDrawable() == this.fittedDrawable) {
            return;
        }
        this.fittedDrawable = getDrawable();
        fitImageToView();
    }
}
