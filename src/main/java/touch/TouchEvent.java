package touch;

import android.view.MotionEvent;

/**
 * One touch on the mouse panel, handed to its MouseListener together with the gesture code.
 */
public class TouchEvent {
    public final MotionEvent event;

    public TouchEvent(MotionEvent event) {
        this.event = event;
    }
}
