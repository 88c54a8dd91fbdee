package app.chart.gesture;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.ArrayList;

/**
 * Turns touches on a pie or radar chart into rotation. After the finger lifts, a fling keeps the
 * chart turning and slows it on every step.
 */
public class PieRadarTouchListener extends ChartTouchListener<PieRadarChartBase<?>>
{
    private MPPointF touchPoint = MPPointF.getInstance(0, 0);

    private float angleOffset = 0f;

    private ArrayList<VelocitySample> velocitySamples = new ArrayList<>();
    private long lastFlingTime = 0;

    private float angularVelocity = 0.f;

    public PieRadarTouchListener(PieRadarChartBase<?> chart)
    {
        super(chart);
    }

    /**
     * Returns degrees per second, signed: negative when counter-clockwise, 0 when there are no
     * samples. Example: first sample 350° at 0 ms, last 10° at 200 ms. Since 350 − 10 > 180, last
     * becomes 370, giving (370 − 350) / 0.2 = 100°/s.
     */
    private float computeVelocity()
    {

        if (velocitySamples.isEmpty())
            return 0.f;

        VelocitySample firstSample = velocitySamples.get(0);
        VelocitySample lastSample = velocitySamples.get(velocitySamples.size() - 1);

        // Look for a sample that's closest to the latest sample, but not the same, so we get a good velocity
        VelocitySample beforeLastSample = firstSample;

        for (int i = velocitySamples.size() - 1; i >= 0; i--)
        {
            beforeLastSample = velocitySamples.get(i);
            if (beforeLastSample.angle != lastSample.angle)
            {
                break;
            }
        }

        // Calculate the sampling time
        float timeDelta = (lastSample.timeMillis - firstSample.timeMillis) / 1000f;
        // All samples share one timestamp, so 0.1 s is used to avoid dividing by zero.
        if (timeDelta == 0)
            timeDelta = 0.1f;

        // Calculate clockwise/ccw by choosing two values that should be closest to each other,
        // so if the angles are two far from each other we know they are inverted "for sure"
        boolean clockwise = lastSample.angle >= beforeLastSample.angle;
        if (Math.abs(lastSample.angle - beforeLastSample.angle) > 270.0)
        {
            clockwise = !clockwise;
        }

        // Now if the "gesture" is over a too big of an angle - then we know the angles are inverted, and we need to move them closer to each other from both sides of the 360.0 wrapping

        if (lastSample.angle - firstSample.angle > 180.0)
        {
            // This changes the stored sample in the list, not a copy.
            firstSample.angle += 360.0;
        }
        else if (firstSample.angle - lastSample.angle > 180.0)
        {
            lastSample.angle += 360.0;
        }

        // The velocity
        float velocity = Math.abs((lastSample.angle - firstSample.angle) / timeDelta);

        // Direction?
        if (!clockwise)
            velocity = -velocity;

        return velocity;
    }

    /**
     * Stores the offset between the angle at the touch position (x, y) and the current rotation.
     */
    public void beginRotation(float x, float y)
    {
        // Later moves rotate relative to this offset, so the chart keeps its angle at touch-down
        // instead of jumping under the finger.
        angleOffset = chart.getAngleForPoint(x, y) - chart.getRawRotationAngle();
    }

    /**
     * Uses the offset from beginRotation, so beginRotation must run first for the same gesture.
     */
    public void rotateToTouch(float x, float y)
    {
        chart.setRotationAngle(chart.getAngleForPoint(x, y) - angleOffset);
    }

    public void stopDeceleration()
    {
        angularVelocity = 0.f;
    }

    /**
     * Each call multiplies the velocity by the friction coefficient, then rotates by velocity ×
     * seconds since the previous call. Example: 200°/s with coefficient 0.9 and 16 ms elapsed
     * gives 180 × 0.016 = 2.88°.
     */
    public void decelerate()
    {

        if (angularVelocity == 0.f)
            return; // There's no momentum to deal with

        // Set rotation by the engine's velocity
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        long timeElapsed = currentTime - lastFlingTime;
        float timeInSeconds = timeElapsed / 1000f;
        angularVelocity *= chart.getDragDecelerationFrictionCoef();

        float worldAngle = angularVelocity * timeInSeconds;
        chart.setRotationAngle(chart.getRotationAngle() + worldAngle);

        // Set up for next round
        lastFlingTime = currentTime;

        // Keep going?
        if (Math.abs(angularVelocity) >= 0.001)
        {
            Utils.postInvalidateOnAnimation(chart);
        }
        else
        {
            stopDeceleration();
        }
    }

    /**
     * Samples older than one second are dropped from the front, but the loop runs size − 2 times,
     * so at least two samples always remain.
     */
    private void addSample(float x, float y)
    {
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        velocitySamples.add(new VelocitySample(currentTime, chart.getAngleForPoint(x, y)));

        // Clean up any particularly outdated samples
        int i = velocitySamples.size();
        while (i - 2 > 0)
        {
            // Remove any samples older than 1 second
            if (currentTime - velocitySamples.get(0).timeMillis > 1000)
            {
                velocitySamples.remove(0);
            }
            i--;
        }
    }

    private void clearSamples()
    {
        velocitySamples.clear();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        if (gestureDetector.onTouchEvent(event))
            return true;

        // if rotation by touch is enabled
        if (chart.isRotationEnabled())
        {

            float x = event.getX();
            float y = event.getY();

            switch (event.getAction())
            {
                // A new gesture never inherits the previous fling or its velocity history.
                case MotionEvent.ACTION_DOWN:

                    saveTouchStart(event);

                    stopDeceleration();

                    clearSamples();

                    if (chart.isDragDecelerationEnabled())
                    {
                        addSample(x, y);
                    }

                    beginRotation(x, y);

                    touchPoint.x = x;
                    touchPoint.y = y;

                    break;
                case MotionEvent.ACTION_MOVE:

                    if (chart.isDragDecelerationEnabled())
                    {
                        addSample(x, y);
                    }

                    // The move that crosses the distance threshold only switches the mode to
                    // rotate. Rotation itself starts on the following moves.
                    if (touchMode == NONE && ChartTouchListener.getDistance(x, touchPoint.x, y, touchPoint.y) > Utils.convertDpToPixel(8f))
                    {
                        lastGesture = ChartGesture.ROTATE;
                        touchMode = ROTATE;
                        chart.disableScroll();
                    }
                    else if (touchMode == ROTATE)
                    {
                        rotateToTouch(x, y);
                        chart.invalidate();
                    }

                    saveLastEvent(event);

                    break;
                case MotionEvent.ACTION_UP:

                    if (chart.isDragDecelerationEnabled())
                    {

                        stopDeceleration();
                        // The release point is recorded last, so the velocity ends at the lift
                        // position.
                        addSample(x, y);

                        // Calculate the velocity, and start the "deceleration"

                        angularVelocity = computeVelocity();

                        if (angularVelocity != 0.f)
                        {
                            // This must be set before the first decelerate step, or that step
                            // would measure a stale interval.
                            lastFlingTime = AnimationUtils.currentAnimationTimeMillis();
                            Utils.postInvalidateOnAnimation(chart);
                        }
                    }


                    // Finish rotation
                    chart.enableScroll();
                    touchMode = NONE;

                    saveLastEvent(event);


                    break;
            }

        }

        // Returns true even when touch rotation is off, so the view keeps receiving the rest of
        // the gesture.
        return true; // indicate event was handled
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        lastGesture = ChartGesture.LONG_PRESS;

        OnChartGestureListener l = chart.getOnChartGestureListener();

        if (l != null)
        {
            l.onChartLongPressed(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        lastGesture = ChartGesture.SINGLE_TAP;

        OnChartGestureListener l = chart.getOnChartGestureListener();

        if (l != null)
        {
            l.onChartSingleTapped(e);
        }

        // When this condition fails, the tap is not consumed and no highlight is made.
        if (!chart.isHighlightPerTapEnabled())
        {
            return false;
        }
        else
        {
            performHighlight(chart.getHighlightByTouchPoint(e.getX(), e.getY()), e);
            return true;
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        return true;
    }

    private class VelocitySample
    {
        public long timeMillis;
        public float angle;

        public VelocitySample(long time, float angle)
        {
            this.timeMillis = time;
            this.angle = angle;
        }
    }
}
