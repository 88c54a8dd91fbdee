/*
 * Severities onto which DLNAJNI maps native log letters E, W, I, D, V.
 */
package com.zalmevik.multiscreen.dlna.enums;

public enum LogPrintLevel {
    ERROR, WARN, INFO, DEBUG, VERBOSE;
}
