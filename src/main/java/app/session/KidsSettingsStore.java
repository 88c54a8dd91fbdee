/*
 * Holds the kids-mode state for one process in a lazily created singleton: the profile list, the
 * selected index, the settings bean, per-key local usage and two lists of usage details. Getters
 * hand out the stored objects themselves, so callers that change a returned list change the
 * store's state. Setters swap in new objects. fillTimerDefaults works on its own and does not
 * touch the stored fields. It turns a timer JSON string into an object whose "timer" entry has all
 * four keys, using defaults for any that are missing.
 */
package app.session;

import com.aldenex.remote.multi.bean.account.KidsSettingsBean;
import com.aldenex.remote.multi.bean.account.KidsSettingsProfileBean;
import com.aldenex.remote.multi.bean.account.KidsUsageDataDetailBean;
import com.aldenex.remote.multi.bean.account.KidsUsageLocalBean;
import com.aldenex.remote.multi.bean.account.ProfileBean;

import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KidsSettingsStore {

    /**
     * The three tables step by 0.5 from 0 to 8. allTimeSteps is "0", then the two entries of
     * lowTimeSteps, then the fourteen entries of highTimeSteps, which makes 17 strings.
     */
    public static final String[] lowTimeSteps = new String[]{"0.5", "1"};
    public static final String[] highTimeSteps = new String[]{"1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8"};
    public static final String[] allTimeSteps = new String[]{"0", "0.5", "1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8"};

    /**
     * Created on the first getInstance call. The null check and the assignment run under the class
     * lock, so concurrent first calls share one instance.
     */
    private static KidsSettingsStore instance;
    /**
     * Starts at -1 and changes only through setCurrentIndex.
     */
    private int currentIndex = -1;
    private ArrayList<ProfileBean> profiles = new ArrayList<>();
    private KidsSettingsBean settings = new KidsSettingsBean();
    private HashMap<Integer, KidsUsageLocalBean> localUsage = new HashMap<>();
    private ArrayList<KidsUsageDataDetailBean> usageDetails = new ArrayList<>();
    private ArrayList<KidsUsageDataDetailBean> pendingUsageDetails = new ArrayList<>();

    public static KidsSettingsStore getInstance() {
        synchronized (KidsSettingsStore.class) {
            if (instance == null) {
                instance = new KidsSettingsStore();
            }
        }
        return instance;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns the field itself, not a copy. Adding to it changes what later callers see, until
     * setUsageDetails replaces the list.
     */
    public ArrayList<KidsUsageDataDetailBean> getUsageDetails() {
        return usageDetails;
    }

    public ArrayList<KidsUsageDataDetailBean> getPendingUsageDetails() {
        return pendingUsageDetails;
    }

    public HashMap<Integer, KidsUsageLocalBean> getLocalUsage() {
        return localUsage;
    }

    // Parses the settings and fills any missing "timer" fields with the default values
    public JSONObject fillTimerDefaults(String timer) {
        // If the input is null or not valid JSON, the caught exception leaves timerObject null,
        // and the next branch builds the complete default object instead.
        JSONObject timerObject = null;
        try {
            timerObject = new JSONObject(timer);
        } catch (JSONException e) {
            Logger.error("JSONException");
        } catch (NullPointerException e) {
            Logger.error("NullPointerException");
        }
        if (timerObject == null) {
            try {
                timerObject = new JSONObject("{\"timer\":{\"screenTime\":3600,\"wakeTime\":\"08:00\",\"timeSwitch\":0,\"sleepTime\":\"21:00\"}}");
            } catch (JSONException e) {
                Logger.error("JSONException");
            }
        } else {
            // When "timer" exists but is not an object, such as a string, optJSONObject gives
            // null, and an empty object filled with defaults replaces it. Keys outside "timer" are
            // kept as they were.
            JSONObject timerItem = null;
            if (timerObject.has("timer")) {
                timerItem = timerObject.optJSONObject("timer");
                if (timerItem == null) {
                    timerItem = new JSONObject();
                }
                try {
                    // Each opt call keeps an existing value and falls back to the default only
                    // when the key is missing. For example, {"timer":{"screenTime":1800}} becomes
                    // screenTime 1800, timeSwitch 0, sleepTime "21:00", wakeTime "08:00".
                    JSONObject defaults = new JSONObject("{\"timer\":{\"screenTime\":3600,\"wakeTime\":\"08:00\",\"timeSwitch\":0,\"sleepTime\":\"21:00\"}}").optJSONObject("timer");
                    timerItem.put("timeSwitch", timerItem.optInt("timeSwitch", defaults.optInt("timeSwitch")));
                    timerItem.put("screenTime", timerItem.optLong("screenTime", defaults.optLong("screenTime")));
                    timerItem.put("sleepTime", timerItem.optString("sleepTime", defaults.optString("sleepTime")));
                    timerItem.put("wakeTime", timerItem.optString("wakeTime", defaults.optString("wakeTime")));
                } catch (JSONException e) {
                    Logger.error("JSONException");
                }
            } else {
                // With no "timer" key at all, the whole default timer object is added next to the
                // existing top-level keys.
                try {
                    timerItem = new JSONObject("{\"screenTime\":3600,\"wakeTime\":\"08:00\",\"timeSwitch\":0,\"sleepTime\":\"21:00\"}");
                } catch (JSONException e) {
                    Logger.error("JSONException");
                }
            }
            try {
                timerObject.put("timer", timerItem);
            } catch (JSONException e) {
                Logger.error("JSONException");
            }
        }
        return timerObject;
    }

    public KidsSettingsBean getSettings() {
        return settings;
    }

    public ArrayList<ProfileBean> getProfiles() {
        return profiles;
    }

    public void setCurrentIndex(int i) {
        this.currentIndex = i;
    }

    public void setUsageDetails(ArrayList<KidsUsageDataDetailBean> details) {
        this.usageDetails = details;
    }

    public void setPendingUsageDetails(ArrayList<KidsUsageDataDetailBean> details) {
        this.pendingUsageDetails = details;
    }

    public void setLocalUsage(HashMap<Integer, KidsUsageLocalBean> usage) {
        this.localUsage = usage;
    }

    public void setSettings(KidsSettingsBean bean) {
        this.settings = bean;
    }

    /**
     * Does nothing when settings is null, which happens only after setSettings(null). The list is
     * passed on as given.
     */
    public void applyProfileSettings(List<KidsSettingsProfileBean> profiles) {
        KidsSettingsBean kidsSettingsBean = this.settings;
        if (kidsSettingsBean != null) {
            kidsSettingsBean.setProfileSettings(profiles);
        }
    }

    public void applyViewRestrictions(int viewRestrictions) {
        KidsSettingsBean kidsSettingsBean = this.settings;
        if (kidsSettingsBean != null) {
            kidsSettingsBean.setViewRestrictions(viewRestrictions);
        }
    }

    /**
     * Replaces the stored list. Earlier references from getProfiles still point to the old list.
     */
    public void setProfiles(ArrayList<ProfileBean> profiles) {
        this.profiles = profiles;
    }
}
