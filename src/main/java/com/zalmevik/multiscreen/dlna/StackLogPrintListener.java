/*
 * Callback interface that receives the DLNA stack's log output once registered.
 */
package com.zalmevik.multiscreen.dlna;

import com.zalmevik.multiscreen.dlna.enums.LogPrintLevel;

public interface StackLogPrintListener {
	int onLog(LogPrintLevel level, String tag, String dlnaLog, Throwable t);
}
