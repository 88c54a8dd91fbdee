// Stand-in for the card-scanner SDK's report values (the SDK's core is not served).
package com.torrator.android.dyscan;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in: the values a request reports, sent as a JSON object. */
final class ScanListener {
    private final JSONObject values = new JSONObject();

    void reportValue(String name, Object value) {
        try {
            values.put(name, JSONObject.wrap(value));
        } catch (JSONException e) {
            AppLogger.logError("Failed to report " + name, e);
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
