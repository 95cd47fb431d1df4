/*
 * Realm record of one log entry: a type, content text, an int goal value and two further strings,
 * voiceDistance and logData, each stored as given.
 */
package com.dradanor.db.model;

import io.realm.kotlin.types.RealmObject;

/** A goal log entry. */
public class LogModel implements RealmObject {
    private String type = "";
    private String content = "";
    /**
     * The only numeric field. It defaults to 0, while the string fields default to empty strings.
     */
    private int goalValue;
    private String voiceDistance = "";
    private String logData = "";

    public String getType() { return type; }
    public void setType(String v) { type = v; }
    public String getContent() { return content; }
    public void setContent(String v) { content = v; }
    public int getGoalValue() { return goalValue; }
    public void setGoalValue(int v) { goalValue = v; }
    public String getVoiceDistance() { return voiceDistance; }
    public void setVoiceDistance(String v) { voiceDistance = v; }
    public String getLogData() { return logData; }
    public void setLogData(String v) { logData = v; }
}
