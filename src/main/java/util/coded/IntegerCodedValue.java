/*
 * CodedValue holding an Integer; the two-int constructor autoboxes its second argument.
 */
package util.coded;

public class IntegerCodedValue extends CodedValue<Integer> {

    public IntegerCodedValue(int code, int integer) {
        super(code, integer);
    }

    public IntegerCodedValue(int code) {
        super(code);
    }
}
