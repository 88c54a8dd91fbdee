/*
 * Base for chart touch handlers. It holds the chart, a GestureDetector that sends gesture
 * callbacks back to this listener, the last recognized gesture and the current touch mode.
 * Subclasses supply onTouch and may override the three empty hooks.
 */
package app.chart.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class ChartTouchListener<T extends Chart<?>> extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum ChartGesture {
        NONE, SINGLE_TAP, LONG_PRESS, ROTATE
    }

    // touch modes
    protected static final int NONE = 0;
    protected static final int ROTATE = 6;

    public ChartGesture lastGesture = ChartGesture.NONE;

    public GestureDetector gestureDetector;

    /**
     * Starts at NONE; subclasses switch it to ROTATE once a drag begins and back to NONE when it
     * ends.
     */
    public int touchMode = NONE;

    public T chart;

    public ChartTouchListener(T chart) {
        this.chart = chart;
        // Passing this listener as the callback routes the detector's events to the
        // SimpleOnGestureListener overrides. The chart must already have a context.
        gestureDetector = new GestureDetector(chart.getContext(), this);
    }

    /**
     * calculates the distance between the points (x, y) and (ax, ay).
     */
    protected static float getDistance(float x, float ax, float y, float ay) {
        float x2 = x - ax;
        float y2 = y - ay;
        // Euclidean distance between the two points; for example, x=3, ax=0, y=4, ay=0 gives
        // sqrt(9+16) = 5.
        return (float) Math.sqrt(x2 * x2 + y2 * y2);
    }

    protected void performHighlight(Highlight h, MotionEvent e) {
    }

    protected void saveTouchStart(MotionEvent event) {
    }

    protected void saveLastEvent(MotionEvent event) {
    }
}
