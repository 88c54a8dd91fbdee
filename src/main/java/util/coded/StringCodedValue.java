/*
 * CodedValue holding a String; the code-only constructor leaves the string null.
 */
package util.coded;

public class StringCodedValue extends CodedValue<String> {

    public StringCodedValue(int code, String string) {
        super(code, string);
    }

    public StringCodedValue(int code) {
        super(code);
    }
}
