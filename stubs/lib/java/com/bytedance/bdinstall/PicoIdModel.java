package com.bytedance.bdinstall;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Stand-in for the registration SDK's OAID record: one lookup's result, stored by PicoIdSp. */
class PicoIdModel {
    final String oaid;
    final String reqId;
    final boolean isTrackLimit;
    final long took;
    final long time;
    final Integer queryTimes;
    final long version;

    PicoIdModel(String oaid, String reqId, boolean isTrackLimit, long took, long time, int queryTimes, long version) {
        this.oaid = oaid;
        this.reqId = reqId;
        this.isTrackLimit = isTrackLimit;
        this.took = took;
        this.time = time;
        this.queryTimes = queryTimes;
        this.version = version;
    }

    static PicoIdModel fromJson(JSONObject json) {
        return new PicoIdModel(json.optString("id", null), json.optString("req_id", null),
                json.optBoolean("is_track_limited"), json.optLong("took"), json.optLong("time"),
                json.optInt("query_times"), json.optLong("version"));
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        PicoId.safePutNonEmptyValue(json, "id", oaid);
        PicoId.safePutNonEmptyValue(json, "req_id", reqId);
        PicoId.safePutNonEmptyValue(json, "is_track_limited", isTrackLimit);
        PicoId.safePutNonEmptyValue(json, "took", took);
        PicoId.safePutNonEmptyValue(json, "time", time);
        PicoId.safePutNonEmptyValue(json, "query_times", queryTimes);
        PicoId.safePutNonEmptyValue(json, "version", version);
        return json;
    }

    /** The request parameters; a null id is left out. */
    Map<String, String> toApiMap() {
        Map<String, String> map = new HashMap<>();
        PicoId.safePutNonNullValue(map, "id", oaid);
        PicoId.safePutNonNullValue(map, "req_id", reqId);
        PicoId.safePutNonNullValue(map, "is_track_limited", String.valueOf(isTrackLimit));
        PicoId.safePutNonNullValue(map, "took", String.valueOf(took));
        PicoId.safePutNonNullValue(map, "query_times", String.valueOf(queryTimes));
        return map;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
