/*
 * Records the outcome of one call in a batch instead of sending it straight away. Arguments are
 * read from a map, and success or error calls inherited from ResultReporter land in the inner
 * ResultStore. Afterwards the caller either forwards the stored outcome to a MethodChannel.Result
 * through sendResult, or adds it to a list as a map through appendSuccess or appendError, which
 * skip canceled calls. The method name is read from the "method" key of that same argument map.
 */
package app.channel;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchedCall extends ResultReporter {
    final ResultStore result = new ResultStore();


    final Map<String, Object> arguments;
    final boolean canceled;

    public BatchedCall(Map<String, Object> arguments, boolean canceled) {
        this.arguments = arguments;
        this.canceled = canceled;
    }

    @Override
    public <T> T argument(String key) {
        // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
        // value, not here; a missing key gives null.
        return (T) this.arguments.get(key);
    }



    @Override
    public boolean isCanceled() {
        return this.canceled;
    }

    @Override
    public ResultSink resultSink() {
        return this.result;
    }

    public String getMethod(){
        return (String) this.arguments.get("method");
    }
    public Map<String,Object> toErrorMap(){

        // Builds {"error": {"code", "message", "data"}} from the stored error fields; these are
        // null if error was never called.
        Map<String, Object> error = new HashMap();
        Map<String, Object> errData = new HashMap();
        errData.put("code", this.result.errorCode);
        errData.put("message", this.result.errorMessage);
        errData.put("data", this.result.errorDetails);
        error.put("error", errData);
        return error;
    }
    public Map<String,Object> toSuccessMap(){
        Map<String, Object> success = new HashMap();
        success.put("result", this.result.successValue);
        return success;
    }

    public void sendResult(MethodChannel.Result r){
        // lastWasSuccess starts false, so if neither success nor error was called this sends an
        // error with all-null fields; the canceled flag is not checked here.
        if (this.result.lastWasSuccess) {
            r.success(this.result.successValue);
        } else {
            r.error(this.result.errorCode, this.result.errorMessage, this.result.errorDetails);
        }
    }
    public void appendError(List<Map<String, Object>> array){
        // Canceled calls add nothing, so the list can end up shorter than the batch.
        if(!isCanceled()) {
            array.add(toErrorMap());
        }

    }
    public void appendSuccess(List<Map<String, Object>> array){
        if(!isCanceled()) {
            array.add(toSuccessMap());
        }
    }

    /**
     * Keeps only the latest outcome; an error followed by a success leaves the old error fields in
     * place but flips lastWasSuccess to true.
     */
    public class ResultStore implements ResultSink{
        Object successValue;
        String errorCode;
        String errorMessage;
        Object errorDetails;
        boolean lastWasSuccess;

        @Override
        public void success(Object v){
            this.successValue = v;
            this.lastWasSuccess = true;
        }
        @Override
        public void error(String code, String msg, Object details){
            this.errorCode = code;
            this.errorMessage = msg;
            this.errorDetails = details;
            this.lastWasSuccess = false;
        }
    }
}
