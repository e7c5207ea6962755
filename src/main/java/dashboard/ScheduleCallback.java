package dashboard;

import org.json.JSONObject;

/**
 * Receives a schedule list reply with the three filter arguments of its request.
 */
public interface ScheduleCallback {
    void onScheduleLoaded(JSONObject json, String filter1, String filter2, String filter3);
}
