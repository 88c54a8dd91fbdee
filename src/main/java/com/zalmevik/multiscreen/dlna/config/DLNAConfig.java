/*
 * Holds process-wide static settings: the SDK version string that DLNAJNI.startDLNA logs, and a
 * debug flag read and written through static accessors.
 */
package com.zalmevik.multiscreen.dlna.config;

public class DLNAConfig {

    /**
     * DLNA_MOBILE_VERSION
     */
    public static final String DLNA_MOBILE_JAR_VERSION_STRING = "2024.06.03.01";

    private static boolean debugMode = false;

    public static boolean isDebugMode()
    {
        return debugMode;
    }
    /**
     * @param debugMode the debugMode to set
     */
    public static void setDebugMode(boolean debugMode)
    {
        DLNAConfig.debugMode = debugMode;
    }

}
