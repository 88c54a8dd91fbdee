/*
 * Controllers bind to one ModeHost with attachHost and release it with detachHost.
 */
package app.mode;

public interface ModeController {

    void attachHost(ModeHost host);

    void detachHost();

    public interface ModeChangeListener {

    }
}
