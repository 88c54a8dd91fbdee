/*
 * Routes success and error to whatever ResultSink the subclass returns, so subclasses choose
 * whether outcomes are stored or forwarded.
 */
package app.channel;

/*
 * Class: ResultReporter
 * 	通用接口（ Result ）的实现
 */
public abstract class ResultReporter extends ResultBase {

    /**
     * Called again on every report rather than cached.
     */
    protected abstract ResultSink resultSink();

    @Override
    public void success(Object v) {
        resultSink().success(v);
    }

    @Override
    public void error(String code, String msg, Object details) {
        resultSink().error(code, msg, details);
    }
}
