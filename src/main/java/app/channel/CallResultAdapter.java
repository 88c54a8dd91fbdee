/*
 * Passes success and error straight to a wrapped MethodChannel.Result and carries a CallInfo and a
 * Boolean flag for callers of ResultBase. It holds no arguments, so argument returns null for
 * every key.
 */
package app.channel;

import io.flutter.plugin.common.MethodChannel;

import app.logging.CallInfo;

public class CallResultAdapter extends ResultBase {
    private final MethodChannel.Result result;
    private final CallInfo callInfo;

    public CallResultAdapter(MethodChannel.Result result, CallInfo callInfo, Boolean flag) {
        this.result = result;
        this.callInfo = callInfo;
        this.flag = flag;
    }

    @Override
    public void error(String code, String msg, Object details) {
        result.error(code, msg, details);
    }

    @Override
    public void success(Object v) {
        result.success(v);
    }

    @Override
    public <T> T argument(String key) {
        return null;
    }

    @Override
    public CallInfo getCallInfo() {
        return this.callInfo;
    }

    /**
     * Boxed, so it can hold null; it is stored and returned exactly as given.
     */
    private final Boolean flag;

    @Override
    public Boolean getFlag() {
        return this.flag;
    }

}
