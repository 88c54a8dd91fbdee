/*
 * Pairs an int code with an optional value of type T. The one-argument constructor leaves value
 * null.
 */
package util.coded;

public class CodedValue<T> {
    public int code;
    public T value;

    public CodedValue(int code, T value) {
        this.code = code;
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }

    public int getCode() {
        return this.code;
    }

    public CodedValue(int code) {
        this.code = code;
    }
}
