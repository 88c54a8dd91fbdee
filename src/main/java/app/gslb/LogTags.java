package app.gslb;

/**
 * Log tags of the GSLB code.
 */
class LogTags {
    static final String GSLB = "GSLB";
}
