/*
 * Holds six configuration strings that are set once in the constructor and never changed, exposes
 * three of them through getters, and reports through isValid whether all six are present.
 */
package app.config;

public class DynamicUrl {
    private String ter;
    private String exc;
    private String excFile;
    private String header;
    private String dot;
    private String policy;

    public DynamicUrl(String ter, String exc, String excFile, String header, String dot, String policy) {
        this.ter = ter;
        this.exc = exc;
        this.excFile = excFile;
        this.header = header;
        this.dot = dot;
        this.policy = policy;
    }


    public String getExc() {
        return exc;
    }

    public String getPolicy() {
        return policy;
    }

    public String getTer() {
        return ter;
    }

    /**
     * True only when every one of the six fields is non-null and non-empty; a single null, such as
     * policy, makes the whole object invalid even when the other five are set.
     */
    public boolean isValid() {
        return ter != null && !ter.isEmpty() && exc != null && !exc.isEmpty() && excFile != null && !excFile.isEmpty()
         && header != null && !header.isEmpty() && dot != null && !dot.isEmpty() && policy != null && !policy.isEmpty();
    }

    /**
     * Prints all six fields, including the three without getters, under shortened labels.
     */
    @Override
    public String toString() {
        return "DynamicUrl{" +
                "ter='" + ter + '\'' +
                ", exc='" + exc + '\'' +
                ", excfile='" + excFile + '\'' +
                ", hea='" + header + '\'' +
                ", dot='" + dot + '\'' +
                ", policy='" + policy + '\'' +
                '}';
    }
}
