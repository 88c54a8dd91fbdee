/*
 * Host side of ModeController: accepts and later drops ModeChangeListener instances.
 */
package app.mode;

//宿主，用来给Controller添加或者删除监听
public interface ModeHost {

    void addOnModeChangeListener(ModeController.ModeChangeListener listener);

    void removeOnModeChangeListener(ModeController.ModeChangeListener listener);
}
