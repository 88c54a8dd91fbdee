package touch;

/**
 * Receives every touch of the mouse panel with the gesture code the panel worked out for it.
 */
public interface MouseListener {
    void onMouseEvent(int event, TouchEvent touchEvent);
}
