/*
 * Wraps a MethodCall and its MethodChannel.Result: argument reads go to the call, and success or
 * error from ResultReporter is forwarded at once through ResultForwarder. Nothing is stored,
 * unlike BatchedCall, so each report reaches Flutter as soon as it is made.
 */
package app.channel;

import app.channel.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/*
 * Class: ChannelCall
 * 	通用接口（ Result ）的实现
 */
public class ChannelCall extends ResultReporter {
    final MethodCall call;
    final ResultForwarder reply;

    public ChannelCall(MethodCall call, MethodChannel.Result result){
        this.call = call;
        this.reply = new ResultForwarder(result);
    }




    @Override
    public <T> T argument(String key) {
        return call.argument(key);
    }



    @Override
    public ResultSink resultSink() {
        return this.reply;
    }

    /**
     * Adds no checks: every success or error call is passed to the Flutter Result unchanged.
     */
    class ResultForwarder implements ResultSink{
        final MethodChannel.Result result;

        ResultForwarder(MethodChannel.Result r){
            this.result = r;
        }
        @Override
        public void success(Object v){
            this.result.success(v);
        }
        @Override
        public void error(String code, String msg, Object details){
            this.result.error(code, msg, details);
        }
    }
}
