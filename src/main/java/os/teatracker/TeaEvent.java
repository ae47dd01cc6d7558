/*
 * One tracked event: a name, JSON params, an instant flag and a creation time in milliseconds. The
 * shorter constructors pass through the four-argument one. They default instant to false and take
 * System.currentTimeMillis() as the time. TeaAgent builds one event per onEvent or onInstantEvent
 * call, passing a copy of the caller's params.
 */
package os.teatracker;

import org.json.JSONObject;

public class TeaEvent {
    /**
     * Every constructor overwrites this default, because they all pass through the four-argument
     * one.
     */
    private boolean isInstant = false;
    private String event;
    private JSONObject jsonParams;
    private long timestamp;

    public TeaEvent(String event, JSONObject jsonParams, boolean isInstant, long timestamp) {
        this.event = event;
        this.jsonParams = jsonParams;
        this.isInstant = isInstant;
        this.timestamp = timestamp;
    }

    public TeaEvent(String event, JSONObject jsonParams) {
        this(event, jsonParams, false);
    }

    public TeaEvent(String event, JSONObject jsonParams, boolean isInstant) {
        // The time is the wall clock at construction, not when the event is later handled.
        this(event, jsonParams, isInstant, System.currentTimeMillis());
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setJsonParams(JSONObject jsonParams) {
        this.jsonParams = jsonParams;
    }

    public String getEvent() {
        return event;
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    public boolean isInstant() {
        return isInstant;
    }

    public void setInstant(boolean instant) {
        isInstant = instant;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Leaves out the timestamp, so two events that differ only in time print the same.
        return "TeaEvent{" +
                "isInstant = '" + isInstant + '\'' +
                ", event = '" + event + '\'' +
                ", jsonParams = '" + jsonParams + '\'' +
                '}';
    }
}
