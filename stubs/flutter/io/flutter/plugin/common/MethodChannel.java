package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flutter's method channel. Calls from Dart reach the handler through the messenger; calls that the
 * app makes to Dart are kept in {@link #invoked}, as no Dart side runs here.
 */
public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;
    public final List<MethodCall> invoked = new ArrayList<>();

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invoked.add(new MethodCall(method, arguments));
    }
}
