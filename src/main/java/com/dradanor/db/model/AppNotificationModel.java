/*
 * Persists an app reminder as Realm objects: the outer model keeps the device mac, hour and minute
 * and owns a list of nested message objects.
 */
package com.dradanor.db.model;

import io.realm.kotlin.ext.RealmListExtKt;
import io.realm.kotlin.types.RealmList;
import io.realm.kotlin.types.RealmObject;

/** App-use reminder: time of day and its messages. */
public class AppNotificationModel implements RealmObject {
    /**
     * Defaults to "", so a new model never reports a null mac.
     */
    private String mac = "";
    /**
     * Stored as given with no range check; for example, setHour(25) is kept unchanged.
     */
    private int hour;
    private int minute;
    /**
     * Starts as an empty Realm list, so callers can add messages without a null check unless
     * setMessages stored null.
     */
    private RealmList<AppNotificationModel.AppNotificationMessage> messages = RealmListExtKt.realmListOf();

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public int getHour() { return hour; }
    public void setHour(int v) { hour = v; }
    public int getMinute() { return minute; }
    public void setMinute(int v) { minute = v; }
    public RealmList<AppNotificationModel.AppNotificationMessage> getMessages() { return messages; }
    public void setMessages(RealmList<AppNotificationModel.AppNotificationMessage> v) { messages = v; }
    /**
     * Returns the same list as getMessages, so adding through either changes the one stored field.
     */
    public RealmList<AppNotificationModel.AppNotificationMessage> messages() { return messages; }

    /** One reminder message: its text, when it was set (seconds) and the repeat interval in seconds. */
    public static class AppNotificationMessage implements RealmObject {
        /**
         * Empty by default; timeStamp and interval start at 0 and are stored without checks.
         */
        private String text = "";
        private long timeStamp;
        private int interval;

        public String text() { return text; }
        public void setText(String v) { text = v; }
        public long timeStamp() { return timeStamp; }
        public void setTimeStamp(long v) { timeStamp = v; }
        public int getInterval() { return interval; }
        public void setInterval(int v) { interval = v; }
    }
}
