package standin.dlna;

import com.zalmevik.multiscreen.dlna.impl.DLNAJNI;
import com.zalmevik.multiscreen.dlna.model.DLNAOnlineMediaItem;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.tv.StandInTv;
import standin.tv.TvMediaRenderer;

/**
 * Stand-in for the native DLNA stack (libmbldlna) behind DLNAJNI, which does not exist here: a Robolectric shadow
 * of DLNAJNI's natives. Its only renderer is the running stand-in TV's (standin.tv.TvMediaRenderer, found under
 * the TV's uuid): search announces it through DLNAJNI's device bridge, pushed items and play, pause, seek, volume
 * and mute go to it, and while a renderer is monitored its events come back through DLNAJNI's render event
 * bridge, as the native stack calls them. Results are the stack's: 0 done, -1 refused, -40003 no such device.
 */
@Implements(DLNAJNI.class)
public class ShadowDLNAJNI {
    private static final String BRIDGES = "com.zalmevik.multiscreen.dlna.impl.DLNAJNI$";
    private static final int NO_SUCH_DEVICE = -40003;

    private static boolean started;
    private static Object eventBridge;
    private static Object deviceBridge;
    private static final Set<String> monitored = new HashSet<>();

    @Resetter
    public static synchronized void reset() {
        started = false;
        eventBridge = null;
        deviceBridge = null;
        monitored.clear();
    }

    /** The stand-in is the library, so it is always there. */
    @Implementation
    protected static boolean loadNtiveLib() {
        return true;
    }

    @Implementation
    protected static synchronized int startDLNAJNI(String localIp, String deviceName,
            @ClassName(BRIDGES + "RenderEventListenerJNI") Object eventListener,
            @ClassName(BRIDGES + "DeviceListenerJNI") Object deviceListener) {
        eventBridge = eventListener;
        deviceBridge = deviceListener;
        started = true;
        return 0;
    }

    @Implementation
    protected static int setLogPrintCallback(@ClassName(BRIDGES + "LogPrintListenerJNI") Object listener) {
        return 0;
    }

    @Implementation
    protected static synchronized int stopDLNAJNI() {
        TvMediaRenderer renderer = TvMediaRenderer.of(StandInTv.running());
        if (renderer != null) {
            renderer.setSink(null);
        }
        reset();
        return 0;
    }

    /** Announces the stand-in TV's renderer, when the TV runs, to the device bridge. */
    @Implementation
    protected static int searchJNI(String localIp) {
        Object bridge;
        synchronized (ShadowDLNAJNI.class) {
            if (!started) {
                return -1;
            }
            bridge = deviceBridge;
        }
        TvMediaRenderer renderer = TvMediaRenderer.of(StandInTv.running());
        if (renderer != null) {
            // type 1 is a renderer, status 1 online; the description is UPnP's modelDescription spelling
            call(bridge, "onStatus", new Class<?>[]{String.class, String.class, String.class, String.class,
                            String.class, String.class, int.class, int.class},
                    renderer.udn(), renderer.friendlyName(), renderer.descriptionUri(), null, null,
                    renderer.modelDescription(), 1, 1);
        }
        return 0;
    }

    @Implementation
    protected static int pushLocalResourceJNI(String deviceUdn, String contentPath, String resolution) {
        TvMediaRenderer renderer = renderer(deviceUdn);
        return renderer == null ? NO_SUCH_DEVICE : renderer.playFile(contentPath);
    }

    @Implementation
    protected static int pushOnlineResourceJNI(String deviceUdn, String uri, String info) {
        TvMediaRenderer renderer = renderer(deviceUdn);
        return renderer == null ? NO_SUCH_DEVICE : renderer.playUrl(uri);
    }

    /** The renderer takes one item at a time: no lists. */
    @Implementation
    protected static int isSupportPushResourceListJNI(String deviceUdn) {
        return 0;
    }

    @Implementation
    protected static int pushOnlineResourceListJNI(String deviceUdn, List<DLNAOnlineMediaItem> list, int startIndex) {
        return renderer(deviceUdn) == null ? NO_SUCH_DEVICE : -1;
    }

    /** 0 play, 1 pause, 2 stop (DLNAJNI's play state codes). */
    @Implementation
    protected static int setRenderPlayStateJNI(String deviceUdn, int state) {
        TvMediaRenderer renderer = renderer(deviceUdn);
        if (renderer == null) {
            return NO_SUCH_DEVICE;
        }
        switch (state) {
            case 0:
                return renderer.resume();
            case 1:
                return renderer.pause();
            case 2:
                return renderer.stop();
            default:
                return -1;
        }
    }

    @Implementation
    protected static int setRenderSeekPosJNI(String deviceUdn, int pos) {
        TvMediaRenderer renderer = renderer(deviceUdn);
        return renderer == null ? NO_SUCH_DEVICE : renderer.seek(pos);
    }

    @Implementation
    protected static int setRenderVolumeJNI(String deviceUdn, int volume) {
        TvMediaRenderer renderer = renderer(deviceUdn);
        return renderer == null ? NO_SUCH_DEVICE : renderer.setVolume(volume);
    }

    @Implementation
    protected static int setRenderMuteStateJNI(String deviceUdn, int muteState) {
        TvMediaRenderer renderer = renderer(deviceUdn);
        return renderer == null ? NO_SUCH_DEVICE : renderer.setMute(muteState == 1);
    }

    @Implementation
    protected static int getRenderVolumeJNI(String deviceUdn) {
        TvMediaRenderer renderer = renderer(deviceUdn);
        return renderer == null ? -1 : renderer.volume();
    }

    @Implementation
    protected static int getRenderMuteStateJNI(String deviceUdn) {
        TvMediaRenderer renderer = renderer(deviceUdn);
        return renderer == null ? -1 : renderer.muted() ? 1 : 0;
    }

    @Implementation
    protected static int getRenderCurrentPosJNI(String deviceUdn) {
        TvMediaRenderer renderer = renderer(deviceUdn);
        return renderer == null ? -1 : renderer.position();
    }

    @Implementation
    protected static int getRenderCurrentDurationJNI(String deviceUdn) {
        TvMediaRenderer renderer = renderer(deviceUdn);
        return renderer == null ? -1 : renderer.duration();
    }

    @Implementation
    protected static synchronized int monitorRenderEventJNI(String deviceUdn) {
        if (renderer(deviceUdn) == null) {
            return NO_SUCH_DEVICE;
        }
        monitored.add(deviceUdn);
        return 0;
    }

    @Implementation
    protected static synchronized int unmonitorRenderEventJNI(String deviceUdn) {
        return monitored.remove(deviceUdn) ? 0 : -1;
    }

    /** The running TV's renderer if the stack is started and the udn is its; its events go to the bridge. */
    private static TvMediaRenderer renderer(String udn) {
        synchronized (ShadowDLNAJNI.class) {
            if (!started) {
                return null;
            }
        }
        TvMediaRenderer renderer = TvMediaRenderer.of(StandInTv.running());
        if (renderer == null || udn == null || !udn.equals(renderer.udn())) {
            return null;
        }
        renderer.setSink(ShadowDLNAJNI::onRendererEvent);
        return renderer;
    }

    private static void onRendererEvent(String udn, String type, String value) {
        Object bridge;
        synchronized (ShadowDLNAJNI.class) {
            if (!monitored.contains(udn)) {
                return;
            }
            bridge = eventBridge;
        }
        call(bridge, "onEvent", new Class<?>[]{String.class, String.class, String.class}, udn, type, value);
    }

    // The bridges are DLNAJNI's private classes, which the native stack calls as JNI does.
    private static void call(Object bridge, String name, Class<?>[] types, Object... args) {
        if (bridge == null) {
            return;
        }
        try {
            Method method = bridge.getClass().getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(bridge, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
